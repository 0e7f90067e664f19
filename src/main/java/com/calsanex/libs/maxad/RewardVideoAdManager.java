package com.calsanex.libs.maxad;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

import wendu.dsbridge.CompletionHandler;

/**
 * Process-wide holder of the one preloaded rewarded ad; the activity is held weakly so the holder
 * does not keep it alive.
 */
public class RewardVideoAdManager {

    private WeakReference<Activity> activityWeakReference;
    private RewardVideoAd rewardVideoAd = null;
    private static RewardVideoAdManager instance;

    public static synchronized RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Does nothing until setActivity has been given an activity that is still alive, or while a
     * wrapper is held: the ad object is shared, and a second wrapper would take over its listener.
     */
    public void preloadAd(){
        if (rewardVideoAd == null && activityWeakReference != null && activityWeakReference.get() != null) {
            rewardVideoAd = new RewardVideoAd(activityWeakReference.get());
            rewardVideoAd.loadVideoAd(activityWeakReference.get(),AdHelper.adData.VIDEO);
        }
    }

    public void showAd(Activity activity, CompletionHandler<String> handler,String sceneName){
        if (rewardVideoAd == null) {
            // Without a preloaded wrapper a new one loads and shows; it is held until its ad hides.
            rewardVideoAd = new RewardVideoAd(activity);
        }
        rewardVideoAd.showVideoAd(activity,AdHelper.adData.VIDEO,handler,sceneName);
    }


    /**
     * Called when an ad is hidden; the used wrapper is dropped and the next preload starts after a
     * 2000 ms delay.
     */
    public void onAdComplate() {
        rewardVideoAd = null;
        loadNext();
    }

    public void loadNext(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                preloadAd();
            }
        }, 2000);
    }

}
