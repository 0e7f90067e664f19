/*
 * Shows an interstitial ad on the activity held by CCJsApi after clearing AppActivity.isNoTouchAd;
 * CCJsApi posts it to the UI thread.
 */
package org.cocos2dx.javascript.utils;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

class InterstitialAdRunnable implements Runnable {

    @Override
    public void run() {
        Log.i("js", "call showInterstitial OK");
        AppActivity.isNoTouchAd = false;
        AdSdkInterfaceManager.getInstance().showInterstitialAd(CCJsApi.mActivityWeakReference.get());

    }
}
