/*
 * Turns incoming Firebase Cloud Messaging messages into a local notification when the stored
 * notification setting is nonzero. onMessageReceived reads the setting through
 * readNotificationConfig, gathers a title and body first from the notification payload and then
 * from the data payload, and calls sendNotification only when a non-empty body was found. The
 * setting file name matches the one AlarmBroadcastReceiver reads, so one file switches both paths
 * on or off.
 */
package com.synofen.LightCrossCC;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Firebase/Notification";
    private static final String NOTIFICATION_CONFIG_FILE = "NOTIFICATION_CONFIG";
    private boolean mDebugLog = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mDebugLog = false;
        logDebug(TAG, "MyFirebaseMessagingService::onMessageReceived: " + remoteMessage);
        // Records whether a notification payload was present; it only feeds the debug log and does
        // not change what is posted.
        boolean notificationFlag = false;
        // The app name stays as title when neither payload supplies a non-empty one.
        String title = getString(R.string.app_name);
        String message = null;

        // Checked before either payload is read, so a disabled setting drops the message entirely,
        // including its data.
        int notification_flag = readNotificationConfig(this);
        if(notification_flag == 0){
            logDebug(TAG, "Notification is disabled. Skip notification");
            return;
        }

        // 1. Check if it contains a notification payload (notification message)
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            logDebug(TAG, "This is notification message (Sent from Firebase Console): " + notification);
            notificationFlag = true;
            String title_local = notification.getTitle();
            if (title_local != null && title_local.length() > 0) {
                title = title_local;
            }
            String message_local = notification.getBody();
            if (message_local != null && message_local.length() > 0) {
                message = message_local;
            }
        }
        // 2. Check if it contains a data payload. (data message)
        Map<String, String> data = remoteMessage.getData();
        // Data values are applied after the notification payload, so they win: a notification body
        // "A" and a data "message" of "B" yields "B", while an empty data value keeps the earlier
        // one.
        if (data != null && data.size() > 0) {
            logDebug(TAG, "This message includes Data: " + data);
            String title_local = data.get("title");
            if (title_local != null && title_local.length() > 0) {
                title = title_local;
            }
            String message_local = data.get("message");
            if (message_local != null && message_local.length() > 0) {
                message = message_local;
            }
        }
        // 3. Send notification if "message" exists.
        if (message == null || message.length()<=0) {
            logDebug(TAG, "Message Data Error: message body is missing");
        }else {
            logDebug(TAG, "sendNotification title: "+title+", message: "+ message+", notificationFlag: "+notificationFlag);
            sendNotification(title, message);
        }
    }

    private void logDebug(String tag, String msg) {
        if(mDebugLog) Log.d(tag, msg);
    }

    private void sendNotification(String title, String messageBody) {
        PendingIntent pendingIntent = null;
        // If tap notification callback
        Intent resultIntent = new Intent(this, LightCrossCC.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; tapping the
        // notification starts the LightCrossCC activity.
        pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Always the default channel; unlike AlarmBroadcastReceiver, no channel is taken from the
        // message.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_notify_app)
                        .setColor(ContextCompat.getColor(this, R.color.notify_icon))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new message replaces the previous notification, and it shares id 0
        // with alarms that lack a notification_id extra.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /*
     return notification config (1: Enabled 0: Disabled)
     */
    private int readNotificationConfig(Context context) {
        // Same logic as AlarmBroadcastReceiver's reader: 0 on a missing file, an IO error, or text
        // parseInt rejects, such as a trailing newline.
        int notification_flag = 0;
        try {
            File file = new File(context.getFilesDir(), NOTIFICATION_CONFIG_FILE); //create path from dir & file name
            if (file.exists()) {
                RandomAccessFile f = new RandomAccessFile(file, "r");
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                String text = new String(bytes);
                notification_flag = Integer.parseInt(text);
            }
        } catch (IOException | NumberFormatException e) {}
        return notification_flag;
    }
}
