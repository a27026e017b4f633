// Stand-in for an ad served by the AppLovin SDK: no server is reached, so it carries only its
// type and size.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdType mType;
    private final AppLovinAdSize mSize;

    public AppLovinAd(AppLovinAdType type, AppLovinAdSize size) {
        mType = type;
        mSize = size;
    }

    public AppLovinAdType getType() { return mType; }
    public AppLovinAdSize getSize() { return mSize; }
}
