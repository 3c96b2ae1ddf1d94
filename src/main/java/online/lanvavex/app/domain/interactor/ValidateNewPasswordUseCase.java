package online.lanvavex.app.domain.interactor;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates new password
All the validation process has two steps:
1) complexity validation: minimum length of 6 characters long and at least 3 different characters
2) confirmation validation must be called after the complexity was checked in step 1

If there are any error, it is passed to the callback
 */

public class ValidateNewPasswordUseCase {

    ValidateNewPasswordUseCase() {

    }

    /**
     * Validate the new password against password complexity requirements
     * and confirmation mismatch.
     */
    public void execute(String password, String confirmPassword, Callback callback) {
        // The password must not be null. Anything shorter than 6 characters fails with
        // WEAK_PASSWORD before any other check.
        if (password.length() < 6) {
            callback.onError(WEAK_PASSWORD);
            return;
        }
        // The loop stops once 3 distinct characters are seen, or reports NOT_DIFFERENT_ENOUGH at
        // the last index. For example, "aabbcc" passes at index 4, while "aaaaab" fails.
        List<Character> uniqueChars = new ArrayList<Character>();
        for (int i = 0; i < password.length(); i++) {
            if (!uniqueChars.contains(password.charAt(i))) {
                uniqueChars.add(password.charAt(i));
            }
            if (uniqueChars.size() == 3) break;
            if (i == password.length() - 1) {
                callback.onError(NOT_DIFFERENT_ENOUGH);
                return;
            }
        }
        // The confirmation is compared only after the complexity checks pass.
        if (!password.equals(confirmPassword)) {
            callback.onError(MISMATCH);
            return;
        }
        callback.onSuccess();
    }

    static final int WEAK_PASSWORD = 0;
    static final int NOT_DIFFERENT_ENOUGH = 1;
    static final int MISMATCH = 2;

    interface Callback {
        void onSuccess();
        void onError(int errorType);
    }
}
