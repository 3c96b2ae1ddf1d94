/*
 * Declares the store for the app's persisted user settings, from session and login values to
 * feature flags, Bluetooth settings, registration state and map zoom. Most values come in matching
 * get and set pairs. UserPreferencesRepositoryImpl keeps each value under its own preference key
 * and returns defaults for values never set.
 */
package online.lanvavex.app.data.repository;

import online.lanvavex.app.DataModels.CarBluetoothSettings;
import online.lanvavex.app.presentation.view.RegistrationView;

public interface UserSettingsRepository {

    public boolean isHasAccessLevel();

    public String getSessionId();

    public void setSessionId(String sessid);

    void setAccessLevel(boolean hasAccess);

    void setLogin(String email);

    String getEmail();

    void setPassword(String password);

    String getPassword();

    boolean isNeedToShowTutorial();

    void setIsNeedToShowTutorial(boolean isNeedToShowTutorial);

    String getReferrerPromoCode();

    void setReferrerPromo(String referrerPromo);

    boolean isBetaFunctionsEnabled();

    void setBetaFunctionsEnabled(boolean isEnabled);

    void setIsAppRated(boolean isAppRated);

    boolean isAppRated();

    void setNextRateAppRequestIn(int counter);

    int getNextRateAppRequestIn();

    void setRegistrationTime(long currentTime);

    /**
     * In UserPreferencesRepositoryImpl, passing null clears the stored settings, after which
     * getCarBluetoothSettings returns null.
     */
    void setCarBluetoothSettings(CarBluetoothSettings carBluetoothSettings);

    CarBluetoothSettings getCarBluetoothSettings();

    void setPushToken(String pushNotificationToken);

    String getPushToken();

    void setIsNeedRefreshToken(boolean isNeedRefreshToken);

    boolean getIsNeedRefreshToken();

    void setRegistrationData(RegistrationView.RegistrationModel registrationModel);

    /**
     * UserPreferencesRepositoryImpl never returns null here: it builds a new model when nothing
     * can be parsed.
     */
    RegistrationView.RegistrationModel getRegistrationData();

    void setRegistrationSession(String registrationSession);

    String getRegistrationSession();

    void setIsTechModeEnabled(boolean isEnable);

    boolean getIsTechModeEnabled();

    void setTechBaseUrl(String baseUrl);

    String getTechBaseUrl();

    float getUserMapZoomLevel();

    void setUserZoomLevel(float zoom);
}
