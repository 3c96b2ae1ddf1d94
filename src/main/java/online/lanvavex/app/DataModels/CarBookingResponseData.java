/*
 * Turns a booking response into one flat object. Status fields come from the nested "response"
 * object, the user and ride report come from their own mappers, and gallery images are parsed with
 * Gson.
 */
package online.lanvavex.app.DataModels;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarBookingResponseData {
    public int code;
    public boolean isSuccess;
    public UserData mUserData;
    public String userMessage;
    public String paymentUrl = "";
    public RentReport mRentReport;
    public List<GalleryImage> galleryImages = new ArrayList<>();
    /**
     * One Gson instance shared by every Map call.
     */
    public static Gson gson = new Gson();

    /**
     * Parses the text first. Any failure, whether in parsing or in mapping, is logged under the
     * "lanvavex" tag and returns null rather than throwing.
     */
    public static CarBookingResponseData Map(String json) {
        try {
            return CarBookingResponseData.Map(new JSONObject(json));
        } catch (Exception e) {
            Log.e("lanvavex", e.getMessage());
            return null;
        }
    }


    public static CarBookingResponseData Map(JSONObject obj) {
        if (obj == null) return null;
        CarBookingResponseData m1 = new CarBookingResponseData();
        // "response" must be present, because its fields are read with no null check.
        JSONObject resp = obj.optJSONObject("response");
        m1.code = resp.optInt("code");
        m1.userMessage = resp.optString("userMessage");
        m1.isSuccess = resp.optBoolean("isSuccess");
        m1.paymentUrl = resp.optString("paymentUrl", "");
        m1.mUserData = UserData.Map(obj.optJSONObject("user"));
        m1.mRentReport = RentReport.Companion.map(obj.optString("rideReport"));
        // optString returns the array's JSON text for Gson to parse. When galleryImages is missing
        // or empty, the empty list from the field initializer stays in place.
        String galleryImages = obj.optString("galleryImages");
        if (!TextUtils.isEmpty(galleryImages)) {
            Type type = new TypeToken<List<GalleryImage>>() {}.getType();
            m1.galleryImages = gson.fromJson(galleryImages, type);
        }


        return m1;
    }
}
