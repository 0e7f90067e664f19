/*
 * Startup and bridge helpers for the game shell. At startup, DoAllTask sizes the game windows,
 * initialises analytics, starts the Android login and, if SdkManager allows it, starts the ad SDK.
 * logEvent flattens a list of strings into a single Firebase event name. The two edit methods
 * share one static handler: onShowEditReturn stores it and opens the edit UI, and onEditReturn
 * later passes the typed text back through it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.utils.HttpUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SdkManager;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;

import wendu.dsbridge.CompletionHandler;

public class AllAppTask {


    /**
     * Runs its steps in a fixed order. The ad SDK gets the Application rather than the Context,
     * and it is only started when isChuanYinAd returns true.
     */
    public static void DoAllTask(Application application, Context context) {
        GameUtil.initMaxWindowCount(context);
        AnalyticsHaiwi.getInstance().initContenx(context);
        //直接调用Android 的接口让其  直接登录
        HttpUtils.androidLogin(null);
        //加载广告
        if (SdkManager.getInstance().isChuanYinAd()) {
            AdSdkInterfaceManager.getInstance().initSdk(application);
        }


    }

    /**
     * Appends each list item with an underscore, so "level" with ["3", "win"] is logged as
     * "level_3_win"; an empty list logs the name unchanged. The event has no parameters, and list
     * must not be null.
     */
    public static void logEvent(Activity activity, String name, List<String> list) {
        for (String s : list) {
            name = name + "_" + s;
        }
        FirebaseAnalytics FirebaseAnalytics =
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity);
        FirebaseAnalytics.logEvent(name, null);
    }

    private static Activity editActivity;
    /**
     * Holds the most recent handler from onShowEditReturn. It is not cleared after use, so every
     * later onEditReturn call goes to it.
     */
    private static CompletionHandler<String> editHandle;


    /**
     * Does nothing if no edit was ever requested.
     */
    public static void onEditReturn(String str) {
        if (null != editHandle) {
            editHandle.complete(str);
        }
    }

    /**
     * Stores the handler before posting to the UI thread, so a reply cannot arrive before there is
     * a handler to receive it. mContent must be a BaseActivity, or the cast fails inside the
     * posted Runnable.
     */
    public static void onShowEditReturn(Activity mContent, CompletionHandler<String> editHandle_) {
        editHandle = editHandle_;
        mContent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mContent).showEdit();
            }
        });
    }

}
