/*
 * Tests the personal account screen end to end against the backend started by the StandInServer
 * rule. It covers the profile and balance display, which cards the launch extras show, rate-option
 * switches confirmed through a DialogSelect, password changes, and mailing the system log. Most
 * tests open the screen through signedIn, which signs in, runs the launcher start-up and then
 * builds the activity; open waits until the email field is filled. Server state is checked with
 * standIn calls made outside the app, and before the log is mailed its file paths are reset by
 * reflection.
 */
package online.lanvavex.app;

import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.standIn;
import static online.lanvavex.app.Activities.MapScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.io.File;
import java.lang.reflect.Field;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.Activities.MapScreen;
import online.lanvavex.app.presentation.activity.DialogSelect;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.utils.JavaUtils;
import ru.matreshcar.app.R;

/** The personal account (J33) and what it hosts: rate options (J34), the password (J35), the system log (J36). */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityLKTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** The account as the map opens it for a signed-in user without a trip. */
    private PersonalDataActivityLK signedIn(boolean activeOrder) {
        // launchApp runs after signIn so the start-up sees a session; its returned intent is not
        // used here.
        server.signIn();
        server.launchApp();
        return open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivityLK.class)
                .putExtra("bonus", "500.0").putExtra("type", 1).putExtra("is_active_order", activeOrder));
    }

    private static PersonalDataActivityLK open(Intent intent) {
        PersonalDataActivityLK lk = Robolectric.buildActivity(PersonalDataActivityLK.class, intent).setup().get();
        // A non-empty email field means the profile has arrived from the server, so callers can
        // read the other fields at once.
        StandInServer.await(() -> !text(lk, R.id.email_text).isEmpty());
        return lk;
    }

    @Test
    public void theUserNameOnTheMapOpensTheAccountWithTheStandInsProfileAndBalance() throws Exception {
        MapActivity map = MapScreen.signedIn(server);
        TextView name = ((NavigationView) map.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.textUserName);
        StandInServer.await(() -> name.getText().length() > 0);
        click(name);
        // The account is opened from the intent the map started, so its extras, including the
        // balance checked below, come from the map.
        PersonalDataActivityLK lk = open(MapScreen.next(map, PersonalDataActivityLK.class));
        assertEquals("Ivan", text(lk, R.id.name_text));
        assertEquals("Petrov", text(lk, R.id.surname_text));
        assertEquals("Sergeevich", text(lk, R.id.patronymic_text));
        assertEquals(StandInServer.EMAIL, text(lk, R.id.email_text));
        assertEquals("+79000000001", text(lk, R.id.phone_text));
        // The balance is the bonus value followed by a space and the rouble sign.
        assertEquals("500.0 ₽", text(lk, R.id.bonuses_text_view));
        assertEquals(View.VISIBLE, lk.findViewById(R.id.logout_card).getVisibility());
        assertEquals(View.VISIBLE, lk.findViewById(R.id.change_password_card).getVisibility());
    }

    @Test
    public void withoutTheMapsTypeTheLogoutPasswordAndTechCardsAreHidden() {
        server.signIn();
        server.launchApp();
        // The intent has no extras at all, and in particular no "type", which hides the cards
        // checked below.
        PersonalDataActivityLK lk = open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivityLK.class));
        assertEquals(View.GONE, lk.findViewById(R.id.logout_card).getVisibility());
        assertEquals(View.GONE, lk.findViewById(R.id.change_password_card).getVisibility());
        assertEquals(View.GONE, lk.findViewById(R.id.techmenu_card).getVisibility());
    }

    private static Switch rateOption(PersonalDataActivityLK lk, int row) {
        // The index picks a child row of linear_personal_rates, and each row holds its own
        // switch_rate.
        return ((LinearLayout) lk.findViewById(R.id.linear_personal_rates)).getChildAt(row).findViewById(R.id.switch_rate);
    }

    /** Taps the option's switch and answers its confirmation. */
    private static void toggle(PersonalDataActivityLK lk, Switch option, boolean confirm) {
        click(option);
        // The confirmation is the DialogSelect fragment tagged "sd"; its view field holds the OK
        // and cancel buttons.
        View dialog = ((DialogSelect) lk.getFragmentManager().findFragmentByTag("sd")).view;
        click(dialog.findViewById(confirm ? R.id.dialog_ok : R.id.dialog_cancel));
    }

    private static boolean activeAtStandIn(String optionId) throws Exception {
        // Reads the option list straight from the server's userinfo answer, independently of the
        // screen.
        for (JsonElement option : standIn("POST", "/profile/userinfo").getAsJsonObject("user").getAsJsonArray("ratesMultipliers")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(optionId)) return option.getAsJsonObject().get("active").getAsBoolean();
        }
        // If the id is missing from the list, the test fails with that id as the message.
        throw new AssertionError(optionId);
    }

    @Test
    public void aConfirmedSwitchTurnsTheRateOptionOnAtTheStandIn() throws Exception {
        PersonalDataActivityLK lk = signedIn(false);
        // Row 1 is full insurance, which starts switched off.
        Switch full = rateOption(lk, 1);
        assertEquals("Full insurance", full.getText().toString());
        assertFalse(full.isChecked());
        click(full);
        DialogSelect ask = (DialogSelect) lk.getFragmentManager().findFragmentByTag("sd");
        assertEquals(lk.getString(R.string.title_dialog_select_enabled), text(ask.view, R.id.dialog_message));
        // The second message line quotes the option's name.
        assertEquals("\"Full insurance\"", text(ask.view, R.id.dialog_message_2));
        click(ask.view.findViewById(R.id.dialog_ok));
        // Waiting for the latest dialog to close keeps the server check from running before the
        // change is answered.
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activeAtStandIn("full-insurance"));
        assertTrue(full.isChecked());
    }

    @Test
    public void aCancelledOrRefusedSwitchGoesBackToWhatTheStandInHolds() throws Exception {
        PersonalDataActivityLK lk = signedIn(false);
        Switch full = rateOption(lk, 1);
        // Cancelling leaves both the switch and the server's value as they were.
        toggle(lk, full, false);
        assertFalse(full.isChecked());
        assertFalse(activeAtStandIn("full-insurance"));

        // The stand-in refuses to change the read-only basic insurance
        Switch basic = rateOption(lk, 0);
        toggle(lk, basic, true);
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Basic insurance starts on; after the refused change, the switch shows the server's value
        // again.
        assertTrue(basic.isChecked());
        assertTrue(activeAtStandIn("basic-insurance"));
        // The next tap asks to turn it off again
        click(basic);
        // Because the option is still on, the dialog asks to disable it rather than enable it.
        assertEquals(lk.getString(R.string.title_dialog_select_disabled),
                text(((DialogSelect) lk.getFragmentManager().findFragmentByTag("sd")).view, R.id.dialog_message));
    }

    @Test
    public void duringATripTheRateOptionsCannotBeSwitched() {
        PersonalDataActivityLK lk = signedIn(true);
        // With is_active_order true, the switch is disabled and its state label reads as turned
        // off.
        assertFalse(rateOption(lk, 1).isEnabled());
        TextView state = ((LinearLayout) lk.findViewById(R.id.linear_personal_rates)).getChildAt(1).findViewById(R.id.enabledTextView);
        assertEquals(lk.getString(R.string.turned_off_title), state.getText().toString());
        // Tapping the label shows a toast instead of changing the option.
        click(state);
        assertEquals(lk.getString(R.string.cannot_switch), ShadowToast.getTextOfLatestToast());
    }

    private static void typePassword(PersonalDataActivityLK lk, String password, String confirmation) {
        ((EditText) lk.findViewById(R.id.new_password_field)).setText(password);
        ((EditText) lk.findViewById(R.id.password_confirmation_field)).setText(confirmation);
        // Once the form is open, clicking the title submits both fields.
        click(lk, R.id.change_password_title);
    }

    @Test
    public void aNewPasswordIsSetAtTheStandInAndKeptForTheNextSignIn() throws Exception {
        PersonalDataActivityLK lk = signedIn(false);
        // The first click only opens the form, which turns the title into the confirm button
        // label.
        click(lk, R.id.change_password_title);
        assertEquals(lk.getString(R.string.confirm_change_password_button_label), text(lk, R.id.change_password_title));
        typePassword(lk, "secret77", "secret77");
        // The test waits for the success toast before checking the screen and the stored password.
        StandInServer.await(() -> lk.getString(R.string.password_successfully_changed_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(lk, R.id.new_password_field));
        assertEquals(lk.getString(R.string.change_password_button_label), text(lk, R.id.change_password_title));
        // The new password is also saved in the user settings repository.
        assertEquals("secret77", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getPassword());
        // The stand-in now takes the new password and no longer the old one
        assertTrue(signInAtStandIn("secret77"));
        assertFalse(signInAtStandIn(StandInServer.PASSWORD));
    }

    private static boolean signInAtStandIn(String password) throws Exception {
        // Posts the sign-in body straight to the server and returns its isLoggedIn flag.
        return standIn(null, "POST", "/profile/signin", "{\"email\": \"" + StandInServer.EMAIL + "\", \"password\": \"" + password + "\"}")
                .get("isLoggedIn").getAsBoolean();
    }

    @Test
    public void aWeakOrUnconfirmedPasswordShowsItsFieldsErrorAndARefusalTheServersDialog() throws Exception {
        PersonalDataActivityLK lk = signedIn(false);
        TextInputLayout password = lk.findViewById(R.id.new_password_inputLayout);
        TextInputLayout confirmation = lk.findViewById(R.id.passwordConfirmationInputLayout);
        click(lk, R.id.change_password_title);
        // Five characters is too short.
        typePassword(lk, "abc12", "abc12");
        assertEquals(lk.getString(R.string.password_too_short_error_hint), password.getError().toString());
        // Six characters, all but one the same, passes the length check but is refused as too
        // simple.
        typePassword(lk, "aaaaab", "aaaaab");
        assertEquals(lk.getString(R.string.password_too_simple_error_hint), password.getError().toString());
        // With enough variety but mismatched fields, the password error clears and the error moves
        // to the confirmation field.
        typePassword(lk, "aaaabc", "aaaabd");
        assertNull(password.getError());
        assertEquals(lk.getString(R.string.password_not_match_error_hint), confirmation.getError().toString());
        // None of the refused attempts changed the password at the server.
        assertTrue(signInAtStandIn(StandInServer.PASSWORD));

        // The session ended at the server meanwhile
        standIn("POST", "/profile/signout");
        typePassword(lk, "secret77", "secret77");
        // With the session gone the change is refused, and the app shows a try-again-later alert
        // instead of the success toast.
        StandInServer.await(() -> MapScreen.alertMessage().equals(lk.getString(R.string.please_try_again_later)));
        // The refused password is not stored locally either.
        assertNotEquals("secret77", Injector.getInstance().provideApplicationComponent().getUserSettingsRepository().getPassword());
    }

    private static Intent mailTheLog(PersonalDataActivityLK lk) {
        click(lk, R.id.personalDataSystemLog);
        // A one-element array holds the result because the lambda can only assign through an
        // effectively final reference.
        Intent[] next = new Intent[1];
        StandInServer.await(() -> (next[0] = shadowOf(lk).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theSystemLogGoesToSupportByMailWithTheEncryptedLogAttachedOnceThereIsOne() throws Exception {
        PersonalDataActivityLK lk = signedIn(false);
        // The log and its archive live in a logs folder under the cache directory.
        File log = new File(lk.getCacheDir(), "logs/log0.txt"), zip = new File(lk.getCacheDir(), "logs/logs.zip");
        freshLogger(log, zip);
        Intent mail = mailTheLog(lk);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@carsharing.example", mail.getDataString());
        // The subject begins with the customer's phone and the app version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("+79000000001, Ver 15.263, "));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Customer phone: +79000000001\nCustomer name: Ivan Petrov\n"));
        assertTrue(body, body.endsWith("Attachment md5: No log file yet recorded"));
        // Before any line is logged, the body says no log exists yet and nothing is attached.
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        ApplicationDebugLogger.INSTANCE.logLine("a logged call");
        // The test waits until the logged line shows in the file before mailing again.
        StandInServer.await(() -> log.length() > 0);
        mail = mailTheLog(lk);
        // Now the body ends with the MD5 of the zip archive, computed here with JavaUtils for
        // comparison.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Attachment md5: \n" + JavaUtils.calculateMD5(zip)));
        // The archive is attached through a content URI.
        assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        ZipFile archive = new ZipFile(zip);
        // The archive is encrypted and holds log0.txt as its first entry.
        assertTrue(archive.isEncrypted());
        assertEquals("log0.txt", ((FileHeader) archive.getFileHeaders().get(0)).getFileName());
    }

    /**
     * The logger keeps the files it picked for the life of the process; each test is a new start of
     * the app, as a new process is, with its own cache directory.
     */
    private static void freshLogger(File log, File zip) throws Exception {
        // Creates the logs folder so the paths set below point into an existing directory.
        log.getParentFile().mkdirs();
        setLazy("logPath$delegate", log.getPath());
        setLazy("zipPath$delegate", zip.getPath());
    }

    private static void setLazy(String name, Object value) throws Exception {
        // Reads the static field, named with the $delegate suffix, that backs the logger's lazy
        // property.
        Field delegate = ApplicationDebugLogger.class.getDeclaredField(name);
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        // Overwrites the value the lazy object holds in _value, so the property returns the given
        // path from then on.
        Field held = lazy.getClass().getDeclaredField("_value");
        held.setAccessible(true);
        held.set(lazy, value);
    }
}
