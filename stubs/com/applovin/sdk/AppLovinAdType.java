// Stand-in for the AppLovin SDK's ad types.
package com.applovin.sdk;

public class AppLovinAdType {
    public static final AppLovinAdType REGULAR = new AppLovinAdType("REGULAR");

    private final String mLabel;

    private AppLovinAdType(String label) {
        mLabel = label;
    }

    public String getLabel() { return mLabel; }
}
