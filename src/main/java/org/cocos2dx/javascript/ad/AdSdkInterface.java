/*
 * Declares the ad operations a backend must provide: full-screen, banner and reward formats driven
 * by an Activity, and native ads addressed by a string name, with results returned through
 * dsbridge CompletionHandler callbacks.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import wendu.dsbridge.CompletionHandler;

public interface AdSdkInterface {
    void showSplashAd(Activity activity);

    void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener onClickListener, int logoSize);

    void showInterstitialAd(Activity activity);

    void setBannerAgainShowTime(int time);

    /**
     * The handler receives the reward outcome as a string. When no backend exists, the manager
     * completes it with "-1" itself.
     */
    void showRewardVideoAd(Activity activity, CompletionHandler<String> rewardCallback);

    void destroyBnnerAds(Activity activity);

    void showNativeNotificationAd(Activity activity);

    /**
     * The later native-ad methods take only adName, so that name is the key that ties them to the
     * ad created here.
     */
    void createNaviteAd(Activity activity, String adName, int adWidthDp, int adHeightDp);

    void loadNaviteAd(Activity activity, String adName);

    void updateNaviteAd(String adName, int adWidthDp, int adHeightDp);

    void setNaviteAdOnError(String adName, CompletionHandler<String> onError);

    void setNaviteAdOnLoad(String adName, CompletionHandler<String> onLoad);

    void setNaviteAdOnDestory(String adName, CompletionHandler<String> onDestroy);

    void nativeAdShow(String adName);

    void nativeAdHide(String adName);

    void destroyNativeAd(String adName);


}
