// Stand-in for the AppLovin SDK's banner view, an ad network that is not rebuilt here: a plain grey
// view of the ad's size; each load answers its listener once, as received.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdkUtils;

public class AppLovinAdView extends View {
    private final AppLovinAdSize mSize;
    private AppLovinAdLoadListener mListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        mSize = size;
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(AppLovinSdkUtils.dpToPx(getContext(), mSize.getWidth()),
                AppLovinSdkUtils.dpToPx(getContext(), mSize.getHeight()));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mListener = listener;
    }

    public void loadNextAd() {
        if (mListener != null) {
            mListener.adReceived(new AppLovinAd(AppLovinAdType.REGULAR, mSize));
        }
    }
}
