/*
 * Login screen that collects a phone number or e-mail plus a password and passes every edit and
 * click to PasswordLoginPresenter. It also implements LoginView, which the presenter calls back to
 * update fields, buttons, errors, the progress dialog and navigation. onCreate wires all views and
 * listeners, and onStart calls the presenter's onAttach. The presenter picks phone or e-mail mode
 * through setupLoginMethod, which swaps the text watcher on the shared login field. The Bluetooth
 * control button runs a loop through the presenter: requestBluetoothPermission, then
 * onRequestPermissionsResult with code 1, then onBluetoothPermissionGranted.
 */
package online.lanvavex.app.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.ArrayList;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.Constants;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.RejectCar.DialogDogovor;
import online.lanvavex.app.ShowUrlService;
import online.lanvavex.app.data.carBluetooth.CarBluetoothControlUtil;
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity;
import online.lanvavex.app.presentation.activity.RegistrationActivity;
import online.lanvavex.app.presentation.activity.SmsLoginActivity;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.PasswordLoginPresenter;
import online.lanvavex.app.presentation.view.LoginView;
import online.lanvavex.app.utils.KotlinUtils;
import online.lanvavex.app.utils.PhoneNumberTextWatcher;
import online.lanvavex.app.utils.PhoneUtils;
import online.lanvavex.app.widgets.CarBluetoothControlButton;
import online.lanvavex.app.widgets.RoundedProgressDialog;

import ru.matreshcar.app.R;

/**
 * Экран логина пользвателья
 */
public class PasswordLoginActivity extends BaseLanvavexMvpActivity implements LoginView {
    private SwitchCompat mPersonalDataAgreeCheckBox;
    private SwitchCompat mContractCheckBox;
    private TextView mPersonalDataTextView;
    private TextView mContractAgreeTextView;
    private CarBluetoothControlButton mCarBluetoothControlButton;
    private TextView mSupportPhoneNumber;
    private EditText mLoginField;
    private TextView mChangeLoginType;
    private RoundedProgressDialog mOperationProgressDialog;
    private Button mSignInButton;
    private Button mSignUpButton;
    private TextView mRestorePassword;
    private EditText mPasswordField;
    private TextView mTechMenu;

    /**
     * Filled by the presenters binder through bind, so it must stay public; it is usable from
     * onCreate onward.
     */
    @InjectPresenter
    public PasswordLoginPresenter mPasswordLoginPresenter;

    /**
     * Called by the binder's providePresenter; the presenter comes from the injector's login
     * component, which onDestroy releases once the screen finishes.
     */
    @ProvidePresenter
    public PasswordLoginPresenter providePresenter(){
        return Injector.getInstance().provideLoginComponent().getLoginPresenter();
    }

    /**
     * Of the two login watchers, setupLoginMethod keeps at most one attached to mLoginField at a
     * time.
     */
    private TextWatcher mEmailTextWatcher;
    private PhoneNumberTextWatcher.ChangeListener mPhoneNumberChangeListener;
    private TextWatcher mPhoneNumberTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resource flag locks orientation to portrait before the layout is inflated.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_login);

        mLoginField = (EditText) findViewById(R.id.signInPhoneNumber);

        // Устанавливаем курсор в конец поля
        mLoginField.setOnFocusChangeListener((v, hasFocus) -> {
            // Moving the cursor to the end on focus makes typing append rather than insert
            // mid-text, which matters for the formatted phone mask.
            if (hasFocus)
            {
                mLoginField.setSelection(mLoginField.getText().length());
            }
        });

        View  dogovor=findViewById(R.id.dogovor_btn);
        // Not every layout has this button, hence the null check.
        if(dogovor!=null) {
            dogovor.setOnClickListener(v -> {
                BrandingInfo.Links links=mPasswordLoginPresenter.getBranding().mLinks;
                DialogDogovor df=new DialogDogovor();
                // When branding has no links, the dialog is shown without agreement or terms URLs.
                if(links!=null) {
                    df.mAgreement= links.mLicenceAgreementUrl;
                    df.mTermuse = links.mPrivateDataProcessingConsent;
                }
                df.lisence="";
                df.show(getSupportFragmentManager(), "");
            });

        }

        // Starting state only; setupLoginMethod later replaces the input type, hint and length
        // filter.
        mLoginField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mLoginField.setHint(getString(R.string.email_or_phone));

        mSupportPhoneNumber = (TextView) findViewById(R.id.support_phone_number);

        mTechMenu = (TextView)findViewById(R.id.buttonTechMenu);
        mTechMenu.setOnClickListener( view -> {
            // A SecurityException from launching the tech screen is logged instead of crashing the
            // login screen.
            try {
                startActivity(new Intent(PasswordLoginActivity.this, TechActivity.class));
            }
            catch (SecurityException e ){
                Log.e("lanvavex", e.getMessage());
            }
        });

        mPasswordField = (EditText) findViewById(R.id.password);
        mPasswordField.setOnEditorActionListener( (textView, id, keyEvent) -> {
            // Both the custom login IME action and a plain Enter (IME_NULL) start login; returning
            // true consumes the event, while other actions fall through to default handling.
            if (id == R.id.login || id == EditorInfo.IME_NULL) {
                mPasswordLoginPresenter.onLoginClick();
                return true;
            }
            return false;
        });

        mPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full password text is sent on every keystroke, and the presenter answers
                // through showPasswordValidity.
                mPasswordLoginPresenter.onPasswordChanged(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPersonalDataAgreeCheckBox = (SwitchCompat) findViewById(R.id.personal_data_check_box);
        mContractCheckBox = (SwitchCompat) findViewById(R.id.contract_check_box);
        mSignInButton = (Button) findViewById(R.id.sign_in_button);
        mSignInButton.setTypeface(Typeface.DEFAULT_BOLD);
        // The button starts enabled unless both consent switches are visible; with both shown it
        // stays disabled until both are checked.
        mSignInButton.setEnabled(! (mPersonalDataAgreeCheckBox.getVisibility() == View.VISIBLE && mContractCheckBox.getVisibility() == View.VISIBLE));
        mSignInButton.setOnClickListener( view -> {
            Analytics.INSTANCE.event(Analytics.AnalyticsEvent.signin_first_click,"",0);
            // When the anytime_kz flag is set, sign-in opens the SMS login screen and closes this
            // one instead of a password login.
            if(getResources().getBoolean(R.bool.anytime_kz)) {
                startActivity(new Intent(PasswordLoginActivity.this, SmsLoginActivity.class));
                finish();

            }
            else{
                mPasswordLoginPresenter.onLoginClick();
            }
        });


        // Read once here; every consent listener below captures this same array.
        BrandingInfo.SignUpDocuments[] docs = mPasswordLoginPresenter.getSignUpDocuments();

        mPersonalDataTextView = (TextView) findViewById(R.id.login_data_agive_label);
        mPersonalDataTextView.setPaintFlags(mPersonalDataTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mContractCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Sign-in is enabled only when both switches are checked; unchecking either disables
            // it again.
            mSignInButton.setEnabled(mContractCheckBox.isChecked() && mPersonalDataAgreeCheckBox.isChecked());
            SpannableString content = new SpannableString(docs[0].mConfirmationString);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        });
        mPersonalDataTextView.setOnClickListener( view -> {

            // The branding consent link is preferred and shown through ShowUrlService; otherwise
            // the second sign-up document opens in a browser, and with fewer than two documents
            // nothing happens.
            if(mPasswordLoginPresenter.getBranding().mLinks.mPrivateDataProcessingConsent!=null && !TextUtils.isEmpty(mPasswordLoginPresenter.getBranding().mLinks.mPrivateDataProcessingConsent)) {
                new ShowUrlService(PasswordLoginActivity.this).ShowUrl(mPasswordLoginPresenter.getBranding().mLinks.mPrivateDataProcessingConsent);
            }
            else
            if(docs != null && docs.length > 1){
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(docs[1].mUrl));
                startActivity(browserIntent);
            }

        });


        mContractAgreeTextView = (TextView) findViewById(R.id.login_data_agree_label);
        mContractAgreeTextView.setPaintFlags(mContractAgreeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPersonalDataAgreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSignInButton.setEnabled(mContractCheckBox.isChecked() && mPersonalDataAgreeCheckBox.isChecked());
            SpannableString content = new SpannableString(docs[0].mConfirmationString);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        });
        mContractAgreeTextView.setOnClickListener( view -> {
            // Same fallback order as the consent label, but it falls back to the first sign-up
            // document, which requires at least one.
            if(mPasswordLoginPresenter.getBranding().mLinks.mLicenceAgreementUrl!=null && !TextUtils.isEmpty(mPasswordLoginPresenter.getBranding().mLinks.mLicenceAgreementUrl)) {
                new ShowUrlService(PasswordLoginActivity.this).ShowUrl(mPasswordLoginPresenter.getBranding().mLinks.mLicenceAgreementUrl);
            }
            else
            if(docs != null && docs.length > 0){
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(docs[0].mUrl));
                startActivity(browserIntent);
            }
        });

        Button previewMapButton = (Button) findViewById(R.id.view_map);
        // INVISIBLE keeps the button's layout space; the click listener is still attached.
        if (!getResources().getBoolean(R.bool.is_show_cars))
            previewMapButton.setVisibility(View.INVISIBLE);
        previewMapButton.setTypeface(Typeface.DEFAULT_BOLD);
        previewMapButton.setOnClickListener( view -> {
            KotlinUtils.log("PasswordLoginActivity.viewMapButton.onClick");
            Intent intent = new Intent(PasswordLoginActivity.this,
                    MapActivity.class);
            // The preview-mode extra distinguishes this map view from the normal one opened by
            // showMap, which also finishes the login screen.
            intent.putExtra("preview-mode", true);
            startActivity(intent);
        });

        mEmailTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // E-mail mode sends the raw field text to the presenter on each change.
                mPasswordLoginPresenter.onLoginChanged(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // In phone mode PhoneNumberTextWatcher formats the field itself and reports the edited
        // text through this listener.
        mPhoneNumberChangeListener = editable -> mPasswordLoginPresenter.onLoginChanged(editable.toString());
        mPhoneNumberTextWatcher = new PhoneNumberTextWatcher(mLoginField, mPhoneNumberChangeListener);

        mSignUpButton = (Button) findViewById(R.id.buttonSignUp);
        mSignUpButton.setTextColor(ContextCompat.getColor(this, R.color.colorDrawerLabelText));
        mSignUpButton.setOnClickListener( view -> {
            try {
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.signup_register_tap,"",0);
                // Launch failures are logged and the user stays on the login screen.
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            }
            catch (Exception e){
                Log.e("lanvavex", e.getMessage());
            }
        });

        mRestorePassword = (TextView) findViewById(R.id.restore_password);
        mRestorePassword.setOnClickListener( view -> {
            try {
                // If no app can open the restore URL, the exception is logged and the click has no
                // effect.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.getPasswordRestoreUrl())));
            }
            catch (Exception e){
                Log.e("lanvavex", e.getMessage());
            }
        });

        mChangeLoginType = (TextView) findViewById(R.id.change_login_type);
        mChangeLoginType.setOnClickListener( view -> {
            // The presenter switches first and the field is cleared afterwards, so whichever
            // watcher is attached then reports the empty login.
            mPasswordLoginPresenter.onLoginMethodChanged();
            mLoginField.setText("");
        });

        mCarBluetoothControlButton = (CarBluetoothControlButton) findViewById(R.id.bluetoothControlButton);
        mCarBluetoothControlButton.setOnClickListener(v -> mPasswordLoginPresenter.onBluetoothButtonClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean getStartReceiver() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the presenter refreshes
        // the view each time it becomes visible.
        mPasswordLoginPresenter.onAttach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches requestLocationPermission.
            case 1: {
                // Only a two-entry result is handled; an empty result from an interrupted request
                // is ignored. Both granted continues the Bluetooth flow, and any denial shows the
                // location settings snackbar.
                if (grantResults.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        mPasswordLoginPresenter.onBluetoothPermissionGranted();
                    } else {
                        CarBluetoothControlUtil.showLocationSettingsSnackbar(mCarBluetoothControlButton, this);
                    }
                }
                break;
            }
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login component only on a real finish, so a configuration-change restart
        // keeps the same component.
        if (isFinishing()) {
            Injector.getInstance().destroyLoginComponent();
        }
    }

    @Override
    public void setInputData( String login, String password ) {
        // setText fires the attached watcher, so the presenter also gets onLoginChanged for the
        // restored login.
        mLoginField.setText( login );
        mLoginField.setSelection(mLoginField.getText().length());
        mPasswordField.setText( password );
    }

    @Override
    public void showLoginValidity( boolean loginIsValid ) {
        // The positive color is used only when the login is valid and the branding flag allows it;
        // otherwise the normal text color is used.
        if (loginIsValid
                && getResources().getBoolean( R.bool.change_text_color ))
            mLoginField.setTextColor(ContextCompat.getColor(this,
                    R.color.positiveStateColor));
        else
            mLoginField.setTextColor(ContextCompat.getColor(this,
                    R.color.colorPrimaryText));
    }

    @Override
    public void showPasswordValidity( boolean passwordIsValid ) {
        // In anytime_kz mode the button opens SMS login, so password validity does not toggle it.
        if (! getResources().getBoolean( R.bool.anytime_kz ))
            mSignInButton.setEnabled( passwordIsValid );
    }

    @Override
    public void showSupportPhoneNumber( String supportPhoneNumber, String countryCode ) {
        mSupportPhoneNumber.setText( PhoneUtils.getMaskedPhoneNumber(
                supportPhoneNumber, countryCode ));
    }

    @Override
    public void showProgress( boolean show ) {
        // The dialog is created lazily and reused; the isShowing check prevents a second show when
        // progress is requested twice. It cannot be dismissed by the user.
        if ( show ) {
            Log.i( "lanvavex", "Show loading" );
            if ( mOperationProgressDialog == null ) {
                mOperationProgressDialog = new RoundedProgressDialog( this );
            }
            if ( !mOperationProgressDialog.isShowing() ) {
                mOperationProgressDialog.setMessage( getString( R.string.processing_request ));
                mOperationProgressDialog.setCancelable( false );
                mOperationProgressDialog.show();
            }
        }
        else {
            Log.i( "lanvavex", "Hide loading" );
            // Hiding before any show is a no-op because the dialog may still be null.
            if ( mOperationProgressDialog != null && mOperationProgressDialog.isShowing() ) {
                mOperationProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void setupLoginMethod(int loginType) {
        // 0 - вход по телефону, 1 - вход по e-mail
        if( loginType == 0 ){
            // Removing both watchers first ensures the field never feeds the presenter twice per
            // edit; values other than 0 and 1 leave the field unchanged.
            clearLoginFieldListeners();
            mLoginField.addTextChangedListener(mPhoneNumberTextWatcher);
            mLoginField.setHint(R.string.enter_phone_hint);
            mLoginField.setInputType(InputType.TYPE_CLASS_PHONE);
            // setFilters replaces any existing filters; 18 characters leaves room for the phone
            // mask's formatting characters.
            mLoginField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
            mChangeLoginType.setText(R.string.email_login_type);
            mChangeLoginType.setTextColor(ContextCompat.getColor(this,R.color.textColorLogin));
        } else if (loginType == 1){
            clearLoginFieldListeners();
            mLoginField.addTextChangedListener(mEmailTextWatcher);
            mLoginField.setHint(R.string.enter_email_hint);
            mLoginField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // E-mail input is limited to 50 characters.
            mLoginField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
            mChangeLoginType.setText(R.string.phone_login_type);
            mChangeLoginType.setTextColor(ContextCompat.getColor(this,R.color.textColorLogin));
        }
    }


    private void clearLoginFieldListeners(){
        // Removing a watcher that is not attached does nothing, so this is safe to call in either
        // mode.
        mLoginField.removeTextChangedListener(mEmailTextWatcher);
        mLoginField.removeTextChangedListener(mPhoneNumberTextWatcher);
    }

    @Override
    public void showTechMenu(boolean visible) {
        if (!visible){
            // GONE also frees the menu's layout space.
            mTechMenu.setVisibility(View.GONE);
        }
        else{
            mTechMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoginInputErrors(ArrayList<LoginInputError> inputErrors) {
        // The checks are independent, so several errors can appear at once; WrongCredentials runs
        // last, overwrites an EmptyPassword message and moves focus to the password.
        if (inputErrors.contains(LoginInputError.EmptyLogin))
            mLoginField.setError(getString(R.string.error_field_required));
        if (inputErrors.contains(LoginInputError.EmptyPassword))
            mPasswordField.setError(getString(R.string.error_field_required));
        if (inputErrors.contains(LoginInputError.WrongCredentials)) {
            mPasswordField.setError(getString(R.string.error_incorrect_password));
            mPasswordField.requestFocus();
        }
    }

    @Override
    public void showSignInError(String errorMessage) {
        // A null message falls back to the generic retry text.
        Toast.makeText(this, errorMessage == null ? getString(R.string.please_try_again_later) : errorMessage,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMap() {
        KotlinUtils.log("PasswordLoginActivity.showMap");
        Intent i = new Intent(PasswordLoginActivity.this, MapActivity.class);
        startActivity(i);
        // Finishing removes the login screen from the back stack after sign-in.
        finish();
    }

    @Override
    public void setBluetoothControlState(int state) {
        mCarBluetoothControlButton.setState(state);
    }

    @Override
    public void showCarBluetoothError(int errorCode) {
        CarBluetoothControlUtil.showCarBluetoothError(this, errorCode);
    }

    @Override
    public void requestBluetoothPermission() {
        final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // The rationale is checked for the coarse permission only; if it is needed, the dialog's
        // button triggers the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[1])) {
            CarBluetoothControlUtil.showBluetoothPermissionRationaleDialog(this, (dialog, which) -> requestLocationPermission(PERMISSIONS));
        } else {
            requestLocationPermission(PERMISSIONS);
        }
    }

    private void requestLocationPermission(String[] permissions) {
        // Request code 1 routes the answer to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions,1);
    }

    @Override
    public void requestEnableLocation() {
        CarBluetoothControlUtil.requestEnableLocation(this);
    }
}
