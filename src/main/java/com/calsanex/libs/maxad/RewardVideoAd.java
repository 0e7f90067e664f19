/*
 * Loads and shows an AppLovin MAX rewarded ad and reports the outcome to a dsbridge
 * CompletionHandler as a string result code. showVideoAd stores the handler and scene, then either
 * shows a ready ad at once or marks a pending show, puts up a short loading dialog and starts a
 * load that onAdLoaded turns into a display. The listener records 1 in resultCode when the user
 * earns the reward and -1 on load or display failure. The code is delivered through
 * sendVideoReward when the ad hides or fails, and a hide also tells RewardVideoAdManager, which
 * drops this wrapper and schedules the next preload.
 */
package com.calsanex.libs.maxad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;

import java.lang.ref.WeakReference;

import wendu.dsbridge.CompletionHandler;

public class RewardVideoAd {

    MaxRewardedAd mRewardVideoAd;
    ProgressDialog dialog;
    WeakReference<Activity> mWeakReference;

    final String TAG = "AppLovinSdk-VIDEO";
    CompletionHandler<String> mHandler = null;
    /**
     * Starts at -1 for no reward; onUserRewarded sets 1, and the failure callbacks set -1 again
     * before sending.
     */
    int resultCode = -1;
    boolean mIsNeedShow = false;
    boolean mIsAdComplate = false;
    String sceneName = "preload";

    public RewardVideoAd(Activity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    void setHandle(CompletionHandler<String> handler) {
        mHandler = handler;
    }

    /**
     * Delivers at most once per handler, because the handler is cleared after completion. For
     * example, a reward followed by a hide calls complete("1"), and any later callback sends
     * nothing until setHandle supplies a new handler.
     */
    public void sendVideoReward(int rewardvideo) {
        Log.d(TAG, "sendVideoReward: result " + rewardvideo);
        if (mHandler != null) {
            mHandler.complete(String.valueOf(rewardvideo));
            mHandler = null;
            mIsAdComplate = true;
        }
    }

    /**
     * Runs on the UI thread of the held activity; the dialog dismisses itself after 2000 ms even
     * if no load finishes, and closeLoading may dismiss it sooner.
     */
    void showLoading() {
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = ProgressDialog.show(mWeakReference.get(), "", "loading…");
                // Created inside the UI-thread runnable, so this Handler uses the main looper and
                // the delayed dismissal runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, 2000);
            }
        });
    }

    void closeLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Nulling the field makes the delayed dismissal scheduled by showLoading skip its dismiss
        // call.
        dialog = null;
    }

    public void loadVideoAd(Activity activity, String VideoKey) {
        // SDK settings and context come from the held activity, while the ad instance below gets
        // the activity argument.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(AdHelper.SdkKey, new AppLovinSdkSettings(mWeakReference.get()), mWeakReference.get());
        // MaxRewardedAd.getInstance returns a shared instance per ad unit, so setListener hands
        // its callbacks to this wrapper's listener, replacing any earlier one.
        mRewardVideoAd = MaxRewardedAd.getInstance(VideoKey, sdk, activity);

        mRewardVideoAd.setListener(adListener);
        mRewardVideoAd.loadAd();
    }

    MaxRewardedAdListener adListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            Log.w(TAG, "onRewardedVideoStarted: ");
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            Log.w(TAG, "onRewardedVideoCompleted: ");
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            resultCode = 1;
            Log.w(TAG, "onUserRewarded: ");

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.w(TAG, "onAdLoaded: ");
            // A preload from RewardVideoAdManager leaves mIsNeedShow false, so the ad is only
            // cached until showVideoAd finds it ready.
            if (mIsNeedShow) {
                closeLoading();
                _showAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            AdHelper.addAdTag();
            AnalyticsHaiwi.getInstance().onAdShow("video");
            AnalyticsHaiwi.getInstance().onAdShow(ad);
            AnalyticsHaiwi.getInstance().AdShow("video",sceneName);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Sends 1 if onUserRewarded fired before the hide, otherwise the current code; the
            // manager then discards this wrapper and preloads another after 2000 ms.
            sendVideoReward(resultCode);
            RewardVideoAdManager.getInstance().onAdComplate();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            AnalyticsHaiwi.getInstance().AdClick("video");
            AnalyticsHaiwi.getInstance().AdClick(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            resultCode = -1;
            sendVideoReward(resultCode);
            // Logs each network in the mediation waterfall after the failure code has been sent.
            for (MaxNetworkResponseInfo networkResponse : error.getWaterfall().getNetworkResponses()) {
                Log.e(TAG, "onAdLoadFailed: " + networkResponse.toString());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            resultCode = -1;
            sendVideoReward(resultCode);
        }
    };

    public void showVideoAd(Activity activity, String key, CompletionHandler<String> handler,String sceneName) {
        // Replaces the held activity so the loading dialog and the next load's SDK context use the
        // caller's activity.
        mWeakReference = new WeakReference<>(activity);
        this.sceneName = sceneName;
        setHandle(handler);

        // A preloaded ad that is ready is shown directly with no loading dialog; otherwise the
        // show is deferred to onAdLoaded.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            _showAd();
        } else {
            mIsNeedShow = true;
            showLoading();
            loadVideoAd(activity, key);
        }
    }

    void _showAd() {
        mRewardVideoAd.showAd();
    }

}
