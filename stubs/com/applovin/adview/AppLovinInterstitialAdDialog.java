// Stand-in for the AppLovin SDK's interstitial: show() loads an ad, answers the listener once, as
// received, and shows a plain dialog in the ad's place.
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

public class AppLovinInterstitialAdDialog {
    private final Context mContext;
    private AppLovinAdLoadListener mListener;

    AppLovinInterstitialAdDialog(Context context) {
        mContext = context;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mListener != null) {
            mListener.adReceived(new AppLovinAd(AppLovinAdType.REGULAR, AppLovinAdSize.INTERSTITIAL));
        }
        new Dialog(mContext).show();
    }
}
