/*
 * Shows a non-cancelable rating dialog whose controls only forward events to RateAppPresenter, and
 * the presenter drives the dialog back through the RateAppView methods. onCreateDialog inflates
 * the layout, wires the rating bar, the feedback text and three buttons to the presenter, and
 * records two ConstraintSets that differ only in whether the feedback field is visible;
 * showFeedbackField switches between them. The store and email redirects both end in close, which
 * notifies the host activity through RateAppInteractionListener and then dismisses. onAttach must
 * have stored that listener before close can run.
 */
package online.lanvavex.app.presentation.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatDialogFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.RateAppPresenter;
import online.lanvavex.app.presentation.view.RateAppView;

import ru.matreshcar.app.R;

public class RateAppDialog extends MvpAppCompatDialogFragment implements RateAppView {

    public static String TAG = "RateAppDialog";


    /**
     * Implemented by the host activity; close calls onComplete right before the dialog dismisses
     * itself.
     */
    public interface RateAppInteractionListener {
        void onComplete();
    }

    RateAppInteractionListener mListener;
    @InjectPresenter
    RateAppPresenter mRateAppPresenter;
    @ProvidePresenter
    RateAppPresenter providePresenter() {
        return Injector.getInstance().provideSessionComponent().getRateAppPresenter();
    }

    private ConstraintLayout mConstraintLayout;
    private ConstraintSet mHighRateSet;
    private ConstraintSet mLowRateSet;


    public static RateAppDialog newInstance() {
        return new RateAppDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the feedback
        // field being typed into stays on screen instead of under the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build the dialog and set up the button click handlers
        View view = getActivity().getLayoutInflater().inflate(R.layout.rate_app_fragment, null);


        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // The rating arrives as a float and is truncated to int, so a value such as 3.5 reaches
        // the presenter as 3; fromUser is not checked, so programmatic changes are forwarded too.
        ratingBar.setOnRatingBarChangeListener((rRatingBar, rating, fromUser) -> {
            mRateAppPresenter.onRatingChanged((int)rating);
        });

        TextView feedbackTextView = view.findViewById(R.id.feedback_text);
        feedbackTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sent on every edit with the full current text, so the presenter always holds the
                // latest whole message rather than a change.
                mRateAppPresenter.onFeedbackMessageChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConstraintLayout = view.findViewById(R.id.view_container);

        // Both sets are snapshots of the layout as inflated: mHighRateSet keeps that state
        // unchanged, and mLowRateSet differs only by making feedback_text visible. They are cloned
        // here, before any transition has altered the layout.
        mHighRateSet = new ConstraintSet();
        mHighRateSet.clone(mConstraintLayout);

        mLowRateSet = new ConstraintSet();
        mLowRateSet.clone(mConstraintLayout);
        mLowRateSet.setVisibility(R.id.feedback_text, View.VISIBLE);



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);
        // Each button only reports the choice to the presenter; what follows (store page, email or
        // closing) is decided there and comes back through the view methods.
        builder.setPositiveButton(R.string.rate_button_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mRateAppPresenter.onRateClick();
            }
        });

        builder.setNeutralButton(R.string.never_ask_button_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mRateAppPresenter.onNeverAskClick();

            }
        });

        builder.setNegativeButton(R.string.later_button_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mRateAppPresenter.onLaterClick();

            }
        });


        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host does not implement the listener, because close later calls
        // mListener.onComplete without a check.
        if (!(context instanceof RateAppInteractionListener)) {
            throw new RuntimeException(context.getClass().getSimpleName()
                    + " Parent activity must implement RateAppInteractionListener");
        }

        mListener = (RateAppInteractionListener)getActivity();

    }



    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // устанавливаем ему те размеры, которые нужны
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);

        // With cancelable off, back presses and outside touches do not dismiss the dialog, so the
        // user has to pick one of the three buttons.
        setCancelable(false);


        super.onResume();

    }


    @Override
    public void showFeedbackField(boolean isVisible) {
        // beginDelayedTransition has to run before applyTo so that the change in feedback_text
        // visibility is animated rather than applied at once.
        TransitionManager.beginDelayedTransition(mConstraintLayout);
        if (isVisible) {
            mLowRateSet.applyTo(mConstraintLayout);
        } else {
            mHighRateSet.applyTo(mConstraintLayout);
        }
    }

    @Override
    public void redirectToAppPage() {
        final String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
        // The market scheme opens the store listing for this app's own package; if no app handles
        // it, the exception is logged and nothing opens.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {


            Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
                    .logException(e, "Failed to open app rating page");

        } finally {
            // Placed in finally, so the dialog closes and the host is notified whether or not the
            // store could be launched.
            close();
        }
    }

    @Override
    public void redirectToEmail(int likeToApp, String message) {

        try {
            // The support address and the subject come from resources, the text typed in the
            // dialog becomes the mail body, and the chooser lets the user pick a mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.supportEmail)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_rating_email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_title)));
        } catch (SecurityException e) {
            Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
                    .logException(e, "Error when sending email to support");
        }

        // Runs after the try, so when a SecurityException occurs it is logged and the dialog still
        // closes.
        close();

    }

    @Override
    public void close() {
        // The listener is told first, then the fragment dismisses itself; mListener is set only in
        // onAttach, so this relies on the dialog being attached.
        mListener.onComplete();
        dismiss();
    }


}
