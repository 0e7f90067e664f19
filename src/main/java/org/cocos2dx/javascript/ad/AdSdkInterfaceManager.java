/*
 * A lazily created singleton that picks one ad backend at construction and guards each ad request
 * before passing it on. The constructor asks SdkManager which backend is enabled and keeps the
 * first match. When none matches, adSdkInterface stays null and every forwarding method except
 * showRewardVideoAd does nothing. Display calls for splash, interstitial, banner and notification
 * ads also require a network connection reported by the BaseActivity. Native-ad, banner-timing,
 * preload and lifecycle calls instead check isOnlineVersion(), which returns true.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.service.SdkManager;

import wendu.dsbridge.CompletionHandler;

public class AdSdkInterfaceManager {
    /**
     * Created on the first getInstance() call and never reset here.
     */
    private static AdSdkInterfaceManager instance;


    public AdSdkInterfaceManager() {
        // Overwrites the false set by the field initializer, which runs before this constructor
        // body.
        isOnlineVersion = PersistenceData.getInstance().getIsOnlineVersionCache();
        SdkManager sdkManager = SdkManager.getInstance();
        // Checked in this order, and the first true flag wins. If several flags are set, AdMob
        // takes precedence over Max, Max over HuaWei, and HuaWei over ChuanYin.
        if(sdkManager.isGoogleAdMob()){
            adSdkInterface =  new AdMob();
        }
        else if(sdkManager.isMaxAd()){
            adSdkInterface = new MaxAd();
        }
        else if(sdkManager.isHWAd()){
            adSdkInterface = new HuaWeiAd();
        }
        else if(sdkManager.isChuanYinAd()){
            adSdkInterface = new ChuanYinAd();
        }
        
        // A null adSdkInterface is the no-backend state that each method below tests for.
        if(adSdkInterface == null){
            Log.e("AdSdkInterfaceManager","广告初始化失败");
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build a manager and
     * backend.
     */
    public static synchronized AdSdkInterfaceManager getInstance() {
        if (instance == null) {
            instance = new AdSdkInterfaceManager();
        }
        return instance;
    }

    AdSdkInterfaceBase adSdkInterface;

    boolean isOnlineVersion = false;
    /**
     * Always returns true, so guards that call it reduce to the null check on adSdkInterface.
     */
    boolean isOnlineVersion()
    {
        return true;
    }

    public void initActivity(Activity activity){
        if(adSdkInterface != null) {
            adSdkInterface.initActivity(activity);
        }
    }

    /**
     * Only MaxAd records when an interstitial was last shown. Any other backend, or none, yields
     * 0.
     */
    public long getPreShowInsertAdTimestamp(){
        if (adSdkInterface instanceof MaxAd){
            return ((MaxAd) adSdkInterface).showInsertAdTime;
        }
        return 0;
    }

    public void initSdk(Context context){
        if(adSdkInterface != null) {
            adSdkInterface.initSdk(context);
        }
    }

    public void initSdk(Activity activity){
        if(adSdkInterface != null) {
            adSdkInterface.initSdk(activity);
        }
    }

    public void initSdk(Application application){
        if(adSdkInterface != null) {
            adSdkInterface.initSdk(application);
        }
    }

    public void showSplashAd(Activity activity){
        // isNetConected casts activity to BaseActivity, so any other Activity type throws
        // ClassCastException here. Because && short-circuits, this happens only when a backend
        // exists.
        if(isOnlineVersion() && adSdkInterface != null && isNetConected(activity)){
            adSdkInterface.showSplashAd(activity);
        }
    }

    public void showInterstitialAd(Activity activity){
        // The backend check comes first, so with no backend the network state is never queried.
        if(adSdkInterface != null && isNetConected(activity)){
            adSdkInterface.showInterstitialAd(activity);
        }
    }


    public void showInterstitialAdNeedCallback(Activity activity){
        // No network check; without a backend nothing is shown.
        if(adSdkInterface != null) {
            adSdkInterface.showInterstitialAd(activity);
        }
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int logoSize){
        if(adSdkInterface != null && isNetConected(activity)){
            adSdkInterface.showBannerAds(activity, layout, listener, logoSize);
        }
    }

    public void setBannerAgainShowTime(int time){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.setBannerAgainShowTime(time);
        }
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> rewardCallback){
        // No network check, so the reward callback is left to the backend; without a backend the
        // video fails at once.
        if(adSdkInterface == null) {
            // rewardCallback must be non-null on this path, because it is completed directly.
            rewardCallback.complete("-1");
            return;
        }
        adSdkInterface.showRewardVideoAd(activity, rewardCallback);
    }

    public void showNativeNotificationAd(Activity activity){
        if(adSdkInterface != null && isNetConected(activity)){
            adSdkInterface.showNativeNotificationAd(activity);
        }
    }

    public void createNaviteAd(Activity activity, String adName,int adWidthDp,int adHeightDp){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.createNaviteAd(activity , adName, adWidthDp, adHeightDp);
        }
    }

    public void loadNaviteAd(Activity activity,String adName){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.loadNaviteAd(activity,adName);
        }
    }

    public void updateNaviteAd(String adName,int adWidthDp,int adHeightDp){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.updateNaviteAd(adName, adWidthDp, adHeightDp);
        }
    }

    public void setNaviteAdOnError(String adName,CompletionHandler<String> onError){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.setNaviteAdOnError(adName, onError);
        }
    }

    public void setNaviteAdOnLoad(String adName,CompletionHandler<String> onLoad){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.setNaviteAdOnLoad(adName,  onLoad);
        }
    }

    public void setNaviteAdOnDestory(String adName,CompletionHandler<String> onDestroy){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.setNaviteAdOnDestory(adName,  onDestroy);
        }
    }

    public void nativeAdShow(String adName){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.nativeAdShow(adName);
        }
    }

    public void nativeAdHide(String adName){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.nativeAdHide(adName);
        }
    }

    /**
     * Forwards by name to the backend's destroyNativeAd(String). destroyNativeAd(Activity) further
     * down reaches the other, empty overload instead.
     */
    public void destoryNativeAd(String adName){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.destroyNativeAd(adName);
        }
    }

    public void preLoad(Activity activity){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.preLoad(activity);
        }
    }

    public void onResume(Activity activity){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.onResume(activity);
        }
    }

    public void onPause(Activity activity)
    {
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.onPause(activity);
        }
    }

    /**
     * Unlike the other lifecycle calls, clear is not gated by isOnlineVersion() and ignores
     * activity.
     */
    public void clear(Activity activity)
    {
        if(adSdkInterface != null){
            adSdkInterface.clear();
        }

    }

    public void showNativeAd(Activity activity){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.showNativeAd(activity);
        }
    }

    public void destroyNativeAd(Activity activity){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.destroyNativeAd(activity);
        }
    }

    /**
     * Precondition: activity must be a BaseActivity, since the cast is unchecked.
     */
    boolean isNetConected(Activity activity){
        return  ((BaseActivity)activity).isNetConnected();
    }

    /**
     * Returns null when no backend was chosen, so callers must check the result before using it.
     */
    public AdSdkInterfaceBase getAdSdkInterface() {
        return adSdkInterface;
    }

    /**
     * Forwards to the backend's hideAll, which is empty in the base class unless overridden.
     */
    public void hideAll(){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.hideAll();
        }
    }

    public void showAll(){
        if(adSdkInterface != null && isOnlineVersion()){
            adSdkInterface.showAll();
        }
    }

}
