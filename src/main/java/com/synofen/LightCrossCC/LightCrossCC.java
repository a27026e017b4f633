/*
 * Registers the default notification channel, named with app_name, when the activity is created,
 * then builds an AdsManager and hands it the activity. Each lifecycle callback is forwarded to the
 * manager: start and resume after the activity's own step, and pause, stop and destroy before it.
 * The manager therefore comes up after the activity and winds down ahead of it.
 */
package com.synofen.LightCrossCC;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The launcher activity: creates the default notification channel and runs the AdsManager
 * alongside its own lifecycle.
 */
public class LightCrossCC extends Activity {
    /**
     * Package-private, so tests in the same package reach the manager directly.
     */
    AdsManager mAdsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(getString(R.string.default_notification_channel_id),
                        NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(getString(R.string.app_name)).build());

        // No purchase exists yet, so ads stay on.
        mAdsManager = new AdsManager();
        mAdsManager.setupAds(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdsManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsManager.onResume();
    }

    @Override
    protected void onPause() {
        mAdsManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mAdsManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mAdsManager.onDestroy();
        super.onDestroy();
    }
}
