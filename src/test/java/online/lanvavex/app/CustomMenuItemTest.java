package online.lanvavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import android.support.design.widget.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.Activities.MapActivity;
import ru.matreshcar.app.R;

/** The brand's own drawer item (J43): the start-up asks the server for it, the map's drawer shows it and opens its link. */
@RunWith(RobolectricTestRunner.class)
public class CustomMenuItemTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theDrawerShowsTheServersItemAndOpensItsLink() {
        server.signIn();
        Intent map = server.launchApp();
        StandInServer.await(() -> SettingsController.getInstance().isShowCustomMenu());
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, map).setup().get();

        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        MenuItem item = drawer.getMenu().findItem(R.id.promo_brand);
        assertTrue(item.isVisible());
        assertEquals("Offers", item.getTitle().toString());

        drawer.getMenu().performIdentifierAction(R.id.promo_brand, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://carsharing.example/offers", opened.getDataString());
    }
}
