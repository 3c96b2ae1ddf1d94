/*
 * Shows the signed-in user's profile screen: bonus balance, personal fields, selected city, rate
 * multiplier switches and an inline password change form, plus buttons that open cards, trips,
 * promo codes, a tech menu and logout. onCreate wires views and listeners, and it reads the bonus
 * string, a type flag and an active-order flag from the launching intent. onStart attaches the
 * presenter, which then drives the screen through the PersonalDataViewLK callbacks such as
 * showPersonalData, showPasswordChangingState, showPasswordChangeError and logout. Every change to
 * the password fields is forwarded to the presenter, and the presenter decides when to toggle the
 * form and report errors.
 */
package online.lanvavex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TextInputLayout;
import android.support.transition.TransitionManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.Activities.TechActivity;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.Country;
import online.lanvavex.app.DataModels.Location;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.DataModels.RateMultiplier;
import online.lanvavex.app.Dialog.LocationFragment;
import online.lanvavex.app.presentation.activity.BankCardsActivity;
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity;
import online.lanvavex.app.presentation.activity.DialogSelect;
import online.lanvavex.app.presentation.activity.MyTripsActivity;
import online.lanvavex.app.presentation.activity.VoucherActivity;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK;
import online.lanvavex.app.presentation.view.PersonalDataViewLK;
import online.lanvavex.app.widgets.RoundedProgressDialog;

import ru.matreshcar.app.R;

public class PersonalDataActivityLK extends BaseLanvavexMvpActivity implements PersonalDataViewLK {
    /**
     * Package-private and non-final so the generated presenter binder can assign it.
     */
    PersonalDataPresenterLK mPersonalDataPresenter;
    private TextView mNameText;
    private TextView mSurnameText;
    private TextView mPatronymicText;
    private TextView mEmailText;
    private TextView mPhoneText;
    private TextView mCityText;
    private TextView mChangeCityText;
    private TextView mBonusesText;
    private EditText mNewPasswordField;
    private EditText mPasswordConfirmationField;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    private String bonuses = "0";
    private RoundedProgressDialog mLoadingDialog;
    private NestedScrollView mNestedScrollView;
    private TextInputLayout mNewPasswordInputLayout;
    private TextInputLayout mPasswordConfirmationInputLayout;
    private TextView mChangePasswordButton;
    private ConstraintLayout mChangePasswordContainer;
    private ConstraintSet mPasswordDefaultConstraintState;
    private ConstraintSet mPasswordChangingConstraintSet;

    /**
     * Called by the generated binder's providePresenter; the instance comes from the session
     * component of the dependency injector.
     */
    PersonalDataPresenterLK providePersonalDataPresenter() {
        return Injector.getInstance().provideSessionComponent().getPersonalDataPresenterLK();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is inflated when the base activity asks to abort, so none of
        // the views or listeners below are set up.
        if (shouldAbort()) return;

        setContentView(R.layout.activity_personal_data_lk);


        mBonusesText = (TextView) findViewById(R.id.bonuses_text_view);
        // The bonus amount is taken as-is from the launching intent, and a currency symbol is
        // appended to it.
        bonuses = getIntent().getStringExtra("bonus");
        BrandingInfo branding = mPersonalDataPresenter.getBranding();
        // Branding's currency symbol is used only when branding exists and the symbol is
        // non-empty; otherwise the bonuses_symbol string is used. For example, bonus "150" with
        // symbol "$" shows "150 $".
        if (branding != null) {
            if (!branding.mInternationalization.mCurrencySymbol.isEmpty()) {
                mBonusesText.setText(bonuses + " " + branding.mInternationalization.mCurrencySymbol);
            } else {
                mBonusesText.setText(bonuses + " " + getString(R.string.bonuses_symbol));
            }
        } else {
            mBonusesText.setText(bonuses + " " + getString(R.string.bonuses_symbol));
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Type 0, which is also the default when the extra is missing, hides the logout, password
        // change and tech menu cards below; any other value leaves them visible.
        int state = getIntent().getIntExtra("type", 0);


        ///Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // getSupportActionBar returns the toolbar here because setSupportActionBar was just called
        // with it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSurnameText = (TextView) findViewById(R.id.surname_text);
        mNameText = (TextView) findViewById(R.id.name_text);
        mPatronymicText = (TextView) findViewById(R.id.patronymic_text);
        mEmailText = (TextView) findViewById(R.id.email_text);
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mCityText = (TextView) findViewById(R.id.region_title);
        mChangeCityText = (TextView) findViewById(R.id.region_change);

        findViewById(R.id.region_container).setOnClickListener(v -> LocationFragment.Companion.show(getSupportFragmentManager(), true, null));

        if (Constants.mIsUseRegionSelection) {
            // The country id comes from the "Prefs" shared preferences and the city id from
            // Preferences; both are matched by id against Constants.mCountries.
            String countryId = getApplicationContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("country", "");
            String cityId = Preferences.INSTANCE.getCity();
            String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();

            String cityName = "";
            for (Country country : Constants.mCountries) {
                if (country.getId().equals(countryId)) {
                    for (Location location : country.getLocations()) {
                        if (location.getId().equals(cityId)) {
                            // Takes the first name key contained in the locale's language. With
                            // language "ru" and keys "en" and "ru", the "ru" name is used; with
                            // language "de" nothing matches and the "en" name is used.
                            for (String code : location.getName().keySet()) {
                                if (language.contains(code)) {
                                    cityName = location.getName().get(code);
                                    break;
                                }
                            }
                            if (cityName.isEmpty()) {
                                cityName = location.getName().get("en");
                            }
                        }
                    }
                }
            }
            // Removes any colon from the region title and appends the resolved city name to the
            // change label after a space.
            mCityText.setText(mCityText.getText().toString().replace(":", ""));
            mChangeCityText.setText(mChangeCityText.getText().toString() + " "+ cityName);
        } else {
            // Without region selection, the region row and both of its labels are hidden.
            findViewById(R.id.region_container).setVisibility(View.GONE);
            mCityText.setVisibility(View.GONE);
            mChangeCityText.setVisibility(View.GONE);

        }
        if (state == 0) {
            findViewById(R.id.logout_card).setVisibility(View.GONE);
            findViewById(R.id.change_password_card).setVisibility(View.GONE);
            findViewById(R.id.techmenu_card).setVisibility(View.GONE);

        }

        findViewById(R.id.open_banck_card).setOnClickListener(v -> {
            Intent myIntent = new Intent(PersonalDataActivityLK.this, BankCardsActivity.class);
            startActivity(myIntent);

        });
        findViewById(R.id.open_trips).setOnClickListener(v -> {
            Intent myIntent = new Intent(PersonalDataActivityLK.this, MyTripsActivity.class);
            startActivity(myIntent);

        });
        findViewById(R.id.open_promo).setOnClickListener(v -> {
            Intent myIntent = new Intent(PersonalDataActivityLK.this, VoucherActivity.class);
            startActivity(myIntent);

        });
        // Logout is handed to the presenter, and a "logout" analytics event with an empty
        // "success" value is recorded only when analytics was obtained in onCreate.
        findViewById(R.id.btn_exit).setOnClickListener(v -> {
            mPersonalDataPresenter.logout();
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("success", "");
                mFirebaseAnalytics.logEvent("logout", bundle);
            }
        });

        findViewById(R.id.open_tech_menu).setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), TechActivity.class);
            startActivity(myIntent);

        });
        // When an order is active, the switches below are disabled and a status label shows the
        // current state; tapping the label explains why it can't be switched.
        boolean activeOrder = getIntent().getBooleanExtra("is_active_order", false);
        List<RateMultiplier> rateMultipliers = mPersonalDataPresenter.getRatesMultipliers();

        LinearLayout ratesLayout = (LinearLayout) findViewById(R.id.linear_personal_rates);
        // One rate_multiplier row is inflated and appended for each multiplier; nothing is added
        // for a null or empty list.
        if (rateMultipliers != null && rateMultipliers.size() > 0) {

            for (RateMultiplier rateMultiplier : rateMultipliers) {
                View view = getLayoutInflater().inflate(R.layout.rate_multiplier, null, false);
                TextView stateText = (TextView) view.findViewById(R.id.enabledTextView);
                Switch sw = (Switch) view.findViewById(R.id.switch_rate);
                if (activeOrder) {
                    sw.setEnabled(false);
                    if (rateMultiplier.active) {
                        stateText.setText(getString(R.string.enebled_title));
                    } else {
                        stateText.setText(getString(R.string.turned_off_title));
                    }

                    stateText.setOnClickListener(view1 -> Toast.makeText(getApplicationContext(), getString(R.string.cannot_switch), Toast.LENGTH_LONG).show());

                } else {
                    stateText.setVisibility(View.GONE);
                }
                // The switch starts at the model's active flag. rateMultiplier.active remains the
                // reference value that the dialog callbacks below compare against and update.
                sw.setChecked(rateMultiplier.active);
                sw.setText(rateMultiplier.displayName);
                ((TextView) view.findViewById(R.id.textView_description)).setText(rateMultiplier.description);
                ratesLayout.addView(view);
                // The click has already toggled the switch on screen, and the confirmation dialog
                // then decides whether the change is sent or reverted.
                sw.setOnClickListener(view1 -> {
                    DialogSelect.getDialogAlertAndroid(rateMultiplier.displayName, getString(R.string.yes), getString(R.string.no),
                            new DialogSelect.DelegateDialogAndroid() {
                                @Override
                                public void Success() {
                                    showLoading(true);
                                    // Requests the opposite of the model's current flag; for
                                    // example, active=true sends false. The loading dialog stays
                                    // up until one of the callbacks hides it.
                                    mPersonalDataPresenter.setMultiplier(rateMultiplier.id, !rateMultiplier.active, new PersonalDataPresenterLK.MultiplierCalback() {
                                        @Override
                                        public void onSuccess(String message) {
                                            // Callbacks are posted to the UI thread before
                                            // touching views. On success, the model flag is
                                            // flipped to match the switch, which already shows the
                                            // new state.
                                            runOnUiThread(() -> {
                                                showLoading(false);
                                                rateMultiplier.active = !rateMultiplier.active;
                                            });
                                        }

                                        @Override
                                        public void onFail(String message) {
                                            runOnUiThread(() -> {
                                                showLoading(false);
                                                // On failure the switch is flipped back. The model
                                                // flag was never changed, so it again matches the
                                                // switch.
                                                sw.setChecked(!sw.isChecked());
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void Cancel() {
                                    // Cancel puts the switch back to the unchanged model state.
                                    sw.setChecked(rateMultiplier.active);

                                }
                            }, rateMultiplier.active).show(getFragmentManager(), "sd");
                });
            }

        }
        mNewPasswordInputLayout = (TextInputLayout) findViewById(R.id.new_password_inputLayout);
        mPasswordConfirmationInputLayout = (TextInputLayout) findViewById(R.id.passwordConfirmationInputLayout);

        mNewPasswordField = (EditText) findViewById(R.id.new_password_field);
        // Each keystroke sends the full text to the presenter and clears any error left from an
        // earlier confirmation attempt.
        mNewPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPersonalDataPresenter.onNewPasswordChanged(s.toString());
                mNewPasswordInputLayout.setErrorEnabled(false);
                mNewPasswordInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        mPasswordConfirmationField = (EditText) findViewById(R.id.password_confirmation_field);
        mPasswordConfirmationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPersonalDataPresenter.onPasswordConfirmationChanged(s.toString());
                mPasswordConfirmationInputLayout.setErrorEnabled(false);
                mPasswordConfirmationInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mChangePasswordButton = (TextView) findViewById(R.id.change_password_title);
        // The first click starts the change flow; showPasswordChangingState later swaps this
        // listener for the confirm action and back.
        mChangePasswordButton.setOnClickListener(view -> mPersonalDataPresenter.onStartPasswordChangingClick());
        mChangePasswordContainer = (ConstraintLayout) findViewById(R.id.change_password_container);

        // Two snapshots of the inflated container are taken: the layout as inflated, and a copy
        // with both password inputs made visible. showPasswordChangingState animates between them,
        // so both must be cloned before either is applied.
        mPasswordDefaultConstraintState = new ConstraintSet();
        mPasswordDefaultConstraintState.clone(mChangePasswordContainer);

        mPasswordChangingConstraintSet = new ConstraintSet();
        mPasswordChangingConstraintSet.clone(mChangePasswordContainer);
        mPasswordChangingConstraintSet.setVisibility(R.id.new_password_inputLayout, View.VISIBLE);
        mPasswordChangingConstraintSet.setVisibility(R.id.passwordConfirmationInputLayout, View.VISIBLE);

        PersonalDataUtils.INSTANCE.setupSystemLog(this, findViewById(R.id.personalDataSystemLog));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is attached on every start, not only when the activity is created.
        mPersonalDataPresenter.onAttach();
    }

    @Override
    public void setupInput(String password, String passwordConfirmation) {
        // setText fires the text watchers installed in onCreate. The presenter therefore receives
        // these values back through its change callbacks, and any field errors are cleared.
        mNewPasswordField.setText(password);
        mPasswordConfirmationField.setText(passwordConfirmation);
    }

    @Override
    public void showPersonalData(PersonalData data) {
        mNameText.setText(data.mName);
        mSurnameText.setText(data.mSurname);
        mPatronymicText.setText(data.mPatronymic);
        mEmailText.setText(data.mEmail);
        mPhoneText.setText(data.mMobilePhoneNumber);
    }

    @Override
    public void showPasswordChangingState(boolean isPasswordChanging) {
        // Both branches animate the container with a delayed transition, then swap the button
        // label and its click handler. This lets one button first open the form and then confirm
        // it.
        if (isPasswordChanging) {
            TransitionManager.beginDelayedTransition(mChangePasswordContainer);
            mChangePasswordButton.setText(R.string.confirm_change_password_button_label);
            mPasswordChangingConstraintSet.applyTo(mChangePasswordContainer);
            mChangePasswordButton.setOnClickListener(view -> mPersonalDataPresenter.onConfirmPasswordChangeClick());
            // Scrolls down so the newly revealed password inputs come into view.
            scrollToBottom();
        } else {
            TransitionManager.beginDelayedTransition(mChangePasswordContainer);
            mChangePasswordButton.setText(R.string.change_password_button_label);
            mPasswordDefaultConstraintState.applyTo(mChangePasswordContainer);
            mChangePasswordButton.setOnClickListener(view -> mPersonalDataPresenter.onStartPasswordChangingClick());
        }
    }

    private void scrollToBottom() {
        mNestedScrollView = (NestedScrollView) findViewById(R.id.scroll_container);
        // The scroll is delayed by 200 ms so the transition can lay out the newly visible inputs
        // before scrolling to the end.
        mNestedScrollView.postDelayed(() -> mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN), 200);
    }

    @Override
    public void showPasswordChangedSuccessfullyMessage() {
        Toast toast = Toast.makeText(this, getString(R.string.password_successfully_changed_message), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showPasswordChangeError(int errorCode, String message) {
        // Codes 0 and 1 mark the new-password field and code 2 marks the confirmation field. Code
        // 3 shows a dialog with the given message, or a generic retry text when the message is
        // null; any other code shows nothing.
        switch (errorCode) {
            case 0:
                mNewPasswordInputLayout.setErrorEnabled(true);
                mNewPasswordInputLayout.setError(getString(R.string.password_too_short_error_hint));
                break;
            case 1:
                mNewPasswordInputLayout.setErrorEnabled(true);
                mNewPasswordInputLayout.setError(getString(R.string.password_too_simple_error_hint));
                break;
            case 2:
                mPasswordConfirmationInputLayout.setErrorEnabled(true);
                mPasswordConfirmationInputLayout.setError(getString(R.string.password_not_match_error_hint));
                break;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.something_went_wrong);
                builder.setMessage((message == null) ? getString(R.string.please_try_again_later) : message);
                builder.setPositiveButton(R.string.close, null);
                builder.show();
                break;
        }
    }

    @Override
    public void logout() {
        Intent restartIntent = new Intent(this, LoadingActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so LoadingActivity becomes
        // the only screen and Back can't return to this profile.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartIntent);
        finish();
    }

    /**
     * Shows or hides one reusable dialog that is created on first use. Show calls while it is
     * visible do nothing, and a hide call without a visible dialog is ignored.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            Log.i("lanvavex", "Show loading");
            if (mLoadingDialog == null) {
                mLoadingDialog = new RoundedProgressDialog(this);
            }
            if (!mLoadingDialog.isShowing()) {
                // A resource flag chooses between a bold, 10% larger promo message under a
                // processing title and the plain processing text.
                if (getResources().getBoolean(R.bool.showPromoWhileProcessingOperation)) {
                    mLoadingDialog.setTitle(getString(R.string.processing_request));
                    Spannable text = new SpannableString(getString(R.string.invite_friend_by_promo));
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new RelativeSizeSpan(1.1f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mLoadingDialog.setMessage(text);
                } else {
                    mLoadingDialog.setMessage(getString(R.string.processing_request));
                }
                // Not cancelable, so only showLoading(false) closes it while a request runs.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        } else {
            Log.i("lanvavex", "Hide loading");
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showBonusesInfo(BrandingInfo info) {

    }

    @Override
    public void showInvitationLink(String link) {

    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }
}
