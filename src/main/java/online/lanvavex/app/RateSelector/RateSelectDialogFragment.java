/*
 * Full-screen dialog that lists the rates a user can choose for a ride and reports the choice to
 * the host activity. The bound presenter drives it through showRates, enableRatesSelection and
 * onRatesLoadingError, and the act-signing switch sends changes back to the presenter. A tap calls
 * the host's InteractionListener with an empty id for a per-minute rate, with the pack id after a
 * confirmation for a rate pack, or with null when loading fails. Close, cancel and finish-booking
 * go to the RateSelectCallback, which must be set with setDelegate first, and the host must be a
 * MapActivity whose subject feeds the inspection timer.
 */
package online.lanvavex.app.RateSelector;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.Analytics;
import online.lanvavex.app.Constants;
import online.lanvavex.app.CustomAlertDialog;
import online.lanvavex.app.DataModels.AvailableRates;
import online.lanvavex.app.DataModels.PerMinuteRateData;
import online.lanvavex.app.DataModels.RateData;
import online.lanvavex.app.DataModels.RatePackData;
import online.lanvavex.app.ExistingDamage.ExistingDamageChild;
import online.lanvavex.app.WebClient;
import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;
import online.lanvavex.app.data.ObjectInspect;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.RateSelectPresenter;
import online.lanvavex.app.presentation.presenter.RateSelectView;
import online.lanvavex.app.utils.Debug;
import online.lanvavex.app.widgets.DialogAndroidAlert;

import ru.matreshcar.app.R;

public class RateSelectDialogFragment extends MvpAppCompatDialogFragment implements RateSelectView, ExistingDamageChild {
    /**
     * Filled by RateSelectDialogFragment$$PresentersBinder, and it must be bound before
     * onCreateView, which calls getBranding on it.
     */
    RateSelectPresenter mRateSelectPresenter;

    /**
     * The same list object is handed to RatesAdapter, so clearing it here and adding to the
     * adapter's list change one list, and click positions index straight into it.
     */
    ArrayList<RateData> _Rates = new ArrayList<>();

    private ListView mListRates;
    private RatesAdapter mRatesAdapter;
    private SwitchCompat mActSigningSwitch;
    private InteractionListener mListener;
    /**
     * Used without null checks on close, cancel and finish-booking, so setDelegate must run before
     * the dialog can be closed.
     */
    RateSelectCallback mDelegate;
    private FirebaseAnalytics mFirebaseAnalytics = null;


    private boolean titleHidden = false;

    /**
     * Takes effect only if it is called before onCreateView, the only place that reads
     * titleHidden.
     */
    public void hideTitle() {
        titleHidden = true;
    }

    public interface RateSelectCallback {
        void onCloseRate();
        void onFinishBook();
    }

    TextView timerInspect = null;

    public RateSelectDialogFragment() {
        super();
    }

    public void setDelegate(RateSelectCallback delegate) {
        mDelegate = delegate;
    }

    /**
     * Called by the binder's providePresenter, so the presenter comes from the current session
     * component and is not created here.
     */
    RateSelectPresenter provideRateSelectPresenter() {
        return Injector.getInstance().provideSessionComponent().getRateSelectPresenter();
    }

    public static RateSelectDialogFragment newInstance() {
        return new RateSelectDialogFragment();
    }

    public interface InteractionListener {
        void onRateSelected(String rateId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.rate_select_dialog, container, false);

        // Hides both the title bar and its padding, so an embedding screen can supply its own
        // heading.
        if (titleHidden) {
            layout.findViewById(R.id.selectRateTitleLayout).setVisibility(View.GONE);
            layout.findViewById(R.id.selectRatePadding).setVisibility(View.GONE);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        if (getResources().getBoolean(R.bool.isVideo)) {
            layout.findViewById(R.id.video_text).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.video_text).setVisibility(View.GONE);

        }

        // getDialog returns null when the fragment is embedded as a plain fragment, and then all
        // window and backdrop setup is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View  mainLayout = layout.findViewById(R.id.main_dialog_rate_1);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The default dim is turned off because the blurred bitmap set below serves as the
            // dark backdrop.
            layoutParams.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layoutParams);
            RenderScript rs = RenderScript.create(getContext());
            RSBlurProcessor m = new RSBlurProcessor(rs);
            // getBitmapFromView returns a 1000x1000 translucent dark fill, and blur with radius 15
            // and times 1 runs two blur passes on it; below API 17 blur returns null instead.
            Bitmap b = m.blur(getBitmapFromView(mainLayout), 15f, 1);
            // The RenderScript context is used only for this one blur, so it is released right
            // away.
            rs.destroy();

            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(b));
            mainLayout.setBackgroundDrawable(new BitmapDrawable(b));
        }

        // The adapter shares _Rates, so it starts empty and fills when the presenter calls
        // showRates.
        mRatesAdapter = new RatesAdapter(getContext(), _Rates, mRateSelectPresenter.getBranding());
        mListRates = (ListView) layout.findViewById(R.id.listRates);
        mListRates.setAdapter(mRatesAdapter);
        // Shows the loading placeholder while the shared list is empty.
        mListRates.setEmptyView(layout.findViewById(R.id.loading_list_placeholder));

        mActSigningSwitch = (SwitchCompat) layout.findViewById(R.id.admission_act_switcher);
        timerInspect = (TextView) layout.findViewById(R.id.timer_inspect);
        timerInspect.setVisibility(View.VISIBLE);
       // Timer updates come from the host MapActivity's subject: type 0 shows the timer text, and
       // any other type hides the timer. The getView check drops events after the view is gone,
       // and the subscription is cleared in onDestroyView.
       viewCreatedDisposable.add(getObservable().subscribe(objectInspect -> {
            if (timerInspect != null && getView() != null) {
                if (objectInspect.type == 0) {
                    timerInspect.setText(objectInspect.timer);
                } else {
                    timerInspect.setVisibility(View.GONE);
                }
            }
        }));

        // setChecked in enableRatesSelection also fires this listener whenever it changes the
        // state, so the presenter hears about those changes as well as user taps.
        mActSigningSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> mRateSelectPresenter.onActSignChange(isChecked));

        Button button = (Button) layout.findViewById(R.id.buttonCancel);
        button.setText(R.string.finish_book);
        // Finish-booking goes through a confirmation dialog, and only its OK path reaches
        // mDelegate.onFinishBook.
        button.setOnClickListener(v -> {
            // On OK, CancelBookingConfirmation calls onFinishBook and then dismisses. On cancel
            // nothing happens.
            DialogAndroidAlert dialog1 = DialogAndroidAlert.Companion.getDialogAlertAndroid(getString(R.string.cancel_reservation), getString(R.string.dialog_ok), getString(R.string.cancel), new CancelBookingConfirmation(this));
            dialog1.show(requireActivity().getSupportFragmentManager(), "cancelConfirmation");

        });

        ImageButton buttonClose = layout.findViewById(R.id.close_button);
        // Notifies the delegate before dismissing, and dismiss also closes a parent
        // DialogFragment.
        buttonClose.setOnClickListener(v -> {
            mDelegate.onCloseRate();
            dismiss();
        });
        TextView acceptAkt = layout.findViewById(R.id.text_admission_act);
        acceptAkt.setOnClickListener(v -> {
            // The act page URL carries the session id as a query parameter. Debug builds open it
            // in an external viewer, and other builds open it in the in-app web dialog.
            if (Debug.isDebug){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.getServerUrl() + "/profile/act?sessid=" + WebClient.getDefault(getContext()).getSessionId())));
            }else {
                WebPageDialogFragment.show(Constants.getServerUrl() + "/profile/act?sessid=" + WebClient.getDefault(getContext()).getSessionId(), requireActivity().getSupportFragmentManager(), null);
            }
        });
        return layout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or an outside tap cancels the dialog, and that is reported to the delegate
        // the same way the close button is.
        super.onCancel(dialog);
        mDelegate.onCloseRate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window content is set, which is why the title is
        // removed here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check is made on the attached context, but the listener is taken from getActivity,
        // so the two are expected to be the same object.
        if (!(context instanceof InteractionListener))
            throw new RuntimeException("Parent activity must implement InteractionListener");
        mListener = (InteractionListener) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applies the full-screen size again on every start, in addition to the call in
            // onCreateView.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void showRates(AvailableRates rates) {
        // Both steps act on one shared list: per-minute rates come first, then packs. The click
        // handler depends on this order because it indexes _Rates by row position.
        _Rates.clear();
        mRatesAdapter._Rates.addAll(rates.mPerMinuteRates);
        mRatesAdapter._Rates.addAll(rates.mRatePacks);
        mRatesAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableRatesSelection(boolean enable) {
        // Keeps the switch in step with the presenter's decision. The list stays visible either
        // way but turns half transparent and only shows a toast while disabled.
        mActSigningSwitch.setChecked(enable);

        if (enable) {
            mListRates.setAlpha(1.0f);
            mListRates.setOnItemClickListener((parent, mView, position, id) -> {
                RateData rateData = _Rates.get(position);
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.ride_rate_choise, rateData.name, 0);
                // A per-minute rate is picked at once with an empty id, while a rate pack needs a
                // confirmation dialog first. A RateData of any other class does nothing on tap.
                if (PerMinuteRateData.class.isAssignableFrom(rateData.getClass())) {
                    mListener.onRateSelected("");
                    if (this.mFirebaseAnalytics != null) {
                        final Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("rate", "perMinute");
                        this.mFirebaseAnalytics.logEvent("select_content", firebaseBundle);
                    }
                    dismiss();
                } else if (RatePackData.class.isAssignableFrom(rateData.getClass())) {
                    // The listener gets the pack id and the dialog closes only on confirm. Passing
                    // null leaves the decline path with no action.
                    CustomAlertDialog dialog = CustomAlertDialog.Companion.getAlertDialog(getString(R.string.rate_pack_buy_confirmation), () -> {
                        mListener.onRateSelected(rateData.id);
                        if (this.mFirebaseAnalytics != null) {
                            final Bundle firebaseBundle = new Bundle();
                            firebaseBundle.putString("rate", "subscription");
                            firebaseBundle.putString("rateId", rateData.id);
                            this.mFirebaseAnalytics.logEvent("select_content", firebaseBundle);
                        }
                        dismiss();
                    }, null);

                    dialog.show(requireFragmentManager(), "CUSTOM DIALOG");
                }
            });
        } else {
            mListRates.setAlpha(0.5f);
            mListRates.setOnItemClickListener((parent, view, position, itemId) -> Toast.makeText(getActivity(), R.string.need_act_signing_message, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onRatesLoadingError() {
        // A null rate id tells the host that rates could not be loaded, and then the dialog
        // closes.
        mListener.onRateSelected(null);
        dismiss();
    }

    private CompositeDisposable viewCreatedDisposable = new CompositeDisposable();

    private Observable<ObjectInspect> getObservable() {
        // The cast throws if the host is not a MapActivity, so this dialog only works on that
        // screen.
        return ((MapActivity) requireActivity()).subject;
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the composite usable, so a recreated view can add a new
        // subscription.
        viewCreatedDisposable.clear();
        super.onDestroyView();
    }

    // Returns a fixed-size translucent dark bitmap used as the dialog backdrop
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        returnedBitmap.eraseColor(Color.argb(70,0,0,0));
        // The view gets zero bounds and is not drawn into the bitmap, so the result is always the
        // plain fill.
        view.layout(0,0,0,0);
        return returnedBitmap;
    }

    @Override
    public void dismiss() {
        // Closing this dialog also closes a parent DialogFragment that hosts it, so the parent is
        // not left behind empty.
        super.dismiss();
        Fragment parent = getParentFragment();
        if (parent instanceof DialogFragment) {
            ((DialogFragment)parent).dismiss();
        }
    }

    /**
     * OK callback for the finish-booking prompt: it tells the delegate first and then dismisses
     * the fragment, and cancelling does nothing.
     */
    static class CancelBookingConfirmation implements DialogAndroidAlert.DelegateDialogAndroid {
        final RateSelectDialogFragment fragment;

        public void onSuccess() {
            this.fragment.mDelegate.onFinishBook();
            this.fragment.dismiss();
        }

        public void onCancel() {
        }

        CancelBookingConfirmation(RateSelectDialogFragment fragment) {
            this.fragment = fragment;
        }
    }

    public class RSBlurProcessor {
        /**
         * ScriptIntrinsicBlur needs API 17, so blur returns null on older devices.
         */
        private final boolean IS_BLUR_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        private RenderScript rs;

        RSBlurProcessor(RenderScript renderScript){
            rs = renderScript;
        }
        @TargetApi(17)
        Bitmap blur(final Bitmap original, float radius, int times) {
            if (IS_BLUR_SUPPORTED) {
                Bitmap bitmap = original;

                // ScriptIntrinsicBlur supports radii up to 25
                if (radius > 25) {
                    radius = 25.0f;
                }

                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                // The allocation matches the bitmap's size, and RGBA_8888 matches the ARGB_8888
                // config used by getBitmapFromView.
                Type t = new Type.Builder(rs, Element.RGBA_8888(rs))
                        .setX(width)
                        .setY(height)
                        .setMipmaps(false)
                        .create();

                final Allocation input = Allocation.createTyped(rs, t);

                final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                intrinsicBlur.setRadius(radius);
                input.copyFrom(bitmap);
                intrinsicBlur.setInput(input);
                // The first pass runs before the loop, so the loop adds the further passes.
                intrinsicBlur.forEach(input);

                for (int i = 0; i < times; i++) {
                    intrinsicBlur.forEach(input);
                }

                // Writes the result back over the original pixels before the RenderScript objects
                // are released.
                input.copyTo(bitmap);
                input.destroy();
                intrinsicBlur.destroy();

                return bitmap;
            } else {
                return null;
            }
        }
    }

    @Override
    public int getTitle() {
        return R.string.rate_selection;
    }
}
