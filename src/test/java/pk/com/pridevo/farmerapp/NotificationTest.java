/*
 * Checks three ways the app shows notifications, each against Robolectric's notification manager
 * shadow. A NotificationManager call with no delay posts at once. The same call with a delay goes
 * through a WorkManager job tagged with NotificationScheduler's class name. Push messages
 * delivered to the Firebase messaging service as intents each post their own notification.
 * assertShown checks each notification's title and text, that its channel is registered, and that
 * the app's target SDK keeps it from being dropped.
 */
package pk.com.pridevo.farmerapp;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import pk.com.pridevo.farmerapp.fcm.FireBaseMessagingService;
import pk.com.pridevo.farmerapp.notification.NotificationManager;
import pk.com.pridevo.farmerapp.service.NotificationScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final android.app.NotificationManager system =
            (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(system);

    private void assertShown(Notification notification, String title, String body) {
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        assertEquals(body, shadowOf(notification).getContentText().toString());
        // Since Android 8 a notification whose channel does not exist is not shown, so its channel
        // id must match a registered channel.
        assertTrue("no channel", system.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(notification.getChannelId())));
        // Android 13 drops the notifications of an app that targets 33 or more and never asks for
        // POST_NOTIFICATIONS, as this one never does.
        assertTrue("dropped on a phone", context.getApplicationInfo().targetSdkVersion < 33);
    }

    @Test
    public void noDelayShowsAtOnceAndADelayShowsWhenTheWorkRuns() throws Exception {
        new NotificationManager(context, 0, "Now", "Shown at once").setNotification();
        assertEquals(1, notifications.size());
        assertShown(notifications.getAllNotifications().get(0), "Now", "Shown at once");
        system.cancelAll();

        // A delay of 30 becomes an initialDelay of 30000 ms below, so the delay argument is in
        // seconds.
        new NotificationManager(context, 30, "Water", "Water the wheat").setNotification();
        WorkManagerImpl work = WorkManagerImpl.getInstance(context);
        List<WorkInfo> infos = work.getWorkInfosByTag(NotificationScheduler.class.getName()).get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        String id = infos.get(0).getId().toString();
        // The work spec is read off the main thread through supplyAsync, since Room refuses
        // database queries on the main thread.
        assertEquals(30000L, (long) CompletableFuture.supplyAsync(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get());
        assertEquals(0, notifications.size());

        // startWork runs the job at once, ignoring its delay; waitFor is needed because the worker
        // runs on a background executor.
        work.startWork(id);
        waitFor(() -> notifications.size() == 1);
        assertShown(notifications.getAllNotifications().get(0), "Water", "Water the wheat");
        // Waiting for SUCCEEDED keeps the test from ending while the work is still running.
        waitFor(() -> work.getWorkInfoById(infos.get(0).getId()).get().getState() == WorkInfo.State.SUCCEEDED);
    }

    @Test
    public void eachPushMessageShowsItsOwnNotification() {
        // Two messages with different titles must give two notifications, so the second does not
        // replace the first.
        for (String n : new String[]{"1", "2"}) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("gcm.notification.title", "Title " + n).putExtra("gcm.notification.body", "Body " + n);
            Robolectric.buildService(FireBaseMessagingService.class, message).create().startCommand(0, 1);
        }
        // A data-only message with no notification extras must add no notification, keeping the
        // count at two.
        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("crop", "wheat");
        Robolectric.buildService(FireBaseMessagingService.class, dataOnly).create().startCommand(0, 1);
        List<Notification> shown = new ArrayList<>(notifications.getAllNotifications());
        // Sorted by title so the checks do not depend on the order the shadow returns them in.
        shown.sort(Comparator.comparing(n -> shadowOf(n).getContentTitle().toString()));
        assertEquals(2, shown.size());
        assertShown(shown.get(0), "Title 1", "Body 1");
        assertShown(shown.get(1), "Title 2", "Body 2");
    }
}
