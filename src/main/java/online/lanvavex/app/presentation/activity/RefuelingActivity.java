/*
 * Runs the refueling screen: it shows card number, PIN, fuel type and litres to fill, plus buttons
 * to open or close the car, finish, exit and view the rules. onCreate binds the views and builds
 * two ConstraintSets from the same container. The process set is the layout as inflated; the
 * result set hides the refueling details and buttons and chains the title, message and rules
 * button above the exit button. RefuelingPresenter drives the view methods: isShowRefueling picks
 * the process or the no-need result, showRefuelingError reuses the result layout, and the alert,
 * loading and button-state methods reflect the presenter's progress.
 */
package online.lanvavex.app.presentation.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.transition.TransitionManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import online.lanvavex.app.Constants;
import online.lanvavex.app.DataModels.RefuelingInfo;
import online.lanvavex.app.ShowUrlService;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.RefuelingPresenter;
import online.lanvavex.app.presentation.view.RefuelingView;
import online.lanvavex.app.widgets.RoundedProgressDialog;

import ru.matreshcar.app.R;

public class RefuelingActivity extends BaseLanvavexMvpActivity implements RefuelingView {

    static {
        // Set in the static initializer so it takes effect before any instance inflates views; it
        // lets vector drawables referenced from resources load through AppCompat, and it is a
        // global setting, not one for this activity only.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @InjectPresenter
    RefuelingPresenter mRefuelingPresenter;
    @ProvidePresenter
    RefuelingPresenter provideRefuelingPresenter() {
        return Injector.getInstance().provideSessionComponent().getRefuelingPresenter();
    }

    Button mFinishFueling;
    Button mExitButton;

    AppCompatImageView mRefuelingStateImage;
    TextView mRefuelingTitle;
    TextView mRefuelingMessageText;

    ConstraintLayout mRefuelingContentViewGroup;
    ConstraintSet mRefuelingResultConstraintSet;
    ConstraintSet mRefuelingProcessConstraintSet;

    TextView mCardNumber;
    TextView mPinCode;
    TextView mFuelType;
    TextView mNeedToRefuelLiters;
    Button mOpenCloseButton;
    Button mShowRulesButton;

    RoundedProgressDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class asks to abort, onCreate returns before setContentView, so none of
        // the view fields are assigned and later methods that use them must not run.
        if (shouldAbort())
            return;

        setContentView(R.layout.activity_refueling);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.refueling));

        mRefuelingStateImage = (AppCompatImageView) findViewById(R.id.refueling_state_image);
        mCardNumber = (TextView) findViewById(R.id.card_number);
        mPinCode = (TextView) findViewById(R.id.pin_code);
        mFuelType = (TextView) findViewById(R.id.fuel_type);
        mNeedToRefuelLiters = (TextView) findViewById(R.id.need_to_refill_liters);
        mRefuelingTitle = findViewById(R.id.refueling_title);
        mRefuelingMessageText = findViewById(R.id.refueling_message_text);
        // LinkMovementMethod makes links inside the HTML message text clickable.
        mRefuelingMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        mShowRulesButton = findViewById(R.id.show_refueling_rules);



        mOpenCloseButton = findViewById(R.id.open_close_car_button);
        mFinishFueling = findViewById(R.id.finish_fueling_button);


        // When this boolean resource is false, both the litres value and its label are removed
        // from the layout.
        if (!getResources().getBoolean(R.bool.is_show_count_fuel)) {
            mNeedToRefuelLiters.setVisibility(View.GONE);
            findViewById(R.id.need_to_refill_liters_label).setVisibility(View.GONE);
        }

        // The done icon is tinted with the accent colour and set as the top compound drawable, so
        // it sits above the button text.
        VectorDrawableCompat doneIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_done_24dp, getTheme());
        doneIcon.setTint(ContextCompat.getColor(this, R.color.colorAccent));
        mFinishFueling .setCompoundDrawablesWithIntrinsicBounds(null, doneIcon, null, null);

        final RefuelingActivity activity = this;



        mShowRulesButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules link is read from the presenter's branding info at click time; when it
                // is null or empty, the server's generic refueling-rules page is used instead.
                String rulesUrl = mRefuelingPresenter.getBrandingInfo().mLinks.mRefuelingRulesUrl;

                if (rulesUrl == null || TextUtils.isEmpty(rulesUrl)) {
                     rulesUrl =  Constants.getServerUrl() + "/docs/refueling-rules";
                }

                // The captured activity reference is needed because this inside the listener
                // refers to the anonymous class.
                ShowUrlService showUrlService = new ShowUrlService((FragmentActivity)activity);
                showUrlService.ShowUrl(rulesUrl);
            }
        });

        mExitButton = findViewById(R.id.exit_button);

        mOpenCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefuelingPresenter.onOpenCloseClick();
            }
        });

        // The finish button and the exit button both report onExitClick to the presenter.
        mFinishFueling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefuelingPresenter.onExitClick();
            }
        });

        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefuelingPresenter.onExitClick();
            }
        });

        mRefuelingContentViewGroup = (ConstraintLayout) findViewById(R.id.refueling_process_container);

        // The process set captures the container exactly as inflated, so applying it later
        // restores every child's original constraints and visibility.
        mRefuelingProcessConstraintSet = new ConstraintSet();
        mRefuelingProcessConstraintSet.clone(mRefuelingContentViewGroup);

        mRefuelingResultConstraintSet = new ConstraintSet();
        // The result set starts as a copy of the process set, then hides all card details, both
        // action buttons and the divider, and makes the state image, title and message visible.
        mRefuelingResultConstraintSet.clone(mRefuelingProcessConstraintSet);

        mRefuelingResultConstraintSet.setVisibility(R.id.card_number, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.card_number_label, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.pin_code, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.pin_code_label, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.fuel_type, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.fuel_type_label, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.need_to_refill_liters, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.need_to_refill_liters_label, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.open_close_car_button, View.GONE);
        mRefuelingResultConstraintSet.setVisibility(R.id.finish_fueling_button, View.GONE);

        mRefuelingResultConstraintSet.setVisibility(R.id.button_divider, View.GONE);

        mRefuelingResultConstraintSet.setVisibility(R.id.refueling_state_image, View.VISIBLE);
        mRefuelingResultConstraintSet.setVisibility(R.id.refueling_title, View.VISIBLE);
        mRefuelingResultConstraintSet.setVisibility(R.id.refueling_message_text, View.VISIBLE);

        // Chains the title, message and rules button vertically between the guideline's bottom and
        // the exit button's top. CHAIN_PACKED keeps them together as one block centred in that
        // space, and the null weights leave every element at its own height.
        mRefuelingResultConstraintSet.createVerticalChain(
                R.id.guideline,
                ConstraintSet.BOTTOM,
                R.id.exit_button,
                ConstraintSet.TOP,
                new int[] {
                        R.id.refueling_title,
                        R.id.refueling_message_text,
                        R.id.show_refueling_rules
                },
                null,
                ConstraintSet.CHAIN_PACKED
        );

        mRefuelingResultConstraintSet.setVisibility(R.id.exit_button, View.VISIBLE);
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }


    @Override
    public void showAlert(String message) {

        // A null message falls back to the generic try-again text; the dialog has a single OK
        // button that only dismisses it.
        if (message == null)
            message = getString(R.string.please_try_again_later);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        AlertDialog dialog = builder
                .setMessage(message)
                .setTitle(getString(R.string.app_name))
                .setPositiveButton("OK", null)
                .setCancelable(true)
                .create();

        dialog.show();

    }


    @Override
    public void showAlert(int type, int displayMode) {


        String alertMessage;

        // Maps the type code to a message. Code 1 uses car_opened_success, 2 uses park_ok and 4
        // uses no_active_rent. Codes 0 and 3 append please_try_again_later to start_rent_failed
        // and park_failed. Any other code shows please_try_again_later alone.
        switch (type) {
            case 1:
                alertMessage = getString(R.string.car_opened_success);
                break;
            case 4:
                alertMessage = getString(R.string.no_active_rent);
                break;
            case 2:
                alertMessage = getString(R.string.park_ok);
                break;
            case 0:
                alertMessage = getString(R.string.start_rent_failed) + " " + getString(R.string.please_try_again_later);
                break;
            case 3:
                alertMessage = getString(R.string.park_failed) + " " + getString(R.string.please_try_again_later);
                break;
            default:
                alertMessage = getString(R.string.please_try_again_later);
        }

        // displayMode 0 shows a modal alert; any other value shows a long toast instead.
        if (displayMode == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            AlertDialog dialog = builder
                    .setMessage(alertMessage)
                    .setTitle(getString(R.string.app_name))
                    .setPositiveButton("OK", null)
                    .setCancelable(true)
                    .create();

            dialog.show();
        } else {
            Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            Log.i("lanvavex", "Show loading");
            // The progress dialog is created once and reused. It is shown only when not already
            // showing, so repeated calls with true never stack dialogs, and the user cannot cancel
            // it.
            if (mLoadingDialog == null)
                mLoadingDialog = new RoundedProgressDialog(this);

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(getString(R.string.processing_request));
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }


        } else {
            Log.i("lanvavex", "Hide loading");
            // Hiding does nothing when the dialog was never created or is already hidden.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

    }

    public void showRefuelingProcess(RefuelingInfo model) {

        // applyTo below sets each child's visibility back to what the process set captured, so the
        // title and message end up as in the inflated layout.
        mRefuelingTitle.setVisibility(View.INVISIBLE);
        mRefuelingMessageText.setVisibility(View.INVISIBLE);

        mCardNumber.setText(model.mCardNumber);
        mPinCode.setText( model.mPinCode);
        mFuelType.setText( model.mFuelType);
        // String.valueOf turns the numeric value into text; passing an int straight to setText
        // would make it be read as a string resource id.
        mNeedToRefuelLiters.setText( String.valueOf(model.mNeedToRefillLiters));

        mRefuelingMessageText.setText(Html.fromHtml(getString(R.string.refueling_instruction)));

        mRefuelingProcessConstraintSet.applyTo(mRefuelingContentViewGroup);

        mRefuelingTitle.setText(R.string.instruction_refueling_label);

        // A non-empty description from the model, given as HTML, replaces the default instruction
        // text set above.
        if (!model.mDescription.isEmpty())
            mRefuelingMessageText.setText(Html.fromHtml(model.mDescription));
    }

    public void showRefuelingNoNeed(RefuelingInfo model) {

        mRefuelingTitle.setVisibility(View.INVISIBLE);
        mRefuelingMessageText.setVisibility(View.INVISIBLE);

        // Starting the delayed transition before the changes animates the switch to the result
        // layout, which the error path does not do.
        TransitionManager.beginDelayedTransition(mRefuelingContentViewGroup);
        mRefuelingStateImage.setImageResource(R.drawable.ic_cancel_rent);
        mRefuelingStateImage.setColorFilter(ContextCompat.getColor(this, R.color.negativeStateColor));
        mRefuelingTitle.setText(getString(R.string.refueling_not_needed_message));

        // The model's message is shown as plain text under the not-needed title.
        mRefuelingMessageText.setText(model.mMessage);

        mRefuelingResultConstraintSet.applyTo(mRefuelingContentViewGroup);
    }

    @Override
    public void showRefuelingError(final String errorMessage) {
        // Uses the same result layout as the no-need case, but with the error icon and the
        // caller's message, and it is applied without a transition.
        mRefuelingTitle.setVisibility(View.INVISIBLE);
        mRefuelingMessageText.setVisibility(View.INVISIBLE);

        mRefuelingStateImage.setImageResource(R.drawable.ic_error_outline);
        mRefuelingStateImage.setColorFilter(ContextCompat.getColor(this, R.color.negativeStateColor));
        mRefuelingTitle.setText(getString(R.string.something_went_wrong));

        mRefuelingMessageText.setText(errorMessage);

        mRefuelingResultConstraintSet.applyTo(mRefuelingContentViewGroup);
    }

    @Override
    public void setupOpenCloseButton(int rentState) {

        // State 1 labels the button to close the car with a locked icon, and state 0 labels it to
        // open the car with an unlocked icon; in both cases the icon is tinted with the accent
        // colour and placed above the text.
        switch (rentState) {
            case 1: {


                mOpenCloseButton.setText(getString(R.string.close_the_car_refueling));
                VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_outline, getTheme());

                drawable.setTint(ContextCompat.getColor(this, R.color.colorAccent));

                mOpenCloseButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                break;
            }
            case 0: {

                mOpenCloseButton.setText(getString(R.string.open_the_car_refueling));

                VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_open, getTheme());
                drawable.setTint(ContextCompat.getColor(this, R.color.colorAccent));
                mOpenCloseButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                break;
            }
            default: {

                // Any other state is logged and falls back to the close label, leaving whatever
                // icon the button had before.
                Log.e("lanvavex", RefuelingActivity.class.getSimpleName() + " Unexpected button state: " + rentState);

                mOpenCloseButton.setText(getString(R.string.close_the_car_refueling));

                break;
            }
        }
    }

    @Override
    public void isShowRefueling(RefuelingInfo model) {



        // The process screen is shown when the model reports success or when the show_refuileng
        // resource forces it; only otherwise does the no-need result appear.
        if (model.mIsSuccess || getResources().getBoolean(R.bool.show_refuileng)) {
            showRefuelingProcess(model);
        } else {
            showRefuelingNoNeed(model);
        }
    }

    @Override
    public void exitRefueling() {
        // Only finishes the activity; the presenter decides when this is called.
        finish();
    }
}
