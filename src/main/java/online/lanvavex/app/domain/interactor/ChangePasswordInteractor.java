/*
 * Changes the user's password in two asynchronous stages. The new and repeated passwords first go
 * to ValidateNewPasswordUseCase, and the new password is sent to the backend only when validation
 * succeeds. Validation codes 0, 1 and 2 reach the caller unchanged, and any other validation code
 * is logged through AnalyticAggregator. Every backend failure is reported as 3 with the backend's
 * message. On backend success the caller gets onSuccess, and the password is then saved in
 * UserSettingsRepository.
 */
package online.lanvavex.app.domain.interactor;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public class ChangePasswordInteractor {

    ValidateNewPasswordUseCase mValidateNewPasswordUseCase;
    RestApi mBackendService;
    UserSettingsRepository mUserSettingsRepository;
    AnalyticAggregator mAnalyticAggregator;

    /**
     * Package-private constructor, called from ChangePasswordInteractor_Factory, which lives in
     * the same package; the four collaborators are stored as given with no null checks.
     */
    ChangePasswordInteractor (ValidateNewPasswordUseCase validateNewPasswordUseCase,
               RestApi backendService, UserSettingsRepository userSettingsRepository,
               AnalyticAggregator analyticAggregator) {
        mValidateNewPasswordUseCase = validateNewPasswordUseCase;
        mBackendService = backendService;
        mUserSettingsRepository = userSettingsRepository;
        this.mAnalyticAggregator = analyticAggregator;
    }

    public void execute(String newPassword, String repeatPassword, final Callback callback)
    {
        mValidateNewPasswordUseCase.execute(
                newPassword, repeatPassword, new ValidateNewPasswordUseCase.Callback() {
            @Override
            public void onSuccess() {
                mBackendService.changePassword(newPassword, new RestApi.ResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // The caller is notified before the new password is written to settings,
                        // so anything the caller does in onSuccess runs ahead of setPassword.
                        callback.onSuccess();
                        mUserSettingsRepository.setPassword(newPassword);
                    }

                    @Override
                    public void onDataNotAvailable(int errorCode, String errorMessage) {
                        // Both branches report error 3 and forward the backend message, so backend
                        // code 0 and every other backend code reach the caller the same way.
                        switch (errorCode) {
                            case 0: {
                                callback.onError(3, errorMessage);
                                break;
                            }
                            default:
                                callback.onError(3, errorMessage);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                switch (errorCode) {
                    case 0: {
                        callback.onError(0, null);
                        break;
                    }
                    case 1: {
                        callback.onError(1, null);
                        break;
                    }
                    case 2: {
                        callback.onError(2, null);
                        break;
                    }
                    default:
                        // unknown validation codes are logged and reported as error 1
                        try {
                            // The exception is thrown and caught at once so that logException
                            // receives an exception object whose message carries the unknown
                            // validation code.
                            throw new IllegalStateException("Unexpected ValidateNewPasswordUseCase.ValidateErrorCode - " + errorCode + "; " +
                                    "Occurred in " + getClass().getSimpleName() + " onError()");
                        }catch (IllegalStateException e){
                            mAnalyticAggregator.logException(e, null);
                            callback.onError(1, null);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Result contract for execute: codes 0 to 2 come from validation with a null message, and 3
     * comes from the backend with its message.
     */
    public interface Callback {
        void onSuccess();
        void onError(int errorCode, String errorMessage);
    }
}
