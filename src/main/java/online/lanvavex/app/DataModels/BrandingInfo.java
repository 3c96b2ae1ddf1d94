/*
 * Builds the app's branding configuration from one JSON object and splits it into inner objects
 * for internationalization, restrictions, app links, company details, bonuses, settings,
 * authentication, links, social media and sign-up documents. The constructor reads each section in
 * turn and then works out a version number. That number goes into static fields, so each new
 * BrandingInfo overwrites the value every other reader sees. The currency getters join the parsed
 * currency symbol with string resources taken from the application instance, and each instance
 * caches its results. The inner classes are non-static, and the enclosing constructor builds each
 * one from its own JSON section.
 */
package online.lanvavex.app.DataModels;

import android.text.TextUtils;

import online.lanvavex.app.LanvaVexApplication;
import online.lanvavex.app.presentation.di.Injector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.matreshcar.app.R;

public class BrandingInfo {
    /**
     * AuthenticationSettings picks the mode from the numeric authenticationMode: 1 gives Password
     * and 2 gives Sms.
     */
    public enum AuthMode {
        Sms,
        Password
    }

    private final String JSON_VERSION = "version";
    /**
     * Version used when the JSON version is the text "develop".
     */
    private static int BUILD_DEVELOP = 10000;
    /**
     * Fallback version when version is missing, empty or not a plain integer.
     */
    private static int BUILD_INSPECT = 12;

    /**
     * Static, so the most recently built BrandingInfo decides this value for the whole process.
     */
    public static int mVersion;
    /**
     * Static and set to true by every construction.
     */
    public static boolean isInspectSupported;
    public Internationalization mInternationalization;
    public Restrictions mRestrictions;
    public AppUrl mAppUrl;
    public Company mCompany;
    public Bonuses mBonuses;

    public Settings mSettings;
    public AuthenticationSettings mAuthenticationSettings;
    public Links mLinks;
    public SocialMedia mSocialMedia;
    /**
     * Stays null when signUpDocuments is absent. Otherwise it holds one entry per array element,
     * in array order.
     */
    public SignUpDocuments[] mSignUpDocuments;

    /**
     * Read from the top-level licenceAgreementUrl, apart from Links.mLicenceAgreementUrl. Empty
     * when missing.
     */
    public String mLicenceAgreementUrl = "";

    /**
     * Precondition: company, i18n, restrictions, appUrl, bonuses and settings must be JSON
     * objects, because those constructors read from their argument with no null check.
     * authentication may be missing, in which case its defaults are kept.
     */
    public BrandingInfo(JSONObject json) {
        mCompany = new Company(json.optJSONObject("company"));
        mInternationalization = new Internationalization(json.optJSONObject("i18n"));
        mRestrictions = new Restrictions(json.optJSONObject("restrictions"));
        mAppUrl = new AppUrl(json.optJSONObject("appUrl"));
        mBonuses = new Bonuses(json.optJSONObject("bonuses"));
        mSettings = new Settings(json.optJSONObject("settings"));
        mAuthenticationSettings = new AuthenticationSettings(json.optJSONObject("authentication"));

        try {
            // getJSONObject throws JSONException when links is missing or is not an object. The
            // catch prints the trace and leaves mLinks null, so callers must null-check it.
            if (json.getJSONObject("links") != null) {
                mLinks = new Links(json.optJSONObject("links"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mSocialMedia stays null when socialMedia is absent.
        if (json.optJSONObject("socialMedia") != null) {
            mSocialMedia = new SocialMedia(json.optJSONObject("socialMedia"));
        }

        mLicenceAgreementUrl = json.optString("licenceAgreementUrl", "");

        JSONArray documentsJson = json.optJSONArray("signUpDocuments");
        if (documentsJson != null) {
            mSignUpDocuments = new SignUpDocuments[documentsJson.length()];

            // Every array element must be an object, because SignUpDocuments reads from its
            // argument directly.
            for (int i = 0; i < documentsJson.length(); i++) {
                mSignUpDocuments[i] = new SignUpDocuments(documentsJson.optJSONObject(i));
            }
        }
        // Version rule: "develop" gives 10000, and a plain integer string is parsed as it stands,
        // for example "37" gives 37. Anything else, such as "1.2", an empty value or a missing
        // key, gives 12.
        if(json!=null && !json.optString(JSON_VERSION).isEmpty()){
            try {
                if(json.optString(JSON_VERSION).equals("develop")){
                    mVersion = BUILD_DEVELOP;
                }else{
                    mVersion = Integer.parseInt(json.optString(JSON_VERSION));
                }
            }catch (NumberFormatException e){
                mVersion = BUILD_INSPECT;
            }
        }else{
            mVersion = BUILD_INSPECT;
        }

        isInspectSupported = true;

    }

    /**
     * Each cache is filled on the first call to its getter. Later changes to mInternationalization
     * are not picked up.
     */
    private String currency;
    private String currencyKm;
    private String currencyMin;

    /**
     * Looks up resources through the application singleton, so that instance must exist before any
     * currency getter runs.
     */
    private String getString(int resId) {
        return LanvaVexApplication.Companion.getInstance().getString(resId);
    }

    /**
     * Returns the currencySymbol from i18n, or the rub resource when the symbol is empty.
     * Whichever is chosen first is kept for later calls.
     */
    public String getCurrency() {
        if (currency == null) {
            currency = mInternationalization.mCurrencySymbol;
            if (TextUtils.isEmpty(currency)) {
                currency = getString(R.string.rub);
            }
        }
        return currency;
    }


    /**
     * Currency followed by the rub_km resource, computed once. It goes through getCurrency, so the
     * empty-symbol fallback applies here too.
     */
    public String getCurrencyKm() {
        if (currencyKm == null) {
            currencyKm = getCurrency() + getString(R.string.rub_km);
        }
        return currencyKm;
    }


    /**
     * Currency followed by the rub_min resource, built the same way as getCurrencyKm and cached
     * separately.
     */
    public String getCurrencyMin() {
        if (currencyMin == null) {
            currencyMin = getCurrency() + getString(R.string.rub_min);
        }
        return currencyMin;
    }


    /**
     * Holds the i18n section. Each missing key reads as an empty string.
     */
    public class Internationalization {
        private final String JSON_PHONE_MASK = "phoneNumberMask";
        private final String JSON_CURRENCY_SYMBOL = "currencySymbol";
        private final String JSON_LICENCE_PLATE_FORMAT = "licencePlateFormat";

        public String mPhoneNumberMask = "";
        public String mCurrencySymbol = "";
        public String mLicencePlateFormat = "";

        Internationalization(JSONObject data) {
            mPhoneNumberMask = data.optString(JSON_PHONE_MASK);
            mCurrencySymbol = data.optString(JSON_CURRENCY_SYMBOL);
            mLicencePlateFormat = data.optString(JSON_LICENCE_PLATE_FORMAT, "");
        }

        public String getPhoneNumberMask() {
            return mPhoneNumberMask;
        }
    }

    /**
     * Built only when socialMedia is a JSON object. A missing network reads as an empty string.
     */
    public class SocialMedia {
        private final String JSON_VK = "vk";
        private final String JSON_FB = "fb";
        private final String JSON_TELEGRAM = "telegram";
        private final String JSON_INSTAGRAM = "instagram";

        public String mVk = "";
        public String mFb = "";
        public String mTelegram = "";
        public String mInstagram = "";

        private SocialMedia(JSONObject data) {
            mVk = data.optString(JSON_VK);
            mFb = data.optString(JSON_FB);
            mTelegram = data.optString(JSON_TELEGRAM);
            mInstagram = data.optString(JSON_INSTAGRAM);
        }
    }

    /**
     * URLs from the links section. Each missing key reads as an empty string.
     */
    public class Links {
        private final String JSON_HELP = "helpUrl";
        private final String JSON_RATES = "ratesUrl";
        private final String JSON_RULES = "rulesUrl";
        private final String JSON_PRIVACY_POLICY = "privacyPolicyUrl";
        private final String JSON_LICENCE_AGREEMENT = "licenceAgreementUrl";
        private final String JSON_CONTRACT_URL = "contractUrl";
        private final String JSON_REFUELING_RULES_IRL = "refuelingRulesUrl";
        private final String JSON_PRIVATE_DATA_PROCESSING_CONSENT = "privateDataProcessingConsent";

        public String mHelpUrl = "";
        public String mRatesUrl = "";
        public String mRulesUrl = "";
        public String mPrivacyPolicyUrl = "";
        public String mLicenceAgreementUrl = "";
        public String mContractUrl = "";
        public String mRefuelingRulesUrl = "";
        public String mPrivateDataProcessingConsent = "";

        private Links(JSONObject data) {
            mHelpUrl = data.optString(JSON_HELP);
            mRatesUrl = data.optString(JSON_RATES);
            mRulesUrl = data.optString(JSON_RULES);
            mLicenceAgreementUrl = data.optString(JSON_LICENCE_AGREEMENT);
            mPrivacyPolicyUrl = data.optString(JSON_PRIVACY_POLICY);
            mContractUrl = data.optString(JSON_CONTRACT_URL);
            mRefuelingRulesUrl = data.optString(JSON_REFUELING_RULES_IRL);
            mPrivateDataProcessingConsent = data.optString(JSON_PRIVATE_DATA_PROCESSING_CONSENT);
        }
    }

    /**
     * Both flags default to false when their key is missing.
     */
    public class Settings {
        private final String JSON_USE_CAPTCHA = "useCaptchaOnSignUp";
        private final String JSON_USE_RATES_MULTIPLIER = "useRatesMultipliers";

        private boolean mUseCaptchaOnSignUp = false;
        boolean mUseRatesMultiplier = false;

        private Settings(JSONObject data) {
            mUseCaptchaOnSignUp = data.optBoolean(JSON_USE_CAPTCHA, false);
            mUseRatesMultiplier = data.optBoolean(JSON_USE_RATES_MULTIPLIER, false);
        }

        public boolean isUseCaptchaOnSignUp() {
            return mUseCaptchaOnSignUp;
        }
    }

    /**
     * Sign-in mode, SMS code limits and timings, and a captcha flag. Missing numbers read as 0.
     */
    public class AuthenticationSettings {
        private final String JSON_AUTHENTICATION_MODE = "authenticationMode";
        private final String JSON_MAX_SMS_AUTH_CODE_SUBMISSIONS_ATTEMPTS = "maxSmsAuthCodeSubmissionsAttempts";
        private final String JSON_SMS_AUTH_CODE_SUBSEQUENT_CREATION_DELAY_SECONDS = "smsAuthCodeSubsequentCreationDelaySeconds";
        private final String JSON_SMS_AUTH_CODE_LIFETIME_SECONDS = "smsAuthCodeLifetimeSeconds";
        private final String JSON_MAX_NUMBER_OF_ATTEMPTS_EXCEEDED_PENALTY_TIME_SECONDS = "maxNumberOfAttemptsExceededPenaltyTimeSeconds";
        private final String JSON_USE_CAPTCHA_ON_SIGNIN = "useCaptchaOnSignIn";

        public AuthMode mAuthenticationMode = AuthMode.Password;
        public int mMaxSmsSubmissionsAttempts = 0;
        public int mSmsCodeCreationDelaySeconds = 0;
        public int mSmsCodeLifeSeconds = 0;
        public int mPenaltyTimeSeconds = 0;
        public boolean mUseCaptcha = false;

        private AuthenticationSettings(JSONObject data) {
            // A missing authentication section keeps the field defaults: Password mode, zero
            // limits and timings, and no captcha.
            if (data == null) {
                return;
            }

            switch (data.optInt(JSON_AUTHENTICATION_MODE)) {
                case 1:
                    mAuthenticationMode = AuthMode.Password;
                    break;
                case 2:
                    mAuthenticationMode = AuthMode.Sms;
                    break;
                // Any other value, including the 0 that a missing key gives, is thrown and caught
                // at once. The catch logs it through the analytic aggregator with a message such
                // as "Unexpected auth mode: 3; Occurred in AuthenticationSettings", sets Password,
                // and construction carries on.
                default:
                    try {
                        Integer invalidArgValue = data.optInt(JSON_AUTHENTICATION_MODE);
                        throw new IllegalArgumentException("Unexpected auth mode: " + invalidArgValue + "; " +
                                "Occurred in " + this.getClass().getSimpleName());
                    } catch (IllegalArgumentException illegalArgEx) {
                        Injector.getInstance().provideApplicationComponent().getAnalyticAggregator()
                                .logException(illegalArgEx, null);
                        mAuthenticationMode = AuthMode.Password;
                    }
                    break;
            }

            mMaxSmsSubmissionsAttempts = data.optInt(JSON_MAX_SMS_AUTH_CODE_SUBMISSIONS_ATTEMPTS);
            mSmsCodeCreationDelaySeconds = data.optInt(JSON_SMS_AUTH_CODE_SUBSEQUENT_CREATION_DELAY_SECONDS);
            mSmsCodeLifeSeconds = data.optInt(JSON_SMS_AUTH_CODE_LIFETIME_SECONDS);
            mPenaltyTimeSeconds = data.optInt(JSON_MAX_NUMBER_OF_ATTEMPTS_EXCEEDED_PENALTY_TIME_SECONDS);
            mUseCaptcha = data.optBoolean(JSON_USE_CAPTCHA_ON_SIGNIN, false);
        }
    }

    /**
     * Referral and sign-up bonus values. They are read once into final fields and exposed only
     * through getters; missing keys give 0 or false.
     */
    public class Bonuses {
        private final String JSON_FRIEND_BONUS = "friendsBonus";
        private final String JSON_MAX_FRIEND_BONUS = "maxFriendsBonus";
        private final String JSON_SIGN_UP_BONUS = "signupBonus";
        private final String JSON_PERCENT_BONUS = "percentForFriendsBonus";
        private final String JSON_USE_PERCENT = "usePercentsForFriendsBonus";

        private final int mFriendBonus;
        private final int mSignUpBonus;
        private final int mPercentBonus;
        private final boolean mUsePercent;
        private final int mMaxFriendsBonus;

        private Bonuses(JSONObject data) {
            mFriendBonus = data.optInt(JSON_FRIEND_BONUS);
            mSignUpBonus = data.optInt(JSON_SIGN_UP_BONUS);
            // Dividing by 1f and casting back keeps the integer: 15 becomes 15.0f and then 15
            // again. optInt has already cut a fractional value such as 15.7 down to 15.
            mPercentBonus = (int) ((data.optInt(JSON_PERCENT_BONUS)) / 1f);
            mUsePercent = data.optBoolean(JSON_USE_PERCENT);
            mMaxFriendsBonus = data.optInt(JSON_MAX_FRIEND_BONUS);
        }

        public int getFriendBonus() {
            return mFriendBonus;
        }

        public int getSignUpBonus() {
            return mSignUpBonus;
        }

        public int getPercentBonus() {
            return mPercentBonus;
        }

        public boolean getUsePercent() {
            return mUsePercent;
        }

        public int getMaxFriendsBonus() {
            return mMaxFriendsBonus;
        }
    }

    /**
     * Android and iOS app links read from appUrl. Missing keys give empty strings.
     */
    public class AppUrl {
        private final String JSON_ANDROID = "android";
        private final String JSON_IOS = "ios";

        private String mAndroid = "";
        private String mIos = "";

        private AppUrl(JSONObject json) {
            mAndroid = json.optString(JSON_ANDROID);
            mIos = json.optString(JSON_IOS);
        }
    }

    /**
     * Company name, web site, phone and email, each empty when missing. The phone key is written
     * inline as "phoneNumber" instead of using a constant.
     */
    public class Company {
        private final String JSON_NAME = "name";
        private final String JSON_WEB_SITE = "webSite";
        public final String JSON_EMAIL = "email";

        private String mName = "";
        private String mWebSite = "";
        private String mPhoneNumber = "";
        private String mEmail = "";

        private Company(JSONObject json) {
            mName = json.optString(JSON_NAME);
            mWebSite = json.optString(JSON_WEB_SITE);
            mPhoneNumber = json.optString("phoneNumber");
            mEmail = json.optString(JSON_EMAIL);
        }

        public String getName() {
            return mName;
        }

        public String getPhoneNumber() {
            return mPhoneNumber;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    /**
     * Minimum age and minimum driving experience from restrictions. Missing values read as 0.
     */
    public class Restrictions {
        private final String JSON_MIN_AGE = "minAge";
        private final String JSON_MIN__DRIVING_EXPERIENCE = "minDrivingExperience";

        private final int mMinAge;
        private final int mMinDrivingExperience;

        public Restrictions(JSONObject data) {
            mMinAge = data.optInt(JSON_MIN_AGE);
            mMinDrivingExperience = data.optInt(JSON_MIN__DRIVING_EXPERIENCE);
        }

        public int getMinAge() {
            return mMinAge;
        }

        public int getMinDrivingExperience() {
            return mMinDrivingExperience;
        }
    }

    /**
     * One element of signUpDocuments: the document name, its confirmation text and its URL, each
     * empty when missing.
     */
    public class SignUpDocuments {
        private final String JSON_DOCUMENT_NAME = "documentName";
        private final String JSON_CONFIRMATION_STRING = "confirmationString";
        private final String JSON_URL = "url";

        public String mDocumentName = "";
        public String mConfirmationString = "";
        public String mUrl = "";

        private SignUpDocuments(JSONObject data) {
            mDocumentName = data.optString(JSON_DOCUMENT_NAME);
            mConfirmationString = data.optString(JSON_CONFIRMATION_STRING);
            mUrl = data.optString(JSON_URL);
        }
    }
}
