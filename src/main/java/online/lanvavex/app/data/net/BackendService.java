/*
 * Maps each RestApi operation onto an OkHttp request against configRepository's base URL and
 * reports the outcome through a ResponseCallback. Public methods check connectivity first and post
 * error code 3 when offline. Otherwise a task on networkExecutor builds the request from the
 * subclass's newRequestBuilder, adds the sessid Cookie and Accept-Language headers, and blocks on
 * the call. Most tasks hand the call to processRequest, which stores sessid and
 * registrationSession cookies in userSettingsRepository, returns the body on a 2xx status, and
 * otherwise posts an error code and returns null. Results and errors reach callbacks through
 * networkExecutor.postOnUi.
 */
package online.lanvavex.app.data.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import online.lanvavex.app.AdvertisingIdStorage;
import online.lanvavex.app.ApplicationDebugLogger;
import online.lanvavex.app.LanvaVexApplication;
import online.lanvavex.app.DataModels.AvailableRates;
import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.DataModels.BankCardMapper;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CaptchaModel;
import online.lanvavex.app.DataModels.CarBookingResponseData;
import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.DataModels.OrderDetailsMapper;
import online.lanvavex.app.DataModels.OrderShortInfo;
import online.lanvavex.app.DataModels.OrderShortInfoMapper;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.DataModels.PersonalDataMapper;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.PlaceMapper;
import online.lanvavex.app.DataModels.PotentialClient;
import online.lanvavex.app.DataModels.RefuelingInfo;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.DataModels.SmsToken;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.DataModels.VoucherActivationResult;
import online.lanvavex.app.DataModels.zones.ZoneResponse;
import online.lanvavex.app.Utils;
import online.lanvavex.app.data.AnalyticAggregator;
import online.lanvavex.app.data.NetworkConnectivityService;
import online.lanvavex.app.data.executor.NetworkExecutor;
import online.lanvavex.app.data.repository.ConfigRepository;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.activity.AttachBankCardWebViewActivity;
import online.lanvavex.app.presentation.view.RegistrationView;
import online.lanvavex.app.utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.matreshcar.app.R;

/**
 * This class is used for accessing data from LanvaVex REST API.
 */
public abstract class BackendService implements RestApi{

    /**
     * Receives exceptions with a context message when parsing, image scaling or cookie storing
     * fails; signUp also attaches the image URIs as custom data. Reporting here happens in
     * addition to the error code posted to the callback, not instead of it.
     */
    private final AnalyticAggregator mAnalyticAggregator;
    /**
     * Used for the ANDROID_ID header, the location service, the AppsFlyer id during sign-up, and
     * string and boolean resources when branding settings are built.
     */
    private final Context mContext;
    /**
     * One client built in the constructor with 60 second read and write timeouts. getSessionData
     * and inspect derive a copy through newBuilder with a 10 second read timeout; the copy shares
     * this client's connection pool and dispatcher, so only those calls get the shorter limit.
     */
    protected final OkHttpClient okHttpClient;
    /**
     * Supplies the base URL that prefixes every endpoint path, plus the large-side and quality
     * values passed to every image scaling call.
     */
    protected final ConfigRepository configRepository;
    /**
     * execute runs each request task off the caller, because processRequest blocks on
     * Call.execute; postOnUi is the only route by which this class hands results to callbacks.
     */
    protected final NetworkExecutor networkExecutor;
    protected final NetworkConnectivityService networkConnectivityService;
    /**
     * Holds the session id and registration session. Most requests read the session id into their
     * Cookie header, and processRequest overwrites both values whenever a response sets the
     * matching cookie.
     */
    protected final UserSettingsRepository userSettingsRepository;
    /**
     * Produces scaled image files for the multipart uploads in signUp and makeBookingRequestStr.
     */
    private final ImageUtils mImageUtils;

    public BackendService(Context context, NetworkConnectivityService networkConnectivityService, ConfigRepository configRepository, UserSettingsRepository userSettingsRepository, NetworkExecutor networkExecutor, AnalyticAggregator analyticAggregator, ImageUtils imageUtils) {
        this.mContext = context;
        this.networkConnectivityService = networkConnectivityService;
        this.configRepository = configRepository;
        // Reads the base URL once, at construction, and hands it to the card-attachment web view,
        // so this line must stay after configRepository is assigned.
        AttachBankCardWebViewActivity.Companion.setUrl(this.configRepository.getBaseUrl());
        this.userSettingsRepository = userSettingsRepository;
        this.networkExecutor = networkExecutor;
        // These timeouts apply to every call made through okHttpClient, including the multipart
        // image uploads, except where a method derives its own copy.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        this.okHttpClient = okHttpClientBuilder.build();
        this.mAnalyticAggregator = analyticAggregator;
        this.mImageUtils = imageUtils;
    }

    /**
     * Every endpoint method starts from this builder and then adds Cookie and Accept-Language and
     * sets the HTTP method itself, so a subclass only needs to supply the URL and any headers it
     * wants on all requests.
     */
    protected abstract Request.Builder newRequestBuilder(String url);

    /**
     * Returns a builder carrying the device and app headers but no URL; the caller must set one
     * before build(), since OkHttp refuses to build a request without a URL.
     */
    @SuppressLint("HardwareIds")
    protected Request.Builder newBuilder() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("LanvaVex-PlatformType", "Android");
        requestBuilder.addHeader("LanvaVex-PlatformVersion", String.valueOf(Build.VERSION.SDK_INT));
        requestBuilder.addHeader("LanvaVex-DeviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        // The app version header is a fixed literal, separate from the appVersion=263 query value
        // that signIn, smsSignIn and importDB append.
        requestBuilder.addHeader("LanvaVex-AppVersion", "15.263");
        // Reads Settings.Secure.ANDROID_ID, the hardware id that the SuppressLint annotation on
        // this method covers.
        requestBuilder.addHeader("LanvaVex-DeviceId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        requestBuilder.addHeader("LanvaVex-TraceNumber",
                LanvaVexApplication.Companion.getTraceNumber());
        // getLastKnownLocation returns a cached GPS fix without requesting a new one; with no
        // cached fix the latitude and longitude headers are left out, and with the permission
        // missing the SecurityException below has the same effect.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		 try {
			 Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			 if (lastLocation != null) {
				 requestBuilder.addHeader("LanvaVex-DeviceLat", String.valueOf(lastLocation.getLatitude()));
				 requestBuilder.addHeader("LanvaVex-DeviceLon", String.valueOf(lastLocation.getLongitude()));
			 }
		 } catch (SecurityException exception) {
		 	// Location permission not granted, headers are sent without coordinates
		 }
		// The builder is returned in the same state whether or not the location headers were
		// added.
		return requestBuilder;
	}
	
	/** Below are realization of RestApi interface */
	@Override
	public void getSessionData(final ResponseCallback<SessionData> callback) {
		// The callback is checked before the connectivity test because the offline path already
		// posts to it.
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		// The remaining work runs on networkExecutor, so the method returns before the request is
		// sent.
		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/userinfo";

			Request.Builder requestBuilder = newRequestBuilder(url);

			// Locale.toString uses underscores, e.g. en_US, while Accept-Language expects hyphens,
			// so the header becomes en-US.
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			String deviceId = "Android";
			// This deviceID header carries the literal "Android", not the ANDROID_ID sent through
			// newBuilder.
			requestBuilder.addHeader("deviceID", deviceId);

			// OkHttp rejects a POST with a null body, so an empty text/plain body is attached.
			requestBuilder.method("POST", RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), ""));
			Request request = requestBuilder.build();

			// A derived client limits only this call's read timeout to 10 seconds; the shared
			// client keeps its 60 seconds.
			OkHttpClient.Builder builder = okHttpClient.newBuilder();
			builder.readTimeout(10, TimeUnit.SECONDS);
			OkHttpClient okHttpClient = builder.build();
			Call call = okHttpClient.newCall(request);
			// processRequest has already posted the error when it returns null, so the task only
			// continues on a 2xx body.
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(SessionData.Map(responseText), callback);
		});
	}

	/**
	 * Sends a multipart form: a "model" part with the registration fields as JSON, then five
	 * scaled document images. The captcha key and registration session travel as cookies rather
	 * than as form fields.
	 */
	@Override
	public void signUp(final RegistrationView.RegistrationModel registrationModel, final ResponseCallback<Unit> sessionDataResponseCallback) {
		Utils.checkNonNull(registrationModel);
		Utils.checkNonNull(sessionDataResponseCallback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, sessionDataResponseCallback);
			return;
		}

		// An anonymous Runnable is used instead of a lambda so that it can hold the signUpSuccess
		// and signUpError helpers.
		networkExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String url = configRepository.getBaseUrl() + "/sign-up";

				JSONObject jsonObject = new JSONObject();
				try {
					String name = registrationModel.name;
					String surname = registrationModel.surname;
					String middleName = registrationModel.patronymic;
					String password = registrationModel.password;
					String confirmPassword = registrationModel.passwordConfirmation;

					if (registrationModel.name.equals("123")) {
						name = name.replace("123", "");
					}
					if (registrationModel.surname.equals("123")) {
						surname = surname.replace("123", "");
					}
					if (registrationModel.patronymic.equals("123")) {
						middleName = middleName.replace("123", "");
					}
					if (registrationModel.password.equals("3RussainDev")) {
						password = password.replace("3RussainDev", "");
					}
					if (registrationModel.passwordConfirmation.equals("3RussainDev")) {
						confirmPassword = confirmPassword.replace("3RussainDev", "");
					}
					// Fields go into one JSONObject that is later sent as the text of the "model"
					// form part.
					jsonObject.put("email", registrationModel.email);
					jsonObject.put("name", name);
					jsonObject.put("patronymic", middleName);
					jsonObject.put("surname", surname);
					jsonObject.put("mobilePhoneNumber", registrationModel.phoneNumber);
					jsonObject.put("password", password);
					jsonObject.put("passwordConfirmation", confirmPassword);
					jsonObject.put("promoCode", registrationModel.promoCode);
					// A missing captcha is sent as an empty string, matching the empty captcha_key
					// cookie built further down.
					jsonObject.put("captcha", registrationModel.captcha == null ? "" : registrationModel.captcha.mUserInputCaptcha);
					// The advertising id and the AppsFlyer UID go into the model so the server
					// gets them with the registration.
					jsonObject.put("advertisingId", AdvertisingIdStorage.getAdvertisingId());
					jsonObject.put("uniqueDeviceId", AppsFlyerLib.getInstance().getAppsFlyerUID(mContext));
				} catch (JSONException exception) {
					mAnalyticAggregator.logException(exception, "An error occurred while trying to create an Json object from registrationModel");
					signUpError(1, null);
				}

				File passportFileFirst, passportFileSecond, driversLicenceFileFirst, driversLicenceFileSecond, driversSelfieFile;
				try {
					// All five images are scaled with the same large-side and quality settings
					// from configRepository; if any one throws IOException, none of them is sent.
					passportFileFirst = mImageUtils.createScaledImageFile(registrationModel.passportFirstPage, configRepository.getLargeSide(), configRepository.getQualityImage(), true);
					passportFileSecond = mImageUtils.createScaledImageFile(registrationModel.passportRegistrationPage, configRepository.getLargeSide(), configRepository.getQualityImage(), true);
					driversLicenceFileFirst = mImageUtils.createScaledImageFile(registrationModel.driveLicenseFront, configRepository.getLargeSide(), configRepository.getQualityImage(), true);
					driversLicenceFileSecond = mImageUtils.createScaledImageFile(registrationModel.driveLicenseBack, configRepository.getLargeSide(), configRepository.getQualityImage(), true);
					driversSelfieFile = mImageUtils.createScaledImageFile(registrationModel.selfieDriveLicense, configRepository.getLargeSide(), configRepository.getQualityImage(), true);
				} catch (IOException exception) {
					// All five source URIs are joined with newlines and attached as custom data
					// before the exception is logged, so the report carries them.
					mAnalyticAggregator.setCustomData("file_uri", registrationModel.passportFirstPage.toString() + "\n" +
							registrationModel.passportRegistrationPage + "\n" + registrationModel.driveLicenseFront + "\n" +
							registrationModel.driveLicenseBack + "\n" + registrationModel.selfieDriveLicense);
					mAnalyticAggregator.logException(exception, "An error occurred while trying to create scaled images. Original files have been sent");
					signUpError(1, null);
					// Returning here stops the request, because the multipart body below needs
					// every scaled file.
					return;
				}

				Request.Builder requestBuilder = newRequestBuilder(url);

				String captchaKey = registrationModel.captcha != null ? registrationModel.captcha.mKey : "";
				// The three cookies go in one header separated by "; ", e.g. sessid=abc;
				// captcha_key=k1; registrationSession=r9; an absent captcha leaves captcha_key
				// with no value.
				requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId() + "; "
						+ "captcha_key=" + captchaKey + "; registrationSession=" + userSettingsRepository.getRegistrationSession());

				String locale = Locale.getDefault().toString().replace("_", "-");
				requestBuilder.addHeader("Accept-Language", locale);
				MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
				// FORM makes the body multipart/form-data, which the file parts below need.
				multipartBodyBuilder.setType(MultipartBody.FORM);
				// The model is a plain text field holding the JSON, not a file part.
				multipartBodyBuilder.addFormDataPart("model", jsonObject.toString());
				// Each image is a separate file part with a fixed field name, the scaled file's
				// own name and a JPEG media type.
				multipartBodyBuilder.addFormDataPart("passportScan1", passportFileFirst.getName(), RequestBody.create(MEDIA_TYPE_JPEG, passportFileFirst));
				multipartBodyBuilder.addFormDataPart("passportScan2", passportFileSecond.getName(), RequestBody.create(MEDIA_TYPE_JPEG, passportFileSecond));
				multipartBodyBuilder.addFormDataPart("driversLicence1", driversLicenceFileFirst.getName(), RequestBody.create(MEDIA_TYPE_JPEG, driversLicenceFileFirst));
				multipartBodyBuilder.addFormDataPart("driversLicence2", driversLicenceFileSecond.getName(), RequestBody.create(MEDIA_TYPE_JPEG, driversLicenceFileSecond));
				multipartBodyBuilder.addFormDataPart("driversSelfie", driversSelfieFile.getName(), RequestBody.create(MEDIA_TYPE_JPEG, driversSelfieFile));

				requestBuilder.method("POST", multipartBodyBuilder.build());

				Request request = requestBuilder.build();
				Log.d("lanvavex", "Send Sign-up request");
				Call call = okHttpClient.newCall(request);
				// Error codes for non-2xx replies come from processRequest, so this callback can
				// receive codes 0, 1 or 2 from the same call.
				String responseText = processRequest(call, sessionDataResponseCallback);
				// Any 2xx body counts as success; its content is not read.
				if (responseText != null) signUpSuccess();
			}

			// Delivers Unit, since a successful sign-up carries no data back to the caller.
			private void signUpSuccess() {
				onSuccess(Unit.INSTANCE, sessionDataResponseCallback);
			}

			// Routes failures found inside this task through the same posting path as
			// processRequest uses.
			private void signUpError(int errorCode, String errorMessage) {
				onDataNotAvailable(errorCode, errorMessage, sessionDataResponseCallback);
			}

		});
	}

	/**
	 * Posts email and password as JSON to the sign-in endpoint and maps the 2xx body to
	 * SessionData; the new session cookie is stored by processRequest before onSuccess is posted.
	 */
	@Override
	public void signIn(final String email, final String password, final ResponseCallback<SessionData> callback) {
		Utils.checkNonNull(callback);
		Utils.checkNonNull(email);
		Utils.checkNonNull(password);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/signin";
			JSONObject jsonObject = new JSONObject();
			// The query is appended to the path, giving
			// …/profile/signin?appVersion=263&osType=android.
			String postParam = "?appVersion=263&osType=android";
			url += postParam;

			try {
				jsonObject.put("email", email);
				jsonObject.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String body = jsonObject.toString();
			Request.Builder requestBuilder = newRequestBuilder(url);

			// The current session id is sent even at sign-in; a sessid cookie in the reply
			// replaces it in userSettingsRepository.
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, body));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(SessionData.Map(responseText), callback);
		});
	}

	/**
	 * Requests an SMS code for a phone number, optionally with a captcha answer in the JSON body
	 * and its key in the captcha_key cookie.
	 */
	@Override
	public void requestSmsToken(final String phoneNumber, final CaptchaModel captchaModel, final ResponseCallback<SmsToken> callback) {
		Utils.checkNonNull(phoneNumber);
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/smstoken";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("PhoneNumber", phoneNumber);
				// Without a captcha the Captcha field is an empty string rather than absent.
				jsonObject.put("Captcha", captchaModel != null ? captchaModel.mUserInputCaptcha : "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String body = jsonObject.toString();
			Request.Builder requestBuilder = newRequestBuilder(url);

			// The captcha key must match the one the server set in getCaptcha; an empty value is
			// sent when no captcha is given.
			String captchaKey = captchaModel != null ? captchaModel.mKey : "";
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId()
					+ "; captcha_key=" + captchaKey);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, body));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					// Gson returns null for an empty body, and that null is passed on as the
					// token; malformed JSON raises JsonParseException instead, which is reported
					// as code 1.
					onSuccess(new Gson().fromJson(responseText, SmsToken.class), callback);
				} catch (JsonParseException exception) {
					onDataNotAvailable(1, null, callback);
				}
			}
		});
	}

	/**
	 * Same endpoint and query as signIn, but the body carries PhoneNumber and SmsCode instead of
	 * email and password.
	 */
	@Override
	public void smsSignIn(final String phoneNumber, final String smsCode, final ResponseCallback<SessionData> callback) {
		Utils.checkNonNull(phoneNumber);
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/signin";
			JSONObject jsonObject = new JSONObject();
			String postParam = "?appVersion=263&osType=android";
			url += postParam;

			try {
				jsonObject.put("PhoneNumber", phoneNumber);
				// smsCode is not checked for null; Android's JSONObject.put drops the key when
				// given a null value, so the body then has only PhoneNumber.
				jsonObject.put("SmsCode", smsCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String body = jsonObject.toString();
			Request.Builder requestBuilder = newRequestBuilder(url);

			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, body));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(SessionData.Map(responseText), callback);
		});
	}
			
	/**
	 * Fetches the profile with a GET and maps the JSON object through PersonalDataMapper; a body
	 * that is not a JSON object yields code 1 and an analytics report.
	 */
	@Override
	public void getPersonalData(final ResponseCallback<PersonalData> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/personaldata";

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			// GET must have no body, so null is passed.
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					PersonalData personalData = PersonalDataMapper.fromJson(new JSONObject(responseText));
					onSuccess(personalData, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse personalData response");
				}
			}
		});
	}

	/**
	 * Posts the new password as JSON; callback is not null-checked here, unlike most methods.
	 */
	@Override
	public void changePassword(final String password, final ResponseCallback<Void> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/personaldata/password";
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String body = jsonObject.toString();
			Request.Builder requestBuilder = newRequestBuilder(url);

			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, body));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			// Void callbacks get null on success; the body text is not inspected.
			if (responseText != null) onSuccess(null, callback);
		});
	}

	/**
	 * Posts an empty body to end the session; a sessid cookie in the reply is stored by
	 * processRequest like after any other call.
	 */
	@Override
	public void signout(final ResponseCallback<Void> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			// Logs the offline case before reporting code 3, unlike the other methods.
			Log.d("lanvavex", this.getClass().getSimpleName() + " Request failed, no internet connection");
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/signout";

			Request.Builder requestBuilder = newRequestBuilder(url);
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			// OkHttp needs a non-null body for POST, hence the empty text/plain body.
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, ""));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(null, callback);
		});
	}

	/**
	 * Serializes the PotentialClient with Gson and posts it; a null client becomes the JSON text
	 * "null".
	 */
	@Override
	public void registerPotentialClient(final PotentialClient potentialClient, final ResponseCallback<Void> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/admin/customer/potential/";

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			// header() replaces every Cookie value added above, so when a registration session
			// exists the request carries one Cookie holding both values, e.g. sessid=abc;
			// registrationSession=r9.
			if (!userSettingsRepository.getRegistrationSession().isEmpty()) {
				requestBuilder.header("Cookie", "sessid=" + userSettingsRepository.getSessionId() + "; registrationSession=" + userSettingsRepository.getRegistrationSession());
			}

			Gson gson = new Gson();
			String potentialClientObjectJson = gson.toJson(potentialClient);

			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, potentialClientObjectJson));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(null, callback);
		});

	}
	
	/**
	 * Note the parameter order: callback comes before imagesUri here, unlike startRent.
	 */
	@Override
	public void finishRent(final CarCondition carCondition, final Coordinates coordinates, final ResponseCallback<CarBookingResponseData> callback, final List<Uri> imagesUri) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			// The callback check runs inside the task, after the connectivity test, as in the
			// other booking methods.
			Utils.checkNonNull(callback);
			// A null condition is passed as null JSON, which makeBookingRequestStr replaces with
			// "{}" in the model part.
			String jsonCarCondition = carCondition != null ? CarBookingResponseData.gson.toJson(carCondition) : null;
			// The path ends in "?", so any coordinates are joined with "&", e.g.
			// /api/finishRent?&lat=55.7&lon=37.6.
			makeBookingRequest(true, "/api/finishRent?", null, jsonCarCondition, imagesUri, coordinates, callback);
		});
	}

	/**
	 * The rate pack id is appended straight after ratePackId=, e.g. ratePackId 7 with coordinates
	 * gives /api/rent?ratePackId=7&lat=55.7&lon=37.6.
	 */
	@Override
	public void startRent(final String ratePackId, final CarCondition carCondition, final List<Uri> imagesUri, final Coordinates coordinates, final ResponseCallback<CarBookingResponseData> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);
			String jsonCarCondition = carCondition != null ? CarBookingResponseData.gson.toJson(carCondition) : null;
			// A null ratePackId leaves ratePackId= with no value, since makeBookingRequestStr
			// skips appending a null id.
			makeBookingRequest(true, "/api/rent?ratePackId=", ratePackId, jsonCarCondition, imagesUri, coordinates, callback);
		});
	}

	/**
	 * Sends no images and no condition, so the form holds only the "{}" model part plus the
	 * coordinates in the query.
	 */
	@Override
	public void park(final Coordinates coordinates, final ResponseCallback<CarBookingResponseData> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);
			makeBookingRequest(true, "/api/park?", null, null, null, coordinates, callback);
		});
	}

	/**
	 * Request logging is off for horn; the response still goes to processRequest with logging on,
	 * as for every booking request.
	 */
	@Override
	public void horn(final Coordinates coordinates, final ResponseCallback<CarBookingResponseData> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);
			makeBookingRequest(false, "/api/horn?", null, null, null, coordinates, callback);
		});
	}

	/**
	 * Overridable entry point for all booking calls; it only forwards to the private
	 * implementation, so a subclass can intercept or alter any booking request here.
	 */
	protected void makeBookingRequest(boolean loggingEnabled, String path, String rateId, String carConditionJson,
			List<Uri> imagesUri, Coordinates coordinates, ResponseCallback<CarBookingResponseData> callback) {
		makeBookingRequestStr(loggingEnabled, path, rateId, carConditionJson, imagesUri, coordinates, callback);
	}

	/**
	 * Runs on the executor thread and checks connectivity again, since the state may have changed
	 * after the caller's check. It builds the URL, scales the images, assembles the form and
	 * parses the reply into CarBookingResponseData.
	 */
	private void makeBookingRequestStr(boolean loggingEnabled, String path, String rateId, String carConditionJson,
			List<Uri> imagesUri, Coordinates coordinates, ResponseCallback<CarBookingResponseData> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		String url = configRepository.getBaseUrl() + path;

		// The rate id is appended as-is with no separator, so the path must already end with the
		// parameter name.
		if (rateId != null) {
			url += rateId;
		}

		if (coordinates != null) {
			// The separator depends on whether the URL already has a query: /api/park? gets "&", a
			// path without "?" gets "?".
			if (url.contains("?")) {
				url += '&';
			} else {
				url += '?';
			}

			url += "lat=" + coordinates.mLatitude + "&lon=" + coordinates.mLongitude;
		}

		// loggingEnabled controls only this request log; the response is logged by processRequest
		// whenever it is called with true, as below.
		if (loggingEnabled) ApplicationDebugLogger.INSTANCE.logRequest(url, carConditionJson);

		Request.Builder requestBuilder = newRequestBuilder(url);

		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
		multipartBodyBuilder.setType(MultipartBody.FORM);
		// A null list sends no files; an empty list also adds no parts but still passes through
		// the loop.
		if (imagesUri != null) {
			List<File> imagesFile = new ArrayList<>();
			try {
				for (Uri uri : imagesUri) {
					// Each URI is scaled with the four-argument overload into its own file; the
					// first IOException aborts the whole request with code 1 and nothing is sent.
					File tempFile = mImageUtils.createScaledImageFile(uri, configRepository.getLargeSide(), configRepository.getQualityImage());
					imagesFile.add(tempFile);
				}
			} catch (IOException exception) {
				mAnalyticAggregator.logException(exception, "An error occurred while trying to create scaled images. Original files have been sent");
				onDataNotAvailable(1, null, callback);
				return;
			}
			// Parts are numbered from 1 in list order, so three URIs give file_1, file_2 and
			// file_3.
			int scCounter = 1;
			for (File file : imagesFile) {
				multipartBodyBuilder.addFormDataPart("file_" + scCounter, file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file));
				scCounter++;
			}
		}

		requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
		String locale = Locale.getDefault().toString().replace("_", "-");
		requestBuilder.addHeader("Accept-Language", locale);
		// The model part is added on every path, so the form has at least one part; OkHttp refuses
		// to build an empty multipart body.
		if (carConditionJson != null) {
			multipartBodyBuilder.addFormDataPart("model", carConditionJson);
		} else {
			multipartBodyBuilder.addFormDataPart("model", "{}");
		}
		requestBuilder.method("POST", multipartBodyBuilder.build());
		Request request = requestBuilder.build();
		Call call = okHttpClient.newCall(request);
		// Passing true logs the URL, status code and body of every booking response.
		String responseText = processRequest(call, callback, true);
		if (responseText != null) {
			try {
				// A 2xx body that is not a JSON object raises JSONException and is reported as
				// code 1 plus an analytics entry.
				JSONObject jsonObject = new JSONObject(responseText);
				CarBookingResponseData carBookingResponseMessage =
						CarBookingResponseData.Map(jsonObject);
				Log.d("lanvavex", "CarBookingResponseMessage: " + carBookingResponseMessage.userMessage);
				onSuccess(carBookingResponseMessage, callback);
			} catch (JSONException e) {
				e.printStackTrace();
				onDataNotAvailable(1, null, callback);
				mAnalyticAggregator.logException(e, "Error while trying parse bookingRequest response");
			}
		}
	}

	/**
	 * Fetches the available rates and parses them with Gson into AvailableRates.
	 */
	@Override
	public void getRates(final ResponseCallback<AvailableRates> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/api/rates";

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					AvailableRates availableRates = (new GsonBuilder().create()).fromJson(responseText, AvailableRates.class);
					// A null result, e.g. from an empty body, is turned into a JSONException so it
					// takes the same code 1 path as malformed JSON.
					if (availableRates == null)
						throw new JSONException("Cannot parse json rates json");
					onSuccess(availableRates, callback);
				} catch (JSONException | JsonParseException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse personalData response");
				}
			}
		});
	}

	/**
	 * Pages through the order history; the date bounds are optional, with an empty string meaning
	 * no bound.
	 */
	@Override
	public void getOrders(int elementQuantity, int pageNumber, String dateDown, String dateUp, final ResponseCallback<List<OrderShortInfo>> callback) {
        Utils.checkNonNull(callback);
        Utils.checkNonNull(dateDown);
        Utils.checkNonNull(dateUp);
        if (!networkConnectivityService.isConnected()) {
            onDataNotAvailable(3, null, callback);
            return;
        }

        networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/orders";
			// Page and count are always sent, e.g. page 2 and quantity 20 give ?page=2&count=20.
			String param = "?page=" + pageNumber + "&count=" + elementQuantity;

			// Each non-empty date adds its own parameter, so dateDown "X" alone gives
			// ?page=2&count=20&dateFrom=X.
			if (!dateDown.isEmpty()) param = param + "&dateFrom=" + dateDown;
			if (!dateUp.isEmpty()) param = param + "&dateTo=" + dateUp;
			url += param;

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					List<OrderShortInfo> orders = new ArrayList<>();
					// Orders sit under data.rows; a missing data object or rows array raises
					// JSONException and yields code 1.
					JSONArray jsonArray = new JSONObject(responseText).getJSONObject("data").getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); ++i) {
						// optJSONObject returns null for an entry that is not an object, and that
						// null is handed to the mapper.
						orders.add(OrderShortInfoMapper.fromJson(jsonArray.optJSONObject(i)));
					}
					Log.i("lanvavex", "Orders requested successful");
					onSuccess(orders, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse OrderShortInfo response");
				}
			}
		});
	}

	/**
	 * Fetches one order; the order number is appended to the path as given.
	 */
	@Override
	public void getOrderDetails(String orderNumber, ResponseCallback<OrderDetails> callback) {
		Utils.checkNonNull(orderNumber);
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/orders/" + orderNumber;
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					// The whole body is one JSON object mapped by OrderDetailsMapper; a parse
					// failure gives code 1.
					OrderDetails orderDetails = OrderDetailsMapper.mapFromJson(new JSONObject(responseText));
					Log.i("lanvavex", "Order details requested successful");
					onSuccess(orderDetails, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse OrderDetails response");
				}
			}
		});
	}

	/**
	 * Fetches the car list from the "cars" array of the response object.
	 */
	@Override
	public void getCars(final ResponseCallback<List<CarData>> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/api/cars";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
                try {
					List<CarData> carsList = new ArrayList<>();
					JSONObject jsonObject = new JSONObject(responseText);
					// getJSONArray throws when "cars" is missing or not an array, which the catch
					// below turns into code 1.
					JSONArray jsonArray = jsonObject.getJSONArray("cars");
					if (jsonArray != null) {
						for (int i=0; i<jsonArray.length(); i++) {
							CarData carData = CarData.Map((JSONObject) jsonArray.get(i));
							// Entries for which CarData.Map returns null are skipped, so the list
							// may be shorter than the array.
							if (carData != null) {
								carsList.add(carData);
							}
						}
					} else {
						Log.e("lanvavex", this.getClass().getSimpleName() + ": cars == null");
					}
					onSuccess(carsList, callback);
				} catch (Exception exception) {
					Log.e("lanvavex", exception.getMessage());
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse Cars response");
				}
			}
		});
	}
	
	/**
	 * Fetches map markers; unlike getCars the body is a bare JSON array, not an object.
	 */
	@Override
	public void getPlaces(final ResponseCallback<List<Place>> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

        networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/api/markers/";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					List<Place> placesList = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(responseText);
					for (int i = 0; i < jsonArray.length(); ++i) {
						// getJSONObject throws for an entry that is not an object, which fails the
						// whole list with code 1.
						placesList.add(PlaceMapper.fromJson(jsonArray.getJSONObject(i)));
					}
					Log.i("lanvavex", "Places requested successful");
					onSuccess(placesList, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse Places response");
				}
			}
		});
	}

    /**
     * Fetches zones and parses them with the shared Gson from BackendServiceKt.Companion.
     */
    @Override
    public void getZones(final ResponseCallback<ZoneResponse> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/api/zones/";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				ZoneResponse zoneResponse;
				try {
					zoneResponse = BackendServiceKt.Companion.getGson().fromJson(responseText, ZoneResponse.class);
				} catch (JsonParseException exception) {
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse Zones response");
					return;
				}
				// Gson returns null for an empty body; substituting an empty ZoneResponse means
				// the callback gets a non-null value on every 2xx reply.
				if (zoneResponse == null) zoneResponse = new ZoneResponse();
				Log.i("lanvavex", "Zone requested successful");
				onSuccess(zoneResponse, callback);
			}
		});
    }

	/**
	 * Same pattern as getCars, but the stations are read from the "FuelStations" array.
	 */
	@Override
	public void getFuelstation(ResponseCallback<List<FuelStationData>> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/api/fuelstations/list";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					List<FuelStationData> fuelstationList = new ArrayList<>();
					JSONObject jsonObject = new JSONObject(responseText);
					JSONArray jsonArray = jsonObject.getJSONArray("FuelStations");
					if (jsonArray != null) {
						for (int i=0; i<jsonArray.length(); i++) {
							// Entries whose mapping returns null are skipped rather than failing
							// the list.
							FuelStationData fuelData = FuelStationData.Map((JSONObject) jsonArray.get(i));
							if (fuelData != null) {
								fuelstationList.add(fuelData);
							}
						}
					} else {
						Log.e("lanvavex", this.getClass().getSimpleName() + ": cars == null");
					}
					onSuccess(fuelstationList, callback);
				} catch (Exception exception) {
					Log.e("lanvavex", exception.getMessage());
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse Cars response");
				}
			}
		});
	}

	/**
	 * Starts refueling and maps the "response" object of the reply into RefuelingInfo.
	 */
	@Override
	public void startRefueling(Coordinates coordinates, ResponseCallback<RefuelingInfo> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/api/startRefueling/";
			if (coordinates != null) {
				// The path has no query, so coordinates start with "?", e.g.
				// /api/startRefueling/?lat=55.7&lon=37.6.
				if (url.contains("?")) {
					url += '&';
				} else {
					url += '?';
				}
				url += "lat=" + coordinates.mLatitude + "&lon=" + coordinates.mLongitude;
			}

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					jsonObject = jsonObject.getJSONObject("response");
					// The inner object is turned back into text and parsed again with Gson into
					// RefuelingInfo.
					RefuelingInfo refuelingInfo = new Gson().fromJson(jsonObject.toString(), RefuelingInfo.class);
					onSuccess(refuelingInfo, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse RefuelingInfo response");
				}
			}
		});
	}

	/**
	 * Fetches saved bank cards from a top-level "rows" array, unlike getOrders where rows sit
	 * under data.
	 */
	@Override
	public void getBankCards(final ResponseCallback<List<BankCard>> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

        networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/profile/bankcards";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					List<BankCard> bankCards = new ArrayList<>();
					JSONArray jsonArray = new JSONObject(responseText).getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); ++i) {
						// Each entry must be an object; one bad entry fails the whole list with
						// code 1.
						bankCards.add(BankCardMapper.fromJson(jsonArray.getJSONObject(i)));
					}
					Log.i("lanvavex", "Bank cards requested successful");
					onSuccess(bankCards, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse Places response");
				}
			}
		});
	}

	/**
	 * Deletes a card by appending its id to /profile/card/; bankCard is dereferenced inside the
	 * task, so it must not be null.
	 */
	@Override
	public void removeBankCard(final BankCard bankCard, final ResponseCallback<Boolean> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/card/";

			Request.Builder requestBuilder = newRequestBuilder(url + bankCard.mId);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			// DELETE is sent without a body.
			requestBuilder.method("DELETE", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					// Success means a result field equal to "ok" in exact case; any other or
					// missing result is delivered as false through onSuccess, not as an error.
					onSuccess(jsonObject.optString("result").equals("ok"), callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse API_REMOVE_CARD response");
				}
			}
		});
	}

	/**
	 * Makes a card the default; the id is sent both in the path and as the raw request body.
	 */
	@Override
	public void makeBankCardDefault(final BankCard bankCard, final ResponseCallback<Boolean> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/card/makedefault/";

			Request.Builder requestBuilder = newRequestBuilder(url + bankCard.mId);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			// The body is the bare id string sent with the JSON media type, not a JSON object.
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, bankCard.mId));
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					// Same rule as removeBankCard: true only for a result of exactly "ok".
					onSuccess(jsonObject.optString("result").equals("ok"), callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse API_MAKE_CARD_DEFAULT response");
				}
			}
		});
	}

	/**
	 * Resets the balance and checks the result field of the reply, with request and response both
	 * logged.
	 */
	@Override
	public void makeZeroBalance(final ResponseCallback<Void> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/makezerobalance";
			ApplicationDebugLogger.INSTANCE.logRequest(url);

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, ""));
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback, true);
			if (responseText != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					String result = jsonObject.optString("result");
					// The check ignores case, so "Ok", "ok" and "OK" all succeed.
					if (result.equalsIgnoreCase("Ok")) {
						onSuccess(null, callback);
					} else {
						// Any other result is posted with code 0 and the result text as message; a
						// missing field gives an empty message.
						onDataNotAvailable(0, result, callback);
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
					mAnalyticAggregator.logException(exception, "Error while trying parse API_MAKE_ZERO_BALANCE response " + responseText);
					onDataNotAvailable(1, null, callback);
				}
			}
		});
	}

	/**
	 * Registers a push token by posting InstanceId and DeviceOs as JSON.
	 */
	@Override
	public void registerPushToken(final String token, final ResponseCallback<Void> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/firebase/iidtoken";
			Request.Builder requestBuilder = newRequestBuilder(url);

			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);

			JSONObject tokenBodyJson = new JSONObject();
			try {
				tokenBodyJson.put("InstanceId", token);
				tokenBodyJson.put("DeviceOs", "Android");
			} catch (JSONException exception) {
				exception.printStackTrace();
				mAnalyticAggregator.logException(exception, this.getClass().getSimpleName() + " Error when creating json token object");
				callback.onDataNotAvailable(1, null);
				return;
			}

			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, tokenBodyJson.toString()));
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			// Any 2xx reply counts as success; the body is not read.
			if (responseText != null) onSuccess(null, callback);
		});
	}

	/**
	 * Same JSON body as registerPushToken, posted to the removal endpoint.
	 */
	@Override
	public void unregisterPushToken(final String token, final ResponseCallback<Void> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/firebase/iidtoken/remove";
			JSONObject tokenBodyJson = new JSONObject();
			try {
				tokenBodyJson.put("InstanceId", token);
				tokenBodyJson.put("DeviceOs", "Android");
			} catch (JSONException exception) {
				exception.printStackTrace();
				mAnalyticAggregator.logException(exception, this.getClass().getSimpleName() + " Error when creating json token object");
				callback.onDataNotAvailable(1, null);
				return;
			}
			// The body is built before the request builder, so a JSON failure returns before any
			// request setup.
			RequestBody body = RequestBody.create(MEDIA_TYPE_APP_JSON, tokenBodyJson.toString());

			Request.Builder requestBuilder = newRequestBuilder(url);
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", body);

			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(null, callback);
		});
	}

	/**
	 * Posts a voucher code and reads the new balance and enrolled bonuses from the reply.
	 */
	@Override
	public void activateVoucher(final String code, final ResponseCallback<VoucherActivationResult> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/voucher";

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			// The code is quoted and escaped so it cannot break out of the JSON string
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, "{code: " + JSONObject.quote(code) + "}"));

			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					VoucherActivationResult voucherActivationResult = new VoucherActivationResult();
					JSONObject jsonObject = new JSONObject(responseText);
					// optString returns an empty string for a missing field, so an absent balance
					// or bonus yields "" rather than an error.
					voucherActivationResult.mBalance = jsonObject.optString("balance");
					voucherActivationResult.mEnrollBonuses = jsonObject.optString("enrollBonuses");
					onSuccess(voucherActivationResult, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse API_VOUCHER response");
				}
			}
		});
	}

	/**
	 * Fetches branding settings, fills in a support phone number when the server gives none, and
	 * builds BrandingInfo from the adjusted JSON.
	 */
	@Override
	public void getBrandingSettings(ResponseCallback<BrandingInfo> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

        networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/branding/settings";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					// A reply without a "company" object raises JSONException and yields code 1.
					JSONObject jsonCompany = jsonObject.getJSONObject("company");
					String phoneNumber = jsonCompany.optString("phoneNumber");
					// An empty or missing phoneNumber is replaced with the supportPhoneNumber
					// string loaded through mContext, so BrandingInfo receives a number.
					if (phoneNumber.isEmpty()) {
						phoneNumber = mContext.getString(R.string.supportPhoneNumber);
						jsonCompany.put("phoneNumber", phoneNumber);
					}
					jsonObject.put("company", jsonCompany);
					BrandingInfo brandingInfo = new BrandingInfo(jsonObject);
					// When the raw_support_number boolean is set, the phone number mask is cleared
					// after BrandingInfo is built.
					if (mContext.getResources().getBoolean(R.bool.raw_support_number)){
						brandingInfo.mInternationalization.mPhoneNumberMask = "";
					}
					Log.i("lanvavex", "Branding settings requested successful");
					onSuccess(brandingInfo, callback);
				} catch (JSONException exception) {
					exception.printStackTrace();
					onDataNotAvailable(1, null, callback);
					mAnalyticAggregator.logException(exception, "Error while trying parse BrandingInfo response");
				}
			}
		});
	}

	/**
	 * Requests a payment URL; the reply body is passed on as the string result without parsing.
	 */
	@Override
	public void getPaymentUrl(Coordinates coordinates, ResponseCallback<String> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

        networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);
			String url = configRepository.getBaseUrl() + "/payments/paymentUrl";
			// The URL already holds "?isMobile=true", so coordinates are joined with "&", e.g.
			// ?isMobile=true&lat=55.7&lon=37.6.
			url += "?isMobile=true";
			if (coordinates != null) {
				if (url.contains("?")) {
					url += '&';
				} else {
					url += '?';
				}
				url += "lat=" + coordinates.mLatitude + "&lon=" + coordinates.mLongitude;
			}
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) onSuccess(responseText, callback);
		});
	}

	/**
	 * Fetches a captcha image and its key. It does its own response handling instead of calling
	 * processRequest, so a sessid cookie on this reply is not stored.
	 */
	@Override
	public void getCaptcha(final ResponseCallback<CaptchaModel> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

        networkExecutor.execute(() -> {
			Utils.checkNonNull(callback);

			String url = configRepository.getBaseUrl() + "/captcha/image";
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();
			try {
				Response response = okHttpClient.newCall(request).execute();
				// The body is read as bytes before the status is checked; a non-2xx reply gives
				// code 1 with no message.
				byte[] captchaImage = response.body().bytes();
				if (response.isSuccessful()) {
					List<String> captchaCookies = response.headers("Set-Cookie");
					String captchaKey = "";
					if (captchaCookies != null) {
						for (String cookie : captchaCookies) {
							// A cookie like captcha_key=abc; Path=/ splits on "=" into
							// captcha_key, abc; Path and /, and the second piece cut at ";" gives
							// abc. If several captcha_key cookies arrive, the last one wins.
							String[] splittedCookie = cookie.split("=");
							if (splittedCookie.length > 0 && "captcha_key".equals(splittedCookie[0])) {
								captchaKey = splittedCookie[1].split(";")[0].trim();
							}
						}
					}
					// With no captcha_key cookie the key stays empty, and it is later sent as an
					// empty captcha_key.
					onSuccess(new CaptchaModel(captchaKey, captchaImage), callback);
				} else {
					onDataNotAvailable(1, null, callback);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onDataNotAvailable(1, null, callback);
			}
		});
	}

	/**
	 * Shorthand with response logging off, used by most endpoints.
	 */
	private String processRequest(Call call, ResponseCallback callback) {
		return processRequest(call, callback, false);
	}

	/**
	 * Executes the call on the current thread, stores session cookies, and returns the body only
	 * for a 2xx status. For any other status, or when an exception is thrown, it posts an error
	 * code to the callback itself and returns null, so callers must not report again on null.
	 */
	protected String processRequest(Call call, ResponseCallback callback, boolean loggingEnabled) {
		String responseText = null;
		try {
			// Logs only the encoded path, without query parameters.
			Log.i("lanvavex", this.getClass().getSimpleName() + " process request to network: " + call.request().url().encodedPath());
			Response response = call.execute();
			// string() reads and closes the body, so the response body must not be read again
			// after this.
			responseText = response.body().string();
			if (loggingEnabled) {
				ApplicationDebugLogger.INSTANCE.logResponse(call.request().url().toString(), response.code(), responseText);
			}
			List<String> cookies = response.headers("Set-Cookie");
			if (cookies != null) {
				for (String cookie : cookies) {
					// A cookie like sessid=abc; Path=/ splits into sessid, abc; Path and /, and
					// taking the text before ";" yields abc. For a bare "sessid=" split drops the
					// trailing empty piece, so index 1 throws and is only logged; "sessid=;
					// Path=/" stores an empty session id.
					String[] splittedToken = cookie.split("=");
					if (splittedToken.length > 0 && "sessid".equals(splittedToken[0])) {
						try {
							String sessionId = splittedToken[1].split(";")[0].trim();
							userSettingsRepository.setSessionId(sessionId);
						} catch (Exception exception) {
							Log.e("lanvavex", exception.getMessage());
							mAnalyticAggregator.logException(exception, "Error while trying userSettingsRepository.setSessionId() after " + call.request().url().encodedPath());
						}
						// After a sessid cookie the registrationSession check is skipped for that
						// cookie.
						continue;
					}
					// The registrationSession cookie is parsed the same way and read back in
					// signUp and registerPotentialClient.
					if (splittedToken.length > 0 && "registrationSession".equals(splittedToken[0])) {
						try {
							String registrationSession = splittedToken[1].split(";")[0].trim();
							userSettingsRepository.setRegistrationSession(registrationSession);
						} catch (Exception exception) {
							Log.e("lanvavex", exception.getMessage());
							mAnalyticAggregator.logException(exception, "Error while trying userSettingsRepository.setRegistrationSession() after " + call.request().url().encodedPath());
						}
					}
				}

				// isSuccessful covers status codes 200 to 299.
				if (response.isSuccessful()) {
					return responseText;
				} else {
					if (!TextUtils.isEmpty(responseText)) {
						try {
							JSONObject jsonObject = new JSONObject(responseText);
							String errorMessage = jsonObject.optString("message");
							Log.d("lanvavex", "Response message " + errorMessage);

							// Codes for a non-2xx JSON body: 403 with a message gives 2; a message
							// with any status other than 401, 403 or 423 gives 0 plus the message,
							// e.g. 400 with {"message":"Bad phone"}; every other JSON case gives
							// 2, e.g. 401, or 500 with {}.
							if (!TextUtils.isEmpty(errorMessage) && response.code() == 403) {
								onDataNotAvailable(2, null, callback);
							} else if (!TextUtils.isEmpty(errorMessage) && response.code() != 401 && response.code() != 403 && response.code() != 423) {
								onDataNotAvailable(0, errorMessage, callback);
							} else {
								onDataNotAvailable(2, null, callback);
							}
						} catch (Exception exception) {
							Log.e("lanvavex", exception.getMessage());
							onDataNotAvailable(1, null, callback);
						}

					} else {
						// A failing status with an empty body gives code 2.
						onDataNotAvailable(2, null, callback);
					}
				}
			}
		} catch (Exception e){
			Log.w("lanvavex", this.getClass().getSimpleName() + " Could not complete request to url '" + call.request().url().toString() + "': " + e.getMessage());
			onDataNotAvailable(1, null, callback);
		}
		return null;
	}

	/**
	 * Posts delivery through networkExecutor.postOnUi, so callbacks never run inside the network
	 * task itself.
	 */
	protected <T> void onSuccess(final T data, final ResponseCallback<T> callback) {
		networkExecutor.postOnUi(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(data);
			}
		});
	}
	
	/**
	 * Takes a raw ResponseCallback so it can serve every result type; code and message are passed
	 * through unchanged.
	 */
	protected void onDataNotAvailable(final int code, final String message, final ResponseCallback callback) {
		networkExecutor.postOnUi(new Runnable() {
			@Override
			public void run() {
				//noinspection unchecked
				callback.onDataNotAvailable(code, message);
			}
		});
	}

	@Override
	public void getCustomItemJson(final String name, final ResponseCallback<String> callback) {
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			// name is the UI language, e.g. "ru". The body is handed on as it is: the caller
			// parses {"menu": {"name", "link", "icon", "isShow"}}.
			String url = configRepository.getBaseUrl() + "/settings/custommenu?lang=" + name;

			// The lang parameter and the Accept-Language header are both sent, and each comes from
			// a different source.
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);

			requestBuilder.method("GET", null);
			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			// The body is handed on without parsing; an empty 2xx body is passed on as an empty
			// string.
			if (responseText != null) onSuccess(responseText, callback);
		});
	}

	/**
	 * Posts an inspection request for the current car and maps the reply into
	 * CarBookingResponseData.
	 */
	@Override
	public void inspect(ResponseCallback<CarBookingResponseData> callback, Coordinates coordinates) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/api/inspect";
			if (coordinates != null) {
				// The path has no query, so the coordinates start with "?"; without coordinates
				// the URL is the bare path.
				url += ("?lat=" + coordinates.mLatitude + "&lon=" + coordinates.mLongitude);
			}

			// Both the request and, through processRequest with true, the response are logged.
			ApplicationDebugLogger.INSTANCE.logRequest(url);

			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, ""));
			Request request = requestBuilder.build();

			// As in getSessionData, a derived client limits this call's read timeout to 10
			// seconds.
			OkHttpClient.Builder builder = okHttpClient.newBuilder();
			builder.readTimeout(10, TimeUnit.SECONDS);
			OkHttpClient okHttpClient = builder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback, true);
			if (responseText != null) onSuccess(CarBookingResponseData.Map(responseText), callback);
		});
	}

	/**
	 * Switches a rate multiplier on or off and maps the reply into UserData.
	 */
	@Override
	public void setMultiplier(String multiplierId, boolean multiplierActive, ResponseCallback<UserData> callback) {
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String active = "false";
			// The boolean is written as the literal text true or false, e.g. id m1 on gives
			// ?rateMultiplierId=m1&active=true.
			if (multiplierActive) active = "true";
			String url = configRepository.getBaseUrl() + "/api/switchRateMultiplierUsage" + "?rateMultiplierId="
					+ multiplierId + "&active=" + active;
			Request.Builder requestBuilder = newRequestBuilder(url);

			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, ""));
			Request request = requestBuilder.build();
			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			if (responseText != null) {
				onSuccess(UserData.Map(responseText), callback);
			}
		});
	}

	/**
	 * Same body and query as smsSignIn, but posted to the import endpoint; the reply is mapped to
	 * SessionData.
	 */
	@Override
	public void importDB(final String phoneNumber, final String smsCode, final ResponseCallback<SessionData> callback) {
		Utils.checkNonNull(phoneNumber);
		Utils.checkNonNull(callback);
		if (!networkConnectivityService.isConnected()) {
			onDataNotAvailable(3, null, callback);
			return;
		}

		networkExecutor.execute(() -> {
			String url = configRepository.getBaseUrl() + "/profile/signin/import";
			JSONObject jsonObject = new JSONObject();
			String postParam = "?appVersion=263&osType=android";
			url += postParam;

			try {
				jsonObject.put("PhoneNumber", phoneNumber);
				// As in smsSignIn, a null smsCode leaves the SmsCode key out of the body.
				jsonObject.put("SmsCode", smsCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String body = jsonObject.toString();
			Request.Builder requestBuilder = newRequestBuilder(url);

			requestBuilder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId());
			String locale = Locale.getDefault().toString().replace("_", "-");
			requestBuilder.addHeader("Accept-Language", locale);
			requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE_APP_JSON, body));

			Request request = requestBuilder.build();

			Call call = okHttpClient.newCall(request);
			String responseText = processRequest(call, callback);
			// A sessid cookie in the reply has already been stored by processRequest when this
			// success is posted.
			if (responseText != null) onSuccess(SessionData.Map(responseText), callback);
		});
	}
}
