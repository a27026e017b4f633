// Stand-in for the nend SDK's banner view, an ad network that is not rebuilt here: a plain grey
// 320x50 dp view; each load answers its listener once, as received, so no error is ever set.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NendAdView extends View {
    public static class NendError {
        private final int mCode;
        private final String mMessage;

        NendError(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        public int getCode() { return mCode; }
        public String getMessage() { return mMessage; }
    }

    private NendAdInformationListener mListener;
    private NendError mError;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(320 * density), Math.round(50 * density));
    }

    public void setListener(NendAdInformationListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onReceiveAd(this);
        }
    }

    public NendError getNendError() {
        return mError;
    }

    public void resume() {
    }

    public void pause() {
    }
}
