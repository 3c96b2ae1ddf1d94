/*
 * Returns one error for each blank sign-in field, so an empty list means the form can be sent.
 */
package online.lanvavex.app.domain.interactor;

import android.text.TextUtils;

import java.util.ArrayList;

import online.lanvavex.app.presentation.view.LoginView;

/**
 * Checks that both sign-in fields are filled; the formats are LoginInteractor's job.
 */
public class ValidateLoginInputUseCase {

    /**
     * Package-private, so only code in this package can create one.
     */
    ValidateLoginInputUseCase() {

    }

    public ArrayList<LoginView.LoginInputError> validate(String login, String password) {
        ArrayList<LoginView.LoginInputError> inputErrors = new ArrayList<>();
        // Both checks run, so a blank form gives EmptyLogin then EmptyPassword; TextUtils.isEmpty
        // counts null as empty.
        if (TextUtils.isEmpty(login))
            inputErrors.add(LoginView.LoginInputError.EmptyLogin);
        if (TextUtils.isEmpty(password))
            inputErrors.add(LoginView.LoginInputError.EmptyPassword);
        return inputErrors;
    }
}
