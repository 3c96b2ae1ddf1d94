/*
 * Keeps the user's session and login values, app flags, tech-mode settings and map zoom in the
 * app's default SharedPreferences, one key per value. Each setter writes with apply(), which
 * updates the in-memory preferences at once and saves to disk in the background, so a getter
 * called right afterwards sees the new value. Two objects are stored as JSON strings: Bluetooth
 * settings through a plain Gson, and registration data through a Gson limited to @Expose fields.
 * Getters fall back to fixed defaults when a key has never been written.
 */
package online.lanvavex.app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import online.lanvavex.app.DataModels.CarBluetoothSettings;
import online.lanvavex.app.DevConfig;
import online.lanvavex.app.presentation.view.RegistrationView;

public class UserPreferencesRepositoryImpl implements UserSettingsRepository {


    /**
     * Serializes every field and is used for the Bluetooth settings.
     */
    private Gson gson = new Gson();
    private Gson gsonExclusive;


    private final SharedPreferences mSharedPreferencesInstance;

    public UserPreferencesRepositoryImpl(Context context)   {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        gsonExclusive = builder.create();
        mSharedPreferencesInstance = PreferenceManager.getDefaultSharedPreferences(context);

    }


        @Override
    public boolean isHasAccessLevel() {
        // Returns false until setAccessLevel writes the same "hasAccessToTechMenu" key.
        return mSharedPreferencesInstance.getBoolean("hasAccessToTechMenu", false);
    }

    @Override
    public String getSessionId() {
        // Returns an empty string until setSessionId has stored a value under "sessid".
        return mSharedPreferencesInstance.getString("sessid", "");
    }

    @Override
    public void setSessionId(String sessionId) {
        mSharedPreferencesInstance.edit().putString("sessid", sessionId).apply();
    }

    @Override
    public void setAccessLevel(boolean hasAccess) {
        mSharedPreferencesInstance.edit().putBoolean("hasAccessToTechMenu", hasAccess).apply();
    }

    @Override
    public void setLogin(String email) {
        // setLogin and getEmail share the "email" key, so the value passed here is what getEmail
        // returns.
        mSharedPreferencesInstance.edit().putString("email", email).apply();
    }

    @Override
    public String getEmail() {
        return mSharedPreferencesInstance.getString("email", "");
    }

    @Override
    public void setPassword(String password) {
        mSharedPreferencesInstance.edit().putString("password", password).apply();
    }

    @Override
    public String getPassword() {
        return mSharedPreferencesInstance.getString("password", "");
    }

    @Override
    public boolean isNeedToShowTutorial() {
        // Defaults to true, so the tutorial counts as needed until false is stored.
        return mSharedPreferencesInstance.getBoolean("isNeedToShowTutorial", true);
    }

    @Override
    public void setIsNeedToShowTutorial(boolean isNeedToShowTutorial) {
        mSharedPreferencesInstance.edit().putBoolean("isNeedToShowTutorial", isNeedToShowTutorial).apply();
    }

    @Override
    public String getReferrerPromoCode() {
        return mSharedPreferencesInstance.getString("referrerPromo", "");
    }

    @Override
    public void setReferrerPromo(String referrerPromo) {
        mSharedPreferencesInstance.edit().putString("referrerPromo", referrerPromo).apply();
    }

    @Override
    public boolean isBetaFunctionsEnabled() {
        return mSharedPreferencesInstance.getBoolean("betaFunctions", false);
    }

    @Override
    public void setBetaFunctionsEnabled(boolean isBetaFunctionsEnabled) {
        mSharedPreferencesInstance.edit().putBoolean("betaFunctions", isBetaFunctionsEnabled).apply();
    }

    @Override
    public void setIsAppRated(boolean isAppRated) {
        mSharedPreferencesInstance.edit().putBoolean("isAppRated", isAppRated).apply();
    }

    @Override
    public boolean isAppRated() {
        return mSharedPreferencesInstance.getBoolean("isAppRated", false);
    }

    @Override
    public void setNextRateAppRequestIn(int counter) {
        mSharedPreferencesInstance.edit().putInt("nextRateAppAttemptIn", counter).apply();
    }

    @Override
    public int getNextRateAppRequestIn() {
        // The default of 5 applies until setNextRateAppRequestIn writes a value.
        return mSharedPreferencesInstance.getInt("nextRateAppAttemptIn", 5);
    }

    @Override
    public void setRegistrationTime(long currentTime) {
        mSharedPreferencesInstance.edit().putLong("registrationTime", currentTime).apply();
    }

    @Override
    public void setCarBluetoothSettings(CarBluetoothSettings carBluetoothSettings) {
        // Storing null under the key removes it, so getCarBluetoothSettings then reads null.
        // Settings whose code is null are ignored, and the previously stored value stays in place.
        if (carBluetoothSettings == null) {
            mSharedPreferencesInstance.edit().putString("bluetoothCode", null).apply();
        } else if (carBluetoothSettings.code!=null){
            mSharedPreferencesInstance.edit().putString("bluetoothCode", gson.toJson(carBluetoothSettings)).apply();
        }
    }

    @Override
    public CarBluetoothSettings getCarBluetoothSettings() {
        // With no stored entry the string is null, and Gson.fromJson returns null for null input,
        // so callers get null rather than an empty object.
        return gson.fromJson(mSharedPreferencesInstance.getString("bluetoothCode", null), CarBluetoothSettings.class);
    }

    @Override
    public void setPushToken(String pushNotificationToken) {
        mSharedPreferencesInstance.edit().putString("pushNotificationToken", pushNotificationToken).apply();
    }

    @Override
    public String getPushToken() {
        return mSharedPreferencesInstance.getString("pushNotificationToken", "");
    }

    @Override
    public void setIsNeedRefreshToken(boolean isNeedRefreshToken) {
        mSharedPreferencesInstance.edit().putBoolean("isNeedRefreshToken", isNeedRefreshToken).apply();
    }

    @Override
    public boolean getIsNeedRefreshToken() {
        return mSharedPreferencesInstance.getBoolean("isNeedRefreshToken", false);
    }

    @Override
    public void setRegistrationData(RegistrationView.RegistrationModel registrationModel) {
            // Only @Expose fields are written, so any other fields of the model come back with
            // their default values from getRegistrationData.
            mSharedPreferencesInstance.edit().putString("registrationData", gsonExclusive.toJson(registrationModel)).apply();
        }

    @Override
    public RegistrationView.RegistrationModel getRegistrationData() {
        RegistrationView.RegistrationModel retrievedRegistrationModel = gsonExclusive.fromJson(mSharedPreferencesInstance.getString("registrationData", ""), RegistrationView.RegistrationModel.class);
        // When parsing yields null, for example when nothing was stored, a new RegistrationModel
        // is returned, so callers never get null.
        if (retrievedRegistrationModel==null) {
            retrievedRegistrationModel = new RegistrationView.RegistrationModel();
        }
            return retrievedRegistrationModel;
    }

    @Override
    public void setRegistrationSession(String sessionId) {
        mSharedPreferencesInstance.edit().putString("registrationSession", sessionId).apply();
        }

    @Override
    public String getRegistrationSession() {
        return mSharedPreferencesInstance.getString("registrationSession", "");
    }

    @Override
    public void setIsTechModeEnabled(boolean isEnable) {
        // Uses "isTechMenuEnable", a different key from the access flag "hasAccessToTechMenu", so
        // the two flags are stored and read independently.
        mSharedPreferencesInstance.edit().putBoolean("isTechMenuEnable", isEnable).apply();
    }

    @Override
    public boolean getIsTechModeEnabled() {
        return mSharedPreferencesInstance.getBoolean("isTechMenuEnable",false);
    }

    @Override
    public void setTechBaseUrl(String baseUrl) {
        mSharedPreferencesInstance.edit().putString("techBASEUrl",baseUrl).apply();
    }

    @Override
    public String getTechBaseUrl() {
        // When no tech URL has been saved, the result of DevConfig.getBaseUrl() is returned. It is
        // evaluated on each call and never written back.
        return mSharedPreferencesInstance.getString("techBASEUrl", DevConfig.getBaseUrl());
    }

    @Override
    public float getUserMapZoomLevel() {
        // Defaults to zoom 16.0 until setUserZoomLevel stores a value under the shared "zoomLevel"
        // key.
        return mSharedPreferencesInstance.getFloat("zoomLevel", 16.0F);
    }

    @Override
    public void setUserZoomLevel(float zoomLevel) {
        mSharedPreferencesInstance.edit().putFloat("zoomLevel", zoomLevel).apply();
    }


}
