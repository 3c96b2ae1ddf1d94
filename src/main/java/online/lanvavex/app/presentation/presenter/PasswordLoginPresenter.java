/*
 * Runs the login screen. The chosen login method and the typed login and password are kept in
 * fields, and each edit is checked through LoginInteractor. On submit, LoginUseCase runs, and on
 * success the credentials and an operator flag are saved. An observer also reflects the car
 * Bluetooth controller's events in the view; it is subscribed on attach and when permission is
 * granted, and unsubscribed in onDestroy. The support phone and sign-up documents come from cached
 * branding, when present.
 */
package online.lanvavex.app.presentation.presenter;

import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CarBluetoothState;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.carBluetooth.CarBluetoothController;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.domain.interactor.LoginInteractor;
import online.lanvavex.app.domain.interactor.LoginUseCase;
import online.lanvavex.app.presentation.view.LoginView;

public class PasswordLoginPresenter extends MvpPresenter<LoginView> {

    private final UserSettingsRepository mUserSettingsRepository;
    private final BrandingDataRepository mBrandingDataRepository;
    private final LoginUseCase mLoginUseCase;
    private final LoginInteractor mLoginInteractor;
    private final CarBluetoothController mCarBluetoothController;
    /**
     * Turns controller events into numeric view states: 0 unavailable, 1 disconnected, 2
     * connecting, 3 car state received. Errors and permission or location requests go to the view
     * directly.
     */
    private final CarBluetoothController.Observer mBluetoothObserver;
    private final AnalyticAggregator mAnalyticAggregator;

    /**
     * 0 means phone login and 1 means email, as chosen in onLoginChanged.
     */
    int mSelectedLoginMethod;
    String mLogin;
    String mPassword;

    public PasswordLoginPresenter(UserSettingsRepository userSettingsRepository,
                                  BrandingDataRepository brandingDataRepository,
                                  LoginUseCase loginUseCase,
                                  LoginInteractor loginInteractor,
                                  CarBluetoothController carBluetoothController,
                                  AnalyticAggregator analyticAggregator) {

        // Starts on phone login with empty inputs, which setInputData restores into the view on
        // attach.
        mSelectedLoginMethod = 0;
        mLogin = "";
        mPassword = "";

        mUserSettingsRepository = userSettingsRepository;
        mBrandingDataRepository = brandingDataRepository;
        mLoginUseCase = loginUseCase;
        mLoginInteractor = loginInteractor;
        mCarBluetoothController = carBluetoothController;
        mBluetoothObserver = new CarBluetoothController.Observer() {
            @Override
            public void onConnecting() {
                getViewState().setBluetoothControlState(2);
            }

            @Override
            public void onDisconnect() {
                getViewState().setBluetoothControlState(1);
            }

            @Override
            public void onUnavailable() {
                getViewState().setBluetoothControlState(0);
            }

            @Override
            public void onCarStateChanged(CarBluetoothState state) {
                // The state itself is not passed on; any change just sets state 3.
                getViewState().setBluetoothControlState(3);
            }

            @Override
            public void onError(int errorId) {
                getViewState().showCarBluetoothError(errorId);
            }

            @Override
            public void onRequestPermission() {
                getViewState().requestBluetoothPermission();
            }

            @Override
            public void onRequestEnableLocation() {
                getViewState().requestEnableLocation();
            }
        };
        mAnalyticAggregator = analyticAggregator;
    }

    public void onAttach() {
        BrandingInfo brandingInfo = mBrandingDataRepository.getCachedBrandingInfo();

        if (brandingInfo != null) {
            getViewState().showSupportPhoneNumber(
                    brandingInfo.mCompany.getPhoneNumber(),
                    brandingInfo.mInternationalization.getPhoneNumberMask());
        }

        mCarBluetoothController.subscribe(mBluetoothObserver);

        getViewState().setupLoginMethod(mSelectedLoginMethod);

        // Shows the tech menu according to the operator flag saved by the last successful login.
        getViewState().showTechMenu(mUserSettingsRepository.isHasAccessLevel());

        getViewState().setInputData(mLogin, mPassword);
    }

    public BrandingInfo getBranding() {

        return mBrandingDataRepository.getCachedBrandingInfo();
    }

    public void onLoginClick() {
        getViewState().showProgress(true);

        mLoginUseCase.execute(mLogin, mPassword, new LoginUseCase.LoginCallback() {
            @Override
            public void onSuccess(SessionData sessionData) {
                getViewState().showProgress(false);

                // The flag is true only when accessLevel is exactly "Operator". Any other value
                // stores false, and accessLevel must not be null.
                mUserSettingsRepository.setAccessLevel(sessionData.user.accessLevel
                        .equals("Operator") ? true : false);
                // The login and password are saved only after a successful sign-in.
                mUserSettingsRepository.setLogin(mLogin);
                mUserSettingsRepository.setPassword(mPassword);
                mAnalyticAggregator.setupUserInfo(sessionData.user);

                getViewState().showMap();
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.signin_result_ok, "", 0);
            }

            @Override
            public void onInputError(ArrayList<LoginView.LoginInputError> inputErrors) {
                getViewState().showProgress(false);

                getViewState().showLoginInputErrors(inputErrors);
            }

            @Override
            public void onFail(String message) {
                getViewState().showProgress(false);

                getViewState().showSignInError(message);
            }
        });
    }

    /**
     * Flips between 0 and 1. The login is cleared and marked invalid because the old value belongs
     * to the other method, while the password is kept.
     */
    public void onLoginMethodChanged() {
        if (mSelectedLoginMethod == 0) {
            mSelectedLoginMethod = 1;
            getViewState().setupLoginMethod(mSelectedLoginMethod);
        } else {
            mSelectedLoginMethod = 0;
            getViewState().setupLoginMethod(mSelectedLoginMethod);
        }


        // Clear
        mLogin = "";
        getViewState().showLoginValidity(false);

    }

    /**
     * The login is stored even when it is invalid. Validity only controls what the view shows, and
     * onLoginClick sends whatever is stored.
     */
    public void onLoginChanged(String login) {

        mLogin = login;

        // Method 0 is by phone
        if (mSelectedLoginMethod == 0) {

            if (mLoginInteractor.isValidPhoneNumber(login)) {
                Log.d("Phone", "Valid");
                getViewState().showLoginValidity(true);
            } else {
                Log.d("Phone", "Invalid");
                getViewState().showLoginValidity(false);
            }
        } else { // Method is by email
            if (mLoginInteractor.isValidEmail(login)) {
                getViewState().showLoginValidity(true);
            } else {
                getViewState().showLoginValidity(false);
            }
        }
    }

    public void onPasswordChanged(String password) {
        mPassword = password;

        // The password check does not depend on the login method.
        if (mLoginInteractor.isValidPassword(password)) {
            getViewState().showPasswordValidity(true);
        } else {
            getViewState().showPasswordValidity(false);
        }
    }

    @Override
    public void onDestroy() {
        mCarBluetoothController.unSubscribe(mBluetoothObserver);
    }

    public void onBluetoothButtonClick() {
        // The controller's response comes back through the observer's callbacks, not through a
        // return value.
        mCarBluetoothController.openCloseCar();
    }

    public void onBluetoothPermissionGranted() {
        mCarBluetoothController.subscribe(mBluetoothObserver);
    }

    public BrandingInfo.SignUpDocuments[] getSignUpDocuments() {

        // Returns null when no branding is cached. The cache is read twice, once for the check and
        // once for the value.
        return mBrandingDataRepository.getCachedBrandingInfo() == null ? null
                : mBrandingDataRepository.getCachedBrandingInfo().mSignUpDocuments;
    }
}
