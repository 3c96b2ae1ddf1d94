package online.lanvavex.app.Activities;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.SmsLoginActivity;

/** J01: the launch (config, branding, session restore) opens the screen the user is sent to. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void freshStartOpensTheSignInOfTheBrandingsAuthenticationMode() {
        // stubs/backend/data.json brands the app with SMS sign-in; without branding it would be the password screen.
        assertEquals(SmsLoginActivity.class.getName(), server.launchApp().getComponent().getClassName());
    }

    @Test
    public void startWithAStoredSessionOpensTheMap() {
        server.signIn();
        assertEquals(MapActivity.class.getName(), server.launchApp().getComponent().getClassName());
    }
}
