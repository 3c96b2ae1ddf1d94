/*
 * Holds process-wide developer settings in static fields: a tech mode flag that is off by default,
 * and a replaceable base URL with a preset default.
 */
package online.lanvavex.app;

public class DevConfig
{
    private static String mBaseUrl = "https://test.carsharing.example";

    private static boolean isDevModeEnabled = false;

    public static void setTechModeEnabled(boolean value) {
        isDevModeEnabled = value;
    }

    public static boolean isTechModeEnabled() {
        return isDevModeEnabled;
    }

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }
}
