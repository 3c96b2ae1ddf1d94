/*
 * Keeps the device push token in user settings and keeps the backend in step with it. A "need
 * refresh" flag in the settings marks a token the backend has not yet confirmed. registerToken and
 * refreshToken set the flag. A successful registerPushToken clears it, and a failure leaves it
 * set, so the next sendTokenIfNeeded tries again. Both backend calls first pull the current token
 * from the push id service so they use the newest one.
 */
package online.lanvavex.app.data.push;

import android.util.Log;

import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.repository.UserSettingsRepository;

public class PushServiceImpl implements PushService {

    private final RestApi mBackendService;
    private final UserSettingsRepository mUserSettingsRepository;
    private final AnalyticAggregator mAnalyticAggregator;
    private final PushIdService mPushIdService;

    public PushServiceImpl(RestApi backendService, UserSettingsRepository userSettingsRepository, AnalyticAggregator analyticAggregator, PushIdService pushIdService) {
        mBackendService = backendService;
        mUserSettingsRepository = userSettingsRepository;
        mAnalyticAggregator = analyticAggregator;
        mPushIdService = pushIdService;
    }

    @Override
    public void registerToken(String token) {
        mUserSettingsRepository.setPushToken(token);
        mUserSettingsRepository.setIsNeedRefreshToken(true);
        // Also records the token as custom analytics data under a fixed key.
        mAnalyticAggregator.setCustomData("push_notification_token", token);
        Log.d("lanvavex", PushServiceImpl.class.getSimpleName() + " New token registered");
    }

    @Override
    public void sendTokenIfNeeded() {
        refreshToken();
        // Skips the network call when the stored token is already confirmed.
        if (mUserSettingsRepository.getIsNeedRefreshToken()) {
            mBackendService.registerPushToken(mUserSettingsRepository.getPushToken(), new RestApi.ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Log.d("lanvavex", PushServiceImpl.this.getClass().getSimpleName() + " Token send successful");
                    mUserSettingsRepository.setIsNeedRefreshToken(false);
                }

                @Override
                public void onDataNotAvailable(int errorCode, String errorMessage) {
                    Log.d("lanvavex", PushServiceImpl.this.getClass().getSimpleName() + " Token send error");
                    mUserSettingsRepository.setIsNeedRefreshToken(true);
                }
            });
        }
    }

    @Override
    public void unregisterToken() {
        refreshToken();
        // Sends the stored token no matter how the flag is set; the outcome is only logged and the
        // flag is left unchanged.
        mBackendService.unregisterPushToken(mUserSettingsRepository.getPushToken(), new RestApi.ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Log.d("lanvavex", PushServiceImpl.this.getClass().getSimpleName() + " Token unregistered successful");
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage) {
                Log.d("lanvavex", PushServiceImpl.this.getClass().getSimpleName() + " Token unregister error");
            }
        });
    }

    private void refreshToken() {
        String tokenFromService = mPushIdService.getToken();
        // A null token leaves the stored one in place, and an equal token leaves the flag alone,
        // so repeat calls do not force a resend. Example: stored "A" and service "B" means "B" is
        // saved and the flag is set; stored and service both "A" means nothing changes.
        if (tokenFromService != null && !tokenFromService.equals(mUserSettingsRepository.getPushToken())) {
            mUserSettingsRepository.setPushToken(tokenFromService);
            mUserSettingsRepository.setIsNeedRefreshToken(true);
        }
    }
}
