/*
 * Shows the user's profile, referral bonus texts, promo code and invitation link, plus a password
 * change form, as the view half of an MVP pair. onCreate finds the views and wires listeners that
 * forward each text edit and button click to the presenter. The presenter answers through the
 * PersonalDataView methods: it fills fields, switches the password form open or closed, and
 * reports errors. The form toggles between two ConstraintSet snapshots taken in onCreate. onStart
 * calls the presenter's onAttach each time the activity becomes visible.
 */
package online.lanvavex.app.presentation.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TextInputLayout;
import android.support.transition.TransitionManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import online.lanvavex.app.Constants;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.Country;
import online.lanvavex.app.DataModels.Location;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.Dialog.LocationFragment;
import online.lanvavex.app.Preferences;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.PersonalDataPresenter;
import online.lanvavex.app.presentation.view.PersonalDataView;

import ru.matreshcar.app.R;

public class PersonalDataActivity extends BaseLanvavexMvpActivity implements PersonalDataView {
    /**
     * Filled in by the presenter binder, which assigns this field directly, so it cannot be
     * private.
     */
    @InjectPresenter
    PersonalDataPresenter mPersonalDataPresenter;

    @ProvidePresenter
    PersonalDataPresenter providePersonalDataPresenter() {
        return Injector.getInstance()
                .provideSessionComponent()
                .getPersonalDataPresenter();
    }

    private TextView mSurnameText;
    private TextView mNameText;
    private TextView mPatronymicText;
    private TextView mEmailText;
    private TextView mPhoneText;
    private TextView mPromoCodeText;
    private TextView mInvitationLinkText;

    private TextView mCityText;
    private TextView mChangeCityText;

    private TextView mDiscountSubheadText;
    private TextView mDiscountText;
    private TextInputLayout mNewPasswordInputLayout;
    private TextInputLayout mPasswordConfirmationInputLayout;
    private EditText mNewPasswordField;
    private EditText mPasswordConfirmationField;
    private Button mChangePasswordButton;
    private ConstraintLayout mChangePasswordContainer;

    /**
     * Snapshot of the password container as first inflated, used to return the form to its
     * starting look.
     */
    private ConstraintSet mPasswordDefaultConstraintState;
    /**
     * Same snapshot as the default one, except that both password input layouts are visible.
     */
    private ConstraintSet mPasswordChangingConstraintSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here happens before any view is inflated or looked up, so every view field
        // stays null.
        if (shouldAbort()) return;
        setContentView(R.layout.activity_personal_data);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because a toolbar was just installed as the action
        // bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSurnameText = (TextView) findViewById(R.id.surname_text);
        mNameText = (TextView) findViewById(R.id.name_text);
        mPatronymicText = (TextView) findViewById(R.id.patronymic_text);
        mEmailText = (TextView) findViewById(R.id.email_text);
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mPromoCodeText = (TextView) findViewById(R.id.your_promo_code_text);
        mInvitationLinkText = (TextView) findViewById(R.id.your_invitation_link_text);

        mDiscountSubheadText = (TextView) findViewById(R.id.discount_subhead);
        mDiscountText = (TextView) findViewById(R.id.discount_text);

        mCityText = (TextView) findViewById(R.id.region_details_title);
        mChangeCityText = (TextView) findViewById(R.id.region_details_change);

        // Localized name of the selected city, falling back to English
        final String cityId = Preferences.INSTANCE.getCity();
        // Only the language code is used, such as "ru" or "en"; the country part of the locale is
        // ignored.
        final String langValue = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        String city = "";
        // Every country and location is scanned with no early exit, so if several locations share
        // the id, the last one wins.
        for (Country country : Constants.mCountries) {
            for (Location location : country.getLocations()) {
                if (location.getId().equals(cityId)) {
                    for (String key : location.getName().keySet()) {
                        // The match is a substring test, not equality, and the first key in the
                        // map's iteration order that the language code contains is picked. With
                        // keys "ru" and "en" and language "ru", the "ru" name is used.
                        if (langValue.contains(key)) {
                            city = location.getName().get(key);
                            break;
                        }
                    }
                    if (city.isEmpty()) {
                        city = location.getName().get("en");
                    }
                }
            }
        }
        // The name is appended to the label text from the layout; if no location matched, city is
        // still "" and only a trailing space is added.
        mCityText.setText(mCityText.getText().toString() + " " + city);

        mChangeCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location picker over this activity using its support fragment manager.
                LocationFragment.Companion.show(getSupportFragmentManager(), true, null);
            }
        });

        View promoCodeContainer = findViewById(R.id.promo_code_container);
        promoCodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the clip label and the clip text are the displayed promo code, read at
                // click time, so the copy reflects whatever the presenter last showed.
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText(mPromoCodeText.getText(), mPromoCodeText.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PersonalDataActivity.this, getText(R.string.promo_code_copied_message), Toast.LENGTH_SHORT).show();
            }
        });

        View invitationLinkContainer = findViewById(R.id.invitation_link_container);
        invitationLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same clipboard copy as the promo code, using the invitation link currently on
                // screen.
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText(mInvitationLinkText.getText(), mInvitationLinkText.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PersonalDataActivity.this, getText(R.string.invitation_link_copied_message), Toast.LENGTH_SHORT).show();
            }
        });

        mNewPasswordInputLayout = (TextInputLayout) findViewById(R.id.new_password_inputLayout);
        mPasswordConfirmationInputLayout = (TextInputLayout) findViewById(R.id.passwordConfirmationInputLayout);

        mNewPasswordField = (EditText) findViewById(R.id.new_password_field);
        // Each keystroke sends the full field text to the presenter and clears any error shown by
        // showPasswordChangeError, so an error vanishes as soon as the user edits. setText in
        // setupInput fires this watcher too.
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
            public void afterTextChanged(Editable s) {
            }
        });

        mPasswordConfirmationField = (EditText) findViewById(R.id.password_confirmation_field);
        // Mirrors the new-password watcher for the confirmation field and clears only the
        // confirmation error.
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
            public void afterTextChanged(Editable s) {
            }
        });

        mChangePasswordButton = (Button) findViewById(R.id.change_password_button);
        // Starting listener; showPasswordChangingState replaces it, so the one button serves both
        // "start" and "confirm".
        mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalDataPresenter.onStartPasswordChangingClick();
            }
        });

        mChangePasswordContainer = (ConstraintLayout) findViewById(R.id.change_password_container);
        // Both sets are cloned before any state change, so they record the container's layout-time
        // constraints and visibility.
        mPasswordDefaultConstraintState = new ConstraintSet();
        mPasswordDefaultConstraintState.clone(mChangePasswordContainer);
        mPasswordChangingConstraintSet = new ConstraintSet();
        mPasswordChangingConstraintSet.clone(mChangePasswordContainer);
        mPasswordChangingConstraintSet.setVisibility(R.id.new_password_inputLayout, View.VISIBLE);
        mPasswordChangingConstraintSet.setVisibility(R.id.passwordConfirmationInputLayout, View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, not only the first, so returning to the activity after it
        // was stopped calls onAttach again.
        mPersonalDataPresenter.onAttach();
    }

    @Override
    public void setupInput(String newPasswordInput, String confirmationInput) {
        // setText triggers both TextWatchers, which pass the same values back to the presenter and
        // clear both fields' errors.
        mNewPasswordField.setText(newPasswordInput);
        mPasswordConfirmationField.setText(confirmationInput);
    }

    @Override
    public void showPersonalData(PersonalData data) {
        // Values go straight to the views; a null field shows as empty text.
        mNameText.setText(data.mName);
        mSurnameText.setText(data.mSurname);
        mPatronymicText.setText(data.mPatronymic);
        mEmailText.setText(data.mEmail);
        mPhoneText.setText(data.mMobilePhoneNumber);
        mPromoCodeText.setText(data.mOwnPromoCode);
    }

    @Override
    public void showBonusesInfo(BrandingInfo brandingInfo) {
        // The subhead format takes the friend bonus only. The discount format takes the sign-up
        // bonus and then the friend bonus, and that order must match the placeholders in the
        // string resources.
        String subhead = String.format(getString(R.string.discount_subhead_text), brandingInfo.mBonuses.getFriendBonus());
        mDiscountSubheadText.setText(subhead);

        String discountText = String.format(getString(R.string.discount_text), brandingInfo.mBonuses.getSignUpBonus(), brandingInfo.mBonuses.getFriendBonus());
        mDiscountText.setText(discountText);
    }

    @Override
    public void showInvitationLink(String inviteLink) {
        mInvitationLinkText.setText(inviteLink);
    }

    @Override
    public void showPasswordChangingState(boolean isChangingPassword) {
        if (isChangingPassword) {
            // The transition must begin before the constraint set is applied so the fields'
            // visibility change is animated rather than instant.
            TransitionManager.beginDelayedTransition(mChangePasswordContainer);

            mChangePasswordButton.setText(R.string.confirm_change_password_button_label);
            // Applying the changing set reveals both password input layouts.
            mPasswordChangingConstraintSet.applyTo(mChangePasswordContainer);

            // The button now confirms. The opposite branch puts the start listener back, so each
            // call leaves exactly one listener matching the shown label.
            mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPersonalDataPresenter.onConfirmPasswordChangeClick();

                }
            });

            // Brings the newly revealed fields into view.
            scrollToBottom();
        } else {
            TransitionManager.beginDelayedTransition(mChangePasswordContainer);

            mChangePasswordButton.setText(R.string.change_password_button_label);
            // Restores whatever visibility the layout had when the activity was created.
            mPasswordDefaultConstraintState.applyTo(mChangePasswordContainer);

            mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPersonalDataPresenter.onStartPasswordChangingClick();
                }
            });
        }
    }

    /**
     * Looked up again on every scrollToBottom call instead of in onCreate.
     */
    private NestedScrollView mNestedScrollView;

    private void scrollToBottom() {
        mNestedScrollView = (NestedScrollView) findViewById(R.id.scroll_container);
        // The scroll is posted 200 ms later, so it runs after the current layout pass and sees the
        // revealed fields; fullScroll(FOCUS_DOWN) then jumps to the bottom.
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }

    @Override
    public void showPasswordChangedSuccessfullyMessage() {
        final Toast toast = Toast.makeText(this, getString(R.string.password_successfully_changed_message), Toast.LENGTH_LONG);
        // A long toast centred on screen, unlike the short default-position toasts used for
        // copying.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showPasswordChangeError(int errorType, String errorMessage) {
        // Codes 0 and 1 mark the new-password field, 2 marks the confirmation field, and 3 opens a
        // dialog; any other value shows nothing. For example, errorType 2 puts the "not match"
        // hint under the confirmation field only.
        switch (errorType) {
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
                // errorMessage is used only for code 3; when it is null, a generic "try again
                // later" text is shown.
                builder.setMessage(errorMessage == null ? getString(R.string.please_try_again_later) : errorMessage);
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton(R.string.close, null);
                builder.show();
                break;
        }
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }
}
