/*
 * Answers simple login-form checks: email and phone are delegated to their format use cases, while
 * the password check is done in place.
 */
package online.lanvavex.app.domain.interactor;

public class LoginInteractor {

    ValidateEmailFormatUseCase mValidateEmailUseCase;
    ValidatePhoneFormatUseCase mValidatePhoneUseCase;
    ValidatePasswordFormatUseCase mValidatePasswordUseCase;

    LoginInteractor(
            ValidateEmailFormatUseCase validateEmailUseCase,
            ValidatePasswordFormatUseCase validatePasswordUseCase,
            ValidatePhoneFormatUseCase validatePhoneUseCase)
    {
        mValidateEmailUseCase = validateEmailUseCase;
        mValidatePhoneUseCase = validatePhoneUseCase;
        mValidatePasswordUseCase = validatePasswordUseCase;
    }

    public boolean isValidEmail(String email){
        return mValidateEmailUseCase.verify(email);
    }

    public boolean isValidPhoneNumber(String phoneNumber){
        return mValidatePhoneUseCase.validate(phoneNumber);
    }

    public boolean isValidPassword(String password){
        // Checks length only, with no call to a use case: "abcd" passes and "abc" fails; a null
        // password throws NullPointerException.
        return password.length() >= 4;
    }
}
