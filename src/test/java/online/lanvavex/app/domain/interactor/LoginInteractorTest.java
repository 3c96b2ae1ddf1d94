/*
 * Exercises the phone, email and password format checks of LoginInteractor directly, as plain
 * JUnit with no server.
 */
package online.lanvavex.app.domain.interactor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The format rules that sign-in checks before it asks the server. */
public class LoginInteractorTest {

    private final LoginInteractor interactor = new LoginInteractor(
            new ValidateEmailFormatUseCase(), new ValidatePasswordFormatUseCase(), new ValidatePhoneFormatUseCase());

    @Test
    public void phoneMustBeAValidInternationalNumber() {
        assertTrue(interactor.isValidPhoneNumber("+79161234567"));
        // A number without the leading plus is refused, and so is one that is too short.
        assertFalse(interactor.isValidPhoneNumber("89161234567"));
        assertFalse(interactor.isValidPhoneNumber("+7916"));
    }

    @Test
    public void emailNeedsTextOnBothSidesOfTheAt() {
        assertTrue(interactor.isValidEmail("a@b"));
        // An email is refused without an at sign, or with nothing before it.
        assertFalse(interactor.isValidEmail("ab"));
        assertFalse(interactor.isValidEmail("@b"));
    }

    @Test
    public void passwordNeedsFourCharacters() {
        assertTrue(interactor.isValidPassword("abcd"));
        // Three characters is one short of the minimum of four.
        assertFalse(interactor.isValidPassword("abc"));
    }
}
