/*
 * Hosts a game in a dsbridge DWebView loaded from a bundled HTML asset, and passes launch intents,
 * back presses, lifecycle events and full-screen video toggles to it. onCreate sets default ids
 * and inflates the layout. Then initActivity registers the JavaScript bridge objects and the
 * chrome client, and mainLogic loads the page and starts the ad SDK if the user agreement was
 * confirmed. Two static flags are shared across instances: firstJumpToMall lets the first full
 * load send the launch intent to the shop check once, and isShowPayModel stops interstitial ads on
 * resume while the shop is shown.
 */
package com.example.littleGame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.AndroidBug5497Workaround;
import com.example.littleGame.ui.LoadingDialog;
import com.example.littleGame.utils.AdApi;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.JsApi;
import com.example.littleGame.utils.JsLocalStorageApi;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class StartGameActivity extends BaseActivity {
    public DWebView dwebView;

    boolean isInStateBarUse = false;

    VideoEnabledWebChromeClient webChromeClient;

    /**
     * Time in milliseconds of the last back press that showed the quit toast; starting at 0 makes
     * the first press always warn.
     */
    private long exitTime = 0;

    //加载游戏
    public void loadWebViewUrl() {
        if (dwebView != null) {
            dwebView.loadUrl("file:///android_asset/index.html");
        }
        // Hides the log view 1200 ms later, even when no web view exists.
        RunTimer();
    }

    /**
     * Lets onResume skip the interstitial on the resume that directly follows onCreate.
     */
    boolean isFirstOnResume = true;


    void mainLogic() {
        loadWebViewUrl();
        // The ad SDK is not initialized here until the user has confirmed the agreement.
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            AdSdkInterfaceManager.getInstance().initSdk(this);
        }
    }

    void initActivity() {
        // Must run before the next line, which reads mGameUtil.
        initGameUtil(dwebView);
        DWebView.setWebContentsDebuggingEnabled(mGameUtil.isDebug(this));
        dwebView.SetBackGroundPlay(true);
        // A null namespace exposes JsApi methods at the top level, while the next two are reached
        // from JavaScript under "ls" and "ad".
        dwebView.addJavascriptObject(new JsApi(this), null);
        dwebView.addJavascriptObject(new JsLocalStorageApi(this), "ls");
        dwebView.addJavascriptObject(new AdApi(this, null), "ad");

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        (webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, dwebView) {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress can reach 100 on more than one load; the static flag limits the intent
                // check to once until onDestroy clears it.
                if (i == 100 && !firstJumpToMall) {
                    firstJumpToMall = true;
                    checkJumpHtmlPage(getIntent());
                }
            }
        }).setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    // Full-screen video is forced to landscape, and leaving it forces portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        webChromeClient.setContext(this);
        dwebView.setWebChromeClient(webChromeClient);
        dwebView.getSettings().setTextZoom(100);
        initDeeplink();
        navigateToHtmlPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);

        //设置默认参数
        userId = "100000";
        appId = "100000";

        setContentView(R.layout.activity_start_game);

        dwebView = (DWebView) findViewById(R.id.webview);
        initActivity();
        mainLogic();
        //加载游戏库功能
        HttpUtils.allYYGamedata(null);
    }

    private void navigateToHtmlPage() {
        try {
            String page = getExtraBody();
            // Any parse failure in getExtraBody is caught below and ignored, so a malformed or
            // missing body simply skips navigation.
            if (page != null) {
                dwebView.callHandler("navigateToPage", new Object[]{page}, null);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reads extra.page from the JSON string in the "body" extra; for a body of
     * {"extra":{"page":"shop"}} it returns "shop". A missing "extra" or "page" key throws.
     */
    private String getExtraBody() throws JSONException {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return null;
        String body = (String) extras.get("body");
        JSONObject jsonObject = new JSONObject(body);
        jsonObject = jsonObject.getJSONObject("extra");
        return jsonObject.getString("page");
    }

    /**
     * Sends activity results on to the chrome client so it can finish requests it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webChromeClient != null) {
            webChromeClient.onResult(requestCode, resultCode, data);
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    public void showLoadingView(Object object) throws JSONException {
        JSONObject jsonObject = (JSONObject) object;
        final String url = jsonObject.getString("url");
        String path = jsonObject.getString("path");
        final String gameid = jsonObject.getString("gameid");
        if (path.equals("")) {
            path = "wx://cache";
        }
        final String realPath = mGameUtil.parseRealPath(path);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_layer).setVisibility(View.VISIBLE);
                new LoadingDialog(StartGameActivity.this, (ViewGroup) findViewById(R.id.loading_layer)).load(url, realPath, gameid);
            }
        });
    }

    public void onBackPressed() {
        // Exits on a second press within 2000 ms; a press at 5000 then at 6500 exits (gap 1500),
        // but a press at 7200 instead (gap 2200) shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            if (!isFinishing()) {
                String str = getResources().getString(R.string.quit);
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
            exitTime = System.currentTimeMillis();
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and later the task is also removed from recents.
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }


    private void RunTimer() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                View view = findViewById(R.id.log);
                view.setVisibility(View.INVISIBLE);
            }
        }, 1200);
    }

    protected void onDestroy() {
        super.onDestroy();
        dwebView.destroy();
        // Clears the static flag so a new instance forwards its launch intent again.
        firstJumpToMall = false;
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that arrives while the activity is running is checked at once, without waiting
        // for load progress.
        checkJumpHtmlPage(intent);
    }

    public void checkJumpHtmlPage(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String type = (String) extras.get("type");
            // Only type "formall" opens the shop, and it also marks the shop as shown so onResume
            // skips interstitials.
            if (type != null && type.equals("formall")) {
                isShowPayModel = true;
                dwebView.callHandler("goToShop", null, null);
            }
        }
    }

    static boolean isShowPayModel;
    static boolean firstJumpToMall;

    protected void onStop() {
        super.onStop();
    }


    /** Opens the shop page, as a "formall" notification does. */
    @Override
    public void openCommonMall() {
        // Builds an intent with the same extra a notification would carry.
        checkJumpHtmlPage(new Intent().putExtra("type", "formall"));
    }

    public void backToGameActivity() {

        // Clearing the flag lets the next onResume show an interstitial again.
        isShowPayModel = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        dwebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dwebView.onResume();
        // The interstitial check runs only after a real return to the activity and while the shop
        // is not shown.
        if (mGameUtil != null && !isShowPayModel && !isFirstOnResume) {
            mGameUtil.checkShowInterstitialAd();
        }
        isFirstOnResume = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void notificationJsShowPopPage(String params) {
        if (dwebView != null) {
            // Passes the params string to the page's regNewGameNotice handler, with no result
            // callback.
            dwebView.callHandler("regNewGameNotice", new Object[]{params});
        }
    }

    private void initDeeplink() {

    }

}
