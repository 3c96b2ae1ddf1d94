/*
 * Drives the SMS code screen by first passing through the sign-in screen, so the code screen gets
 * the real Intent the app starts. Codes are taken from the backend by bare phone digits. A known
 * number leads to the map with a stored session, and an unknown one leads to registration. A
 * shadow of Resources turns on the R.bool.anytime_kz flag, which switches sign-in to the password
 * screen and adds two import dialogs. The resend test moves the main looper's clock by hand and
 * then lifts the backend's own delay, because the two clocks are separate.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.fragment;
import static online.lanvavex.app.Activities.MapScreen.next;
import static online.lanvavex.app.Activities.MapScreen.text;
import static online.lanvavex.app.Activities.SignInScreens.alertMessage;
import static online.lanvavex.app.Activities.SignInScreens.authentication;
import static online.lanvavex.app.Activities.SignInScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;

import online.lanvavex.app.ImportDialog;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.data.repository.SessionRepository;
import online.lanvavex.app.presentation.activity.RegistrationActivity;
import online.lanvavex.app.presentation.activity.SmsLoginActivity;
import online.lanvavex.app.presentation.activity.SmsVerificationActivity;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J06 and J07: the SMS code screen, which signs in, resends the code, or leads an unknown number to registration or to the import. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The code screen the sign-in screen opens for the phone typed after its "+7". */
    private static SmsVerificationActivity codeScreen(Intent signIn, String phone) {
        // The phone is typed after the prefilled "+7", so it is passed as ten digits without the
        // prefix.
        SmsLoginActivity screen = Robolectric.buildActivity(SmsLoginActivity.class, signIn).setup().get();
        type(screen, R.id.phoneNumberEditText, phone);
        click(screen, R.id.submitButton);
        // next only returns the Intent the sign-in screen started; Robolectric does not run that
        // activity, so it is built and set up here.
        return Robolectric.buildActivity(SmsVerificationActivity.class, next(screen, SmsVerificationActivity.class)).setup().get();
    }

    /**
     * Types the code key by key and taps submit, which sends it to the backend.
     */
    private static void submit(SmsVerificationActivity screen, String code) {
        type(screen, R.id.editTextSmsCode, code);
        click(screen, R.id.submitButton);
    }

    private static SessionRepository session() {
        // Reads the session from the app's injector, the same repository the screens write to.
        return Injector.getInstance().provideSessionComponent().getSessionRepository();
    }

    @Test
    public void theIssuedCodeSignsInAndOpensTheMap() {
        SmsVerificationActivity screen = codeScreen(server.launchApp(), "9000000001");
        assertEquals("+7 900 000-00-01", text(screen, R.id.smsPhoneNumber));
        // Submit is INVISIBLE rather than GONE before a code is typed.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.submitButton).getVisibility());
        submit(screen, server.backend.smsCode("79000000001"));
        assertNotNull(next(screen, MapActivity.class));
        assertTrue(session().isLoggedIn());
        assertEquals("demo@carsharing.example", session().getUserData().email);
    }

    @Test
    public void wrongCodesAreRefusedUntilTheAttemptsRunOut() {
        SmsVerificationActivity screen = codeScreen(server.launchApp(), "9000000001");
        // Picks a six-digit code that is surely wrong. For example, if the issued code is
        // "000000", the test sends "111111".
        String wrong = server.backend.smsCode("79000000001").equals("000000") ? "111111" : "000000";
        submit(screen, wrong);
        StandInServer.await(() -> alertMessage().equals(screen.getString(R.string.sign_in_dialog_wrong_code_message)));
        // A refused code clears the field, so the next submit starts from an empty field.
        assertEquals("", text(screen, R.id.editTextSmsCode));
        submit(screen, wrong);
        // Its answer clears the field, which must not come while the next code is typed
        StandInServer.await(() -> text(screen, R.id.editTextSmsCode).isEmpty());
        submit(screen, wrong);
        // The third wrong code brings the attempts-exceeded message instead of the wrong-code one.
        StandInServer.await(() -> alertMessage().equals(screen.getString(R.string.sign_in_dialog_attempt_exceeded)));
    }

    @Test
    public void afterTheCountdownANewCodeCanBeRequested() throws Exception {
        SmsVerificationActivity screen = codeScreen(server.launchApp(), "9000000001");
        // The stand-in's token may be renewed after 60 s, which the screen counts down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // At 59 s the resend button is still hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.buttonResendCode).getVisibility());
        // The remaining time is formatted into the hint. With 1 s left it reads "00:01", so only
        // the "00:0" prefix is checked.
        assertTrue(text(screen, R.id.smsCodeHintMessage).startsWith(screen.getString(R.string.sms_code_recreate_hint, "00:0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 60 s the button appears and the hint is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonResendCode).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.smsCodeHintMessage).getVisibility());

        // Partly typed digits are there to show that a resend clears the field.
        type(screen, R.id.editTextSmsCode, "12");
        // The stand-in's clock runs apart from the test's: its delay is lifted as if the 60 s had passed there too
        authentication(server).addProperty("smsAuthCodeSubsequentCreationDelaySeconds", 0);
        click(screen, R.id.buttonResendCode);
        assertEquals("", text(screen, R.id.editTextSmsCode));
        // The progress closes without an error: the stand-in sent a new code
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", alertMessage());
    }

    @Test
    public void anUnknownNumberGoesToRegistrationWithTheNumberKept() {
        // The backend does not know this number, so a valid code leads to registration instead of
        // the map.
        SmsVerificationActivity screen = codeScreen(server.launchApp(), "9000000009");
        submit(screen, server.backend.smsCode("79000000009"));
        assertNotNull(next(screen, RegistrationActivity.class));
        // The registration data keeps the number in its formatted form, with spaces and a dash.
        assertEquals("+7 900 000-00-09", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getRegistrationData().phoneNumber);
    }

    /** The brand anytime_kz, which has R.bool.anytime_kz set. */
    @Implements(Resources.class)
    public static class AnytimeKz extends ShadowResources {
        /**
         * Robolectric injects the real Resources that this shadow wraps.
         */
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            // Reports true for the brand flag, and asks the real Resources for every other id.
            return id == R.bool.anytime_kz || reflector(DirectResources.class, resources).getBoolean(id);
        }

        /**
         * direct = true calls the real getBoolean and skips this shadow, which would otherwise
         * call itself forever.
         */
        @ForType(value = Resources.class, direct = true)
        interface DirectResources {
            boolean getBoolean(int id);
        }
    }

    /**
     * Finds the shown ImportDialog fragment and checks, by its subtitle, which of the two steps it
     * is.
     */
    private static View importDialog(SmsVerificationActivity screen, int title) {
        View dialog = fragment(screen, ImportDialog.class).getView();
        assertEquals(screen.getString(title), text(dialog, R.id.subtitle2));
        return dialog;
    }

    /** J07: in the anytime_kz brand, sign-in starts on the password screen and a number of the old database is offered the import. */
    @Test
    @Config(shadows = AnytimeKz.class)
    public void theAnytimeBrandImportsAnAccountOfTheOldDatabase() {
        // With the brand flag on, the app starts on the password screen, not the SMS one.
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class, server.launchApp()).setup().get();
        click(password, R.id.personal_data_check_box);
        click(password, R.id.contract_check_box);
        // Both check boxes are ticked first, before sign_in_button opens the SMS sign-in screen.
        click(password, R.id.sign_in_button);
        SmsVerificationActivity screen = codeScreen(next(password, SmsLoginActivity.class), "9000000002");
        submit(screen, server.backend.smsCode("79000000002"));
        // The import dialog is added only after the backend answers, so the test waits for a
        // fragment.
        StandInServer.await(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        click(importDialog(screen, R.string.title_after).findViewById(R.id.button_inspect_ok));
        // The first OK moves on to the import step, and its OK imports the account.
        click(importDialog(screen, R.string.title_import).findViewById(R.id.button_inspect_ok));
        assertNotNull(next(screen, MapActivity.class));
        // The session now holds the imported account of this number.
        assertEquals("anna@carsharing.example", session().getUserData().email);
    }
}
