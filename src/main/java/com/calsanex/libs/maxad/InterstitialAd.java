/*
 * Loads and shows AppLovin MAX interstitials for a caller-given ad unit, reporting display and
 * click events to AnalyticsHaiwi and lifecycle events to an optional AdStatusListener. Every load
 * or show call builds a new MaxInterstitialAd with its own listener and starts loading it. load
 * only preloads, while showInterstitialAd sets mIsNeedShow so the listener shows the ad once
 * loading finishes. The scene name stored by showInterstitialAd travels with the show analytics
 * event.
 */
package com.calsanex.libs.maxad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;

import java.lang.ref.WeakReference;

import wendu.dsbridge.ifc.AdStatusListener;

public class InterstitialAd {

    MaxInterstitialAd mATInterstitial;
    WeakReference<Activity> mWeakReference;
    /**
     * Becomes true when the ad is hidden, fails to load or fails to display.
     */
    boolean mIsAdComplate = false;
    boolean mIsNeedShow = false;

    /**
     * Stays "preload" until showInterstitialAd replaces it; of the analytics calls, only the
     * AdShow event carries it.
     */
    private String scneName = "preload";

    private AdStatusListener mAdStatusListener = null;



    public InterstitialAd(Activity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    public void load(Activity activity, String unit_key) {
        Log.d("MAXAD", "InterstitialAd load: " + unit_key);
        // Clears any pending show request, so this load ends with a cached ad rather than a
        // display.
        mIsNeedShow = false;
        loadAd(activity, unit_key);
    }

    void loadAd(Activity activity, String unit_key) {

        // The SDK instance is keyed by AdHelper.SdkKey and bound to the activity held since
        // construction, while the ad itself is built with the activity passed here.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(AdHelper.SdkKey, new AppLovinSdkSettings(activity), mWeakReference.get());
        // Replaces any previous ad object, so onAdLoaded checks readiness on the newest load.
        mATInterstitial = new MaxInterstitialAd(unit_key, sdk, activity);
        mATInterstitial.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("MAXAD", "InterstitialAd : onAdLoaded");
                // Shows only when a show was requested and the newest ad object reports ready.
                if (mIsNeedShow && mATInterstitial.isReady()) {
                    _showAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AnalyticsHaiwi.getInstance().onAdShow(ad);
                AnalyticsHaiwi.getInstance().onAdShow("interstitial");
                AnalyticsHaiwi.getInstance().AdShow("interstitial",scneName);
                if (mAdStatusListener != null) {
                    mAdStatusListener.onAdShow();
                }
                AdHelper.addAdTag();
                Log.d("MAXAD", "InterstitialAd : onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hide, load failure and display failure all mark the attempt finished; only the
                // two failures report onAdError, while a normal hide reports onAdClose.
                mIsAdComplate = true;
                Log.d("MAXAD", "InterstitialAd : onAdHidden");
                if (mAdStatusListener != null) {
                    mAdStatusListener.onAdClose();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AnalyticsHaiwi.getInstance().AdClick("interstitial");
                AnalyticsHaiwi.getInstance().AdClick(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                mIsAdComplate = true;
                if (mAdStatusListener != null) {
                    mAdStatusListener.onAdError();
                }
                Log.d("MAXAD", "InterstitialAd : onAdLoadFailed");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                mIsAdComplate = true;
                if (mAdStatusListener != null) {
                    mAdStatusListener.onAdError();
                }
                Log.d("MAXAD", "InterstitialAd : onAdDisplayFailed");
            }

        });
        mATInterstitial.loadAd();
    }

    /**
     * The listener and scene replace earlier ones, so callbacks still arriving from an earlier ad
     * object also reach this listener.
     */
    public void showInterstitialAd(Activity activity, String unit_key,String scneName, final AdStatusListener listener) {
        mAdStatusListener = listener;
        this.scneName = scneName;
        // Set before loading so onAdLoaded, which fires later from the SDK, sees the request and
        // shows.
        mIsNeedShow = true;
        loadAd(activity, unit_key);
    }

    void _showAd() {
        mATInterstitial.showAd();
    }
}
