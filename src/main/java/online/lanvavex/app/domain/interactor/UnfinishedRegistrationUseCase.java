/*
 * Sends a potential client's contact data to the backend when at least one of the phone number or
 * email passes its format check. The request is fire-and-forget: execute() returns nothing, and
 * the outcome is only logged.
 */
package online.lanvavex.app.domain.interactor;

import android.util.Log;

import online.lanvavex.app.DataModels.PotentialClient;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public class UnfinishedRegistrationUseCase {

    RestApi mBackendService;
    UserSettingsRepository mUserSettingsRepository;
    ValidateEmailFormatUseCase mValidateEmailFormatUseCase;
    ValidatePhoneFormatUseCase mValidatePhoneFormatUseCase;

    public UnfinishedRegistrationUseCase(  RestApi backendService,
                                           UserSettingsRepository userSettingsRepository,
                                           ValidateEmailFormatUseCase validateEmailFormatUseCase,
                                           ValidatePhoneFormatUseCase validatePhoneFormatUseCase)
    {
        this.mBackendService = backendService;
        this.mUserSettingsRepository = userSettingsRepository;
        this.mValidateEmailFormatUseCase = validateEmailFormatUseCase;
        this.mValidatePhoneFormatUseCase = validatePhoneFormatUseCase;
    }

    public void execute(PotentialClient potentialClient){

        // The non-short-circuit | runs both validators, and the data counts as correct if either
        // one passes; for example, a valid phone with a malformed email is still sent.
        boolean isDataCorrect = mValidatePhoneFormatUseCase.validate(potentialClient.mPhoneNumber) |
                mValidateEmailFormatUseCase.verify(potentialClient.mEmail);

        // When both checks fail, nothing is sent and nothing is logged.
        if (isDataCorrect){
            mBackendService.registerPotentialClient(potentialClient, new RestApi.ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    Log.d("lanvavex", UnfinishedRegistrationUseCase.this.getClass().getSimpleName() + " Successful register potential client");
                }

                @Override
                public void onDataNotAvailable(int errorCode, String errorMessage) {
                    Log.d("lanvavex", UnfinishedRegistrationUseCase.this.getClass().getSimpleName() + " Failed to register potential client");
                }
            });
        }
    }
}
