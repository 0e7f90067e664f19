/*
 * Connects the Cocos JavaScript game to the Android host. JS calls one of the static
 * callJavaMethod entry points with a function name and a JSON argument string. The name selects a
 * branch, which reads its fields, usually from a "data" object, and then acts on the activity,
 * ads, local storage, HTTP helpers or payments. The String, int and boolean variants answer at
 * once. callJavaMethodNeedCallback answers later through callJsCallback or callJsCallback2, tagged
 * with the caller's callback number. Calls into JS are JS source strings run on the GL thread,
 * with string arguments escaped, and init must run before any method that reads the shared
 * activity reference.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.FakerHttp;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.GoToOtherGameManager;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;
import com.example.littleGame.utils.Unzip;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.pay.RechargeData;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class CCJsApi {

    static CCJsLocalStorageApi jsLocalStorageApi;
    /**
     * Holds the activity weakly so this static field does not keep it alive. get() yields null
     * once the activity is gone, and the methods call get() each time instead of caching it.
     */
    static WeakReference<Cocos2dxActivity> mActivityWeakReference;
    /**
     * Must run before any other bridge method that uses the activity, because they read it from
     * mActivityWeakReference. It also rebuilds the local-storage API for this activity and stamps
     * lastShowInsertAdTime with the current time in milliseconds.
     */
    public static void init(Cocos2dxActivity activity) {

        mActivityWeakReference = new WeakReference<>(activity);
        jsLocalStorageApi = new CCJsLocalStorageApi(activity);
        lastShowInsertAdTime = System.currentTimeMillis();

    }
    public static void goolgSignIn() {
        // Starts Google sign-in through ReflectionCallUtil. Only the single-value complete
        // callback forwards a result; the argument-less completion and the progress updates are
        // ignored.
        ReflectionCallUtil.googleSigin(mActivityWeakReference.get(), new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
                sendSigInResult(retValue);
            }

            @Override
            public void complete() {}

            @Override
            public void setProgressData(String value) {

            }
        });
    }

    /**
     * Hands the sign-in result to JS as _PF.googleLoginResult('<uid>'). The value is escaped, so a
     * quote or backslash inside it cannot end the string literal early.
     */
    public static void sendSigInResult(final String uid)  {
        // Posted to the GL thread because Cocos2dxJavascriptJavaBridge.evalString runs JS on the
        // thread that owns the JS engine. Every method here that calls into JS follows the same
        // pattern.
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
                       @Override
                       public void run() {
                           Cocos2dxJavascriptJavaBridge.evalString(String.format("_PF.googleLoginResult('%s')", escapeJs(uid)));
                       }
                   }
        );
    }

    static void updateDownload(final double percent) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
                       @Override
                       public void run() {
                           // Formats with two decimals and quotes the result, so 0.456 reaches JS
                           // as the string '0.46'. String.format rounds half-up.
                           Cocos2dxJavascriptJavaBridge.evalString(String.format("_PF.updateDownload('%.2f')", percent));
                       }
                   }
        );
    }

    static void downloadComplete(final int errcode, final String path) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
                       @Override
                       public void run() {
                           // The error code is passed as a quoted string. For example, errcode 0
                           // and path /a/b become _PF.downloadComplete('0', '/a/b').
                           Cocos2dxJavascriptJavaBridge.evalString(String.format("_PF.downloadComplete('%d', '%s')", errcode, escapeJs(path)));
                       }
                   }
        );
    }

    static String TAG = "jswrapper-Java";

    // Escapes a value for use inside a single-quoted JS string literal
    static String escapeJs(String value) {
        // A null value is returned unchanged, and String.format then prints it as the word null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. Doing that later would also double the backslashes added
        // for quotes and line breaks. Example: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // Checks that a relative path resolves to a location inside the given base directory
    private static boolean isInsideDir(String base, String relative) {
        try {
            // Canonical paths resolve ".", ".." and symbolic links, so a name such as ../x is
            // judged by where it really lands.
            String basePath = new File(base).getCanonicalPath();
            String target = new File(base, relative).getCanonicalPath();
            // The separator suffix keeps a sibling such as /data/files2 from passing as inside
            // /data/files. With base /data/files, ../x resolves to /data/x and fails, while
            // img/a.png resolves to /data/files/img/a.png and passes.
            return target.equals(basePath) || target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Fire-and-forget entry point that returns nothing to JS. Unknown names, names whose branch is
     * empty and an empty func_name all do nothing. Most branches expect arg2 to be a JSON string
     * with their fields under "data".
     */
    public static void callJavaMethodV(final String arg1, final String func_name, final String arg2) throws JSONException {
        Log.d(TAG, "callJavaMethodV: "+arg1 + "  " + func_name);
        // The cast to AppActivity runs before dispatch, whatever func_name is, so init must have
        // received an AppActivity.
        AppActivity activity = (AppActivity)mActivityWeakReference.get();
        if (!TextUtils.isEmpty(func_name)) {
            if (func_name.equals("downloadGameFile")) {
                // The whole "data" object is handed to showLoadingView unchanged.
                com.alibaba.fastjson.JSONObject jdataobjectjs = JSON.parseObject(arg2);
                final JSONObject loadpath = jdataobjectjs.getJSONObject("data");
                activity.showLoadingView(loadpath);
                return;
            }
            else if (func_name.equals("updateGameSceneName")) {
                final String sceneName = JSON.parseObject(arg2).getJSONObject("data").getString("value");
                if (!TextUtils.isEmpty(sceneName)) {
                    // Only shop, dajianMall, mall and buildStore count as shop scenes. A missing
                    // or empty name clears the flag.
                    isShopScene = sceneName.equals("shop") || sceneName.equals("dajianMall") || sceneName.equals("mall") ||  sceneName.equals("buildStore");
                }else {
                    isShopScene = false;
                }

                // The flag is set on the calling thread before this UI-thread runnable reads it,
                // so ad clearing uses the value for this scene change. The scene name is forwarded
                // to OnGameChacngeScene even when it is empty.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShopScene) { //如果切到了商店场顺便移除广告
                            AdSdkInterfaceManager.getInstance().clear(activity);
                        }
                        activity.OnGameChacngeScene(sceneName);
                    }
                });
                return;
            } else if (func_name.equals("sceneLoadBegin")) {
                activity.gameSceneLoad();
                return;
            }
            else if (func_name.equals("runMiniGame")) {
                return;
            }
            else if(func_name.equals("quitApp")){
                // finishAndRemoveTask closes the activity and removes its task from the
                // recent-tasks list.
                mActivityWeakReference.get().finishAndRemoveTask();
            } else if (func_name.equals("openMall")) {
                // Records the current time in whole seconds under updateTime and noticeTime before
                // opening the mall; for example, 12,345 ms is stored as "12". This storage
                // instance is obtained with different arguments from the one used by ls.getItem
                // and ls.setItem.
                LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mActivityWeakReference.get(),"100000","");
                localStorageHelp.setItem("updateTime", String.valueOf(new Date().getTime() / 1000));
                localStorageHelp.setItem("noticeTime", String.valueOf(new Date().getTime() / 1000));
                mActivityWeakReference.get().openCommonMall();
            } else if (func_name.equals("openMiniGamePlatform"))  {
            } else if (func_name.equals("backToMainGame")) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivityWeakReference.get().CloseGame(true);
                    }
                });
            } else if (func_name.equals("setNavigateList")) {
                // Each entry is turned back into JSON text and reparsed into a map. If any entry
                // lacks a "type" key, the method returns before storing anything, so a partly
                // valid list changes neither store.
                List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                JSONArray jsonArray = dataObject.getJSONArray("datas");
                for (int i =0; i< jsonArray.size(); i++) {
                    Object lobj = jsonArray.get(i);
                    String s = lobj.toString();
                    Map<String, String> obj = (Map<String, String>) JSON.parse(s);
                    if (!obj.containsKey("type")) {
                        return;
                    }
                    lists.add(obj);
                }
                // The list is saved in two places: as JSON text in PersistenceData and as the
                // parsed list in DataManager.
                PersistenceData.getInstance().setNavigateList(JSON.toJSONString(lists));
                DataManager.getInstance().setNavigateList(lists);

            }

            else if (func_name.equals("payResultNotification") || func_name.equals("updateAppVersionCode")) {

            } else if (func_name.equals("showProtocol")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // index must be a JSON integer. It is passed to ProtocolWebViewActivity as the
                // extra protocolType.
                final int protocolType = (int) dataObject.get("index");
                final Activity ba = mActivityWeakReference.get();
                // Skips the launch when the activity is gone or finishing. Any exception thrown
                // while starting the activity is swallowed.
                if (ba != null && !ba.isFinishing()) {
                    ba.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(ba, ProtocolWebViewActivity.class);
                                intent.putExtra("protocolType", protocolType);
                                ba.startActivity(intent);
                            } catch (Exception e) {
                                //nothing
                            }
                        }
                    });
                }
            }
            else if(func_name.equals("requestPermissions")){

            }
            else if(func_name.equals("setLanguageTag")){
                // The chosen mode is saved here and returned later by getLanguageTag in
                // callJavaMethod.
                JSONObject result = JSON.parseObject(arg2);
                JSONObject dataObject = result.getJSONObject("data");
                String mode = dataObject.getString("mode");
                PersistenceData.getInstance().saveAudioLanguage(mode);
            }
            else if (func_name.equals("writeGameListCache"))  {
                // Unlike the other branches, data and encoding are read from the top level of
                // arg2. data is written as text to caches/gamelist.json under the app's files
                // directory.
                JSONObject result = JSON.parseObject(arg2);
                String datastr = result.getString("data");
                String encoding = result.getString("encoding");
                FileInner.WriteFile(mActivityWeakReference.get().getFilesDir().getPath() + "/caches/gamelist.json", datastr, encoding);
            }
            else if (func_name.equals("reload")) {
            }
            else if (func_name.equals("ad.showInterstitial")) {
                Log.i("js", "call showInterstitial ");
                // Runs on the UI thread; InterstitialAdRunnable clears the no-touch flag and shows
                // the ad.
                mActivityWeakReference.get().runOnUiThread(new InterstitialAdRunnable());
            }
            else if (func_name.equals("ad.setPtimatyClip")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String content = dataObject.getString("content");
                UUtils.setPtimatyClip(mActivityWeakReference.get(), content);
            }
            else if (func_name.equals("ad.setMinigameList")) {
                // The "data" field is read as JSON text and mapped onto GameInfo, then added to
                // DataManager, where getGameInfo later looks it up.
                JSONObject jgamedata = JSON.parseObject(arg2);
                String jgamedatastr = jgamedata.getString("data");
                GameInfo ginfo = JSONObject.parseObject(jgamedatastr, GameInfo.class);
                DataManager.getInstance().addGameInfo(ginfo);

            }
            else if (func_name.equals("ad.showBanner")) {
                Log.i("js", "call showBanner ");

                // The outer runnable already runs on the UI thread, so the inner runOnUiThread
                // executes immediately. The banner is shown with argument 1.
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final BaseActivity activity = (BaseActivity) mActivityWeakReference.get();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showBannerAd(1);
                            }
                        });

                    }
                });
            } else if (func_name.equals("ad.showBannerWithPosType")) {
            }
            else if (func_name.equals("ad.showNativeNotificationAd")) {
                // Called directly on the calling thread, whereas showNativeAd and showBanner post
                // to the UI thread.
                AdSdkInterfaceManager.getInstance().showNativeNotificationAd(mActivityWeakReference.get());
            }
            else if (func_name.equals("ad.showNativeAd")) {
                Log.i("js", "call showNativeAd ");
                // Two gates apply: the native-ad switch from GameUtil and a completed Android
                // login. Failing either drops the request without telling JS.
                if (!mActivityWeakReference.get().getGameUtil().isOpenNativeAd()) {  //开关控制
                    return;
                }
                if (!DataManager.getInstance().isAndroidLogin()) {
                    return;
                }
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("js", "call showNativeAd OK");
                        AdSdkInterfaceManager.getInstance().showNativeAd(mActivityWeakReference.get());
                    }
                });
            }
            else if (func_name.equals("ad.destroyNativeAd")) {
            } else if (func_name.equals("xiaozhen_call_vip_window")) {
                // Runs on the GL thread, not the UI thread.
                mActivityWeakReference.get().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivityWeakReference.get().visibleBuyGuideLayout();
                    }
                });
            }
            else if (func_name.equals("addCustomEvent")) {
                // value must be a JSON object. It is passed to AnalyticsHaiwi together with the
                // key.
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String key =dataObject.getString("key");
                JSONObject value = dataObject.getJSONObject("value");
                AnalyticsHaiwi.getInstance().addCustomEvent(key, value);
            }
            else if (func_name.equals("showSubGame")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // The name is kept in the static bigData_openGameName and also reported as shown.
                CCJsApi.bigData_openGameName = dataObject.getString("gameName");
                HttpUtils.onSubGameShow(CCJsApi.bigData_openGameName);
            }
            else if (func_name.equals("hideSubGame")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // Reports the hide with the given game name when one is present, and otherwise
                // uses the name-less variant.
                if (dataObject.containsKey("gameName")) {
                    HttpUtils.onSubGameHide(dataObject.getString("gameName"));
                }else {
                    HttpUtils.onSubGameHide();
                }

            }
            else if (func_name.equals("showToast")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                final String type = dataObject.getString("type");
                final String str = dataObject.getString("str");
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReflectionCallUtil.showToast(mActivityWeakReference.get(), type, str);

                        }
                    }
                );
            }
            else if (func_name.equals("logBookEvent")) {
                // key names the event. values is copied element by element into a String array
                // (["a",1] gives "a","1") and wrapped as a fixed-size list.
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String key = dataObject.getString("key");
                JSONArray jsonArray = dataObject.getJSONArray("values");
                String[] strarr = new String[jsonArray.size()];
                for (int i=0 ; i<jsonArray.size(); i++) {
                    String s = jsonArray.getString(i);
                    strarr[i] = s;
                }
                List<String> values = Arrays.asList(strarr);
                AllAppTask.logEvent(mActivityWeakReference.get(), key, values);

            } else if (func_name.equals("openAppraise")) {
                // Checks the reference, the activity and its finishing state before posting the
                // appraise call.
                if (mActivityWeakReference != null && mActivityWeakReference.get() != null && !mActivityWeakReference.get().isFinishing()) {
                    mActivityWeakReference.get().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            UUtils.amazomAppraise(mActivityWeakReference.get());
                        }

                    });
                }
            } else if (func_name.equals("openDIYMall")) {
                // Requests within 4000 ms of the last accepted one are dropped. toucheTime starts
                // at -1, so the first call always passes, and only accepted calls move it. With a
                // call accepted at 10,000 ms, a call at 12,000 is dropped and one at 14,000
                // passes.
                long currTime = System.currentTimeMillis();
                if(currTime - toucheTime < 4000){
                    return;
                }
                toucheTime = currTime;
                mActivityWeakReference.get().runOnUiThread(new Runnable() {

                                                               @Override
                                                               public void run() {
                                                                   // Connectivity is checked on the UI thread, and arg2
                                                                   // is parsed only after that; index defaults to 0
                                                                   // when absent. Without a connection, a long toast is
                                                                   // shown instead.
                                                                   if(mActivityWeakReference.get().isNetConnected()){
                                                                       JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                                                                       int index = 0;
                                                                       if (dataObject.containsKey("index")) {
                                                                           index = dataObject.getInteger("index");
                                                                       }
                                                                       Intent intent = new Intent(Intent.ACTION_MAIN); //设置Action属性
                                                                       intent.setClass(mActivityWeakReference.get(), null);
                                                                       intent.putExtra("index", index);
                                                                       mActivityWeakReference.get().startActivityForResult(intent, 1542);
                                                                   }else {
                                                                       Toast.makeText(mActivityWeakReference.get(), "Network connection error!",
                                                                               Toast.LENGTH_LONG).show();
                                                                   }
                                                               }
                                                           }
                );
            } else if ("savePictureToAlbum".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String name = dataObject.getString("name");
                try{
                    String filesDir = mActivityWeakReference.get().getFilesDir().getPath();
                    // The name is rejected unless it resolves inside the files directory, so a
                    // value such as ../x cannot reach files elsewhere.
                    if (!isInsideDir(filesDir, name)) {
                        Log.e(TAG, "savePictureToAlbum: invalid name " + name);
                        return;
                    }
                    // Failures in this variant are only logged; nothing is reported back to JS.
                    // The callback variant in callJavaMethodNeedCallback answers success or fail.
                    Bitmap bitmap = BitmapFactory.decodeFile(filesDir + "/" + name);
                    UUtils.saveBitmap(mActivityWeakReference.get(), bitmap);
                } catch (Exception e) {
                    Log.e(TAG, "savePictureToAlbum: ", e);

                }
            }
        }
    }

    /**
     * Synchronous entry point that returns a string to JS. Unknown names, names without a matching
     * branch and an empty func_name all return "".
     */
    public static String callJavaMethod(final String arg1, final String func_name, final String arg2) throws JSONException {
        Log.d(TAG, "callJavaMethod: " + arg1 +" " + func_name);
        String value = "";
        if (!TextUtils.isEmpty(func_name)) {
            if (func_name.equals("getCurPlatform")) {
                value = "google";
            } else if (func_name.equals("getUserDataPath")) {
                value = mActivityWeakReference.get().getFilesDir().getPath();
            }
            else if (func_name.equals("getProtocolConfig")) {
                // Built as a JSON object with the keys user, yinsi and contact.
                Map<String, String> maps  = new HashMap<String, String> ();
                maps.put("user", "");
                maps.put("yinsi", "http://www.policy-host.example/private.html");
                maps.put("contact", "");
                value = JSON.toJSONString(maps);
            }
            else if (func_name.equals("getAppInfo")) {
                // The id and version each appear under two spellings (appId/app_id,
                // appVersion/version) with equal values, so JS may read either one. userid comes
                // from UUtils.getAndroidTempOpenId.
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("appId", "733");
                maps.put("appVersion", "1.0.26");
                maps.put("isTest", false);
                maps.put("isNeigou", false);
                maps.put("app_id", "733");
                maps.put("version", "1.0.26");
                maps.put("symbol", DataManager.getInstance().symbol);
                maps.put("app_type", 1);
                maps.put("userid", UUtils.getAndroidTempOpenId(mActivityWeakReference.get()));
                value = JSON.toJSONString(maps);
            }
            else if (func_name.equals("getLocalLanguage")) {
                // Locale.toString gives forms with an underscore, such as en_US.
                value = Locale.getDefault().toString();
            }
            else if (func_name.equals("getLanguageTag")) {
                // Returns the mode saved by setLanguageTag in callJavaMethodV.
                value = PersistenceData.getInstance().getAudioLanguage();
            }
            else if (func_name.equals("ad.get_android_info")) {
                value = UUtils.get_android_info(mActivityWeakReference.get(), 1);
            }
            else if (func_name.equals("getGameInfo")) {
                // arg1 is the lookup key, and the found GameInfo is serialised to JSON.
                // ad.getGameInfo below does the same.
                GameInfo jsinfo = DataManager.getInstance().getGameInfo(arg1);
                value = JSON.toJSONString(jsinfo);
            }
            else if (func_name.equals("getGameInfoFirstGame")) {
                // Does not consult DataManager; it echoes arg1 as id next to a fixed aid.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("aid", "733");
                maps.put("id", arg1);
                value = JSON.toJSONString(maps);
            }
            else if (func_name.equals("getApkVersion")) {
                String _v = "1.0.26";
                value = _v;
            }
            else if (func_name.equals("getSystemInfo")) {
                // Reports the default display's size in pixels. ad.getSystemInfo below builds the
                // same object.
                DisplayMetrics dm = new DisplayMetrics();
                mActivityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("screenWidth", dm.widthPixels);
                maps.put("screenHeight", dm.heightPixels);
                maps.put("platform", "android");
                value = JSON.toJSONString(maps);
            }
            else if (func_name.equals("ad.getGameInfo")) {
                GameInfo jsinfo = DataManager.getInstance().getGameInfo(arg1);
                value = JSON.toJSONString(jsinfo);
            }
            else if (func_name.equals("ad.getSystemInfo")) {
                DisplayMetrics dm = new DisplayMetrics();
                mActivityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("screenWidth", dm.widthPixels);
                maps.put("screenHeight", dm.heightPixels);
                maps.put("platform", "android");
                value = JSON.toJSONString(maps);
            }
            else if (func_name.equals("runExtraInfo")) {
                // Pending jump info is used only when its target name equals this app's id. In
                // that case the app is marked as a sub game and scene and extra are returned.
                // Otherwise "{}" is returned.
                String _id = mActivityWeakReference.get().getGameUtil().getAppId();
                String nextid = GoToOtherGameManager.getInstance().getNextGameName();
                if (_id.equals(nextid)) {
                    mActivityWeakReference.get().getGameUtil().setSubGame(true);
                    // putOpt skips null values, so a missing scene or extra is left out of the
                    // object.
                    org.json.JSONObject result = new org.json.JSONObject();
                    result.putOpt("scene", GoToOtherGameManager.getInstance().getNextGameScene());
                    result.putOpt("extra", GoToOtherGameManager.getInstance().getNextGameExtra());
                    value = result.toString();
                    // Cleared only after scene and extra have been copied into the result;
                    // clearing first would lose them.
                    GoToOtherGameManager.getInstance().clearNextGameInfo();
                }else {
                    value = "{}";
                }
            }
            else if (func_name.equals("getHejiCofg")) {
                // Returns the text of the bundled asset heji.json.
                String datastr = FileInner.readAssetFile(mActivityWeakReference.get(), "heji.json");
                value = datastr;
            }
            else if ("ls.getItem".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String key = dataObject.getString("key");
                LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mActivityWeakReference.get());
                String lvalue = localStorageHelp.getItem(key);
                // A missing key yields "" so JS never receives null.
                if (lvalue != null) {
                    value = lvalue;
                }
                else {
                    value = "";
                }
            }
            else if ("encrypt".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String key = dataObject.getString("key");
                String optstr = "";
                // The text to encrypt is the "key" field when present, and otherwise the "value"
                // field. It goes through AESUtil.EncryptAndAddFlag.
                if (dataObject.containsKey("key")) {
                    optstr = dataObject.getString("key");
                } else {
                    optstr = dataObject.getString("value");
                }
                String encryptstr = AESUtil.EncryptAndAddFlag(optstr);
                value = encryptstr;
            }
            else if ("decrypt".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String key = dataObject.getString("key");
                String optstr = "";
                // Same field choice as encrypt, but passed to AESUtil.Decrypt.
                if (dataObject.containsKey("key")) {
                    optstr = dataObject.getString("key");
                } else {
                    optstr = dataObject.getString("value");
                }
                String encryptstr = AESUtil.Decrypt(optstr);
                value = encryptstr;

            }


        }
        return value;
    }
    /**
     * Set to the current time by init.
     */
    static long lastShowInsertAdTime;
    public static boolean isNeedDownloadSubGame(final String arg1) {
        return false;
    }
    public static void downloadSubGamePack(final String arg1) {

    }

    /**
     * Synchronous int entry point; unknown names and an empty func_name return 0.
     */
    public static int callJavaMethodInt(final String arg1, final String func_name, final String arg2) {
        Log.d(TAG, "callJavaMethodInt: "+arg1);
        if (!TextUtils.isEmpty(func_name)) {
            if (func_name.equals("getParentCenterMode")) {
                // Returns 1 for the online build and 0 otherwise. ad.getParentCenterMode gives the
                // same answer.
                return GameUtil.isOnlineVersion() ? 1: 0;
            }
            if (func_name.equals("ad.getParentCenterMode")) {
                return GameUtil.isOnlineVersion() ? 1: 0;
            } else if (func_name.equals("ad.saveAlbum")) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String path = dataObject.getString("path");
                // Returns whatever UUtils.saveAlbum reports for the given path.
                return UUtils.saveAlbum(mActivityWeakReference.get(), path);
            }
            else if(func_name.equals("getVipEndTime")) {
                // intValue narrows the stored end time to an int.
                return  DataManager.getInstance().getVipEndTime().intValue();
            }
            else if (func_name.equals("getCoin")) {
                return DataManager.getInstance().getCoin();
            }
            else if (func_name.equals("getDeviceScore")) {
                int score = DeviceInfoCollect.calcDeviceScore(mActivityWeakReference.get());
                // Multiplies before dividing so integer division keeps precision: 9888 gives 50,
                // and 5000 gives 250000/9888 = 25.28, truncated to 25. Any score under 198 gives
                // 0. Dividing first would give 0 for every score below 9888.
                score = score * 50 / 9888;
                return score;
            }

        }
        return 0;
    }
    /**
     * Synchronous boolean entry point. It has no empty check, so func_name must not be null, and
     * unknown names return false.
     */
    public static boolean callJavaMethodZ(String arg1, String func_name, String arg2) {
        Log.d(TAG, "callJavaMethodZ: " +arg1 + " func name  " + func_name);
        if (func_name.equals("ad.getIsVip")) {
            return mActivityWeakReference.get().getGameUtil().getIsVipC();
        } else if ("isSubGame".equals(func_name)) {
            return mActivityWeakReference.get().getGameUtil().isSubGame();
        }else if ("isNeedShowCloseBtn".equals(func_name)) {
            return true;
        }else if ("isOnlineVersion".equals(func_name)) {
            return GameUtil.isOnlineVersion();
        }else if ("xiaozhen_is_lock".equals(func_name)) {
            // The lock state is looked up per roomId.
            JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
            String roomid = dataObject.getString("roomId");
            return  mActivityWeakReference.get().isXiaozhenLock(roomid);
        } else if ("ls.setItem".equals(func_name)) {
            // Stores the pair, then falls through to return false, so the result does not signal
            // whether the write happened.
            JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
            String value = dataObject.getString("value");
            String key = dataObject.getString("key");
            LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mActivityWeakReference.get());
            localStorageHelp.setItem(key, value);
        } else if ("ad.isNetworkAvailable".equals(func_name)) {
            return UUtils.isNetworkAvailable(mActivityWeakReference.get());
        }

        return false;
    }
    /**
     * Entry point for answers that arrive later. The int return is only a status: 0, or -1 for a
     * rejected chapetrPath or a null arg2 in getLoginData. The result reaches JS through
     * callJsCallback with the same callBackNum, so JS can match it to its request.
     */
    public static int callJavaMethodNeedCallback(String arg1, final String func_name, String arg2, final int callBackNum) {
        Log.d(TAG, "callJavaMethodNeedCallback: " +arg1 + " func name  " + func_name + callBackNum);
        if ("ad.showVideoAd".equals(func_name)) {
            // Non-online builds, ad-free users and age-restricted users all get "1" at once with
            // no ad shown. Only in the remaining case is the reward video shown and its result
            // string passed back.
            if (!GameUtil.isOnlineVersion()) {
                callJsCallback(func_name, "1", callBackNum);
                return 0;
            }
            if (DataManager.getInstance().isFreeAd()) {
                callJsCallback(func_name, "1", callBackNum);
                return 0;
            }
            if (PersistenceData.getInstance().getAgeRestrictedUserStatus()) {
                callJsCallback(func_name, "1", callBackNum);
                return 0;
            }
            AdSdkInterfaceManager.getInstance().showRewardVideoAd(mActivityWeakReference.get(), new CompletionHandler<String>()  {
                @Override
                public void complete(String retValue) {
                    callJsCallback(func_name, retValue, callBackNum);
                }
                @Override
                public void complete() {}
                @Override
                public void setProgressData(String value) {}
            });


        } else if ("runOtherMiniGameByScene".equals(func_name)) {
            JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
            String gamename = dataObject.getString("gameName");
            // The target is recorded as the next game only when the activity does not already have
            // it. GameManager is started in both cases.
            if (!mActivityWeakReference.get().isHasGame(gamename)) {
                String scene = dataObject.getString("scene");
                String extra = dataObject.getString("extra");
                GoToOtherGameManager.getInstance().setNextGameInfo(gamename, scene, extra);
                Log.e(TAG, "callJavaMethodNeedCallback: "+gamename + "scene name = " + scene);
            }
            final String gn = gamename;
            // The runnable is invoked directly with run() on the calling thread. It checks only
            // the activity (instanceof is false for null) and its finishing state, then posts the
            // real work to the UI thread.
            new Runnable() {
                @Override
                public void run() {
                    if (mActivityWeakReference.get() instanceof Activity) {
                        final Activity a = mActivityWeakReference.get();
                        boolean isFinish = a.isFinishing();
                        if (!isFinish) {
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // JS is answered "1" before the game starts; then the game is
                                    // recorded in the history and launched.
                                    callJsCallback(func_name, "1", callBackNum);
                                    GameManager gameManager = new GameManager(a, gn);
                                    gameManager.setGameHistory(gn);
                                    gameManager._runGame();
                                }
                            });
                        }
                    }
                }
            }.run();
        }
        else if ("pay".equals(func_name)) {
            JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
            // order_info is itself a JSON string inside data, so it is parsed a second time to get
            // orderId.
            String order_info = dataObject.getString("order_info");
            JSONObject orderObj = JSON.parseObject(order_info);
            String orderId = orderObj.getString("orderId");
            ReflectionCallUtil.onGooglePay(mActivityWeakReference.get(), orderId, new CompletionHandler<String>()  {
                        @Override
                        public void complete(String retValue) {
                            callJsCallback("pay", retValue, callBackNum);
                        }
                        @Override
                        public void complete() {}
                        @Override
                        public void setProgressData(String value) {}
                    }
            );
        }

        else if (func_name.equals("downloadFile")) {
                JSONObject jdataobjectjs = JSON.parseObject(arg2);
                JSONObject jdataobj = jdataobjectjs.getJSONObject("data");
                final String url = jdataobj.getString("url");
                final String path;
                if (jdataobj.containsKey("path")) {
                    path = jdataobj.getString("path");
                }else {
                    path = "";
                }
                final String chapetrPath;
                if (jdataobj.containsKey("chapetrPath")) {
                    chapetrPath = jdataobj.getString("chapetrPath");
                } else {
                    chapetrPath = "";
                }
                String oldPath = path.equals("")?"wx://cache":path;
                boolean needDecrypt = true;
                final GameUtil _gu = mActivityWeakReference.get().getGameUtil();
                String _path = _gu.parseRealPath(oldPath);
                String curl = url;
                // Chapter downloads go under the files directory, get a version query and skip
                // decryption. A .zip or .jet URL without chapetrPath keeps the resolved path, the
                // plain URL and decryption.
                if (chapetrPath.length() != 0 || url.indexOf(".zip") != -1 || url.indexOf(".jet") != -1) {  //特殊格式文件
                    if (!TextUtils.isEmpty(chapetrPath)) {
                        String filesDir = mActivityWeakReference.get().getFilesDir().getPath();
                        // A chapetrPath that escapes the files directory returns -1 with no
                        // callback to JS.
                        if (!isInsideDir(filesDir, chapetrPath)) {
                            Log.e(TAG, "downloadFile: invalid chapetrPath " + chapetrPath);
                            return -1;
                        }

                        _path = String.format("%s/%s", filesDir, chapetrPath);
                        // Appends the app version code as a query, so a.zip with version code 12
                        // is fetched as a.zip?v=12.
                        curl = url + "?v="+_gu.getAppVersionCode();
                        needDecrypt = false;
                    }
                } else {
                    // A target whose last path segment has an extension gets the version query and
                    // no decryption. /c/img.png finds a dot after the last slash and qualifies.
                    // /c/data (no dot) and /c/data. (dot at the end) keep decryption and the plain
                    // URL.
                    int lastPorgIndex = _path.lastIndexOf("/");
                    int suffix = _path.indexOf(".", lastPorgIndex+1);
                    if (suffix != -1 && suffix != _path.length() -1) {
                        curl = url + "?v="+_gu.getAppVersionCode();
                        needDecrypt = false;
                    }
                }

                // Progress values go to JS through callJsCallback2 and the final value through
                // callJsCallback, both with this callBackNum.
                Downloader.addLoadTask(_path, curl, new CompletionHandler<String>() {

                    @Override
                    public void complete(String retValue) {
                        callJsCallback(func_name, retValue, callBackNum);
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void setProgressData(String value) {
                        callJsCallback2(func_name, value, callBackNum);
                    }

                }, needDecrypt);

            }
            else if (func_name.equals("unzip")) {
                JSONObject jdataobjectjs = JSON.parseObject(arg2);
                JSONObject jdataobj = jdataobjectjs.getJSONObject("data");
                final String srcPath = jdataobj.getString("srcPath");
                String destPath = jdataobj.getString("destPath");
                final GameUtil _gu = mActivityWeakReference.get().getGameUtil();
                // Drops the last three characters of destPath and appends games/<current game
                // id>/res, so destPath needs at least three characters. Example: /x/abc with game
                // id 7 gives /x/games/7/res.
                String _path = destPath.substring(0, destPath.length() - 3) + "games/" + mActivityWeakReference.get().m_cur_gameid + "/res";

                String srcPathReal = _gu.parseRealPath(srcPath);
                String destPathReal = _path;
                final CompletionHandler<String> handler = new CompletionHandler<String>() {
                            @Override
                            public void complete(String retValue) {
                                callJsCallback(func_name, retValue, callBackNum);
                            }
                            @Override
                            public void complete() {}
                            @Override
                            public void setProgressData(String value) {}
                };

               // The source path is resolved through parseRealPath, while the destination is used
               // as built above. Only the completion value is sent back to JS.
               Unzip uzip = new Unzip(handler);
               uzip.execute(srcPathReal, destPathReal);
            }
            else if ("xiaozhen_unlock".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String roomId = dataObject.getString("roomId");
                final AppActivity activity = (AppActivity)mActivityWeakReference.get();
                final String _roomId = roomId;
                // The room's guide video ad is started on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.GuideVideoAd(_roomId);
                    }
                });
            }
            else if("RechargeList".equals(func_name)) {
                // Refreshes recharge info with the stored data version. On success JS receives
                // DataManager's recharge list rather than the HTTP response; on error it receives
                // an empty array "[]".
                int dataver = DataManager.getInstance().mydateVerision;
                HttpUtils.rechrgeInfo(new HttpResponseCall() {
                    @Override
                    public void onError(Exception e) {
                        // 失败回调
                        callJsCallback(func_name, "[]", callBackNum);
                    }

                    @Override
                    public void onResponse(Object responseInfo) {
                        String data = JSON.toJSONString(DataManager.getInstance().getDIYRechargesAndFixedJSONparse());
                        callJsCallback(func_name, data, callBackNum);
                        return ;
                    }
                }, dataver);

             }
            else if ("GoogleRechargeList".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // A missing or zero data_version falls back to the stored one. The chosen version
                // is stored back before Google billing is initialised and the recharge info is
                // requested.
                int dataver = dataObject.getIntValue("data_version");
                if (dataver == 0) {
                    dataver = DataManager.getInstance().mydateVerision;
                }
                DataManager.getInstance().mydateVerision = dataver;
                ReflectionCallUtil.initGooglePay(mActivityWeakReference.get());
                HttpUtils.rechrgeInfo(new HttpResponseCall() {
                    @Override
                    public void onError(Exception e) {
                        // 失败回调
                        callJsCallback(func_name, "[]", callBackNum);
                    }

                    @Override
                    public void onResponse(Object responseInfo) {

                        // After the HTTP reply, DataManager builds the product list and hands it
                        // to the listener; a null list is sent as "[]".
                        DataManager.getInstance().generateRechargeData(new DataManager.GoogleRechargeDataListener() {
                            @Override
                            public void onData(List<RechargeData> data) {
                                if (data != null) {

                                    callJsCallback(func_name, JSON.toJSONString(data), callBackNum);
                                } else {
                                    callJsCallback(func_name, "[]", callBackNum);
                                }
                            }
                        });
                        return ;
                    }
                }, dataver);


            }
            else if ("GooglePayWithProductId".equals(func_name)) {

                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // The data object is re-serialised and passed whole to payLogic_other_google.
                String tmp = dataObject.toJSONString();
                 HttpUtils.payLogic_other_google(tmp, new CompletionHandler<String>() {
                        @Override
                        public void complete(String retValue) {
                            callJsCallback(func_name, retValue, callBackNum);
                        }
                        @Override
                        public void complete() { }
                        @Override
                        public void setProgressData(String value) {
                        }
                     },  mActivityWeakReference.get());

                }

            else if ("getLoginData".equals(func_name))   {
                // A null arg2 returns -1 with no callback. An arg2 without "data" returns 0, also
                // with no callback.
                if (arg2 == null) return -1;
                if (JSON.parseObject(arg2) != null && JSON.parseObject(arg2).containsKey("data")) {
                    JSONObject parseObject = JSON.parseObject(arg2).getJSONObject("data");
                    // isNeedUpdate defaults to 1, which asks the server. Any other value answers
                    // from the cached login data, or from HttpUtils.defaultLoginData when there is
                    // none.
                    int isNeedUpdate = 1;
                    if (parseObject.containsKey("isNeedUpdate")) {
                        isNeedUpdate = parseObject.getInteger("isNeedUpdate");
                    }
                    // The cached data is captured before the request, so a network error replies
                    // with the login data held at call time.
                    JSONObject logindata =  (JSONObject )DataManager.getInstance().getAndroidLoginData();
                    if (isNeedUpdate == 1) {
                        HttpUtils.androidLogin(new HttpResponseCall() {
                            @Override
                            public void onError(Exception e) {
                                // 失败回调
                                if (logindata != null) {
                                    callJsCallback(func_name, logindata.toJSONString(), callBackNum);
                                }else {
                                    callJsCallback(func_name, HttpUtils.defaultLoginData(), callBackNum);
                                }
                            }

                            @Override
                            public void onResponse(Object responseInfo) {
                                // A null response is sent as "{}".
                                if (responseInfo != null) {
                                    callJsCallback(func_name, responseInfo.toString(), callBackNum);
                                }else {
                                    callJsCallback(func_name, "{}", callBackNum);
                                }

                            }
                        });
                    }else {
                        if (logindata != null) {
                            callJsCallback(func_name, logindata.toJSONString(), callBackNum);
                        }else {
                            callJsCallback(func_name, HttpUtils.defaultLoginData(), callBackNum);
                        }
                    }
                }
            }
            else if ("useCoin".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // Sends the integer useNum. Errors and null responses both reply "{}".
                HttpUtils.useCoin(dataObject.getInteger("useNum"), new HttpResponseCall() {
                    @Override
                    public void onError(Exception e) {
                        // 失败回调
                        callJsCallback(func_name, "{}", callBackNum);
                    }

                    @Override
                    public void onResponse(Object responseInfo) {
                        if (responseInfo != null) {
                            callJsCallback(func_name, responseInfo.toString(), callBackNum);
                        }else {
                            callJsCallback(func_name, "{}", callBackNum);
                        }
                    }
                });
            } else if ("change_coin".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // Sends the whole data object. On error JS receives errcode -1 with the exception
                // message.
                HttpUtils.useCoin(dataObject, new HttpResponseCall() {
                    @Override
                    public void onError(Exception e) {
                        // 失败回调
                        JSONObject defData = new JSONObject();
                        defData.put("errcode", -1);
                        defData.put("msg", e.getMessage());
                        callJsCallback(func_name, defData.toJSONString(), callBackNum);
                    }

                    @Override
                    public void onResponse(Object responseInfo) {
                        if (responseInfo != null) {
                            callJsCallback(func_name, responseInfo.toString(), callBackNum);
                        }else {
                            callJsCallback(func_name, "{}", callBackNum);
                        }
                    }
                });
            } else if ("findUserBack".equals(func_name)) {

                // Errors and null responses both reply "{}".
                HttpUtils.findUserBack( new HttpResponseCall() {
                    @Override
                    public void onError(Exception e) {
                        // 失败回调

                            callJsCallback(func_name, "{}", callBackNum);

                    }

                    @Override
                    public void onResponse(Object responseInfo) {
                        Log.d("jsw", "找回账号: " + responseInfo);
                        if (responseInfo != null) {
                            callJsCallback(func_name, responseInfo.toString(), callBackNum);
                        }else {
                            callJsCallback(func_name, "{}", callBackNum);
                        }
                    }
                });
            }
            else if ("savePictureToAlbum".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                String name = dataObject.getString("name");
                try{
                    String filesDir = mActivityWeakReference.get().getFilesDir().getPath();
                    if (!isInsideDir(filesDir, name)) {
                        Log.e(TAG, "savePictureToAlbum: invalid name " + name);
                        callJsCallback(func_name, "fail", callBackNum);
                        return 0;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(filesDir + "/" + name);
                    UUtils.saveBitmap(mActivityWeakReference.get(), bitmap);
                    callJsCallback(func_name, "success", callBackNum);
                } catch (Exception e) {
                    Log.e(TAG, "savePictureToAlbum: ", e);
                    callJsCallback(func_name, "fail", callBackNum);

                }
            }
            else if ("encryptRequst".equals(func_name)) {
                JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                // Both replies are Base64 of the JSON text with line breaks removed, because
                // Base64.DEFAULT wraps long output. Errors become {"code":2000,"msg":...}. A null
                // response sends nothing back.
                FakerHttp.encryptRequst(dataObject, new HttpResponseCall() {
                        @Override
                        public void onError(Exception e) {
                            // 失败回调
                            JSONObject defData = new JSONObject();
                            defData.put("code", 2000);  //请求错误
                            defData.put("msg", e.getMessage());
                            String base64 = Base64.encodeToString(defData.toJSONString().getBytes(), Base64.DEFAULT);
                            base64 = base64.replaceAll("\\n", "");
                            callJsCallback(func_name, base64, callBackNum);

                        }
                        @Override
                        public void onResponse(Object responseInfo) {
                            if (responseInfo != null) {
                                Log.d(TAG, "onResponse: " + responseInfo);
                                String base64 = Base64.encodeToString(responseInfo.toString().getBytes(), Base64.DEFAULT);
                                base64 = base64.replaceAll("\\n", "");
                                callJsCallback(func_name, base64, callBackNum);
                            }
                        }
                    });
            }
            else if ("choosePic".equals(func_name))  {
                // Passes the picker's result string straight back to JS.
                ReflectionCallUtil.selectImage(mActivityWeakReference.get(), new CompletionHandler<String>() {
                    @Override
                    public void complete(String retValue) {
                        callJsCallback(func_name, retValue, callBackNum);
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void setProgressData(String value) {

                    }
                });
            }
            else if ("onEdit".equals(func_name)) {
                AllAppTask.onShowEditReturn(mActivityWeakReference.get(), new CompletionHandler<String>() {
                    @Override
                    public void complete(String retValue) {
                        // Line breaks are removed from the edited text before it is sent.
                        retValue = retValue.replace("\n", "");
                        callJsCallback(func_name, retValue, callBackNum);

                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void setProgressData(String value) {

                    }
                });
            }
            else if ("getIsShowTypes".equals(func_name))  {
                // While login has neither succeeded nor failed, the reply waits for the login
                // callback, so JS gets the ad switch config as it stands after login. Otherwise
                // the config is sent at once.
                if (!DataManager.getInstance().isAndroidLogin() && !HttpUtils.isAndroidLoginFail()) {
                    HttpUtils.registerLoginCallback(new HttpUtils.HttpUtilsDataCallBack() {
                        @Override
                        public void onData(Object data) {
                            callJsCallback(func_name, DataManager.getInstance().getAdSwitchConfig().toJSONString(), callBackNum);
                        }
                    });
                } else {
                    callJsCallback(func_name, DataManager.getInstance().getAdSwitchConfig().toJSONString(), callBackNum);
                }

            }
            else if ("useRedemptionCode".equals(func_name))  {

                // An exception while parsing arg2 or starting the request is logged, and JS gets
                // no callback. A network error gets a fixed reply with status -1.
                try {
                    JSONObject dataObject = JSON.parseObject(arg2).getJSONObject("data");
                    String code = dataObject.getString("code");
                    HttpUtils.RedemptionCode(code, new HttpResponseCall() {
                        @Override
                        public void onError(Exception e) {
                            // 失败回调
                            callJsCallback(func_name, "{\"errmsg\":\"net err!\", \"status\": -1}", callBackNum);
                            Log.e(TAG, ": useRedemptionCode", e);
                        }

                        @Override
                        public void onResponse(Object responseInfo) {
                            callJsCallback(func_name, responseInfo.toString(), callBackNum);
                        }
                    });
                    return 0;
                } catch (Exception e) {
                    Log.e(TAG, ": useRedemptionCode", e);
                }
            }
        return 0;
    }
    /**
     * Time in ms of the last accepted openDIYMall call; -1 lets the first call through.
     */
    public static long toucheTime = -1;
    /**
     * Set by updateGameSceneName; true only for the four shop scene names.
     */
    public static boolean isShopScene = false;
    /**
     * The last game name received by showSubGame.
     */
    public static String bigData_openGameName = "";

    /**
     * Final answer channel. Runs window.javaToJsCallBack on the GL thread with command and data
     * escaped and quoted, and callBackNum written as a bare number. Example: ("pay", "ok", 3)
     * becomes window.javaToJsCallBack('pay', 'ok', 3).
     */
    public static void callJsCallback(final String command, final String retdata, final int callBackNum) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.javaToJsCallBack('%s', '%s', %s)", escapeJs(command), escapeJs(retdata), callBackNum));

            }
        });
    }

    /**
     * Progress channel with the same shape but calling javaToJsCallBack2. downloadFile sends its
     * progress here before its final callJsCallback.
     */
    static void callJsCallback2(final String command, final String retdata, final int callBackNum) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.javaToJsCallBack2('%s', '%s', %s)", escapeJs(command), escapeJs(retdata), callBackNum));
            }
        });
    }

    /**
     * Asks JS to install its scene-change handler by evaluating window.sceneChangeHandlerInit() on
     * the GL thread.
     */
    public static void initCocosGameScneChangeCallBack() {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.sceneChangeHandlerInit();");

            }
        });
    }

    /**
     * Forwards the new end time to the activity's GameUtil.
     */
    public static void updateVipEndTime(int endtime) {
        mActivityWeakReference.get().getGameUtil().updateVipEndTime(endtime);
    }

}
