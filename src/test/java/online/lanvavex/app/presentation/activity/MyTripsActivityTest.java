/*
 * Opens MyTripsActivity against the rule's server after making trips there, and checks the list
 * with its paging, the empty state and a trip's details. Trips are made before launchApp and
 * opening the screen, so the first load already sees them. rowText scrolls to a position and idles
 * before reading, so a row that starts off screen is still bound. The details test follows the
 * intent a row starts, reads the server's record for that order id, and compares it with what
 * OrderDetailsActivity shows.
 */
package online.lanvavex.app.presentation.activity;

import static online.lanvavex.app.AccountScreens.*;
import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.StandInServer;
import ru.matreshcar.app.R;

/** The trips history and a trip's details (J25, J26). */
@RunWith(RobolectricTestRunner.class)
public class MyTripsActivityTest {
    /**
     * A JUnit rule, so each test starts with the server set up afresh.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private static MyTripsActivity openTrips() {
        return start(MyTripsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTripsActivity.class));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Row 8 lies past the first screen; without scrolling its view holder would be null.
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Nine trips: the list loads the stand-in's eight newest, then the ninth as the next page. */
    @Test
    public void theTripsListShowsTheStandInsOrdersPageByPage() throws Exception {
        server.signIn();
        // The car-4 trip is made last, so newest first puts it at row 0 (K321MH116) and a car-2
        // trip (B456OP116) at row 8.
        for (int i = 0; i < 8; i++) trip("car-2", null);
        trip("car-4", null);
        server.launchApp();
        MyTripsActivity trips = openTrips();
        RecyclerView list = trips.findViewById(R.id.order_short_info_list);
        // A count of nine means the second page has been appended to the first eight.
        StandInServer.await(() -> list.getAdapter().getItemCount() == 9);
        idle();
        assertEquals("K321MH116", rowText(list, 0, R.id.car_reg_number));
        // A trip made without a pack costs 0.0.
        assertEquals("0.0 ₽", rowText(list, 0, R.id.total_cost));
        assertEquals("B456OP116", rowText(list, 8, R.id.car_reg_number));
        assertEquals(View.GONE, trips.findViewById(R.id.no_trips_view).getVisibility());
    }

    @Test
    public void withoutTripsTheListSaysThereAreNone() throws Exception {
        server.signIn();
        server.launchApp();
        MyTripsActivity trips = openTrips();
        StandInServer.await(() -> trips.findViewById(R.id.no_trips_view).getVisibility() == View.VISIBLE);
        // Once the empty view shows, the progress indicator must be hidden as well.
        assertEquals(View.GONE, trips.findViewById(R.id.progress_indicator).getVisibility());
    }

    /** A trip rented on the 2-hour pack: its row opens the details the stand-in keeps of it. */
    @Test
    public void aTripsRowOpensItsDetails() throws Exception {
        server.signIn();
        trip("car-2", "pack-2h");
        server.launchApp();
        MyTripsActivity trips = openTrips();
        RecyclerView list = trips.findViewById(R.id.order_short_info_list);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row must start OrderDetailsActivity, and the intent's order_id extra names the order
        // to look up.
        Intent intent = next(trips, OrderDetailsActivity.class);
        JsonObject details = standIn("GET", "/profile/orders/" + intent.getStringExtra("order_id"));
        // The server writes the cost with a decimal comma, and the details screen shows it the
        // same way.
        assertEquals("990,0", details.get("totalCost").getAsString());

        // Started from the captured intent, so it loads the same order.
        OrderDetailsActivity order = start(OrderDetailsActivity.class, intent);
        StandInServer.await(() -> text(order, R.id.car_reg_number).equals("B456OP116"));
        assertEquals("Grey Kia Rio", text(order, R.id.car_description));
        assertEquals("990,0", text(order, R.id.total_cost));
        RecyclerView events = order.findViewById(R.id.detailing_list);
        // Book, Drive (which carries the pack's cost) and Finish
        assertEquals(3, events.getAdapter().getItemCount());
        // Row 1 is the Drive event, and it carries all of the pack's 990.
        assertEquals("Drive", ((TextView) events.getChildAt(1).findViewById(R.id.event_type)).getText().toString());
        assertEquals("990,0", ((TextView) events.getChildAt(1).findViewById(R.id.total_cost)).getText().toString());
        RecyclerView payments = order.findViewById(R.id.payments_list);
        assertEquals(1, payments.getAdapter().getItemCount());
        // 500 of the 990 was paid with bonuses.
        assertEquals("500,0", ((TextView) payments.getChildAt(0).findViewById(R.id.bonuses_payment)).getText().toString());
    }
}
