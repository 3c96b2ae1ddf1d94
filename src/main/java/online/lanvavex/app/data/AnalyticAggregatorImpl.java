/*
 * Forwards each analytics call to the Crashlytics static API, except exceptions, which go through
 * KotlinUtils.
 */
package online.lanvavex.app.data;

import com.crashlytics.android.Crashlytics;

import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.utils.KotlinUtils;

public class AnalyticAggregatorImpl implements AnalyticAggregator{

    /**
     * Seeds both flags with the string "false" so reports carry them before anything else sets
     * them; later calls overwrite the same keys.
     */
    public AnalyticAggregatorImpl(){
        setCustomData("map_ready", "false");
        setCustomData("is_branding_info_fetched", "false");
    }

    @Override
    public void setupUserInfo(UserData userData) {
        Crashlytics.setUserIdentifier(userData.id);
        Crashlytics.setUserEmail(userData.email);
    }

    @Override
    public void logException(Exception e, String comment) {
        // The optional comment is written first, so it sits in the log ahead of the exception it
        // describes.
        if (comment != null)
            KotlinUtils.log(comment);
        KotlinUtils.logException(e);
    }

    @Override
    public void writeLog(String text) {
        // Priority 5 equals android.util.Log.WARN.
        Crashlytics.log(5, "lanvavex", text);
    }

    @Override
    public void setCustomData(String key, String value) {
        Crashlytics.setString(key, value);
    }

    @Override
    public void setCustomData(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }
}
