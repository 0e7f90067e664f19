/*
 * Methods marked JavascriptInterface run on the bridge's thread, not the UI thread, so the ones
 * that touch views or show ads post their work with runOnUiThread, while queries return their
 * value directly. Arguments arrive as the page's JSON: some methods cast them to
 * org.json.JSONObject to read a field, and setMinigameList parses their text with fastjson. A
 * rewarded video is skipped outright for builds that are not online, for ad-free users and for
 * age-restricted users.
 */
package com.example.littleGame.utils;

import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * The web page's ad namespace "ad": the ad.* calls that CCJsApi serves for the Cocos page,
 * handed on to the same code.
 */
public class AdApi {
    private final BaseActivity activity;

    /** The second argument is not used; the page passes none. */
    public AdApi(BaseActivity activity, Object unused) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showInterstitial(Object json) {
        activity.runOnUiThread(() -> AdSdkInterfaceManager.getInstance().showInterstitialAd(activity));
    }

    @JavascriptInterface
    public void showBanner(Object json) {
        activity.runOnUiThread(() -> activity.showBannerAd(1));
    }

    @JavascriptInterface
    public void showNativeAd(Object json) {
        // A native ad is shown only when GameUtil enables native ads and the user is logged in;
        // otherwise the call does nothing.
        if (!activity.getGameUtil().isOpenNativeAd() || !DataManager.getInstance().isAndroidLogin()) {
            return;
        }
        activity.runOnUiThread(() -> AdSdkInterfaceManager.getInstance().showNativeAd(activity));
    }

    @JavascriptInterface
    public void showNativeNotificationAd(Object json) {
        // Unlike the other ad calls, this one runs directly on the bridge thread.
        AdSdkInterfaceManager.getInstance().showNativeNotificationAd(activity);
    }

    /** Answers "1" once the user is rewarded, and at once when this user sees no ads. */
    @JavascriptInterface
    public void showVideoAd(Object json, final CompletionHandler<String> handler) {
        // Each of these three cases completes "1" at once, so the page grants the reward without
        // any ad being shown.
        if (!GameUtil.isOnlineVersion() || DataManager.getInstance().isFreeAd()
                || PersistenceData.getInstance().getAgeRestrictedUserStatus()) {
            handler.complete("1");
            return;
        }
        AdSdkInterfaceManager.getInstance().showRewardVideoAd(activity, handler);
    }

    @JavascriptInterface
    public boolean getIsVip(Object json) {
        return activity.getGameUtil().getIsVipC();
    }

    @JavascriptInterface
    public String getGameInfo(Object json) throws JSONException {
        // The argument must be a JSONObject with a "gameid" field; otherwise the cast or getString
        // throws back to the bridge.
        GameInfo info = DataManager.getInstance().getGameInfo(((JSONObject) json).getString("gameid"));
        return JSON.toJSONString(info);
    }

    @JavascriptInterface
    public String getSystemInfo(Object json) {
        // Pixel sizes of the default display, giving for example
        // {"screenWidth":1080,"screenHeight":2340,"platform":"android"}, in no fixed key order.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map<String, Object> info = new HashMap<>();
        info.put("screenWidth", dm.widthPixels);
        info.put("screenHeight", dm.heightPixels);
        info.put("platform", "android");
        return JSON.toJSONString(info);
    }

    @JavascriptInterface
    public String get_android_info(Object json) {
        return UUtils.get_android_info(activity, 1);
    }

    @JavascriptInterface
    public int getParentCenterMode(Object json) {
        // 1 for an online build and 0 otherwise.
        return GameUtil.isOnlineVersion() ? 1 : 0;
    }

    @JavascriptInterface
    public void setPtimatyClip(Object json) throws JSONException {
        UUtils.setPtimatyClip(activity, ((JSONObject) json).getString("content"));
    }

    @JavascriptInterface
    public void setMinigameList(Object json) {
        // The argument's text is parsed into one GameInfo and added to DataManager.
        DataManager.getInstance().addGameInfo(JSON.parseObject(json.toString(), GameInfo.class));
    }

    @JavascriptInterface
    public int saveAlbum(Object json) throws JSONException {
        // Returns whatever code UUtils.saveAlbum gives for the path in "path".
        return UUtils.saveAlbum(activity, ((JSONObject) json).getString("path"));
    }

    @JavascriptInterface
    public boolean isNetworkAvailable(Object json) {
        return UUtils.isNetworkAvailable(activity);
    }
}
