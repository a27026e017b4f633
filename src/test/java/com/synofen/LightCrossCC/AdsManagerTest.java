/*
 * Drives LightCrossCC under Robolectric and checks what its AdsManager puts on screen. The ad unit
 * ids are passed as system properties, which the FirebaseRemoteConfig stub answers from. Each test
 * starts a fresh activity through start. It then reads the content view's children, the latest
 * dialog, started intents, private fields or debug log lines to see which network's banner, wall
 * or interstitial was used. With the nend, i-mobile and AppLovin stubs, a shown wall or
 * interstitial is a plain dialog.
 */
package com.synofen.LightCrossCC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.synofen.LightCrossCC.AdsManager.AdsSpot;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Page the self_ads wall is expected to open; start sets it as ads_self_apps_url for every
     * activity.
     */
    private static final String URL = "https://example.com/apps";

    @After
    public void clearRemoteConfig() {
        // System properties outlive a test, so the four keys start sets are cleared. Otherwise the
        // FirebaseRemoteConfig stub would hand one test's ids to the next activity.
        for (String key : new String[] {"ads_banner_bottom_id", "ads_wall_main_id",
                "ads_interstitial_main_id", "ads_self_apps_url"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Sets the banner, wall and interstitial ids, where "" leaves a spot with no network. setup()
     * then runs onCreate, onStart and onResume, so setupAds has run before the caller looks.
     */
    private static ActivityController<LightCrossCC> start(String banner, String wall, String interstitial) {
        System.setProperty("ads_banner_bottom_id", banner);
        System.setProperty("ads_wall_main_id", wall);
        System.setProperty("ads_interstitial_main_id", interstitial);
        System.setProperty("ads_self_apps_url", URL);
        return Robolectric.buildActivity(LightCrossCC.class).setup();
    }

    /**
     * Child 0 of the content view is the black bottom frame and child 1 the banner network's view,
     * as the tests below expect.
     */
    private static View contentChild(LightCrossCC activity, int index) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    /**
     * getLatestDialog is static in the shadow, so loops reset it before each case; this also
     * requires the dialog to be showing.
     */
    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void startAddsBlackBottomFrameAndTheConfiguredNetworksView() {
        ActivityController<LightCrossCC> controller = start("imobile", "", "");
        LightCrossCC activity = controller.get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The channel made in onCreate carries app_name, which resolves to LightCrossCC here.
        assertEquals("LightCrossCC", notifications.getNotificationChannel(
                activity.getString(R.string.default_notification_channel_id)).getName());

        View frame = contentChild(activity, 0);
        assertEquals(Color.BLACK, ((ColorDrawable) frame.getBackground()).getColor());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        // The expected height goes through the manager's own 60 dp conversion, so the check holds
        // at any screen density.
        assertEquals(activity.mAdsManager.convertDpToPx(60), lp.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        ViewGroup imobile = (ViewGroup) contentChild(activity, 1);
        // For i-mobile the manager adds its own FrameLayout, which the stub's showAd fills.
        assertEquals(FrameLayout.class, imobile.getClass());

        // onDestroy reaches the manager, which ends the i-mobile spots: no ad is placed after it.
        controller.pause().stop().destroy();
        // The i-mobile stub adds a view only for a spot still in its started set, so the child
        // count must stay 0.
        activity.mAdsManager.showBannerAds(AdsSpot.AdsSpotBottomBanner, true);
        assertEquals(0, imobile.getChildCount());
    }

    @Test
    public void bannersShowAndHideTheFrameAndTheNetworksView() {
        // Parallel arrays: the network id at i must produce a content child 1 of the class at i.
        String[] ids = {"admob", "applovin", "nend", "imobile"};
        Class<?>[] views = {AdView.class, AppLovinAdView.class, NendAdView.class, FrameLayout.class};
        LightCrossCC activity = null;
        // Each pass builds a new activity. The loop ends on i-mobile, which the child count check
        // after it relies on.
        for (int i = 0; i < ids.length; i++) {
            activity = start(ids[i], "", "").get();
            View frame = contentChild(activity, 0);
            View ad = contentChild(activity, 1);
            assertEquals(ids[i], views[i], ad.getClass());

            activity.mAdsManager.showBannerAds(AdsSpot.AdsSpotBottomBanner, false);
            // Hiding must hide both the frame and the network view; either one left visible fails.
            assertFalse(ids[i], frame.getVisibility() == View.VISIBLE || ad.getVisibility() == View.VISIBLE);
            activity.mAdsManager.showBannerAds(AdsSpot.AdsSpotBottomBanner, true);
            assertTrue(ids[i], frame.getVisibility() == View.VISIBLE && ad.getVisibility() == View.VISIBLE);
        }
        // Two show calls above, but the i-mobile ad is placed in its layout only once.
        assertEquals(1, ((ViewGroup) contentChild(activity, 1)).getChildCount());
    }

    /**
     * Counts AppLovin banner loads in the manager's log, which only receives lines after
     * enableDebugLog(true).
     */
    private static long appLovinLoads() {
        return ShadowLog.getLogsForTag(AdsManager.TAG).stream()
                .filter(log -> log.msg.startsWith("[AppLovin] banner adReceived")).count();
    }

    @Test
    public void appLovinBannerRotatesInOneLoopUntilDestroy() {
        ActivityController<LightCrossCC> controller = start("applovin", "", "");
        AdsManager manager = controller.get().mAdsManager;
        manager.showBannerAds(AdsSpot.AdsSpotBottomBanner, true);
        // A second setupAds on the same manager must not start another rotation loop; two loops
        // would log more than one load in the same window.
        manager.setupAds(controller.get(), false);
        manager.enableDebugLog(true);
        // Advances the main looper's clock by 100 s, running any delayed posts that fall due.
        shadowMainLooper().idleFor(Duration.ofSeconds(100));
        assertEquals(1, appLovinLoads());

        controller.pause().stop().destroy();
        shadowMainLooper().idleFor(Duration.ofSeconds(100));
        // ShadowLog keeps earlier lines, so a count still at 1 means no load ran after destroy.
        assertEquals(1, appLovinLoads());
    }

    @Test
    public void bannerIdOfNoNetworkAddsOnlyTheFrame() {
        LightCrossCC activity = start("", "", "").get();
        // With an empty banner id only the black frame is added.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void wallsOpenSelfAdsOrShowTheNetworksAd() {
        // self_ads opens the ads_self_apps_url page in a viewer instead of showing a network's ad.
        LightCrossCC activity = start("", "self_ads", "").get();
        activity.mAdsManager.prepareWallAds(AdsSpot.AdsSpotMainWall);
        activity.mAdsManager.showWallAds(AdsSpot.AdsSpotMainWall);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());

        for (String id : new String[] {"nend", "imobile", "applovin"}) {
            // Reset so a dialog from the previous network's pass cannot satisfy the check.
            ShadowDialog.reset();
            activity = start("", id, "").get();
            activity.mAdsManager.prepareWallAds(AdsSpot.AdsSpotMainWall);
            activity.mAdsManager.showWallAds(AdsSpot.AdsSpotMainWall);
            assertTrue(id, dialogShown());
        }
    }

    @Test
    public void interstitialsShowOnlyOncePrepared() throws Exception {
        for (String id : new String[] {"nend", "imobile", "applovin"}) {
            ShadowDialog.reset();
            LightCrossCC activity = start("", "", id).get();
            // Showing before prepare must show nothing for every network in the loop.
            activity.mAdsManager.showInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
            assertFalse(id, dialogShown());
            activity.mAdsManager.prepareInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
            activity.mAdsManager.showInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
            assertTrue(id, dialogShown());
        }

        // No AdMob ad arrives here: the show waits for the load to arrive.
        LightCrossCC activity = start("", "", "admob").get();
        activity.mAdsManager.prepareInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
        activity.mAdsManager.showInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
        // No AdMob load completes here, so the private wait flag is read by reflection to see that
        // the show was deferred.
        Field waiting = AdsManager.class.getDeclaredField("mAdMobInterstitialWaitForShowing");
        waiting.setAccessible(true);
        assertTrue((Boolean) waiting.get(activity.mAdsManager));
        // A failed load ends the wait, so a later load shows nothing that was not asked for.
        Field ad = AdsManager.class.getDeclaredField("mAdMobInterstitial");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(activity.mAdsManager)).getAdListener()
                .onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertFalse((Boolean) waiting.get(activity.mAdsManager));
    }

    @Test
    public void removeAdsHidesBannersAndLeavesWallsToSelfAds() {
        LightCrossCC activity = start("nend", "nend", "nend").get();
        AdsManager manager = activity.mAdsManager;
        // Nothing is logged before debug logging is enabled, even though setup has already run.
        assertTrue(ShadowLog.getLogsForTag(AdsManager.TAG).isEmpty());
        manager.enableDebugLog(true);
        manager.removeAds();
        assertEquals("removeAds", ShadowLog.getLogsForTag(AdsManager.TAG).get(0).msg);

        manager.showBannerAds(AdsSpot.AdsSpotBottomBanner, true);
        // After removeAds, a show request leaves both the frame and the banner view invisible.
        assertEquals(View.INVISIBLE, contentChild(activity, 0).getVisibility());
        assertEquals(View.INVISIBLE, contentChild(activity, 1).getVisibility());
        manager.prepareInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
        manager.showInterstitialAds(AdsSpot.AdsSpotMainInterstitial);
        assertFalse(dialogShown());
        // Although nend was configured for the wall, with ads removed it opens the self-ads page.
        manager.showWallAds(AdsSpot.AdsSpotMainWall);
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getDataString());

        // Set up with ads removed, the manager builds no banner.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // A fresh manager given true for removed ads adds neither frame nor banner to the same
        // content view.
        new AdsManager().setupAds(activity, true);
        assertEquals(views, content.getChildCount());
    }
}
