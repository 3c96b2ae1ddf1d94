/*
 * Checks under Robolectric that the package manager resolves a browsable VIEW link of the app's
 * scheme to DeepLinkDefaultActivity. It then checks that this screen finishes at once, and that
 * its hand-off runs LoadingActivity, which for a signed-in user starts MapActivity.
 */
package online.lanvavex.app.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;

/** J46: a link of the app's scheme opens the app's start, which takes a signed-in user to the map. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkDefaultActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aLinkOfTheAppsSchemeStartsTheAppThroughItsLoadingScreen() throws Exception {
        // A stored session is needed for the loading screen to choose the map rather than a
        // sign-in screen.
        server.signIn();
        Context app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("matreshcar://car")).addCategory(Intent.CATEGORY_BROWSABLE);
        // With CATEGORY_BROWSABLE set, only activities whose intent filter declares that category
        // can match the link.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkDefaultActivity.class.getName(), handler.activityInfo.name);
        // The activity is built with the same link, now naming the resolved class.
        DeepLinkDefaultActivity deepLink = Robolectric.buildActivity(DeepLinkDefaultActivity.class, link.setClassName(app, handler.activityInfo.name)).setup().get();
        assertTrue(deepLink.isFinishing());
        // MapScreen.next yields the intent the deep-link screen started towards LoadingActivity,
        // and that intent builds the loading screen.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, MapScreen.next(deepLink, LoadingActivity.class)).setup().get();
        MapScreen.next(loading, MapActivity.class);
    }
}
