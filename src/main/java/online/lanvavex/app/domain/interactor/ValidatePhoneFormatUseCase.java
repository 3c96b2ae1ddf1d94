/*
 * Checks a phone number string with libphonenumber's shared PhoneNumberUtil: it parses the string
 * with no default region, then asks whether the parsed number is valid.
 */
package online.lanvavex.app.domain.interactor;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Проверка валидности телефонного номера
 */

public class ValidatePhoneFormatUseCase {

    ValidatePhoneFormatUseCase() {

    }

    /**
     * Валидация телефонного номера
     */
    public boolean validate(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // With a null region only international numbers starting with + can be parsed; any
            // other input throws NumberParseException and yields false.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, null);
            return phoneNumber == null || phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
