/*
 * Routes each ad placement in the app to one of four ad networks (AdMob, AppLovin, Nend, Imobile)
 * or to a self-ads link, picking the network per placement from strings read from Firebase Remote
 * Config. The host Activity calls setupAds first. It stores the Activity, loads those strings and,
 * unless ads are removed, starts AdMob and AppLovin and builds the bottom banner. After that, the
 * public prepare and show methods look up the placement's network string and dispatch to the
 * matching private helper for that network. Most network objects are created once and reused,
 * guarded by null checks or flags. The Activity is expected to forward onResume, onPause and
 * onDestroy so the AdMob banner, the AppLovin rotation timer and Imobile state follow its
 * lifecycle.
 */
package com.synofen.LightCrossCC;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import net.nend.android.NendAdInformationListener;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

public class AdsManager {

    static final String TAG = "AdsManager";

    /**
     * Placements fall into three groups: banners, walls and interstitials. Each public method maps
     * only the values of its own group, so AdsSpotNone or a value from another group finds no
     * network key. The call then returns, except showWallAds with ads disabled, which opens the
     * self-ads link for any spot.
     */
    public enum AdsSpot {
        AdsSpotNone,

        AdsSpotTopBanner,
        AdsSpotBottomBanner,

        AdsSpotTitleWall,
        AdsSpotMenuWall,
        AdsSpotMainWall,

        AdsSpotTitleInterstitial,
        AdsSpotMenuInterstitial,
        AdsSpotMainInterstitial
    };

    /**
     * Gates only logDebug. logWarn and logError always write, with a fixed prefix added to the
     * message.
     */
    boolean mDebugLog = false;
    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }
    void logDebug(String tag, String s) {
        if (mDebugLog) {
            Log.d(tag, s);
        }
    }
    void logWarn(String tag, String s) {
        Log.w(tag, "Warning: " + s);
    }
    void logError(String tag, String s) {
        Log.e(tag, "Error: " + s);
    }

    // For Debug
    private static final boolean FORCE_REMOVE_ADS = false;

    // For Release
    private String mAdsIdForTopBanner;
    /**
     * Each field holds the network key for one placement as read by initAdsSettings. Dispatchers
     * compare it with "admob", "applovin", "nend", "imobile" and, for walls, "self_ads". A key
     * matching none of these leaves the call with nothing to dispatch.
     */
    private String mAdsIdForBottomBanner;
    private String mAdsIdForTitleWall;
    private String mAdsIdForMenuWall;
    private String mAdsIdForMainWall;
    private String mAdsIdForTitleInterstitial;
    private String mAdsIdForMenuInterstitial;
    private String mAdsIdForMainInterstitial;
    /**
     * The one URL that showSelfWallAdsForSpot opens for every wall spot. Null or empty turns self
     * ads into a no-op.
     */
    private String mSelfAdsAppsURL;

    // ここから下は変数
    private Activity mActivity = null;
    /**
     * Holds the show argument of the latest showBannerAds call, whichever spot it was for. The
     * AppLovin rotation timer reads it to skip reloads while banners are hidden.
     */
    private boolean mBannerAdsIsActive = false;
    /**
     * Black backing strips built by setupBannerFrameView. A spot whose banner was never set up
     * keeps null here, and showBannerFrameView then skips it.
     */
    private View mTopBannerFrameView = null;
    private View mBottomBannerFrameView = null;

    // Nend ///////////////////
    private NendAdView mNendBanner = null;
    /**
     * Raised once the Nend interstitial listener is set and a load is requested. It marks the
     * request, not a successful load, and showNendInterstitial does nothing until it is true.
     */
    private boolean mNendInterstitialSetup = false;

    // Imobile ///////////////////
    private FrameLayout mImobileAdLayout = null;
    /**
     * Set by the first showImobileBanner call and never cleared, so the SDK's showAd for the
     * banner runs at most once per instance.
     */
    private boolean mImobileBannerVisible = false;

    // AdMob ///////////////////
    private AdView mAdMobBanner = null;
    /**
     * Set when the first banner request is sent, whether or not that load succeeds. Later shows
     * only toggle visibility.
     */
    private boolean mAdMobBannerLoaded = false;
    private InterstitialAd mAdMobInterstitial = null;
    /**
     * True while a show request waits for a loading AdMob interstitial. onAdLoaded shows the ad
     * and clears it; onAdFailedToLoad clears it without showing.
     */
    private boolean mAdMobInterstitialWaitForShowing = false;

    // AppLovin ///////////////////
    private AppLovinAdView mAppLovinBanner = null;
    private AppLovinInterstitialAdDialog mAppLovinInterstitial = null;
    /**
     * Kept so its pending rotation callbacks can be cancelled, either by a repeated
     * setupAppLovinBanner or by onDestroy.
     */
    private Handler mAppLovinBannerRotationHandler = null;

    // ////////////////////////
    private boolean mEnableAds = true;

    // Nend Banner
    static private final String NEND_BANNER_API_KEY = "YOUR_NEND_BANNER_API_KEY";
    static private final int NEND_BANNER_SPOT_ID = 0;
    // Nend Interstitial
    static private final String NEND_INTERSTITIAL_API_KEY = "YOUR_NEND_INTERSTITIAL_API_KEY";
    static private final int NEND_INTERSTITIAL_SPOT_ID = 0;

    // Imobile
    static private final String IMOBILE_PUBLISHER_ID = "YOUR_IMOBILE_PUBLISHER_ID";
    static private final String IMOBILE_MEDIA_ID = "YOUR_IMOBILE_MEDIA_ID";
    static private final String IMOBILE_BANNER_SPOT_ID = "YOUR_IMOBILE_BANNER_SPOT_ID";
    static private final String IMOBILE_INTERSTITIAL_SPOT_ID = "YOUR_IMOBILE_INTERSTITIAL_SPOT_ID";

    // AdMob
    static private final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    static private final String ADMOB_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    static private final String ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    // AppLovin
    // 100秒
    static private final long APPLOVIN_BANNER_AUTO_ROTATION_INTERVAL = 100 * 1000L;

    // For Debug
    static private final boolean USE_TEST_ADS = false;

    /**
     * Divides by the display density and adds 0.5 before the int cast truncates, rounding positive
     * values to the nearest dp. For example, 101 px at density 3.0 gives 33.67 + 0.5 = 34.17, so
     * 34.
     */
    private int convertPxToDp(int px) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5);
    }
    // 引数：DP
    public int convertDpToPx(int dp) {
        // Rounds the same way as convertPxToDp. The 60 dp banner strip at density 2.0 becomes 60 ×
        // 2 + 0.5 = 120.5, truncated to 120 px. Uses mActivity, so setupAds must have run before
        // any caller uses it.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    // ////////////////////////////////////////////////////////////////
    // Initialize
    // ////////////////////////////////////////////////////////////////
    private void initAdsSettings() {
        // Reads only the values the shared Remote Config instance already holds; no fetch or
        // activation happens here. The keys therefore reflect whatever was activated before
        // setupAds ran, or that instance's defaults.
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        mAdsIdForTopBanner = remote.getString("ads_banner_top_id");
        mAdsIdForBottomBanner = remote.getString("ads_banner_bottom_id");
        mAdsIdForTitleWall = remote.getString("ads_wall_title_id");
        mAdsIdForMenuWall = remote.getString("ads_wall_menu_id");
        mAdsIdForMainWall = remote.getString("ads_wall_main_id");
        mAdsIdForTitleInterstitial = remote.getString("ads_interstitial_title_id");
        mAdsIdForMenuInterstitial = remote.getString("ads_interstitial_menu_id");
        mAdsIdForMainInterstitial = remote.getString("ads_interstitial_main_id");
        mSelfAdsAppsURL = remote.getString("ads_self_apps_url");
    }

    // ////////////////////////////////////////////////////////////////
    // Setup Ads
    // ////////////////////////////////////////////////////////////////
    public void setupAds(Activity activity, boolean removeAds) {
        // Stored first because every helper after this, from dp conversion to each ad view, uses
        // the Activity.
        mActivity = activity;

        // Keys are loaded even when ads are removed, because showWallAds still needs the self-ads
        // URL in that case.
        initAdsSettings();

        if (removeAds || FORCE_REMOVE_ADS) {
            logDebug(TAG, "Ads disabled");
            mEnableAds = false;
        } else {
            logDebug(TAG, "Ads enabled");
            mEnableAds = true;
            // Both SDKs are started before any banner view is built. Only the bottom banner spot
            // is set up here.
            initAdMob();
            initAppLovin();
            setupBannerAds(AdsSpot.AdsSpotBottomBanner);
        }
    }

    /**
     * Hides both banners and their frames through showBannerAds. The views stay attached to the
     * layout and can be shown again only if mEnableAds is true.
     */
    protected void teardownAds() {
        showBannerAds(AdsSpot.AdsSpotTopBanner, false);
        showBannerAds(AdsSpot.AdsSpotBottomBanner, false);
    }

    /**
     * Order matters: the flag is cleared first so no later prepare or show brings ads back. The
     * hide calls in teardownAds still pass because showBannerAds refuses only show requests while
     * ads are off.
     */
    public void removeAds() {
        logDebug(TAG, "removeAds");
        mEnableAds = false;
        teardownAds();
    }

    // ////////////////////////////////////////////////////////////////
    // Call from Activity.onXXX
    // ////////////////////////////////////////////////////////////////
    protected void onStart() {
    }
    /**
     * Only the AdMob banner gets lifecycle forwarding here. The Nend banner is paused and resumed
     * by showNendBanner instead.
     */
    protected void onResume() {
        if (mAdMobBanner != null) {
            mAdMobBanner.resume();
        }
    }
    protected void onPause() {
        if (mAdMobBanner != null) {
            mAdMobBanner.pause();
        }
    }
    protected void onStop() {
    }
    /**
     * Releases the AdMob banner, stops the AppLovin banner rotation and then releases ImobileSdkAd
     * state. Nend and AppLovin views are left to the Activity's view tree.
     */
    protected void onDestroy() {
        if (mAdMobBanner != null) {
            mAdMobBanner.destroy();
        }
        if (mAppLovinBannerRotationHandler != null) {
            mAppLovinBannerRotationHandler.removeCallbacksAndMessages(null);
        }
        terminateImobileAds();
    }

    // ////////////////////////////////////////////////////////////////
    // Banner Ads for AdMob, AppLovin or Nend
    // ////////////////////////////////////////////////////////////////
    private void setupBannerFrameView(AdsSpot adsSpot) {
        // Builds a full-width black strip 50 + 10 = 60 dp tall, pinned to the top or bottom edge.
        // It is added to the content view before the network's ad view, so the ad draws above it.
        // Spots other than the two banners do nothing.
        if (adsSpot == AdsSpot.AdsSpotTopBanner) {
            mTopBannerFrameView = new View(mActivity);
            mTopBannerFrameView.setBackgroundColor(Color.BLACK);
            mTopBannerFrameView.setVisibility(View.VISIBLE);
            mTopBannerFrameView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // true を返すと、下（レイヤ位置的に）にあるビューに、タッチイベントが通知されない。
                    return true;
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    convertDpToPx(50 + 10));
            lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mTopBannerFrameView, lp);
        } else if (adsSpot == AdsSpot.AdsSpotBottomBanner) {
            mBottomBannerFrameView = new View(mActivity);
            mBottomBannerFrameView.setBackgroundColor(Color.BLACK);
            mBottomBannerFrameView.setVisibility(View.VISIBLE);
            mBottomBannerFrameView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // true を返すと、下（レイヤ位置的に）にあるビューに、タッチイベントが通知されない。
                    return true;
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    convertDpToPx(50 + 10));
            lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mBottomBannerFrameView, lp);
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the strip keeps its place in the layout. A spot whose
     * frame was never built is skipped.
     */
    private void showBannerFrameView(AdsSpot adsSpot, boolean show) {
        if (adsSpot == AdsSpot.AdsSpotTopBanner) {
            if (mTopBannerFrameView != null) {
                if (show) {
                    if (mTopBannerFrameView.getVisibility() != View.VISIBLE) {
                        mTopBannerFrameView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTopBannerFrameView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (adsSpot == AdsSpot.AdsSpotBottomBanner) {
            if (mBottomBannerFrameView != null) {
                if (show) {
                    if (mBottomBannerFrameView.getVisibility() != View.VISIBLE) {
                        mBottomBannerFrameView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBottomBannerFrameView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setupBannerAds(AdsSpot adsSpot)
    {
        // Returning before any view is built means a session started with ads removed never adds
        // banner frames or ad views.
        if (!mEnableAds) {
            return;
        }

        String adsId = null;
        if (adsSpot == AdsSpot.AdsSpotTopBanner) {
            adsId = mAdsIdForTopBanner;
        } else if (adsSpot == AdsSpot.AdsSpotBottomBanner) {
            adsId = mAdsIdForBottomBanner;
        }
        // Only the two banner spots map to a key; any other spot stays null and returns here.
        if (adsId == null) {
            return;
        }

        // Any non-null key gets its frame first, then the network view is added above it.
        setupBannerFrameView(adsSpot);

        if (adsId.equals("admob")) {
            setupAdMobBanner();
        } else if (adsId.equals("applovin")) {
            setupAppLovinBanner();
        } else if (adsId.equals("nend")) {
            setupNendBanner();
        } else if (adsId.equals("imobile")) {
            registerImobileBanner();
        }
    }

    public void showBannerAds(AdsSpot adsSpot, boolean show)
    {
        // Only a show request is refused when ads are off. Hiding goes through so removeAds can
        // clear banners already on screen.
        if (!mEnableAds && show) {
            return;
        }

        String adsId = null;
        if (adsSpot == AdsSpot.AdsSpotTopBanner) {
            adsId = mAdsIdForTopBanner;
        } else if (adsSpot == AdsSpot.AdsSpotBottomBanner) {
            adsId = mAdsIdForBottomBanner;
        }
        if (adsId == null) {
            return;
        }

        // The frame and the network view are toggled in the same call so the black strip and its
        // ad change together.
        showBannerFrameView(adsSpot, show);

        if (adsId.equals("admob")) {
            showAdMobBanner(show);
        } else if (adsId.equals("applovin")) {
            showAppLovinBanner(show);
        } else if (adsId.equals("nend")) {
            showNendBanner(show);
        } else if (adsId.equals("imobile")) {
            showImobileBanner(show);
        }

        // Written after the network call, for either spot. The AppLovin rotation reads whichever
        // value the latest call left.
        mBannerAdsIsActive = show;
    }

    // ////////////////////////////////////////////////////////////////
    // Wall Ads for AdMob, AppLovin or Nend
    // ////////////////////////////////////////////////////////////////
    public void prepareWallAds(AdsSpot adsSpot) {
        // Walls reuse each network's interstitial helpers. For Nend, AdMob and AppLovin, a wall
        // spot and an interstitial spot keyed to the same network share one ad object or flag.
        if (!mEnableAds) {
            return;
        }
        String adsId = null;
        if (adsSpot == AdsSpot.AdsSpotTitleWall) {
            adsId = mAdsIdForTitleWall;
        } else if (adsSpot == AdsSpot.AdsSpotMenuWall) {
            adsId = mAdsIdForMenuWall;
        } else if (adsSpot == AdsSpot.AdsSpotMainWall) {
            adsId = mAdsIdForMainWall;
        }
        if (adsId == null) {return;}
        logDebug(TAG, "prepareWallAds: " + adsId);

        if (adsId.equals("self_ads")) {
            // 独自広告は準備不要
        } else if (adsId.equals("nend")) {
            setupNendInterstitial();
        } else if (adsId.equals("imobile")) {
            registerImobileInterstitial();
        } else if (adsId.equals("admob")) {
            prepareAdMobInterstitial();
        } else if (adsId.equals("applovin")) {
            setupAppLovinInterstitial();
        }
    }

    public void showWallAds(AdsSpot adsSpot)
    {
        // With ads removed, the wall is still filled by the self-ads link whatever the spot. With
        // ads on, the spot's key picks either that link or a network interstitial.
        if (mEnableAds) {
            String adsId = null;
            if (adsSpot == AdsSpot.AdsSpotTitleWall) {
                adsId = mAdsIdForTitleWall;
            } else if (adsSpot == AdsSpot.AdsSpotMenuWall) {
                adsId = mAdsIdForMenuWall;
            } else if (adsSpot == AdsSpot.AdsSpotMainWall) {
                adsId = mAdsIdForMainWall;
            }
            if (adsId == null) {return;}
            logDebug(TAG, "showWallAds: " + adsId);

            if (adsId.equals("self_ads")) {
                showSelfWallAdsForSpot(adsSpot);
            } else if (adsId.equals("nend")) {
                showNendInterstitial();
            } else if (adsId.equals("imobile")) {
                showImobileInterstitial();
            } else if (adsId.equals("admob")) {
                showAdMobInterstitial();
            } else if (adsId.equals("applovin")) {
                showAppLovinInterstitial();
            }
        } else {
            showSelfWallAdsForSpot(adsSpot);
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Interstitial Ads for AdMob, AppLovin or Nend
    // ////////////////////////////////////////////////////////////////
    public void prepareInterstitialAds(AdsSpot adsSpot) {
        // Has no self_ads branch, so that key does nothing here. Call it before
        // showInterstitialAds: the Nend, AdMob and AppLovin show helpers do nothing until this
        // step has raised their flag or created their ad object.
        if (!mEnableAds) {
            return;
        }
        String adsId = null;
        if (adsSpot == AdsSpot.AdsSpotTitleInterstitial) {
            adsId = mAdsIdForTitleInterstitial;
        } else if (adsSpot == AdsSpot.AdsSpotMenuInterstitial) {
            adsId = mAdsIdForMenuInterstitial;
        } else if (adsSpot == AdsSpot.AdsSpotMainInterstitial) {
            adsId = mAdsIdForMainInterstitial;
        }
        if (adsId == null) {
            return;
        }

        if (adsId.equals("nend")) {
            setupNendInterstitial();
        } else if (adsId.equals("imobile")) {
            registerImobileInterstitial();
        } else if (adsId.equals("admob")) {
            prepareAdMobInterstitial();
        } else if (adsId.equals("applovin")) {
            setupAppLovinInterstitial();
        }
    }
    public void showInterstitialAds(AdsSpot adsSpot)
    {
        // Nothing is shown when ads are off; unlike showWallAds, there is no self-ads fallback.
        if (!mEnableAds) {
            return;
        }

        String adsId = null;
        if (adsSpot == AdsSpot.AdsSpotTitleInterstitial) {
            adsId = mAdsIdForTitleInterstitial;
        } else if (adsSpot == AdsSpot.AdsSpotMenuInterstitial) {
            adsId = mAdsIdForMenuInterstitial;
        } else if (adsSpot == AdsSpot.AdsSpotMainInterstitial) {
            adsId = mAdsIdForMainInterstitial;
        }
        if (adsId == null) {return;}

        if (adsId.equals("nend")) {
            showNendInterstitial();
        } else if (adsId.equals("imobile")) {
            showImobileInterstitial();
        } else if (adsId.equals("admob")) {
            showAdMobInterstitial();
        } else if (adsId.equals("applovin")) {
            showAppLovinInterstitial();
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Self Ads
    // ////////////////////////////////////////////////////////////////
    private void showSelfWallAdsForSpot(AdsSpot adsSpot)
    {
        // The spot argument is not used, so every wall opens the same URL through an ACTION_VIEW
        // intent. startActivity throws if no installed app can handle that URL, and a null or
        // empty URL skips the call.
        if (mSelfAdsAppsURL != null && mSelfAdsAppsURL.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mSelfAdsAppsURL));
            mActivity.startActivity(intent);
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Nend
    // ////////////////////////////////////////////////////////////////
    private void setupNendBanner() {
        // Built once, bottom-centered at its natural size over the bottom frame strip. loadAd runs
        // right away, so the ad can appear before any showBannerAds call.
        if (mNendBanner == null) {
            mNendBanner = new NendAdView(mActivity, NEND_BANNER_SPOT_ID, NEND_BANNER_API_KEY);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mNendBanner,lp);

            // The listener only logs; after a failed load this code neither retries nor removes
            // the view.
            mNendBanner.setListener(new NendAdInformationListener() {
                @Override
                public void onFailedToReceiveAd(NendAdView nendAdView) {
                    NendAdView.NendError error = nendAdView.getNendError();
                    logDebug(TAG,"[Nend] BANNER onFailedToReceiveAd: " + error.getCode() + ", " + error.getMessage());
                }

                @Override
                public void onReceiveAd(NendAdView nendAdView) {
                    logDebug(TAG,"[Nend] BANNER onReceiveAd");
                }
                @Override
                public void onClick(NendAdView nendAdView) {
                    logDebug(TAG,"[Nend] BANNER onClick");
                }
                @Override
                public void onDismissScreen(NendAdView nendAdView) {
                    logDebug(TAG,"[Nend] BANNER onDismissScreen");
                }

                @Override
                public void onInformationButtonClick(NendAdView nendAdView) {
                    logDebug(TAG,"[Nend] BANNER onInformationButtonClick");
                }
            });

            mNendBanner.loadAd();
        }
    }

    /**
     * Visibility and the SDK's pause and resume are switched together, so a hidden banner is also
     * paused.
     */
    private void showNendBanner(boolean show) {
        if (mNendBanner != null) {
            if (show) {
                if (mNendBanner.getVisibility() != View.VISIBLE) {
                    mNendBanner.setVisibility(View.VISIBLE);
                }
                mNendBanner.resume();
            } else {
                mNendBanner.setVisibility(View.INVISIBLE);
                mNendBanner.pause();
            }
        }
    }

    private void setupNendInterstitial() {
        // The listener is set on the static NendAdInterstitial class. The flag is raised right
        // after loadAd, whatever status onCompletion later reports.
        if (!mNendInterstitialSetup) {
            NendAdInterstitial.setListener(new NendAdInterstitial.OnCompletionListener() {
                @Override
                public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode) {
                    switch (nendAdInterstitialStatusCode) {
                        case SUCCESS: // 正常にレスポンス取得
                            logDebug(TAG,"[Nend] INTERSTITIAL 広告取得成功");
                            break;
                        case FAILED_AD_DOWNLOAD: // 広告画像の取得に失敗
                            logDebug(TAG,"[Nend] INTERSTITIAL 広告画像取得失敗");
                            break;
                        case INVALID_RESPONSE_TYPE: // 不明な広告タイプ
                            logDebug(TAG,"[Nend] INTERSTITIAL 不明な広告タイプ");
                            break;
                        case FAILED_AD_REQUEST: // 広告取得失敗
                            logDebug(TAG,"[Nend] INTERSTITIAL 広告取得失敗");
                            break;
                    }
                }
            });

            NendAdInterstitial.loadAd(mActivity, NEND_INTERSTITIAL_API_KEY, NEND_INTERSTITIAL_SPOT_ID);
            mNendInterstitialSetup = true;
        }
    }

    private void showNendInterstitial() {
        if (mNendInterstitialSetup) {
            // showAd returns its outcome directly. Every result is only logged, and nothing is
            // reloaded or retried when the ad is not ready.
            NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(mActivity, NEND_INTERSTITIAL_SPOT_ID);
            switch (result) {
                case AD_SHOW_SUCCESS: // 広告の表示に成功
                    logDebug(TAG,"[Nend] INTERSTITIAL 表示成功");
                    break;
                case AD_SHOW_ALREADY: // 既に表示されている
                    logDebug(TAG,"[Nend] INTERSTITIAL 既に表示されている");
                    break;
                case AD_FREQUENCY_NOT_REACHABLE: // フリークエンシーカウントに到達していない
                    logDebug(TAG,"[Nend] INTERSTITIAL フリークエンシーカウントに到達していない");
                    break;
                case AD_REQUEST_INCOMPLETE: // 広告のリクエストが正常完了していない
                    logDebug(TAG,"[Nend] INTERSTITIAL 広告のリクエストが正常完了していない");
                    break;
                case AD_LOAD_INCOMPLETE: // 広告のロードが完了していない
                    logDebug(TAG,"[Nend] INTERSTITIAL 広告のロードが完了していない");
                    break;
                case AD_DOWNLOAD_INCOMPLETE: // 広告のダウンロードが完了していない
                    logDebug(TAG,"[Nend] INTERSTITIAL 広告のダウンロードが完了していない");
                    break;
            }
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Imobile
    // ////////////////////////////////////////////////////////////////
    private void registerImobileBanner() {
        // Registers the inline spot and starts preloading. The container added below stays empty
        // until showImobileBanner first hands it to the SDK's showAd.
        ImobileSdkAd.registerSpotInline(mActivity,
                IMOBILE_PUBLISHER_ID,
                IMOBILE_MEDIA_ID,
                IMOBILE_BANNER_SPOT_ID);

        // 事前ロードをする場合はstart関数を使用します
        ImobileSdkAd.start(IMOBILE_BANNER_SPOT_ID);

        // 広告表示用のViewを生成して画面下部に配置
        mImobileAdLayout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mImobileAdLayout, lp);

    }

    /**
     * Unlike the other banners, this one uses GONE when hiding. The guarded showAd runs on the
     * first call whatever show is, so a first call with false fills a container that is already
     * gone.
     */
    private void showImobileBanner(boolean show) {
        if (mImobileAdLayout == null) {
            return;
        }
        if (show) {
            mImobileAdLayout.setVisibility(View.VISIBLE);
        } else {
            mImobileAdLayout.setVisibility(View.GONE);
        }

        // 複数回呼び出さないようにするため
        if (!mImobileBannerVisible) {
            mImobileBannerVisible = true;
            ImobileSdkAd.showAd(mActivity, IMOBILE_BANNER_SPOT_ID, mImobileAdLayout);
        }
    }

    /**
     * Runs on every prepare call for a wall or interstitial spot keyed to imobile, registering and
     * preloading the full-screen spot each time.
     */
    private void registerImobileInterstitial() {
        ImobileSdkAd.registerSpotFullScreen(mActivity,
                IMOBILE_PUBLISHER_ID,
                IMOBILE_MEDIA_ID,
                IMOBILE_INTERSTITIAL_SPOT_ID);
        // 事前ロードをする場合はstart関数を使用します
        ImobileSdkAd.start(IMOBILE_INTERSTITIAL_SPOT_ID);
    }

    /**
     * Has no readiness check or flag; how an unloaded spot is handled is left to the SDK.
     */
    private void showImobileInterstitial() {
        ImobileSdkAd.showAd(mActivity, IMOBILE_INTERSTITIAL_SPOT_ID);
    }

    /**
     * Called only from onDestroy, after the AdMob banner is destroyed and the AppLovin rotation is
     * cancelled.
     */
    private void terminateImobileAds() {
        ImobileSdkAd.activityDestory();
    }

    // ////////////////////////////////////////////////////////////////
    // AdMob
    // ////////////////////////////////////////////////////////////////
    private void initAdMob() {
        // The completion callback only logs each mediation adapter's state. Banner and
        // interstitial setup in setupAds do not wait for it.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                logDebug(TAG, "AdMob initialization complete.");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    logDebug(TAG, "AdMob adapter initialize status: " + entry.getKey()
                            + " -> [" + entry.getValue().getInitializationState() + "] "
                            + entry.getValue().getDescription());
                }
            }
        });
    }

    /**
     * Creates and attaches the view but requests no ad; the first load happens in showAdMobBanner.
     * Size and unit id are set before any loadAd, as the SDK requires.
     */
    private void setupAdMobBanner() {
        if (mAdMobBanner == null) {
            mAdMobBanner = new AdView(mActivity);
            mAdMobBanner.setAdSize(AdSize.BANNER);
            mAdMobBanner.setAdUnitId(ADMOB_BANNER_UNIT_ID);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mAdMobBanner, lp);

            mAdMobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    logDebug(TAG, "AdMob banner ad is loaded. AdNetwork: " + mAdMobBanner.getResponseInfo().getMediationAdapterClassName());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    logError(TAG, "AdMob banner onAdFailedToLoad: " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    logDebug(TAG, "AdMob banner onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    logDebug(TAG, "AdMob banner onAdClicked");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    logDebug(TAG, "AdMob banner onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    logDebug(TAG, "AdMob banner onAdClosed");
                }
            });
        }
    }

    /**
     * First show: the view becomes visible, one AdRequest is sent and the flag is set. A second
     * show only sets visibility and sends no new request, even if the first load failed.
     */
    private void showAdMobBanner(boolean show) {
        if (mAdMobBanner != null) {
            if (show) {
                if (mAdMobBanner.getVisibility() != View.VISIBLE) {
                    mAdMobBanner.setVisibility(View.VISIBLE);
                }
                if (!mAdMobBannerLoaded) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdMobBanner.loadAd(adRequest);
                    mAdMobBannerLoaded = true;
                }
            } else {
                mAdMobBanner.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The listener is attached only when the object is first created. It shows a waiting request
     * once the ad loads, and reloads after each close so the next show can be immediate.
     */
    private void prepareAdMobInterstitial() {
        // Create the InterstitialAd and set the adUnitId.
        if (mAdMobInterstitial == null) {
            mAdMobInterstitial = new InterstitialAd(mActivity);
            mAdMobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_UNIT_ID);

            mAdMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    logDebug(TAG, "AdMob interstitial ad is loaded. AdNetwork: " + mAdMobInterstitial.getResponseInfo().getMediationAdapterClassName());

                    // Only a show that arrived before loading finished triggers display here. A
                    // plain prepare just leaves the ad loaded.
                    if (mAdMobInterstitialWaitForShowing) {
                        mAdMobInterstitialWaitForShowing = false;
                        mAdMobInterstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    logError(TAG, "AdMob Interstitial ad failed to load. ErrorCode: " + errorCode);
                    mAdMobInterstitialWaitForShowing = false;
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    logDebug(TAG, "AdMob Interstitial onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    logDebug(TAG, "AdMob Interstitial onAdClicked");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    logDebug(TAG, "AdMob Interstitial onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    logDebug(TAG, "AdMob Interstitial onAdClosed");

                    // 次回表示用のロード
                    if (!mAdMobInterstitial.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdMobInterstitial.loadAd(adRequest);
                    }
                }
            });
        }

        // Runs on each prepare call, including right after creation, and requests an ad whenever
        // none is loaded yet.
        if (!mAdMobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdMobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Has an effect only after prepareAdMobInterstitial has created the ad object. Otherwise the
     * call does nothing. If the ad is not loaded yet, it is shown later from onAdLoaded, whenever
     * the network answers with an ad. A failed load ends the wait.
     */
    private void showAdMobInterstitial() {
        if (mAdMobInterstitial != null) {
            if (mAdMobInterstitial.isLoaded()) {
                // Clearing the flag before showing keeps a later onAdLoaded from showing again for
                // a wait that this call has already satisfied.
                mAdMobInterstitialWaitForShowing = false;
                mAdMobInterstitial.show();
            } else {
                // OnAdLoadedで受信したら表示する
                mAdMobInterstitialWaitForShowing = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterstitial.loadAd(adRequest);
            }
        }
    }
    // ////////////////////////////////////////////////////////////////
    // AppLovin
    // ////////////////////////////////////////////////////////////////
    void initAppLovin() {
        // Package-private and called from setupAds only when ads are enabled, before any AppLovin
        // view or dialog is built.
        AppLovinSdk.initializeSdk(mActivity);
    }

    /**
     * The view is built once, but every call loads an ad and restarts the rotation timer.
     */
    private void setupAppLovinBanner() {
        if (mAppLovinBanner == null) {
            mAppLovinBanner = new AppLovinAdView(AppLovinAdSize.BANNER, mActivity);
            // These params are replaced by the ones passed to addContentView below. Those keep the
            // banner width converted to px but let the height wrap.
            mAppLovinBanner.setLayoutParams(new FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(mActivity, AppLovinAdSize.BANNER.getWidth()),
                    AppLovinSdkUtils.dpToPx(mActivity, AppLovinAdSize.BANNER.getHeight())));

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(mActivity, AppLovinAdSize.BANNER.getWidth()),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mAppLovinBanner, lp);

            mAppLovinBanner.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    logDebug(TAG,"[AppLovin] banner adReceived type:" + ad.getType().getLabel() +", size:" + ad.getSize().getLabel());
                }
                @Override
                public void failedToReceiveAd(int errorCode) {
                    logError(TAG,"[AppLovin] banner failedToReceiveAd errorCode:" + errorCode);
                }
            });
        }

        // 1回目のローディング
        mAppLovinBanner.loadNextAd();

        // A new Handler to start the Runnable
        // with a delay, replacing the rotation of an earlier setup
        if (mAppLovinBannerRotationHandler != null) {
            mAppLovinBannerRotationHandler.removeCallbacksAndMessages(null);
        }
        // A no-argument Handler binds to the calling thread's Looper, so this setup must run on a
        // thread that has one, normally the UI thread.
        final Handler handler = new Handler();
        mAppLovinBannerRotationHandler = handler;
        // The runnable reposts itself after each run, so reloads repeat every 100 × 1000 = 100000
        // ms until removeCallbacksAndMessages clears the queue. The first rotation comes one full
        // interval after the immediate load above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRotateAdsForAppLovinBanner();

                handler.postDelayed(this, APPLOVIN_BANNER_AUTO_ROTATION_INTERVAL);
            }
        }, APPLOVIN_BANNER_AUTO_ROTATION_INTERVAL);
    }

    /**
     * Only visibility changes here. Reloading continues through the rotation timer, which checks
     * mBannerAdsIsActive itself.
     */
    private void showAppLovinBanner(boolean show) {
        if (mAppLovinBanner != null) {
            if (show) {
                if (mAppLovinBanner.getVisibility() != View.VISIBLE) {
                    mAppLovinBanner.setVisibility(View.VISIBLE);
                }
            } else {
                mAppLovinBanner.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on each timer tick. It skips the reload while ads are off or the latest showBannerAds
     * hid banners, but the timer keeps ticking either way.
     */
    private void autoRotateAdsForAppLovinBanner() {
        if (mEnableAds && mBannerAdsIsActive) {
            if (mAppLovinBanner != null) {
                mAppLovinBanner.loadNextAd();
            }
        }
    }

    /**
     * Creates the dialog and attaches a logging listener only once. This method requests no ad
     * itself.
     */
    private void setupAppLovinInterstitial() {
        if (mAppLovinInterstitial == null) {
            mAppLovinInterstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
            mAppLovinInterstitial.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    logDebug(TAG,"[AppLovin] interstitial adReceived type:" + ad.getType().getLabel() +", size:" + ad.getSize().getLabel());
                }
                @Override
                public void failedToReceiveAd(int errorCode) {
                    logError(TAG,"[AppLovin] interstitial failedToReceiveAd errorCode:" + errorCode);
                }
            });
        }
    }

    /**
     * Does nothing until a prepare call for a wall or interstitial spot keyed to applovin has
     * created the dialog.
     */
    private void showAppLovinInterstitial() {
        if (mAppLovinInterstitial != null) {
            mAppLovinInterstitial.show();
        }
    }
}
