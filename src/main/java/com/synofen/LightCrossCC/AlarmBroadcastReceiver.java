/*
 * Posts a notification when an alarm broadcast arrives, unless the app's own process is in the
 * foreground or the stored notification setting reads 0. onReceive checks isAppInForeground first,
 * then readNotificationConfig, then takes the channel, id and text from the intent and hands the
 * built notification to NotificationManager. The setting lives in a file in the app's files
 * directory whose name matches the one MyFirebaseMessagingService reads, and a missing or
 * unparsable file counts as disabled.
 */
package com.synofen.LightCrossCC;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "Notification";
    private static final String NOTIFICATION_CONFIG_FILE = "NOTIFICATION_CONFIG";
    private boolean mDebugLog = false;

    private void logDebug(String tag, String msg) {
        if(mDebugLog) Log.d(tag, msg);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset on each broadcast, so debug logging stays off unless this line is changed; the
        // field only gates logDebug.
        mDebugLog = false;
        logDebug(TAG, "AlarmBroadcastReceiver::onReceive");
        if (isAppInForeground(context)) {
            logDebug(TAG, "This app is foreground. Skip notification");
            return;
        }
        // Any value other than 0 enables posting, so a file holding 2 or -1 lets the notification
        // through as well as 1.
        int notification_flag = readNotificationConfig(context);
        if(notification_flag == 0){
            logDebug(TAG, "Notification is disabled. Skip notification");
            return;
        }

        // The first category, if any, is used as the channel id
        String channelId = context.getString(R.string.default_notification_channel_id);
        if (intent.getCategories() != null) {
            for (String entry : intent.getCategories()) {
                channelId = entry;
                break;
            }
        }
        // Without a notification_id extra the id is 0, so each such alarm replaces the earlier
        // notification with id 0 instead of adding another; a missing message extra leaves message
        // null and it is passed on as is.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        logDebug(TAG, "Send notification channel: "+ channelId+" message: "+message);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent onclickTapIntent = new Intent(context.getApplicationContext(), LightCrossCC.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent for all these
        // notifications; tapping any of them starts the LightCrossCC activity.
        PendingIntent onClickCallback = PendingIntent.getActivity(context, 0, onclickTapIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notify_app)
                .setColor(ContextCompat.getColor(context, R.color.notify_icon))
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(onClickCallback);

        Notification notification = builder.build();

        notificationManager.notify(notificationId, notification);
    }

    /*
     return TRUE if this app is foreground
     */
    private boolean isAppInForeground(Context context){
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
        // Only the first process whose name equals the package name is checked; if its importance
        // is not foreground the method returns false without looking at further entries.
        for(ActivityManager.RunningAppProcessInfo p : procs) {
            if(p.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so visible or foreground-service importance
                // is treated as background and the notification is posted.
                if(p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    logDebug(TAG, "This app is foreground.");
                    return true;
                }
                logDebug(TAG, "This app is background.");
                return false;
            }
        }
        logDebug(TAG, "This app is not found.");
        return false;
    }
    /*
     return notification config (1: Enabled 0: Disabled)
     */
    private int readNotificationConfig(Context context) {
        // Starts at 0 so a missing file, a read failure or non-integer content all yield disabled.
        int notification_flag = 0;
        try {
            File file = new File(context.getFilesDir(), NOTIFICATION_CONFIG_FILE); //create path from dir & file name
            if (file.exists()) {
                RandomAccessFile f = new RandomAccessFile(file, "r");
                // The whole file is read at once, its length cast to int, and the bytes are
                // decoded with the platform default charset.
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                String text = new String(bytes);
                // parseInt does not trim, so content such as "1\n" throws NumberFormatException,
                // which the catch below swallows, leaving 0.
                notification_flag = Integer.parseInt(text);
            }
        } catch (IOException | NumberFormatException e) {}
        return notification_flag;
    }
}
