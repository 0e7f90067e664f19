package com.example.littleGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * What the web platform page and the Cocos game share: the GameUtil of the running game, the
 * lifecycle duties of the timers, stats and ads, and the account, pay and share calls of the
 * page bridges.
 */
public class BaseActivity extends Activity {
    /**
     * These are default ids until a subclass sets them. initGameUtil copies them, so they must be
     * set before it runs.
     */
    protected String userId = "100000";
    protected String appId = "100000";
    protected GameUtil mGameUtil;
    /**
     * Empty unless a subclass sets it. AdHelper passes it along with each rewarded and
     * interstitial show.
     */
    protected String sceneName = "";
    /** The game this page runs now. */
    public String m_cur_gameid;
    /**
     * showBannerAd creates this once and keeps it, so later calls reuse it.
     */
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity hands itself to the shared MainTimer when it is created.
        MainTimer.getInstance().setActivityContex(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainTimer.getInstance().onResume();
        // getGameUtil is still null here if initGameUtil has not run.
        HttpUtils.onResume(getGameUtil());
        AdSdkInterfaceManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainTimer.getInstance().onPause();
        HttpUtils.onPause(getGameUtil());
        AdSdkInterfaceManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PersistenceData.getInstance().onStop();
    }

    public void initGameUtil(DWebView dwebView) {
        // GameUtil takes appId at construction and userId afterwards, both as the fields hold them
        // now.
        mGameUtil = new GameUtil(appId, dwebView, this);
        mGameUtil.setUserId(userId);
        mGameUtil.initGame(this);
    }

    public GameUtil getGameUtil() {
        return mGameUtil;
    }

    public void backToGameActivity() {
    }

    public boolean isNetConnected() {
        return UUtils.isOpenNetwork(this);
    }

    public String getSceneName() {
        return sceneName;
    }

    /** Opens the shop page of the web platform. */
    public void openCommonMall() {
        Intent intent = new Intent(this, StartGameActivity.class);
        intent.putExtra("type", "formall");
        startActivity(intent);
    }

    public void openShareBoard(String title, String desc, String imgUrl, CompletionHandler<Boolean> handler) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The image URL follows the description after a space, e.g. "Play" and "u" give "Play u".
        // A null URL adds nothing.
        send.putExtra(Intent.EXTRA_TEXT, desc + (imgUrl == null ? "" : " " + imgUrl));
        startActivity(Intent.createChooser(send, title));
        // Completes with true once the chooser opens, not once anything has been shared.
        handler.complete(true);
    }

    /** This build has no third-party sign-in, so each sign-in answers the failure JSON. */
    private void loginUnavailable(CompletionHandler<String> handler) {
        // Answers {"status":"fail","msg":...}, so callers tell failure by status.
        Map<String, String> m = new HashMap<>();
        m.put("status", "fail");
        m.put("msg", "login platform not available!!!");
        handler.complete(JSON.toJSONString(m));
    }

    public void getThirdAuth(int platformId, CompletionHandler<String> handler) {
        loginUnavailable(handler);
    }

    public void miLogin(CompletionHandler<String> handler) {
        loginUnavailable(handler);
    }

    public void huaweiLogin(CompletionHandler<String> handler) {
        loginUnavailable(handler);
    }

    public void oneClickLogin(CompletionHandler<String> handler) {
        loginUnavailable(handler);
    }

    public void miAutoLogin(CompletionHandler<String> handler) {
        loginUnavailable(handler);
    }

    public void logout(CompletionHandler<String> handler) {
        // Removes the stored login under the fixed id "100000" and this user, whatever appId
        // holds.
        LocalStorageHelp.getInstance(this, "100000", userId).removeItem("login");
        Map<String, String> m = new HashMap<>();
        m.put("status", "success");
        handler.complete(JSON.toJSONString(m));
    }

    /** This build pays through Google Play only, so other payments answer a pay failure. */
    private void payUnavailable(CompletionHandler<String> handler) {
        Map<String, Object> m = new HashMap<>();
        // An errcode of 1 marks the failure.
        m.put("errcode", 1);
        m.put("msg", "payment not available!");
        handler.complete(JSON.toJSONString(m));
    }

    public void xiaomiPay(String orderInfo, CompletionHandler<String> handler) {
        payUnavailable(handler);
    }

    public void wechatAppPay(String orderInfo, CompletionHandler<String> handler) {
        payUnavailable(handler);
    }

    /** A paid order that was not confirmed comes to the handler as {"orderid","token"}. */
    public void checkMissOrders(CompletionHandler<String> handler) {
        // The handler is registered before Google Pay starts, so it is already in place when init
        // runs.
        ReflectionCallUtil.registerLostOrderHandler(handler);
        ReflectionCallUtil.initGooglePay(this);
    }

    /** Has the server check a lost order; the check then ends it. */
    public void notifyOrderOver(String orderInfo, CompletionHandler<String> handler) {
        JSONObject order = JSON.parseObject(orderInfo);
        // The handler answers "1" at once, without waiting for the server's answer.
        HttpUtils.requstPayResult(order.getString("orderid"), order.getString("token"));
        handler.complete("1");
    }

    /** An edit box whose text goes back through AllAppTask.onEditReturn. */
    public void showEdit() {
        final EditText edit = new EditText(this);
        new AlertDialog.Builder(this)
                .setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text goes back only on OK; dismissing the dialog sends nothing.
                        AllAppTask.onEditReturn(edit.getText().toString());
                    }
                })
                .show();
    }

    /** A banner at the bottom of the content for position 1, at the top otherwise. */
    public void showBannerAd(int pos) {
        // The position counts only on the first call; later calls reuse the layout where it was
        // first placed.
        if (bannerLayout == null) {
            bannerLayout = new LinearLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, pos == 1 ? Gravity.BOTTOM : Gravity.TOP);
            ((ViewGroup) findViewById(android.R.id.content)).addView(bannerLayout, params);
        }
        AdSdkInterfaceManager.getInstance().showBannerAds(this, bannerLayout, null, 0);
    }

    /** Leaves the running mini-game; a page that runs none has nothing to leave. */
    public void CloseGame(boolean backToMain) {
    }

    public boolean isHasGame(String gameName) {
        return new GameManager(this, gameName).isGameExist();
    }

    /**
     * A room is open to VIPs, when the server lists it among the free rooms, or once a video ad
     * unlocked it.
     */
    public boolean isXiaozhenLock(String roomId) {
        // initGameUtil must have run first, or mGameUtil is null.
        if (mGameUtil.getIsVipC()) {
            return false;
        }
        List<Object> freeRooms = DataManager.getInstance().getServerAdConfigArray("dc_freeRoom");
        if (freeRooms != null && freeRooms.contains(roomId)) {
            return false;
        }
        // Only a stored "1" unlocks; a missing key keeps the room locked.
        return !"1".equals(LocalStorageHelp.getInstance(this).getItem("xiaozhen_unlock_" + roomId));
    }

    /** The VIP offer: the shop. The page calls it from the GL thread. */
    public void visibleBuyGuideLayout() {
        // Starting the shop activity is done on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openCommonMall();
            }
        });
    }
}
