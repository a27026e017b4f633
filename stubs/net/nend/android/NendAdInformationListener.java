// Stand-in for the nend SDK's banner callbacks.
package net.nend.android;

public interface NendAdInformationListener {
    void onReceiveAd(NendAdView nendAdView);
    void onFailedToReceiveAd(NendAdView nendAdView);
    void onClick(NendAdView nendAdView);
    void onDismissScreen(NendAdView nendAdView);
    void onInformationButtonClick(NendAdView nendAdView);
}
