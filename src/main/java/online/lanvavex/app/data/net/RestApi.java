/*
 * Declares the app's backend calls. Most calls are asynchronous and return void; each reports
 * through a ResponseCallback, either onSuccess with the typed payload or onDataNotAvailable with a
 * status code and message. addBankCard and post3Ds instead return an RxJava Single wrapping
 * BackendServiceKt.Result. The interface also holds shared MediaType constants for request bodies.
 */
package online.lanvavex.app.data.net;

import android.net.Uri;
import android.support.annotation.NonNull;

import io.reactivex.Single;

import java.util.List;

import kotlin.Unit;

import okhttp3.MediaType;

import online.lanvavex.app.DataModels.AvailableRates;
import online.lanvavex.app.DataModels.BankCard;
import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.CaptchaModel;
import online.lanvavex.app.DataModels.CarBookingResponseData;
import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.DataModels.Coordinates;
import online.lanvavex.app.DataModels.FuelStationData;
import online.lanvavex.app.DataModels.OrderDetails;
import online.lanvavex.app.DataModels.OrderShortInfo;
import online.lanvavex.app.DataModels.PersonalData;
import online.lanvavex.app.DataModels.Place;
import online.lanvavex.app.DataModels.PotentialClient;
import online.lanvavex.app.DataModels.RefuelingInfo;
import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.DataModels.SmsToken;
import online.lanvavex.app.DataModels.UserData;
import online.lanvavex.app.DataModels.VoucherActivationResult;
import online.lanvavex.app.DataModels.addbankcard.CardBody;
import online.lanvavex.app.DataModels.addbankcard.CardResponse;
import online.lanvavex.app.DataModels.post3ds.Post3DsBody;
import online.lanvavex.app.DataModels.post3ds.Post3DsResponse;
import online.lanvavex.app.DataModels.zones.ZoneResponse;
import online.lanvavex.app.presentation.view.RegistrationView;

@SuppressWarnings({"squid:S1192", "unused", "squid:S1214"})
public interface RestApi {
    // MediaType.parse returns null for a malformed string; these literals are well formed, so each
    // constant is non-null.
    MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    MediaType MEDIA_TYPE_APP_JSON = MediaType.parse("application/json; charset=utf-8");

    void getPersonalData(final @NonNull ResponseCallback<PersonalData> callback);

    void getPlaces(final @NonNull ResponseCallback<List<Place>> callback);

    void getCars(final @NonNull ResponseCallback<List<CarData>> callback);

    void getZones(final @NonNull ResponseCallback<ZoneResponse> callback);

    // The callback is not annotated @NonNull here, unlike most other calls.
    void registerPushToken(final @NonNull String token, ResponseCallback<Void> callback);

    void unregisterPushToken(final @NonNull String token, ResponseCallback<Void> callback);

    // The date bounds are plain ints, while state and options are required strings.
    void getOrders(int dateFrom, int dateTo, final @NonNull String state, final @NonNull String options, final @NonNull ResponseCallback<List<OrderShortInfo>> callback);

    void getOrderDetails(final @NonNull String orderId, final @NonNull ResponseCallback<OrderDetails> callback);

    void getRates(final @NonNull ResponseCallback<AvailableRates> callback);

    // coordinates and city carry no @NonNull, so callers may pass null for them; the three ids may
    // not be null.
    void bookCar(final @NonNull String carID, final @NonNull String rateID, final @NonNull String rateType, final Coordinates coordinates, final String city, final @NonNull ResponseCallback<CarBookingResponseData> callback);

    void getPaymentUrl(final @NonNull Coordinates coordinates, final @NonNull ResponseCallback<String> callback);

    void removeBankCard(final @NonNull BankCard bankCard, final @NonNull ResponseCallback<Boolean> callback);

    void makeBankCardDefault(final @NonNull BankCard bankCard, final @NonNull ResponseCallback<Boolean> callback);

    void park(final @NonNull Coordinates coordinates, final @NonNull ResponseCallback<CarBookingResponseData> callback);

    // The photos are passed as a list of Uri values together with the car condition and position.
    void startRent(final @NonNull String entityId, final @NonNull CarCondition carCondition, final @NonNull List<Uri> photoPaths, final @NonNull Coordinates coordinates, final @NonNull ResponseCallback<CarBookingResponseData> callback);

    void startRefueling(final @NonNull Coordinates coordinates, final @NonNull ResponseCallback<RefuelingInfo> callback);

    void getFuelstation(final @NonNull ResponseCallback<List<FuelStationData>> callback);

    // The callback comes before photoPaths here, the reverse of startRent, so arguments must be
    // passed in this order.
    void finishRent(final @NonNull CarCondition carCondition, final @NonNull Coordinates coordinates, final @NonNull ResponseCallback<CarBookingResponseData> callback, final @NonNull List<Uri> photoPaths);

    void signIn(final @NonNull String phone, final @NonNull String password, final @NonNull ResponseCallback<SessionData> callback);

    // The callback is typed with kotlin Unit, so success carries no payload.
    void signUp(final @NonNull RegistrationView.RegistrationModel registrationModel, final @NonNull ResponseCallback<Unit> callback);

    void signout(final @NonNull ResponseCallback<Void> callback);

    void getSessionData(final @NonNull ResponseCallback<SessionData> callback);

    // Takes an earlier session id and a login and answers with a SessionData.
    void importDB(final @NonNull String oldSessionId, final @NonNull String login, final @NonNull ResponseCallback<SessionData> callback);

    void getBankCards(final @NonNull ResponseCallback<List<BankCard>> callback);

    // captchaModel is not annotated @NonNull, so a request may be sent without a captcha.
    void requestSmsToken(final @NonNull String phone, final CaptchaModel captchaModel, final @NonNull ResponseCallback<SmsToken> callback);

    // Completes the SMS sign-in using the token returned by requestSmsToken and the code the user
    // entered.
    void smsSignIn(final @NonNull String smsToken, final @NonNull String smsCode, final @NonNull ResponseCallback<SessionData> callback);

    void getCaptcha(final @NonNull ResponseCallback<CaptchaModel> callback);

    void registerPotentialClient(final @NonNull PotentialClient potentialClient, final @NonNull ResponseCallback<Void> callback);

    // Answers with the raw JSON text stored under key, as a String rather than a parsed model.
    void getCustomItemJson(@NonNull String key, @NonNull ResponseCallback<String> callback);

    void getBrandingSettings(@NonNull ResponseCallback<BrandingInfo> callback);

    // isMulti turns the multiplier on or off for the given order; success returns the updated
    // UserData.
    void setMultiplier(@NonNull String orderId, boolean isMulti, @NonNull ResponseCallback<UserData> callback);

    void activateVoucher(@NonNull String voucherCode, @NonNull ResponseCallback<VoucherActivationResult> callback);

    void changePassword(@NonNull String password, @NonNull ResponseCallback<Void> callback);

    void makeZeroBalance(@NonNull ResponseCallback<Void> callback);

    // Unlike the callback methods, this returns a Single, so the caller subscribes to run it and
    // reads the outcome from the wrapped Result.
    Single<BackendServiceKt.Result<CardResponse>> addBankCard(CardBody body);

    Single<BackendServiceKt.Result<Post3DsResponse>> post3Ds(Post3DsBody body);

    // The callback is the first parameter here, while horn takes coordinates first.
    void inspect(@NonNull ResponseCallback<CarBookingResponseData> callback, @NonNull Coordinates coordinates);

    void horn(@NonNull Coordinates coordinates, @NonNull ResponseCallback<CarBookingResponseData> callback);

    // Each call reports through this pair: onSuccess carries the decoded payload (Void or Unit
    // when there is none), and onDataNotAvailable carries a status code and message.
    interface ResponseCallback<T> {
        void onSuccess(T data);
        void onDataNotAvailable(int status, String message);
    }
}
