/*
 * Builds a PersonalData from a JSON object. Every field, including email, phone and own promo
 * code, is read from inside the nested "fio" object rather than from the top level.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataMapper {

    public static PersonalData fromJson(JSONObject json) throws JSONException {
        PersonalData pd = new PersonalData();

        // getJSONObject throws JSONException when "fio" is missing or is not an object. The method
        // does not catch it and passes it on to the caller.
        JSONObject fioObject = json.getJSONObject("fio");
        pd.mName = fioObject.optString("name");
        pd.mSurname = fioObject.optString("surname");
        pd.mPatronymic = fioObject.optString("patronymic");

        pd.mEmail = fioObject.optString("email");
        pd.mMobilePhoneNumber = fioObject.optString("mobilePhoneNumber");
        pd.mOwnPromoCode = fioObject.optString("ownPromoCode");

        return pd;
    }
}
