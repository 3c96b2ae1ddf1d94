/*
 * Declares analytics and crash-reporting operations: user identity, exception and text logging,
 * and string or boolean custom keys.
 */
package online.lanvavex.app.data;

import online.lanvavex.app.DataModels.UserData;

public interface AnalyticAggregator {
    void setupUserInfo(UserData userData);
    void logException(Exception e, String comment);
    void writeLog(String text);

    void setCustomData(String userRegion, String s);

    void setCustomData(String key, boolean value);
}
