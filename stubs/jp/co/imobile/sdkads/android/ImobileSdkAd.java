// Stand-in for the i-mobile SDK, an ad network that is not rebuilt here: a registered and started
// spot shows a plain grey 320x50 dp view in the given layout, or a plain dialog for a full-screen
// spot.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class ImobileSdkAd {
    private static final Set<String> sRegisteredSpots = new HashSet<>();
    private static final Set<String> sStartedSpots = new HashSet<>();

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
        sRegisteredSpots.add(spotId);
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        sRegisteredSpots.add(spotId);
    }

    public static void start(String spotId) {
        if (sRegisteredSpots.contains(spotId)) {
            sStartedSpots.add(spotId);
        }
    }

    public static void showAd(Activity activity, String spotId, ViewGroup layout) {
        if (sStartedSpots.contains(spotId)) {
            View ad = new View(activity);
            ad.setBackgroundColor(Color.GRAY);
            float density = activity.getResources().getDisplayMetrics().density;
            layout.addView(ad, new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
        }
    }

    public static void showAd(Activity activity, String spotId) {
        if (sStartedSpots.contains(spotId)) {
            new Dialog(activity).show();
        }
    }

    public static void activityDestory() {
        sRegisteredSpots.clear();
        sStartedSpots.clear();
    }
}
