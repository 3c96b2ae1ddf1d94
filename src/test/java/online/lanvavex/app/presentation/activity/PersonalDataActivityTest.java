/*
 * Builds PersonalDataActivity with Robolectric after signing in and launching the app, then checks
 * the profile fields, the bonus texts, copying to the clipboard and the password change. The first
 * test waits for the promo code as its sign that the profile has loaded, then reads the other
 * fields with no further waits. The invitation link is built from baseUrl, so it follows whatever
 * address the server runs on. The password test ends by signing in again through the rule with the
 * new password.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.Activities.MapScreen.baseUrl;
import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J32: the older personal data screen shows the stand-in's profile, the bonuses and the invitation to copy. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
    /**
     * A JUnit rule, so each test gets the server set up before it and torn down after it.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Sign-in must come before launchApp and setup, so the screen starts with a session.
     */
    private PersonalDataActivity signedIn() {
        server.signIn();
        server.launchApp();
        return Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)).setup().get();
    }

    @Test
    public void showsTheProfileTheBrandingsBonusesAndCopiesThePromoCodeAndInvitation() {
        PersonalDataActivity screen = signedIn();
        // The promo code is empty until the profile arrives, so it is what the test waits on.
        StandInServer.await(() -> !text(screen, R.id.your_promo_code_text).isEmpty());
        assertEquals("Ivan", text(screen, R.id.name_text));
        assertEquals("Petrov", text(screen, R.id.surname_text));
        assertEquals("+79000000001", text(screen, R.id.phone_text));
        assertEquals("DEMO01", text(screen, R.id.your_promo_code_text));
        // The link is baseUrl() followed by "/sign-up?promo=DEMO01", so it matches the running
        // server's address.
        String link = baseUrl() + "/sign-up?promo=DEMO01";
        assertEquals(link, text(screen, R.id.your_invitation_link_text));
        assertEquals("Get 300 bonuses for each friend", text(screen, R.id.discount_subhead));
        assertEquals("Your friend gets 200 bonuses on sign-up, and you get 300 after their first trip.", text(screen, R.id.discount_text));

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each tap replaces the primary clip, so the second check below reads the link and not the
        // code.
        click(screen, R.id.promo_code_container);
        assertEquals("DEMO01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.promo_code_copied_message), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.invitation_link_container);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.invitation_link_copied_message), ShadowToast.getTextOfLatestToast());
    }

    /** J35 on this screen: a mismatch is marked under the confirmation, a confirmed password is set at the stand-in. */
    @Test
    public void changesThePasswordOnceItsConfirmationMatches() {
        PersonalDataActivity screen = signedIn();
        // The first tap shows the password fields; the later taps submit what was typed.
        click(screen, R.id.change_password_button);
        ((EditText) screen.findViewById(R.id.new_password_field)).setText("secret77");
        ((EditText) screen.findViewById(R.id.password_confirmation_field)).setText("secret78");
        // The confirmation differs only in its last character, 7 against 8.
        click(screen, R.id.change_password_button);
        TextInputLayout confirmation = screen.findViewById(R.id.passwordConfirmationInputLayout);
        // Checked without a wait, so the mismatch is marked on the screen before any request is
        // made.
        assertEquals(screen.getString(R.string.password_not_match_error_hint), confirmation.getError().toString());
        ((EditText) screen.findViewById(R.id.password_confirmation_field)).setText("secret77");
        click(screen, R.id.change_password_button);
        StandInServer.await(() -> screen.getString(R.string.password_successfully_changed_message).equals(ShadowToast.getTextOfLatestToast()));
        // After success the button's label goes back to its first text.
        assertEquals(screen.getString(R.string.change_password_button_label), text(screen, R.id.change_password_button));
        // The new password, secret77, is used to sign in.
        server.signIn("secret77");
    }
}
