/*
 * Tests how the map screen reacts to connectivity broadcasts. The lost-internet message follows
 * each broadcast, and once the map is destroyed, a returning network sends no request. The second
 * case detects requests by pointing the app's base URL at a local socket that only listens.
 */
package online.lanvavex.app;

import static online.lanvavex.app.Activities.MapScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.Activities.MapActivity;
import online.lanvavex.app.Activities.MapScreen;
import ru.matreshcar.app.R;

/** J48: Android's connectivity broadcasts reach the screens through the connectivity service. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityReceiverTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The extra is the inverse of the argument, so connectivity(false) reports no connectivity;
     * idle() follows so the broadcast is handled before the next assertion.
     */
    private static void connectivity(boolean connected) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        idle();
    }

    @Test
    public void theMapShowsWhenTheNetworkIsLostAndWhenItIsBack() throws Exception {
        MapActivity map = MapScreen.signedIn(server);
        View lost = map.findViewById(R.id.internet_lost_message);
        assertEquals(View.GONE, lost.getVisibility());
        connectivity(false);
        assertEquals(View.VISIBLE, lost.getVisibility());
        connectivity(true);
        assertEquals(View.GONE, lost.getVisibility());
    }

    /** A closed map stops listening: when the network is back, it asks no server for anything. */
    @Test
    public void aClosedMapNoLongerRefreshesWhenTheNetworkIsBack() throws Exception {
        // Without the refresh button, the map's refresh schedule starts again when the network is back
        MapScreen.remoteConfig("{\"showRefresh\": false}");
        MapScreen.signedIn(server).finish();
        // Runs the finished map through pause, stop and destroy, so its lifecycle has ended before
        // the network changes.
        MapScreen.controller.pause().stop().destroy();
        // Port 0 binds a free local port; the probe is only a target, and its accept call shows
        // whether anything connected.
        try (ServerSocket probe = new ServerSocket(0)) {
            DevConfig.setBaseUrl("http://127.0.0.1:" + probe.getLocalPort());
            connectivity(false);
            connectivity(true);
            // Advancing the main looper's clock by two minutes lets any scheduled refresh come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            probe.setSoTimeout(2000);
            // If no connection arrives within the 2000 ms timeout, accept throws
            // SocketTimeoutException, which is the expected outcome.
            assertThrows(SocketTimeoutException.class, probe::accept);
        } finally {
            MapScreen.remoteConfig(null);
        }
    }
}
