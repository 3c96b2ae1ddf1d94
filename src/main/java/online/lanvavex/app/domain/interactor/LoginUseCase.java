/*
 * Runs a local check first and calls the session repository only when it finds no errors, so an
 * empty field never reaches the server. The repository's answer is mapped onto the three
 * LoginCallback outcomes: a session, a list of input errors, or a failure message.
 */
package online.lanvavex.app.domain.interactor;

import java.util.ArrayList;

import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.presentation.view.LoginView;

/**
 * Signs in with a login (e-mail or phone) and a password, after checking that both are filled.
 */
public class LoginUseCase {

    private final SessionRepository mSessionRepository;
    private final ValidateLoginInputUseCase mValidateLoginInputUseCase;

    LoginUseCase(SessionRepository sessionRepository, ValidateLoginInputUseCase validateLoginInputUseCase) {
        mSessionRepository = sessionRepository;
        mValidateLoginInputUseCase = validateLoginInputUseCase;
    }

    public void execute(String login, String password, final LoginCallback callback) {
        // For example, an empty login and an empty password give EmptyLogin and EmptyPassword, and
        // both are reported at once.
        ArrayList<LoginView.LoginInputError> inputErrors = mValidateLoginInputUseCase.validate(login, password);
        if (!inputErrors.isEmpty()) {
            callback.onInputError(inputErrors);
            // Returning here means signIn is not called for invalid input.
            return;
        }

        mSessionRepository.signIn(login, password, new SessionRepository.SignInCallback() {
            @Override
            public void onSignInSuccess(SessionData sessionData) {
                callback.onSuccess(sessionData);
            }

            @Override
            public void onError(int code, String message) {
                // Code 3 means the server answered but did not accept the login and password.
                if (code == 3) {
                    ArrayList<LoginView.LoginInputError> errors = new ArrayList<>();
                    // Wrong credentials reach the callback on the same path as the empty-field
                    // errors.
                    errors.add(LoginView.LoginInputError.WrongCredentials);
                    callback.onInputError(errors);
                } else {
                    // Any other code, such as 500, passes the message on unchanged.
                    callback.onFail(message);
                }
            }
        });
    }

    public interface LoginCallback {
        void onSuccess(SessionData sessionData);

        void onInputError(ArrayList<LoginView.LoginInputError> inputErrors);

        void onFail(String message);
    }
}
