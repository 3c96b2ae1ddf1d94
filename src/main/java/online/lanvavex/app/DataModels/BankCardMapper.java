/*
 * Copies one card JSON object into a new BankCard. Any missing key leaves an empty string, 0 or
 * false, so the method never fails on absent fields.
 */
package online.lanvavex.app.DataModels;

import org.json.JSONObject;

public class BankCardMapper {

    public static BankCard fromJson(JSONObject json) {
        BankCard bankCard = new BankCard();
        bankCard.mId = json.optString("Id");
        bankCard.mBankName = json.optString("BankName");
        // Filled from the key BankCardNumberLastDigits, so this field holds the trailing digits
        // rather than a full card number.
        bankCard.mBankCardNumber = json.optString("BankCardNumberLastDigits");
        bankCard.mCardType = json.optInt("CardType");
        bankCard.mIsDefaultCard = json.optBoolean("IsDefaultCard");
        return bankCard;
    }

}
