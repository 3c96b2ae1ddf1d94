/*
 * Signs the user out. It first unregisters the push token, then asks the backend to sign out. Once
 * that request answers, whether it succeeded or failed, it clears the session, the stored
 * credentials, the beta flag and the branding cache.
 */
package online.lanvavex.app.domain.interactor;

import android.util.Log;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public class LogoutUseCase {

    private final SessionRepository mSessionRepository;
    private final UserSettingsRepository mUserSettingsRepository;
    private final RestApi mBackendService;
    private final BrandingDataRepository mBrandingDataRepository;
    private final PushService mPushService;


    public LogoutUseCase(SessionRepository sessionRepository, RestApi backendService, UserSettingsRepository userSettingsRepository,
                         BrandingDataRepository brandingDataRepository, PushService pushService) {
        mSessionRepository = sessionRepository;
        mUserSettingsRepository = userSettingsRepository;
        mBackendService = backendService;
        mBrandingDataRepository = brandingDataRepository;
        mPushService = pushService;
    }

    /**
     * Returns before the backend replies, because local data is cleared later in the response
     * callback; callers cannot assume the session is gone when logout() returns.
     */
    public void logout() {

        // The token is unregistered before the signout request is made, and this step does not
        // depend on the request's outcome.
        mPushService.unregisterToken();

        Log.d("lanvavex", LogoutUseCase.class.getSimpleName() + " Push token unregistered");

        // Session data, stored credentials and the branding cache are cleared whether or not the
        // backend confirms sign-out.
        mBackendService.signout(new RestApi.ResponseCallback<Void>() {

            @Override
            public void onSuccess(Void result) {

                mSessionRepository.clean();

                // Empty strings, not nulls, are written for the session id, login and password,
                // and beta functions are switched off.
                mUserSettingsRepository.setSessionId("");
                mUserSettingsRepository.setLogin("");
                mUserSettingsRepository.setPassword("");
                mUserSettingsRepository.setBetaFunctionsEnabled(false);

                mBrandingDataRepository.clearCache();

            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage) {
                // On failure a log line is written and local session data and stored credentials
                // are cleared as well.
                Log.d("lanvavex", LogoutUseCase.this.getClass().getSimpleName() + " Failed to signout");
                onSuccess(null);
            }
        });
    }

}
