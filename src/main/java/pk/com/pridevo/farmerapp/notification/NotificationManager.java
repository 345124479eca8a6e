package pk.com.pridevo.farmerapp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.service.NotificationScheduler;

/**
 * Builds one notification from a title and body, then either shows it at once or hands it to
 * WorkManager to show after delayInSecond seconds.
 */
public class NotificationManager {

    private static final String TAG = "EME.NotificationManager";
    private Context context;
    private int delayInSecond;
    private String title;
    private String body;

    public NotificationManager(Context context, int delayInSecond, String title, String body) {

        Log.v(TAG, "NotificationManager");


        this.context = context;
        this.delayInSecond = delayInSecond;
        this.title = title;
        this.body = body;
    }

    // this method is used to decide the usage of notification method and delay if any
    public void setNotification() {

        Log.v(TAG, "setNotification");

        // Only a delay of exactly zero shows the notification at once. Any other value goes
        // through WorkManager.
        if (delayInSecond == 0) {

            // Notification channels exist only from API 26 (O). Older devices use the compat
            // builder, which needs no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                oreoNotification();
            } else {
                addNotification();
            }
        }

        // here we are deciding the the notification is to be shown with a delay
        else {
            delayNotificationManager();
        }
    }

    // It is used to use when we have to show delay notification
    private void delayNotificationManager() {

        // The delay is multiplied as an int, so 30 s becomes 30 * 1000 = 30000 ms. delayInSecond
        // must stay below 2147484 for the product to fit.
        Log.v(TAG, "delayNotificationManager");

        // here we are setting the values (notification Tag, title, body) to be given to the work manager before requesting it
        Data data = new Data.Builder()
                .putInt("EventTAG",111)
                .putString("Title", title)
                .putString("Body", body)
                .build();

        // in this step we are passing the notification Scheduler class to customise the work manager Request
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationScheduler.class)
                .setInitialDelay(delayInSecond * 1000, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();

        // enqueuing the worker
        WorkManager.getInstance().enqueue(workRequest);
    }

    // oreo and above notification
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void oreoNotification() {

        // The same channel id and notify id 1 are used on every call. Creating a channel that
        // already exists does not add a second one, and each new notification replaces the
        // previous one.
        String id = "my_channel_01";
        NotificationChannel mChannel =
                new NotificationChannel(id,  "tesstst", android.app.NotificationManager.IMPORTANCE_HIGH );

        // set the notifidation
        Notification notification = new Notification.Builder(context, id)
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_pak_zar_zameen)
                .setChannelId(id)
                .build();

        // creating Notification Manager instance
        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Creating a notification Channel
        mNotificationManager.createNotificationChannel(mChannel);

        // showing a notification
        mNotificationManager.notify(1, notification);
    }

    private void addNotification() {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_pak_zar_zameen)
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX);

        // Tapping the notification starts the same class as the context that was passed in.
        Intent notificationIntent = new Intent(context, context.getClass());

        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        // Add as notification
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each notification on pre-O devices replace the last one.
        manager.notify(0, builder.build());
    }


}
