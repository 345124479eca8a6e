/*
 * Turns incoming FCM messages into system notifications. onMessageReceived logs and drops
 * data-only messages, then passes the title and body of the notification part to sendNotification.
 * sendNotification builds the notification on one channel and posts it under a new ID from the
 * static counter, so a new notification is added beside earlier ones rather than replacing them.
 */
package pk.com.pridevo.farmerapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import pk.com.pridevo.farmerapp.R;

/**
 * Shows every received FCM message that has a notification part as a system notification, using
 * the title and body from that part.
 */
public class FireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Holds the next notification ID. It is static, so every instance in the process shares it,
     * and it starts again at 0 in a new process.
     */
    private static int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no title or body to show.
        if (remoteMessage.getNotification() == null) {
            Log.d(TAG, "Data-only message: " + remoteMessage.getData());
            return;
        }
        Log.d(TAG, "Notification Message TITLE: " + remoteMessage.getNotification().getTitle());
        Log.d(TAG, "Notification Message BODY: " + remoteMessage.getNotification().getBody());
        Log.d(TAG, "Notification Message DATA: " + remoteMessage.getData().toString());
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        Map<String, String> data = remoteMessage.getData();
        sendNotification(title, body, data);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, Map<String, String> data) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This channel ID must match the channel created below. With no content intent, a tap
        // opens nothing, and auto-cancel then removes the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.drawable.small_logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(null);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Creating the channel before each notify makes
        // sure it exists, and creating an existing ID again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(
                new NotificationChannel("my_channel_01", "tesstst", NotificationManager.IMPORTANCE_HIGH));
        // Posts under the current count and then increments it, so the first notification gets ID
        // 0, the second 1, and so on.
        notificationManager.notify(count, notificationBuilder.build());
        count = count + 1;
    }
}
