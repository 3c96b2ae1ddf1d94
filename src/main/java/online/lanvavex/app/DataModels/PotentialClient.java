package online.lanvavex.app.DataModels;

import com.google.gson.annotations.SerializedName;

/**
 * Contacts of a user who began registering; sent whole by Gson to /admin/customer/potential/.
 */
public class PotentialClient {
    @SerializedName("phoneNumber")
    public String mPhoneNumber = "";

    @SerializedName("email")
    public String mEmail = "";
}
