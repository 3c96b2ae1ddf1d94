package online.lanvavex.app.utils;

import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

/**
 * Вспомогательные утилиты, относящиеся к телефонному номеру.
 */
public class PhoneUtils {

    /**
     * Возвращает телефонный номер, отформатированный по маске, в которой цифра 9
     * обозначает произвольную цифру. Ведущая 8 у номера отбрасывается.
     * Пустая маска возвращает номер без изменений.
     */
    public static String getMaskedPhoneNumber(String inputPhoneNumber, String mask) {
        if (mask.isEmpty()) {
            return inputPhoneNumber;
        } else {
            String formattedMask = convertPhoneNumberMask(mask);
            if(inputPhoneNumber.startsWith("8")){
                inputPhoneNumber = inputPhoneNumber.substring(1,inputPhoneNumber.length());
            }
            // The caret is set at the end and autocomplete is off. "89161234567" is masked as
            // "9161234567".
            return new Mask(formattedMask)
                    .apply(new CaretString(inputPhoneNumber, inputPhoneNumber.length()), false)
                    .getFormattedText().getString();
        }
    }

    /**
     * Преобразует маску, где цифра 9 обозначает произвольную цифру, в маску для библиотеки inputmask.
     */
    public static String convertPhoneNumberMask(String mask) {
        // In inputmask, [0] stands for one required digit, so "+7 (999) 999-99-99" becomes "+7
        // ([0][0][0]) [0][0][0]-[0][0]-[0][0]".
        return mask
                .replace("9", "[0]");
    }
}
