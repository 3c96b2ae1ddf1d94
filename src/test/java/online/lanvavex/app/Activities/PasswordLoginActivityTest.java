/*
 * Drives the password sign-in screen, opened from the app's launch intent once the server's
 * authentication settings ask for password mode. The signIn helper clears and fills the login and
 * password fields and clicks the button, and each test then waits for its outcome: the map
 * opening, a field error, a toast, a contract dialog or a restore page. Some checks change the
 * backend's data directly, either a customer's blocked flag through reflection or a new password
 * posted to the restore page, before signing in again on the same screen.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.baseUrl;
import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.fetch;
import static online.lanvavex.app.Activities.MapScreen.fragment;
import static online.lanvavex.app.Activities.MapScreen.next;
import static online.lanvavex.app.Activities.MapScreen.text;
import static online.lanvavex.app.Activities.SignInScreens.authentication;
import static online.lanvavex.app.Activities.SignInScreens.standIn;
import static online.lanvavex.app.Activities.SignInScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.RejectCar.DialogDogovor;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.WebPageDialog.WebPageDialogFragment;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J08 and J09: sign-in by login and password, its contract dialog, and the password restore. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The sign-in screen the app's start opens when the branding signs in by password. */
    private PasswordLoginActivity loginScreen() throws Exception {
        // Must be set before launchApp so that the start-up sees password mode and routes to this
        // screen.
        authentication(server).addProperty("authenticationMode", 1);
        // The screen is built straight from the intent the launch produced.
        return Robolectric.buildActivity(PasswordLoginActivity.class, server.launchApp()).setup().get();
    }

    private static void signIn(PasswordLoginActivity screen, String login, String password) {
        ((EditText) screen.findViewById(R.id.signInPhoneNumber)).setText("");
        ((EditText) screen.findViewById(R.id.password)).setText("");
        type(screen, R.id.signInPhoneNumber, login);
        type(screen, R.id.password, password);
        // Fails early if the typed login and password did not enable the button.
        assertTrue(screen.findViewById(R.id.sign_in_button).isEnabled());
        click(screen, R.id.sign_in_button);
    }

    @Test
    public void aPhoneNumberAndItsPasswordSignInAndOpenTheMap() throws Exception {
        PasswordLoginActivity screen = loginScreen();
        signIn(screen, "79000000001", StandInServer.PASSWORD);
        // The field reformats the typed digits: "79000000001" reads back as "+7 900 000-00-01".
        assertEquals("+7 900 000-00-01", text(screen, R.id.signInPhoneNumber));
        assertNotNull(next(screen, MapActivity.class));
        assertTrue(screen.isFinishing());
        // The saved account name is the formatted number, not the digits as typed.
        assertEquals("+7 900 000-00-01", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getEmail());
    }

    @Test
    public void aWrongPasswordMarksThePasswordFieldAndABlockedCustomerGetsTheServersMessage() throws Exception {
        PasswordLoginActivity screen = loginScreen();
        // Switches the login field to e-mail, which the login below is.
        click(screen, R.id.change_login_type);
        signIn(screen, StandInServer.EMAIL, "wrong-password");
        EditText password = screen.findViewById(R.id.password);
        // The error comes only after the server's answer, so the test waits for it.
        StandInServer.await(() -> password.getError() != null);
        assertEquals(screen.getString(R.string.error_incorrect_password), password.getError().toString());

        // The backend's customer list, read through SignInScreens; setting its first entry's
        // private blocked flag makes the next sign-in with the right password fail.
        Object ivan = ((List<?>) standIn(server, "customers")).get(0);
        Field blocked = ivan.getClass().getDeclaredField("blocked");
        blocked.setAccessible(true);
        blocked.setBoolean(ivan, true);
        signIn(screen, StandInServer.EMAIL, StandInServer.PASSWORD);
        // The server's refusal message reaches the user as a toast.
        StandInServer.await(() -> "The account is blocked".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theContractButtonShowsTheBrandingsAgreementAndTermsOfUse() throws Exception {
        PasswordLoginActivity screen = loginScreen();
        click(screen, R.id.dogovor_btn);
        // The fragment lookup runs the looper first, so the dialog the click added is already
        // there.
        View contract = fragment(screen, DialogDogovor.class).getView();
        assertEquals(View.VISIBLE, contract.findViewById(R.id.dogovor_termuse).getVisibility());
        click(contract.findViewById(R.id.dogovor_agreement));
        // The agreement button opens the in-app web page dialog on the branding's licence page.
        assertEquals("https://carsharing.example/licence", fragment(screen, WebPageDialogFragment.class)._Url);
    }

    @Test
    public void restorePasswordOpensTheServersRestorePageWhoseNewPasswordSignsIn() throws Exception {
        PasswordLoginActivity screen = loginScreen();
        click(screen, R.id.restore_password);
        // Restore leaves the app: an ACTION_VIEW intent to the server's restore page.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(baseUrl() + "/Content/profile/index.html#/passwordrestore", page.getDataString());
        // Fetched with no session cookie, the page has an e-mail form field.
        assertTrue(fetch(page.getDataString(), null, "GET", null).contains("name=\"email\""));
        // Posting the e-mail makes the backend set a new password, which backend.password reads
        // back for the sign-in below.
        fetch(page.getDataString(), null, "POST", "email=" + URLEncoder.encode(StandInServer.EMAIL, "UTF-8"));
        click(screen, R.id.change_login_type);
        signIn(screen, StandInServer.EMAIL, server.backend.password(StandInServer.EMAIL));
        assertNotNull(next(screen, MapActivity.class));
    }
}
