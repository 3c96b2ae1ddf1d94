package online.lanvavex.app.data.push.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.StandInServer;

/** J45: a push message becomes a notification that opens the app; a new push token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class LanvavexFirebaseMessagingServiceTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** A message as FCM delivers it: the notification payload in gcm.n.* keys, the data payload beside it. */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        bundle.putString("car", "car-1");
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aMessagePostsItsNotificationWhichOpensTheApp() throws Exception {
        LanvavexFirebaseMessagingService service = Robolectric.setupService(LanvavexFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message shows nothing
        service.onMessageReceived(message(null, null));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("Your trip", "The car is waiting for you"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your trip", shadowOf(notification).getContentTitle().toString());
        assertEquals("The car is waiting for you", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aNewTokenIsSentToTheServerAtTheNextStart() {
        server.signIn();
        Robolectric.setupService(LanvavexFirebaseMessagingService.class).onNewToken("device-token-2");
        server.launchApp();
        StandInServer.await(() -> server.backend.pushTokens(StandInServer.EMAIL).contains("device-token-2"));
    }
}
