/*
 * Shows a non-cancelable dialog that asks whether the car passed inspection. The dialog is
 * full-screen with a transparent background. A handler set through init() receives the OK, fail
 * and documents actions. While the view exists, the dialog subscribes to the hosting MapActivity's
 * subject to update or hide a countdown label. That subscription is cleared in onDestroyView.
 */
package online.lanvavex.app.InspectCar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import online.lanvavex.app.Activities.MapActivity;

import ru.matreshcar.app.R;

public class InspectConditionFragment extends DialogFragment {

    /**
     * It is set by init() and must be present before any button or the subtitle is tapped.
     */
    InspectConditionHandler mDelegate = null;
    /**
     * Holds subscriptions tied to the view's lifetime. clear() disposes of them but leaves the
     * container usable for the next onCreateView.
     */
    private CompositeDisposable viewCreatedDisposable = new CompositeDisposable();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspect_condition_fragment, container, false);
        timerInspect = view.findViewById(R.id.timer_inspect);

        // getDialog() returns null when this fragment is used without a dialog, so the window
        // setup is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // A dim amount of zero and a transparent background leave the content behind visible.
            params.dimAmount = 0.0F;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The host must be a MapActivity, or this cast throws.
        viewCreatedDisposable.add(((MapActivity)requireActivity()).subject.subscribe(inspect -> {
            // Events may still arrive between view teardown and clearing, so the handler checks
            // that the view exists.
            if (getView() == null || timerInspect == null) return;
            // Type 0 updates the timer text. Any other type hides the label, and nothing here
            // shows it again.
            if (inspect.type == 0) timerInspect.setText(inspect.timer);
            else timerInspect.setVisibility(View.GONE);
        }));

        ((TextView) view.findViewById(R.id.button_inspect_ok)).setTypeface(((TextView) view.findViewById(R.id.button_inspect_ok)).getTypeface(), Typeface.BOLD);
        ((TextView) view.findViewById(R.id.button_inspect_fail)).setTypeface(((TextView) view.findViewById(R.id.button_inspect_fail)).getTypeface(), Typeface.BOLD);

        // The dialog is dismissed before the handler is notified, and the fail button follows the
        // same order.
        view.findViewById(R.id.button_inspect_ok).setOnClickListener(view1 -> {
            dismiss();
            mDelegate.OnAccept();
        });

        TextView subtitle = view.findViewById(R.id.subtitle3);

        // The resource receives the opening and closing tags for bold red text as its two format
        // arguments.
        subtitle.setText(Html.fromHtml(String.format(getString(R.string.inspect_second_text), "<b><font color='red'>", "</font></b>")));
        // Tapping the subtitle opens documents but leaves this dialog showing.
        subtitle.setOnClickListener(v -> {
            mDelegate.OpenDocumentsDialog();
        });

        view.findViewById(R.id.button_inspect_fail).setOnClickListener(view1 -> {
            dismiss();
            mDelegate.OnFail();
        });

        return view;
    }

    public static InspectConditionFragment newInstance() {
        InspectConditionFragment dialog = new InspectConditionFragment();
        // The back key and outside taps do not close the dialog, so only the OK and fail buttons
        // dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Call this before the dialog is shown.
     */
    public void init(InspectConditionHandler delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // The full-screen size is applied again once the dialog is showing.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * It is set in onCreateView and read by the subject subscription.
     */
    TextView timerInspect = null;


    public interface InspectConditionHandler {
        void OnAccept();

        void OnFail();

        void OpenDocumentsDialog();
    }

    @Override
    public void onDestroyView() {
        // The subscriptions are cleared before the view is destroyed, so no event updates a
        // detached label.
        viewCreatedDisposable.clear();

        super.onDestroyView();
    }
}
