/*
 * Registers a new user and loads a registration captcha. execute() signs up through
 * SessionRepository and then refreshes user data. Only after the refresh succeeds does it store
 * the operator flag, email login, entered password and registration time in
 * UserSettingsRepository, and then it hands the session to the caller. Sign-up failures go to
 * analytics and are passed on as codes 0 to 2 with the backend message. A failed refresh after
 * sign-up becomes code 3 with no message.
 */
package online.lanvavex.app.domain.interactor;

import online.lanvavex.app.Analytics;
import online.lanvavex.app.DataModels.CaptchaModel;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.view.RegistrationView;

public class RegisterUserUseCase {

    private RestApi mBackendService;
    private SessionRepository mSessionRepository;
    private UserSettingsRepository mUserSettingsRepository;

    RegisterUserUseCase(SessionRepository sessionRepository, RestApi backendService, UserSettingsRepository userSettingsRepository)
    {
        this.mBackendService = backendService;
        this.mSessionRepository = sessionRepository;
        this.mUserSettingsRepository = userSettingsRepository;
    }

    public void execute (final RegistrationView.RegistrationModel registrationModel, final SignUpCallback signUpCallback){

        mSessionRepository.signUp(registrationModel, new SessionRepository.SignUpCallback() {
            @Override
            public void onSignUpSuccess() {

                mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
                    @Override
                    public void onSuccess(SessionData sessionData) {
                        // The flag is true only for the exact string Operator; because equals is
                        // called on the literal, a null accessLevel gives false instead of
                        // throwing.
                        mUserSettingsRepository.setAccessLevel("Operator".equals(sessionData.user.accessLevel));
                        mUserSettingsRepository.setLogin(sessionData.user.email);
                        mUserSettingsRepository.setPassword(registrationModel.password);
                        // Stores the device clock time, in milliseconds, at the moment the refresh
                        // succeeded.
                        mUserSettingsRepository.setRegistrationTime(System.currentTimeMillis());

                        signUpCallback.onSignUpSuccess(sessionData);
                    }

                    @Override
                    public void onDataNotAvailable(Boolean ifLostSession) {
                        signUpCallback.onError(3, null);
                    }
                });
            }
            @Override
            public void onFail(final int backendError, String errorMessage) {

                // The analytics event fires before the code is mapped, so it is sent for every
                // failure code, including those that reach the default branch below.
                Analytics.INSTANCE.event(Analytics.AnalyticsEvent.signup_submit_error, errorMessage, 0);

                switch (backendError){
                    case 0:
                        signUpCallback.onError(0, errorMessage);
                        break;
                    case 1:
                        signUpCallback.onError(1, errorMessage);
                        break;
                    case 2:
                        signUpCallback.onError(2, errorMessage);
                        break;
                    default:
                        // Any backend code outside 0 to 2 throws IllegalStateException from inside
                        // the sign-up callback, and signUpCallback is never called.
                        throw new IllegalStateException();
                }
            }
        });
    }

    public void getCaptcha(final LoadCaptchaCallback loadCaptchaCallback) {
        mBackendService.getCaptcha(new RestApi.ResponseCallback<CaptchaModel>() {
            @Override
            public void onSuccess(CaptchaModel result) {
                loadCaptchaCallback.onResult(result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage) {
                // The error code and message are discarded; the caller only learns that no captcha
                // is available.
                loadCaptchaCallback.onDataNotAvailable();
            }
        });
    }

    public interface LoadCaptchaCallback{
        void onResult(CaptchaModel captchaModel);
        void onDataNotAvailable();
    }

    public interface SignUpCallback {
        void onSignUpSuccess(SessionData sessionData);
        void onError(int errorCode, String errorMessage);
    }
}
