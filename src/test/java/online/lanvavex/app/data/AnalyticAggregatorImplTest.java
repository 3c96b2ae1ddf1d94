/*
 * Signs in, launches the app, and checks the log lines tagged Crashlytics for the user's
 * identifier and email.
 */
package online.lanvavex.app.data;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import online.lanvavex.app.StandInServer;

/** J49: crash reports of a started app name its signed-in user (the Crashlytics stand-in logs what it is given). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticAggregatorImplTest {
    @Rule
    public StandInServer server = new StandInServer();

    private static boolean crashReporterGot(String line) {
        // Only whole messages match, so a line must equal the expected text exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) if (item.msg.equals(line)) return true;
        return false;
    }

    @Test
    public void theStartTellsTheCrashReporterWhoseSessionItRuns() {
        server.signIn();
        // Clearing the log after sign-in means only lines written during launch are matched.
        ShadowLog.clear();
        server.launchApp();
        assertTrue(crashReporterGot("user identifier: c1"));
        assertTrue(crashReporterGot("user email: " + StandInServer.EMAIL));
    }
}
