package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import online.lanvavex.app.AccountScreens;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.BankCardsActivity;
import online.lanvavex.app.presentation.activity.MyTripsActivity;
import online.lanvavex.app.presentation.activity.PromoActivity;
import online.lanvavex.app.presentation.activity.VoucherActivity;
import ru.matreshcar.app.R;

/** The account's ways in from the map: the drawer's items (J25, J27, J30, J31) and the debt warning (J29). */
@RunWith(RobolectricTestRunner.class)
public class MapAccountTest {
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void noRemoteConfig() throws Exception {
        remoteConfig(null);
    }

    /** Each item opens its one screen (or page), and nothing after it. */
    @Test
    public void theAccountItemsOfTheMenuOpenTheirScreens() throws Exception {
        MapActivity map = signedIn(server);
        assertTrue(((NavigationView) map.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_buy_certificate).isVisible());
        while (shadowOf(map).getNextStartedActivity() != null) {
            // what the map opened by itself (the tutorial)
        }
        int[] items = {R.id.nav_promo, R.id.nav_voucher, R.id.nav_bank_cards, R.id.nav_my_trips};
        Class<?>[] screens = {PromoActivity.class, VoucherActivity.class, BankCardsActivity.class, MyTripsActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu(map, items[i]);
            assertEquals(screens[i].getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(map).getNextStartedActivity());
        }
        menu(map, R.id.nav_buy_certificate);
        Intent shop = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://carsharing.example/vouchers", shop.getDataString());
    }

    /** A trip on the 2-hour pack left a debt: the map warns of it, and paying shows the stand-in's refusal. */
    @Test
    public void aDebtIsWarnedOfOnTheMapAndPayingShowsTheStandInsRefusal() throws Exception {
        remoteConfig("{\"showDebtAlert\": true}");
        server.signIn();
        AccountScreens.trip("car-2", "pack-2h");
        MapActivity map = open(server.launchApp());
        StandInServer.await(() -> alertMessage().equals(map.getString(R.string.pay_debt_message)));
        yes();
        StandInServer.await(() -> alertMessage().equals("The debt was not paid: payments are not available"));
        assertEquals(-490.0, AccountScreens.balance(), 0);
    }
}
