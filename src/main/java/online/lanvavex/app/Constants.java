/*
 * Keeps app-wide mutable static state and builds server URLs. Each URL getter reads the base URL
 * from the session component's config repository on every call, not from mBaseUrl.
 */
package online.lanvavex.app;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.Country;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.presentation.di.Injector;

/**
 * Application constants
 */
public class Constants {
    public static List<Country> mCountries = new ArrayList<>();
    public static boolean mIsUseRegionSelection = false;
    public static String mBaseUrl = "";
    public static String getServerUrl()
    {
        return Injector.getInstance().provideSessionComponent().getConfigRepository().getBaseUrl();
    }

    public static String getPasswordRestoreUrl()
    {
        return getServerUrl() + "/Content/profile/index.html#/passwordrestore";
    }


    public static String getPromoUrl() {
        String result = getServerUrl() + "/sign-up";
        UserData userData = Injector.getInstance().provideSessionComponent().getSessionRepository().getUserData();
        // Without user data the link has no query; otherwise the promo code is appended as is,
        // e.g. base + "/sign-up?promo=ABC".
        if (userData != null) {
            result += "?promo=" + userData.promoCode;
        }
        return result;
    }

    public static boolean isRefreshZone = false;
}
