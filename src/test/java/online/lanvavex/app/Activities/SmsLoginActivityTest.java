/*
 * Tests the SMS sign-in screen against the StandInServer rule's backend. Each test builds the
 * screen from the Intent that launchApp returns, types the number key by key, taps submit, and
 * checks that the code screen starts and that the backend issued a code. Branding changes must be
 * made before the screen is built, because the app reads them when it starts. The captcha test
 * then waits on the captcha request, which completes asynchronously.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.next;
import static online.lanvavex.app.Activities.MapScreen.text;
import static online.lanvavex.app.Activities.SignInScreens.alertMessage;
import static online.lanvavex.app.Activities.SignInScreens.authentication;
import static online.lanvavex.app.Activities.SignInScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.SmsLoginActivity;
import online.lanvavex.app.presentation.activity.SmsVerificationActivity;
import ru.matreshcar.app.R;

/** J05: sign-in by SMS, the phone number (and the captcha, when the branding asks for one) until the code is sent. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The sign-in screen the app's start opens (the stand-in's branding signs in by SMS). */
    static SmsLoginActivity signInScreen(StandInServer server) {
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up straight away.
        return Robolectric.buildActivity(SmsLoginActivity.class, server.launchApp()).setup().get();
    }

    @Test
    public void theTypedPhoneIsFormattedAndGetsTheCodeScreen() {
        SmsLoginActivity screen = signInScreen(server);
        assertEquals("+7", text(screen, R.id.phoneNumberEditText));
        // Submit stays hidden until a number has been typed.
        assertEquals(View.GONE, screen.findViewById(R.id.submitButton).getVisibility());
        type(screen, R.id.phoneNumberEditText, "9000000001");
        // The ten digits typed after the prefilled "+7" are shown in groups of 3, 3, 2 and 2.
        assertEquals("+7 900 000-00-01", text(screen, R.id.phoneNumberEditText));
        click(screen, R.id.submitButton);
        assertNotNull(next(screen, SmsVerificationActivity.class));
        // The backend keys the code by the bare digits: "7" followed by the ten typed, with no
        // spaces or dashes.
        assertNotNull(server.backend.smsCode("79000000001"));
    }

    @Test
    public void withTheCaptchaTheCodeIsSentForTheCaptchasTextOnly() throws Exception {
        // This must come before signInScreen, since the app reads the branding only at its start.
        authentication(server).addProperty("useCaptchaOnSignIn", true);
        SmsLoginActivity screen = signInScreen(server);
        type(screen, R.id.phoneNumberEditText, "9000000001");
        click(screen, R.id.submitButton);
        // The captcha comes from a request, so the test polls for it instead of asserting at once.
        StandInServer.await(() -> screen.findViewById(R.id.captchaContainer).getVisibility() == View.VISIBLE);
        ImageView image = screen.findViewById(R.id.captchaImage);
        assertNotNull(image.getDrawable());
        // While the captcha shows, the phone field is hidden and submit sends the captcha text.
        assertEquals(View.GONE, screen.findViewById(R.id.phoneNumberEditText).getVisibility());

        type(screen, R.id.captchaEditText, "wrong");
        click(screen, R.id.submitButton);
        StandInServer.await(() -> alertMessage().equals("The captcha text is wrong"));

        // A captcha answers once: a tap on the image brings a new one
        Object first = image.getDrawable();
        click(image);
        StandInServer.await(() -> image.getDrawable() != first);
        ((EditText) screen.findViewById(R.id.captchaEditText)).setText("");
        // The backend remembers the text of the newest captcha, which is the one the tap fetched.
        type(screen, R.id.captchaEditText, server.backend.lastCaptchaText());
        click(screen, R.id.submitButton);
        assertNotNull(next(screen, SmsVerificationActivity.class));
    }
}
