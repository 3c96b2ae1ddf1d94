/*
 * Holds the result of a refueling request, with success flag, messages, fuel card number and PIN,
 * fuel type and volume. Its fields carry Gson SerializedName keys.
 */
package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

public class RefuelingInfo {

    @SerializedName("isSuccess")
    public boolean mIsSuccess;

    @SerializedName("userMessage")
    public String mMessage = "";

    @SerializedName("description")
    public String mDescription;

    /**
     * These placeholder initializers hold when Gson builds the object through the class's no-arg
     * constructor and the key is absent.
     */
    @SerializedName("fuelingCardNumber")
    public String mCardNumber = "---- ---- ---- ----";

    @SerializedName("fuelingCardPin")
    public String mPinCode = "----";

    @SerializedName("fuelingType")
    public String mFuelType = "__-__";

    @SerializedName("fuelingVolume")
    public int mNeedToRefillLiters = 20;
}
