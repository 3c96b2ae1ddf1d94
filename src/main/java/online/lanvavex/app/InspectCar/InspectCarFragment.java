/*
 * Shows a title-less dialog that offers to open a car for inspection. show() builds it, stores the
 * handler, and saves the user's free inspection seconds in the arguments. onCreateView turns those
 * seconds into whole minutes inside a bold HTML message. The open button closes the dialog and
 * then calls the handler's OnAccept, while cancel only closes it.
 */
package online.lanvavex.app.InspectCar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.utils.KotlinUtils;

import ru.matreshcar.app.R;

/**
 * Create only through show(), which supplies the handler that the open button reads and the free
 * inspect time that onCreateView shows.
 */
public class InspectCarFragment extends DialogFragment {

    /**
     * This is the argument key under which show() stores the seconds and onCreateView reads them.
     */
    private static final String ARG_FREE_INSPECT_SECONDS = "freeInspectSeconds";

    /**
     * It is assigned only by show() and read when the open button is tapped.
     */
    InspectCarHandler mDelegate = null;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // The dialog spans the full width, and its height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspect_car, container, false);
        KotlinUtils.clearBackground(this);

        String message = getString(R.string.inspect_open_message);
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        // The message resource receives three format arguments: an opening bold tag, the minutes
        // and a closing bold tag. For example, 300 seconds becomes a bold 5.
        subtitle.setText(Html.fromHtml(String.format(message, "<b>", secondsToMinutes(getArguments().getInt(ARG_FREE_INSPECT_SECONDS)), "</b>")));

        // The accept and cancel buttons in this layout are hidden, and open_btn and cancel_btn are
        // used instead.
        view.findViewById(R.id.buttonAccept).setVisibility(View.GONE);
        view.findViewById(R.id.buttonCancel).setVisibility(View.GONE);

        view.findViewById(R.id.open_btn).setOnClickListener(view1 -> {
            // The dialog is dismissed before OnAccept, so the handler runs after the dismissal has
            // been requested.
            dismiss();
            mDelegate.OnAccept();
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(view1 -> {
            dismiss();
        });

        return view;
    }

    public static void show(FragmentManager fragmentManager, InspectCarHandler mDelegate, SessionRepository sessionRepository) {
        InspectCarFragment inspectCarDialog = new InspectCarFragment();
        inspectCarDialog.mDelegate = mDelegate;
        inspectCarDialog.sessionRepository = sessionRepository;
        Bundle args = new Bundle();
        // The seconds are read once, when the dialog is shown, so the text does not follow later
        // changes in the session data.
        args.putInt(ARG_FREE_INSPECT_SECONDS, sessionRepository.getUserData().freeInspectSeconds);
        inspectCarDialog.setArguments(args);
        // The dialog is added under an empty tag.
        inspectCarDialog.show(fragmentManager, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    int secondsToMinutes(int seconds) {
        // Integer division truncates, so 90 gives 1 and 59 gives 0.
        return seconds / 60;
    }

    public interface InspectCarHandler {
        void OnAccept();
    }
    SessionRepository sessionRepository;
}
