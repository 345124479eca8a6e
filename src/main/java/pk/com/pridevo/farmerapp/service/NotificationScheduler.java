package pk.com.pridevo.farmerapp.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import pk.com.pridevo.farmerapp.notification.NotificationManager;

/**
 * Runs when the delay set by NotificationManager ends and shows the notification at once.
 */
public class NotificationScheduler extends Worker {
    private static final String TAG = "EME.NotificationSched";

    public NotificationScheduler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String title = getInputData().getString("Title");
        String body = getInputData().getString("Body");
        Log.v(TAG, "doWork: " + title);
        new NotificationManager(getApplicationContext(), 0, title, body).setNotification();
        return Result.success();
    }
}
