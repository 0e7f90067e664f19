/*
 * Keeps the SDK key and MAX ad unit ids in static fields set by init, and shows rewarded,
 * interstitial, banner and splash ads through their managers. init must run first: it gives
 * PersistenceData and AnalyticsHaiwi the application context and fills adData, which every show
 * method reads. The rewarded ad is preloaded only after the SDK reports that it is initialized.
 * One banner view is kept across calls and moved between layouts, and a failed interstitial falls
 * back to the house interstitial from DataManager's navigate data.
 */
package com.calsanex.libs.maxad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;
import com.calsanex.libs.maxad.util.PersistenceData;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.NavigateData;

import org.cocos2dx.javascript.activitys.ui.MatrixInterstitial;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.ifc.AdStatusListener;

/**
 * The MAX module's entry. The app's MaxAd backend calls it by name on a new instance each time,
 * so it keeps its state static.
 */
public class AdHelper {
    /**
     * Ad unit ids per format, written only by init; before init every field is null.
     */
    public static class AdData {
        public String SPLASH;
        public String VIDEO;
        public String INTERSTITIAL;
        public String BANNER;
        public String NATIVE;
    }

    public static String SdkKey;
    public static final AdData adData = new AdData();
    public static boolean IS_SINGULAR_INITED = false;
    /**
     * The one banner shared by all showBannerAds calls, so repeated calls reuse it rather than
     * build a new view each time.
     */
    private static MaxAdView bannerView;

    /** Marks that this install has shown an ad. */
    public static void addAdTag() {
        PersistenceData.getInstance().saveAdShowFlag();
    }

    public void SingularInited() {
        IS_SINGULAR_INITED = true;
    }

    /**
     * Sets the module's context and units, starts the SDK and preloads the rewarded ad.
     */
    public void init(final Activity activity, String sdkKey, String banner, String interstitial,
                     String video, String nativeUnit, String splash) {
        // The application context outlives the activity, so these static singletons keep no
        // reference to the activity.
        PersistenceData.getInstance().setContext(activity.getApplicationContext());
        AnalyticsHaiwi.getInstance().initContenx(activity.getApplicationContext());
        SdkKey = sdkKey;
        adData.BANNER = banner;
        adData.INTERSTITIAL = interstitial;
        adData.VIDEO = video;
        adData.NATIVE = nativeUnit;
        adData.SPLASH = splash;
        // Preloading waits for this completion callback, so the rewarded ad is never requested
        // before the SDK is ready; the manager keeps the activity that init received.
        AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(activity), activity)
                .initializeSdk(configuration -> {
                    RewardVideoAdManager.getInstance().setActivity(activity);
                    RewardVideoAdManager.getInstance().preloadAd();
                });
    }

    /**
     * Activities that are not a BaseActivity report an empty scene name.
     */
    private static String sceneOf(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getSceneName() : "";
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        RewardVideoAdManager.getInstance().showAd(activity, handler, sceneOf(activity));
    }

    /** A MAX interstitial; when none can be shown, the house interstitial if there is one. */
    public void showInterstitialAd(final Activity activity) {
        new InterstitialAd(activity).showInterstitialAd(activity, adData.INTERSTITIAL, sceneOf(activity), new AdStatusListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
            }

            // The house interstitial is built only when DataManager has navigate data for it;
            // otherwise the failure ends with no ad.
            @Override
            public void onAdError() {
                NavigateData data = DataManager.getInstance().getInterstitialAdNavigateData();
                if (data != null) {
                    new MatrixInterstitial(activity, data, null);
                }
            }
        });
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int logoSize) {
        // The view is built with an activity as its context, so a call from a different activity
        // builds a new one for that activity.
        if (bannerView == null || bannerView.getContext() != activity) {
            bannerView = new MaxAdView(adData.BANNER, activity);
        }
        // A view can have only one parent, and adding it to a second throws, so it is detached
        // from the old layout before joining the new one.
        if (bannerView.getParent() != layout) {
            if (bannerView.getParent() != null) {
                ((LinearLayout) bannerView.getParent()).removeView(bannerView);
            }
            layout.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        bannerView.setVisibility(View.VISIBLE);
        // Each call requests a fresh banner, even when the view was already in this layout.
        bannerView.loadAd();
    }

    public void showSplashAd(Activity activity) {
        // Each call builds a new AppOpenManager for the given activity.
        new AppOpenManager(activity).showAd();
    }
}
