// Stand-in for the AppLovin SDK's ad sizes, in dp.
package com.applovin.sdk;

/**
 * Only BANNER and INTERSTITIAL here; the SDK also has MREC and LEADER.
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50, "BANNER");
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1, -1, "INTER");

    private final int mWidth;
    private final int mHeight;
    private final String mLabel;

    private AppLovinAdSize(int width, int height, String label) {
        mWidth = width;
        mHeight = height;
        mLabel = label;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public String getLabel() { return mLabel; }
}
