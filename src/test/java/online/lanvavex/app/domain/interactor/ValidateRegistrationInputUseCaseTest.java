package online.lanvavex.app.domain.interactor;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.presentation.view.RegistrationView;

/**
 * The sign-up rules the form's screen test does not reach: the stand-in's brand signs in by SMS,
 * which has no password, and the screen's phone field always formats what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateRegistrationInputUseCaseTest {

    /** The errors of a form complete but for these fields, for a brand that signs in by password. */
    private static String errors(String phone, String password, String confirmation) throws Exception {
        RegistrationView.RegistrationModel form = new RegistrationView.RegistrationModel();
        form.surname = "Ivanov";
        form.name = "Ivan";
        form.email = "ivan@mail.example";
        form.phoneNumber = phone;
        form.password = password;
        form.passwordConfirmation = confirmation;
        form.passportFirstPage = form.passportRegistrationPage = form.driveLicenseFront = form.driveLicenseBack = form.selfieDriveLicense =
                Uri.parse("file:///photo.jpg");
        BrandingInfo brand = new BrandingInfo(new JSONObject("{\"company\": {}, \"i18n\": {}, \"restrictions\": {}, \"appUrl\": {},"
                + " \"bonuses\": {}, \"settings\": {}, \"authentication\": {\"authenticationMode\": 1}}"));
        return new ValidateRegistrationInputUseCase().execute(form, brand).toString();
    }

    @Test
    public void aPasswordNeedsSixCharactersOfThreeKindsAndTheSameConfirmation() throws Exception {
        assertEquals("[]", errors("+7 900 555-44-33", "aabbcc", "aabbcc"));
        // A short password is named once, without its confirmation
        assertEquals("[IncorrectPassword]", errors("+7 900 555-44-33", "ab1cd", ""));
        assertEquals("[IncorrectPassword]", errors("+7 900 555-44-33", "aaaaab", "aaaaab"));
        assertEquals("[IncorrectPasswordConfirmation]", errors("+7 900 555-44-33", "aabbcc", "aabbcd"));
    }

    @Test
    public void aPhoneNumberMustBeACompleteInternationalOne() throws Exception {
        assertEquals("[IncorrectPhoneNumber]", errors("+7 900 555-44", "aabbcc", "aabbcc"));
    }
}
