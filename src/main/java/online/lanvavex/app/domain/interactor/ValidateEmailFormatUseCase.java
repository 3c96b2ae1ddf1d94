/*
 * Checks only the rough shape of an email address: some text, an @, then more text, using one
 * shared precompiled pattern.
 */
package online.lanvavex.app.domain.interactor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Проверка валидности email адреса
 */

public class ValidateEmailFormatUseCase {
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^(.+)@(.+)$", Pattern.CASE_INSENSITIVE);

    ValidateEmailFormatUseCase() {

    }

    /**
     * Валидация email адреса
     */
    public boolean verify(String email) {
        // For example "a@b" passes, while "@b" and "a@" fail.
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.find();
    }
}
