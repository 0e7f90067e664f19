/*
 * Hosts the Cocos engine for the main game and for the mini-games that replace it. onCreate
 * resolves the main game id and wires CCJsApi and the pay module. It then starts ads at once, or
 * only after the user agreement dialog is accepted. change_game and CloseGame switch the current
 * game id, GameUtil's id and the screen orientation. The scene hooks keep sceneName in step with
 * the script's scene loads.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.LoadingDialog;
import com.example.littleGame.ui.PermissionDialog;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.CCJsApi;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.cocos2dx.lib.Cocos2dxActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * The Cocos main game. Its page script calls Java through CCJsApi; the mini-games it launches run
 * in the same engine, in place of the main game.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /** Set while an ad must not take touches; the interstitial clears it. */
    public static boolean isNoTouchAd = false;
    /**
     * The main game's id, set once in onCreate and restored by CloseGame.
     */
    private String mainGameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_app, mFrameLayout);
        mainGameId = GameUtil.getModifiedGameId(this, SDKConfig.YYWL_APP_ID);
        // appId and m_cur_gameid both start as the main game's id; change_game and CloseGame later
        // move m_cur_gameid.
        appId = mainGameId;
        m_cur_gameid = mainGameId;
        CCJsApi.init(this);
        initGameUtil(null);
        // The lost-order handler is registered before initGooglePay, so it is in place when the
        // pay module starts.
        ReflectionCallUtil.registerLostOrderHandler(lostOrderHandler);
        ReflectionCallUtil.initGooglePay(this);
        // There are three cases. If the user agreed before, ads start now. If not, but asking
        // again is allowed, the dialog is shown. Otherwise neither runs, so there are no ads this
        // launch.
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            startAds();
        } else if (PersistenceData.getInstance().isAllowAgainShowUserAgreement()) {
            showUserAgreement();
        }
    }

    /** A paid order that was not confirmed goes to the server's check, which then ends it. */
    private final CompletionHandler<String> lostOrderHandler = new CompletionHandler<String>() {
        @Override
        public void complete(String orderInfo) {
            JSONObject order = JSONObject.parseObject(orderInfo);
            // The orderid and token read from the fastjson text go to the server check.
            HttpUtils.requstPayResult(order.getString("orderid"), order.getString("token"));
        }

        @Override
        public void complete() {
        }

        @Override
        public void setProgressData(String value) {
        }
    };

    private void showUserAgreement() {
        final PermissionDialog dialog = new PermissionDialog(this);
        dialog.setMessage(getString(R.string.user_agreement));
        dialog.setYesOnClickListener(getString(R.string.agree), new PermissionDialog.onYesOnClickListener() {
            @Override
            public void onYesClick() {
                // Saving the consent first means the next launch takes the direct startAds path in
                // onCreate.
                PersistenceData.getInstance().saveUserAgreementStaus();
                dialog.dismiss();
                startAds();
            }
        });
        dialog.setNoOnClickListener(getString(R.string.disagree), new PermissionDialog.onNoClickListener() {
            @Override
            public void onNoClick() {
                // A refusal records its time and leaves ads unstarted.
                PersistenceData.getInstance().saveRejectUserAgreementTime();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Starts the ad SDK, and shows the app-open ad when the server allows one. */
    private void startAds() {
        AdSdkInterfaceManager.getInstance().initSdk(this);
        // The splash ad is only shown after initSdk has been called.
        if (GameUtil.isOpenSplashAd()) {
            AdSdkInterfaceManager.getInstance().showSplashAd(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the pay module sees its own activity results.
        ReflectionCallUtil.onActivityResult(requestCode, resultCode, data);
    }

    public void showLoadingView(JSONObject data) {
        final String url = data.getString("url");
        String path = data.getString("path");
        final String gameid = data.getString("gameid");
        if (path == null || path.equals("")) {
            path = "wx://cache";
        }
        final String realPath = mGameUtil.parseRealPath(path);
        // Views are changed on the UI thread because the caller's thread is not known here. The
        // loading parent is made visible before LoadingDialog loads into it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = findViewById(R.id.loading_parent);
                parent.setVisibility(View.VISIBLE);
                new LoadingDialog(AppActivity.this, parent).load(url, realPath, gameid);
            }
        });
    }

    public void OnGameChacngeScene(String sceneName) {
        this.sceneName = sceneName;
    }

    /** A new scene starts loading; its name comes with OnGameChacngeScene. */
    public void gameSceneLoad() {
        // Clearing the name means sceneName reads "" from a load's start until OnGameChacngeScene
        // reports the new one.
        sceneName = "";
    }

    /** Runs the mini-game appId in the engine in place of the current game. */
    public void change_game(String appId, boolean landscape) {
        Log.i(TAG, "change_game " + appId);
        // Only the current ids and the orientation change here; the sensor variant still lets the
        // screen flip within landscape or within portrait.
        m_cur_gameid = appId;
        mGameUtil.setAppId(appId);
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** Leaves the mini-game and runs the main game again. */
    @Override
    public void CloseGame(boolean backToMain) {
        Log.i(TAG, "CloseGame " + m_cur_gameid);
        // backToMain is ignored: the main game always comes back, in landscape, with GameUtil's
        // sub-game flag cleared.
        m_cur_gameid = mainGameId;
        mGameUtil.setAppId(mainGameId);
        mGameUtil.setSubGame(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** Unlocks the room once the user watched a video ad to the end. */
    public void GuideVideoAd(final String roomId) {
        AdSdkInterfaceManager.getInstance().showRewardVideoAd(this, new CompletionHandler<String>() {
            @Override
            public void complete(String result) {
                // Only the result "1" unlocks: roomId 3 stores xiaozhen_unlock_3 = 1, and any
                // other result leaves the store unchanged.
                if ("1".equals(result)) {
                    LocalStorageHelp.getInstance(AppActivity.this).setItem("xiaozhen_unlock_" + roomId, "1");
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        });
    }
}
