// Stand-in for CloudPayments' CPCard (ru.cloudpayments.sdk.cp_card, not served here). The card checks
// are real: isValidNumber is the Luhn check on 12 to 19 digits, isValidExpDate takes MM/YY or MMYY and
// refuses a month that has passed. A billing service is not rebuilt, so cardCryptogram is this
// stand-in's own encoding, not CloudPayments' cryptogram: the Base64 (no wrap) of the UTF-8 JSON
// {"publicId":..., "cardNumber":..., "expDate":"MMYY", "cvv":...}.
package ru.cloudpayments.sdk.cp_card;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Calendar;

public class CPCard {

    private final String number;
    private final String expDate;
    private final String cvv;

    public CPCard(String number, String expDate, String cvv) {
        this.number = number;
        this.expDate = expDate;
        this.cvv = cvv;
    }

    public static boolean isValidNumber(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidExpDate(String expDate) {
        if (expDate == null || !expDate.matches("[0-9]{2}/?[0-9]{2}")) {
            return false;
        }
        String digits = expDate.replace("/", "");
        int month = Integer.parseInt(digits.substring(0, 2));
        int year = 2000 + Integer.parseInt(digits.substring(2, 4));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }

    public String cardCryptogram(String publicId) throws JSONException {
        JSONObject card = new JSONObject()
                .put("publicId", publicId)
                .put("cardNumber", number)
                .put("expDate", expDate.replace("/", ""))
                .put("cvv", cvv);
        return Base64.encodeToString(card.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
