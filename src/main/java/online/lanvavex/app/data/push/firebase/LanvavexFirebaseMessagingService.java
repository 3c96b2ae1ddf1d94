/*
 * Handles Firebase Cloud Messaging events. Each incoming message is logged. A message with a
 * notification payload is shown as a system notification that opens LoadingActivity in a fresh
 * task. Each new token goes to the injected PushService, which saves it and marks it for sending.
 */
package online.lanvavex.app.data.push.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.data.push.PushService;
import online.lanvavex.app.presentation.di.Injector;

import ru.matreshcar.app.R;

public class LanvavexFirebaseMessagingService extends FirebaseMessagingService {

    @Inject
    PushService mPushService;

    public LanvavexFirebaseMessagingService() {
        // Injecting in the constructor sets mPushService before Firebase calls onMessageReceived
        // or onNewToken.
        Injector.getInstance().provideConfigComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("lanvavex", LanvavexFirebaseMessagingService.class.getSimpleName() + " From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("lanvavex", LanvavexFirebaseMessagingService.class.getSimpleName() + "Message data payload: " + remoteMessage.getData());

            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("lanvavex", LanvavexFirebaseMessagingService.class.getSimpleName() + "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Runs for every message, including data-only ones, whose null notification returns early
        // inside sendNotification.
        sendNotification(remoteMessage.getNotification());
    }

    /**
     * Hook for data payloads; currently does nothing.
     */
    private void scheduleJob() {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage.Notification notification) {
        // Data-only messages carry no notification to show.
        if (notification == null) {
            return;
        }
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK removes the app's existing task, so LoadingActivity
        // starts as the root of a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once, and request code 0 is shared by
        // every notification built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0/* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The same channel id is given to the builder and to the channel created below, which
        // links the notification to that channel on Android O and later.
        String channelId = getString(R.string.notification_channel_id_default);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_directions_car);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        // Priority only affects devices before Android O; from O on, the channel's
        // IMPORTANCE_DEFAULT applies instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        // Channels are required from API 26. Creating one whose id already exists does not add a
        // duplicate, so calling this for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    getString(R.string.notification_channel_name_main),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String newToken) {
        Log.d("lanvavex", "Refreshed token");
        // Only stores the token and sets the refresh flag; the backend is told later, when
        // sendTokenIfNeeded runs.
        mPushService.registerToken(newToken);
    }
}
