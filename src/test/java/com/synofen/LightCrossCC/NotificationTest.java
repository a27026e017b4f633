/*
 * Sends alarm broadcasts to AlarmBroadcastReceiver and push messages to MyFirebaseMessagingService
 * under Robolectric, then reads what the shadow NotificationManager holds. A post is expected only
 * when the NOTIFICATION_CONFIG file in the app's files directory reads "1". A missing file or "0"
 * suppresses it, and for alarms so does a foreground process. Posted notifications are checked for
 * channel, title, text and a content intent that opens LightCrossCC.
 */
package com.synofen.LightCrossCC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * try-with-resources closes the writer, so the text is on disk before the receiver or service
     * reads the file.
     */
    private void writeConfig(String text) throws IOException {
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "NOTIFICATION_CONFIG"))) {
            writer.write(text);
        }
    }

    /**
     * Replaces the shadow ActivityManager's process list with one entry for this package, so the
     * importance the receiver reads is the given one.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private Notification alarm(int id, String category) {
        // The receiver reads the notification_id and message extras; an optional category becomes
        // the channel id.
        Intent intent = new Intent(app, AlarmBroadcastReceiver.class)
                .putExtra("notification_id", id).putExtra("message", "Time to play");
        if (category != null) {
            intent.addCategory(category);
        }
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery, so the main looper is idled to run onReceive before
        // the lookup. getNotification gives null when nothing was posted under that id.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(id);
    }

    private static void assertOpensApp(Notification notification) {
        assertEquals(LightCrossCC.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmPostsItsMessageOnTheCategoryOrDefaultChannel() throws IOException {
        writeConfig("1");
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        // Category "events" becomes the channel id, the message extra becomes the text, and
        // app_name the title.
        Notification notification = alarm(7, "events");
        assertEquals("events", notification.getChannelId());
        assertEquals("Time to play", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("LightCrossCC", notification.extras.getString(Notification.EXTRA_TITLE));
        assertOpensApp(notification);

        // Without a category the default channel id from strings is used.
        assertEquals(app.getString(R.string.default_notification_channel_id),
                alarm(8, null).getChannelId());
    }

    @Test
    public void alarmIsSkippedInForegroundOrWhenConfigDisables() throws IOException {
        // No config file has been written yet, so nothing is posted.
        assertNull(alarm(1, null));
        writeConfig("1");
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertNull(alarm(2, null));
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        writeConfig("0");
        assertNull(alarm(3, null));
    }

    private Notification push(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs; an odd count would index past the end of the
        // array.
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        // setupService creates the service, so onMessageReceived can be called directly without
        // delivery through Firebase.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        // Every push is read from id 0, so a later post replaces the earlier one and null means
        // nothing was posted.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void pushPostsTheNotificationOrDataPayload() throws IOException {
        writeConfig("1");
        // gcm.n.e set to 1 marks a notification payload, whose title and body come from
        // gcm.n.title and gcm.n.body.
        Notification notification = push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "New stage");
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New stage", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertOpensApp(notification);

        // The data payload wins over the notification payload; without a title, app_name is used.
        notification = push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Old", "message", "Data");
        assertEquals("Data", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        notification = push("message", "Only data");
        assertEquals("LightCrossCC", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushIsSkippedWhenDisabledOrWithoutMessage() throws IOException {
        assertNull(push("message", "Hello"));
        writeConfig("1");
        // With the config enabled, a payload lacking a message key still posts nothing.
        assertNull(push("title", "No message"));
    }
}
