/*
 * Opens About from the signed-in map's drawer, checks the version text and that the privacy-policy
 * button is hidden, then closes the dialog with OK.
 */
package online.lanvavex.app.RejectCar;

import static online.lanvavex.app.Activities.MapScreen.click;
import static online.lanvavex.app.Activities.MapScreen.fragment;
import static online.lanvavex.app.Activities.MapScreen.menu;
import static online.lanvavex.app.Activities.MapScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.Activities.MapScreen;
import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** J42: the drawer's About shows the app and its version; without policy URLs there is no policy link. */
@RunWith(RobolectricTestRunner.class)
public class DialogAboutTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aboutInTheDrawerShowsTheAppVersionAndCloses() throws Exception {
        MapActivity map = MapScreen.signedIn(server);
        menu(map, R.id.nav_about);
        // fragment finds the dialog on the map by its class; after OK the same lookup returns
        // null, which shows the dialog was dismissed.
        View about = fragment(map, DialogAbout.class).getView();
        assertEquals("Version 2.6.3", text(about, R.id.textView_version));
        // The policy button stays hidden when no policy URLs are configured.
        assertEquals(View.GONE, about.findViewById(R.id.privace_policy_btn).getVisibility());
        click(about.findViewById(R.id.dialog_ok));
        assertNull(fragment(map, DialogAbout.class));
    }
}
