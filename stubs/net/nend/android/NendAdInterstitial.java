// Stand-in for the nend SDK's interstitial: a load answers the listener once, as a success, and a
// show succeeds only for a loaded spot, with a plain dialog in the ad's place.
package net.nend.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class NendAdInterstitial {
    public enum NendAdInterstitialStatusCode {
        SUCCESS, INVALID_RESPONSE_TYPE, FAILED_AD_REQUEST, FAILED_AD_DOWNLOAD
    }

    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS, AD_LOAD_INCOMPLETE, AD_REQUEST_INCOMPLETE, AD_DOWNLOAD_INCOMPLETE,
        AD_FREQUENCY_NOT_REACHABLE, AD_SHOW_ALREADY
    }

    public interface OnCompletionListener {
        void onCompletion(NendAdInterstitialStatusCode statusCode);
    }

    private static OnCompletionListener sListener;
    private static final Set<Integer> sLoadedSpots = new HashSet<>();

    public static void setListener(OnCompletionListener listener) {
        sListener = listener;
    }

    public static void loadAd(Context context, String apiKey, int spotId) {
        sLoadedSpots.add(spotId);
        if (sListener != null) {
            sListener.onCompletion(NendAdInterstitialStatusCode.SUCCESS);
        }
    }

    public static NendAdInterstitialShowResult showAd(Activity activity, int spotId) {
        if (!sLoadedSpots.contains(spotId)) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        new Dialog(activity).show();
        return NendAdInterstitialShowResult.AD_SHOW_SUCCESS;
    }
}
