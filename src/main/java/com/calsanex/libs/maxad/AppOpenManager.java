/*
 * Wraps one AppLovin MaxAppOpenAd for the ad unit in AdHelper.adData.SPLASH and acts as its own
 * listener. Callers either show an ad that is already loaded or start a load. A pending-show flag
 * set by showAd lets onAdLoaded display the ad as soon as a requested load finishes. A failed
 * display triggers a fresh load.
 */
package com.calsanex.libs.maxad;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenManager implements MaxAdListener {
    private final Context context;
    private final MaxAppOpenAd appOpenAd;
    /**
     * Set by showAd and cleared once the ad is shown; onAdLoaded reads it to decide whether a
     * finished load should end in display.
     */
    boolean isNeedShowAd = false;

    public AppOpenManager(Context context) {
        this.context = context;
        appOpenAd = new MaxAppOpenAd(AdHelper.adData.SPLASH, context);
        appOpenAd.setListener(this);
    }

    public void showAdIfReady() {
        // Returns quietly until the AppLovin SDK for this context is initialized; unlike showAd it
        // leaves isNeedShowAd alone, so a load started here only caches the ad for a later call.
        if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) {
            return;
        }
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            appOpenAd.loadAd();
        }
    }

    public void showAd() {
        isNeedShowAd = true;
        if (appOpenAd.isReady()){
            appOpenAd.showAd();
            isNeedShowAd = false;
        }else {
            appOpenAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("MAXAD", "onAdLoaded: ");
        if (isNeedShowAd){
            appOpenAd.showAd();
            isNeedShowAd = false;
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("MAXAD", "onAdLoadFailed: "+error.getMessage() );
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("MAXAD", "onAdDisplayed: ");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("MAXAD", "onAdClicked: ");
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // The pending flag was already cleared when showAd displayed the ad, so this reload only
        // caches an ad for the next show call.
        appOpenAd.loadAd();
    }
}
