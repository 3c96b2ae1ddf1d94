/*
 * Tests the Tech screen against the StandInServer rule's backend. The first test starts a second
 * Backend and points the app at it. The typed URL must be saved, the user must be signed out, and
 * LoadingActivity must be started with a cleared task while the Tech screen finishes. The second
 * test checks that opening the screen sets the tech-menu preference and that the beta switch
 * writes through to UserSettingsRepository. It also checks that the marketing info lands on the
 * clipboard.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.baseUrl;
import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.di.Injector;
import ru.matreshcar.app.R;

/** J39: the Tech screen, opened from the start screen's tech button. */
@RunWith(RobolectricTestRunner.class)
public class TechActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static TechActivity open() {
        return Robolectric.buildActivity(TechActivity.class, new Intent(RuntimeEnvironment.getApplication(), TechActivity.class)).setup().get();
    }

    @Test
    public void applyingATypedServerSignsOutAndRestartsTheAppOnThatServer() throws Exception {
        Backend other = new Backend();
        // Port 0 lets the system choose a free port, which start returns.
        int port = other.start(0);
        try {
            // Signing in before the launch means there is a session for applying to clear.
            server.signIn();
            server.launchApp();
            TechActivity tech = open();
            EditText url = tech.findViewById(R.id.textServerUrl);
            // The field starts with the base URL the app uses now, so the local option is checked
            // and editable.
            assertEquals(baseUrl(), url.getText().toString());
            assertTrue(((RadioButton) tech.findViewById(R.id.radioServerUrlLocal)).isChecked());
            assertTrue(url.isEnabled());
            // A space follows the colon here, and the check after the restart expects the base URL
            // without it.
            url.setText("http://127.0.0.1: " + port);
            click(tech, R.id.apply);
            Intent restart = next(tech, LoadingActivity.class);
            // The bit test only checks that CLEAR_TASK is set, whatever other flags the Intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
            assertTrue(tech.isFinishing());
            assertEquals("http://127.0.0.1:" + port, baseUrl());
            // The sign-out finishes asynchronously, so the test polls for it.
            StandInServer.await(() -> !Injector.getInstance().provideSessionComponent().getSessionRepository().isLoggedIn());
        } finally {
            // The second server is stopped even if an assertion fails.
            other.stop();
        }
    }

    @Test
    public void theBetaSwitchIsKeptAndTheMarketingInfoIsCopiedWithTheBrandsCurrency() {
        server.launchApp();
        TechActivity tech = open();
        // By the time the screen is open, the tech-menu preference is true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(tech).getBoolean("hasAccessToTechMenu", false));
        UserSettingsRepository settings = Injector.getInstance().provideApplicationComponent().getUserSettingsRepository();
        assertFalse(settings.isBetaFunctionsEnabled());
        click(tech, R.id.betaFunctionsSwitch);
        assertTrue(settings.isBetaFunctionsEnabled());
        click(tech, R.id.techCopyMarketingInfo);
        // The copied text is read back from the first item of the clipboard's primary clip.
        String info = ((ClipboardManager) tech.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(info, info.contains("Android bundle Id: ru.matreshcar.app\n"));
        assertTrue(info, info.endsWith("Currency: ₽"));
    }
}
