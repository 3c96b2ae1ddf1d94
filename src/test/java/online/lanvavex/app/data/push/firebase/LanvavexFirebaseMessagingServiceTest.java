package online.lanvavex.app.data.push.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

    /** A message as Play services delivers it: the RECEIVE broadcast, the notification payload in gcm.n.* keys, the data payload beside it. */
    private static void deliver(String title, String body) {
        // A high-priority message, which Play services delivers in the foreground
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.putExtra("from", "1234567890");
        intent.putExtra("car", "car-1");
        if (title != null) {
            intent.putExtra("gcm.n.e", "1");
            intent.putExtra("gcm.n.title", title);
            intent.putExtra("gcm.n.body", body);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver asks for the messaging service; the host starts the one the intent resolves to
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LanvavexFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        LanvavexFirebaseMessagingService service = Robolectric.buildService(LanvavexFirebaseMessagingService.class, started).create().startCommand(0, 1).get();
        StandInServer.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aMessagePostsItsNotificationWhichOpensTheApp() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message shows nothing
        deliver(null, null);
        assertEquals(0, shadowOf(manager).size());

        deliver("Your trip", "The car is waiting for you");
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
