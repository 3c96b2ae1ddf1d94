/*
 * Brings the user's balance to zero when it is negative and reports the result through Callback; a
 * non-negative balance succeeds at once without a network call.
 */
package online.lanvavex.app.domain.interactor;

import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.SessionRepository;

public class PayDebtUseCase {

    RestApi mBackendService;
    SessionRepository mSessionRepository;

    public PayDebtUseCase(SessionRepository sessionRepository, RestApi backendService) {
        this.mBackendService = backendService;
        this.mSessionRepository = sessionRepository;
    }

    public void execute(final Callback callback) {
        UserData profile = mSessionRepository.getUserData();
        // Example: a balance of 0 or 5.2 returns success immediately, while -12.5, or a missing
        // cached profile, goes on to makeZeroBalance.
        if (profile != null && Double.valueOf(profile.customersBalance) >= 0) {
            callback.onSuccess();
            return;
        }

        mBackendService.makeZeroBalance(new RestApi.ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callback.onSuccess();
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage) {
                // The backend error code is dropped; only the message reaches the caller.
                callback.onError(errorMessage);
            }
        });
    }

    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
