package com.example.littleGame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.StartGameActivity;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    /**
     * Most bridge calls cast this to BaseActivity, StartGameActivity or Activity, so a context of
     * another type makes those calls throw ClassCastException.
     */
    Context mContent;
    /**
     * Time of the last accepted runMiniGame call. It is set at construction, so a launch requested
     * within two seconds of creating this object is also ignored.
     */
    private long preOpenTime = System.currentTimeMillis();
    /**
     * Stays null unless the context is a BaseActivity; update() refreshes it.
     */
    GameUtil mGameUtil;

    public JsApi(Context context) {
        mContent = context;
        update();
    }

    /**
     * Re-reads GameUtil from the activity. When the context is not a BaseActivity, the previous
     * value is kept.
     */
    public void update() {
        if (mContent instanceof BaseActivity) {
            mGameUtil = ((BaseActivity) mContent).getGameUtil();
        }
    }


    /**
     * Echo check for synchronous calls: returns the argument's string form with a marker appended.
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    /**
     * Asynchronous echo: completes the handler at once with the argument plus a marker.
     */
    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }

    public String testNever(Object msg) throws JSONException {
        return ((JSONObject) msg).getString("msg") + "[ never call]";
    }

    /**
     * Streams progress and then completes. The timer runs for 11 seconds with one-second ticks,
     * and each tick sends the counter before decrementing it (10, 9, 8, ...). onFinish completes
     * the handler with 0, which ends the call on the JavaScript side.
     */
    @JavascriptInterface
    public void callProgress(Object args, final CompletionHandler<Integer> handler) {
        CountDownTimer mCountDownTimer = new CountDownTimer(11000, 1000) {
            int i = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                handler.setProgressData(i--);
            }

            @Override
            public void onFinish() {
                handler.complete(0);
            }
        };
        
        mCountDownTimer.start();
    }

    /**
     * Maps name to a real path and reads the whole file as UTF-8 text on the calling bridge
     * thread.
     */
    @JavascriptInterface
    public String readFileSync(Object json) throws JSONException, IOException {
        String mWxPath = ((JSONObject) json).getString("name");
        String path = mGameUtil.parseRealPath(mWxPath);

        return FileInner.ReadFile(path, "utf-8");
    }

    /**
     * Asynchronous read: the mapped path goes to a ReadFile helper that holds the handler. The
     * encoding field is required by getString, but here it is only printed.
     */
    @JavascriptInterface
    public void readFile(Object json, CompletionHandler<String> handler) throws JSONException {
        String mWxPath = ((JSONObject) json).getString("name");
        String encoding = ((JSONObject) json).getString("encoding");
        System.out.print(encoding);
        String path = mGameUtil.parseRealPath(mWxPath);

        ReadFile mReadFile = new ReadFile(handler);
        mReadFile.execute(path);
    }

    /**
     * Downloads url to a mapped path through Downloader. Both path and url are required keys.
     */
    @JavascriptInterface
    public void downloadFile(Object json, CompletionHandler<String> jsHandler) throws JSONException {
        String mSaveUrl = ((JSONObject) json).getString("path");
        String mUrl = ((JSONObject) json).getString("url");
        // Stays true unless the target below is recognised as a file with an extension.
        boolean updateApp = true;
        if (mSaveUrl.equals("")) {
            mSaveUrl = "wx://cache";
        }
        String mRealPath = mGameUtil.parseRealPath(mSaveUrl);
        if (mUrl.indexOf(".zip") == -1) {
            // a target path with a file extension gets a versioned url
            int index1 = mRealPath.indexOf(".", mRealPath.lastIndexOf("/") + 1);
            // Example: for a real path ending in /img/a.png, a dot follows the last slash before
            // the end, so updateApp becomes false and the url gains ?v= plus the app version code.
            // A path like /cache (no dot) or /name. (dot last) keeps true. Urls containing .zip
            // skip this check entirely.
            if (index1 != -1 && index1 != mRealPath.length() - 1) {
                updateApp = false;
                mUrl += "?v=" + mGameUtil.getAppVersionCode();
            }
        }
        // The real path, the final url and the updateApp flag go to Downloader together with the
        // JavaScript handler.
        Downloader.addLoadTask(mRealPath, mUrl, jsHandler, updateApp);
    }

    /**
     * Passes the raw argument to StartGameActivity's loading view. The context must be that
     * activity, or the cast throws.
     */
    @JavascriptInterface
    public void downloadGameFile(Object json) throws JSONException {
        ((StartGameActivity) mContent).showLoadingView(json);
    }

    /**
     * Moves srcPath to destPath. Both are mapped to real paths first, and the rename runs in a
     * RenameFile helper that holds the handler.
     */
    @JavascriptInterface
    public void saveFile(Object json, CompletionHandler<String> handler) throws JSONException, IOException {
        String mTempFile = ((JSONObject) json).getString("srcPath");
        String mFile = ((JSONObject) json).getString("destPath");

        String mRealTempFile = mGameUtil.parseRealPath(mTempFile);
        String mRealFile = mGameUtil.parseRealPath(mFile);

        RenameFile mRenameFile = new RenameFile(handler);
        mRenameFile.execute(mRealTempFile, mRealFile);
    }

    /**
     * Same mapping as saveFile, but the source is kept and a copy is made by a CopyFile helper.
     */
    @JavascriptInterface
    public void copyFile(Object json, CompletionHandler<String> handler) throws JSONException, IOException {
        String mSources = ((JSONObject) json).getString("srcPath");
        String mDest = ((JSONObject) json).getString("destPath");

        String mSourcesPath = mGameUtil.parseRealPath(mSources);
        String mDestPath = mGameUtil.parseRealPath(mDest);

        CopyFile mCopyFile = new CopyFile(handler);
        mCopyFile.execute(mSourcesPath, mDestPath);
    }

    /**
     * Unlike exists(), this builds the path directly as filesDir/users/<appId>/<fileName> without
     * parseRealPath. fileName is therefore relative to the current app's user folder, e.g.
     * save.dat becomes .../files/users/<appId>/save.dat.
     */
    @JavascriptInterface
    public boolean fileExists(Object json) throws JSONException {
        String fileName = ((JSONObject) json).getString("fileName");
        String appId = mGameUtil.getAppId();
        String realPath = mContent.getFilesDir().getPath() + "/users/" + appId;
        return FileInner.Exists(realPath + "/" + fileName);
    }

    /**
     * Asynchronous write of the data string with the given encoding to the mapped path.
     */
    @JavascriptInterface
    public void writeFile(Object json, final CompletionHandler<Boolean> handler) throws JSONException, IOException {
        String filePath = ((JSONObject) json).getString("path");
        String dataStr = ((JSONObject) json).getString("data");
        String encoding = ((JSONObject) json).getString("encoding");
        String path = mGameUtil.parseRealPath(filePath);

        WriteFile mWriteFile = new WriteFile(handler);
        mWriteFile.execute(path, dataStr, encoding);
    }

    /**
     * Writes on the calling thread and returns FileInner's result directly.
     */
    @JavascriptInterface
    public Boolean writeFileSync(Object json) throws JSONException {
        String filePath = ((JSONObject) json).getString("path");
        String dataStr = ((JSONObject) json).getString("data");
        String encoding = ((JSONObject) json).getString("encoding");
        String path = mGameUtil.parseRealPath(filePath);

        return FileInner.WriteFile(path, dataStr, encoding);
    }

    /**
     * Deletes the mapped name path through a DeleteFile helper that holds the handler.
     */
    @JavascriptInterface
    public void deleteFile(Object json, final CompletionHandler<Boolean> handler) throws JSONException {
        String filesPath = ((JSONObject) json).getString("name");
        DeleteFile mDeleteFile = new DeleteFile(handler);
        mDeleteFile.execute(mGameUtil.parseRealPath(filesPath));
    }

    /**
     * Ignores its argument and measures the whole games directory under the app's files folder.
     */
    @JavascriptInterface
    public void getFileSizes(Object json, final CompletionHandler<Long> handler) throws JSONException {
        String filesPath = mContent.getFilesDir().getPath() + "/games";
        GetFileSizes mGetFileSizes = new GetFileSizes(handler);
        mGetFileSizes.execute(filesPath);
    }

    /**
     * Ignores its argument and deletes the entire games directory. This is the same folder
     * getFileSizes measures and isGameExist checks for test.html.
     */
    @JavascriptInterface
    public void delMemorys(Object json, final CompletionHandler<Boolean> handler) throws JSONException {
        String filesPath = mContent.getFilesDir().getPath() + "/games";
        DeleteFile mDeleteFile = new DeleteFile(handler);
        mDeleteFile.execute(filesPath);
    }

    /**
     * Creates the mapped directory and returns FileInner's result.
     */
    @JavascriptInterface
    public boolean makeDir(Object json) throws JSONException {
        String path = ((JSONObject) json).getString("path");
        String realPath = mGameUtil.parseRealPath(path);

        return FileInner.MakeDir(realPath);
    }

    @JavascriptInterface
    public boolean exists(Object json) throws JSONException {
        String filePath = ((JSONObject) json).getString("name");
        String path = mGameUtil.parseRealPath(filePath);

        return FileInner.Exists(path);
    }

    /**
     * Extracts the mapped srcPath archive into the mapped destPath through an Unzip helper.
     */
    @JavascriptInterface
    public void unzip(Object json, CompletionHandler<String> handler) throws JSONException {
        String zipFile = ((JSONObject) json).getString("srcPath");
        String targetPath = ((JSONObject) json).getString("destPath");
        String mZipFile = mGameUtil.parseRealPath(zipFile);
        String mTargetPath = mGameUtil.parseRealPath(targetPath);

        Unzip mUnzip = new Unzip(handler);
        mUnzip.execute(mZipFile, mTargetPath);
    }

    /**
     * Lets scripts see the device path that parseRealPath gives for a virtual one.
     */
    @JavascriptInterface
    public String getRealPath(Object json) throws JSONException {
        String path = ((JSONObject) json).getString("path");
        return mGameUtil.parseRealPath(path);
    }

    /**
     * Launches a game at most once per two seconds, and calls inside that window are dropped
     * without any reply. preOpenTime is refreshed only when a call gets through, even if the
     * context is not an Activity or is finishing. GameManager work is posted to the UI thread
     * because JavascriptInterface calls arrive on a background thread.
     */
    @JavascriptInterface
    public void runMiniGame(Object json) throws JSONException {
        long currentTime = System.currentTimeMillis();
        if (currentTime - preOpenTime > 2000) {
            String gameid = ((JSONObject) json).getString("gameid");

            if (mContent instanceof Activity) {
                final Activity a = (Activity) mContent;

                if (!a.isFinishing()) {
                    a.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameManager manager = new GameManager(a, gameid);
                            manager.setGameHistory(gameid);
                            manager.runGame();
                        }
                    });
                }
            }
            preOpenTime = System.currentTimeMillis();
        }
    }

    /**
     * When the stored version is null, empty or differs from DataManager's, the game's folder is
     * cleared and false is returned. When the versions match, the result is true only if
     * games/<id>/test.html exists. Example: a stored version 1.2 against a listed 1.3 clears the
     * folder and returns false.
     */
    @JavascriptInterface
    public boolean isGameExist(Object json) throws JSONException {
        String gameId = ((JSONObject) json).getString("gameid");
        String gameVersion = mGameUtil.getGameVersion(gameId);
        String newVersion = DataManager.getInstance().getGameInfo(gameId).getVersion();
        if (gameVersion == null || gameVersion.length() == 0 || !gameVersion.equals(newVersion)) {
            mGameUtil.clearGamePath(gameId);
            return false;
        } else {
            String realPath = mContent.getFilesDir().getPath();
            return FileInner.Exists(realPath + "/games/" + gameId + "/test.html");
        }
    }

    @JavascriptInterface
    public void quitApp(Object json) {
        mGameUtil.quitApp();
    }

    /**
     * Values are read with get and cast to String, so a missing key throws JSONException and a
     * non-string value throws ClassCastException. The handler is passed on to openShareBoard.
     */
    @JavascriptInterface
    public void share(Object obj, CompletionHandler<Boolean> handler) throws JSONException {
        JSONObject data = ((JSONObject) obj);
        String title = (String) data.get("title");
        String desc = (String) data.get("text");
        String imgUrl = (String) data.get("imgUrl");
        ((BaseActivity) mContent).openShareBoard(title, desc, imgUrl, handler);
    }

    @JavascriptInterface
    public void getAuth(Object obj, CompletionHandler<String> handler) throws JSONException {
        // get returns the stored object and the cast unboxes it, so platformId must arrive as an
        // integer.
        int platformId = (int) ((JSONObject) obj).get("platformId");

        BaseActivity activity = (BaseActivity) this.mContent;

        // Ids below 3 go to getThirdAuth, and 4 and 5 go to their own login methods. Id 3 and any
        // id above 5 complete at once with a fail status JSON.
        if (platformId < 3) {
            activity.getThirdAuth(platformId, handler);
        } else if (platformId == 4) {
            activity.miLogin(handler);
        } else if (platformId == 5) {
            activity.huaweiLogin(handler);
        } else {
            Map<String, String> m = new HashMap<>();
            m.put("status", "fail");
            m.put("msg", "undefined login platfrom!!!");
            handler.complete(com.alibaba.fastjson.JSON.toJSONString(m));
        }
    }

    /**
     * From here to miAutoLogin, each call only casts the context and forwards the handler; the
     * activity decides when the handler completes.
     */
    @JavascriptInterface
    public void logout(Object obj, CompletionHandler<String> handler) {
        ((BaseActivity) mContent).logout(handler);
    }

    @JavascriptInterface
    public void oneClickLogin(Object obj, CompletionHandler<String> handler) throws JSONException {
        ((BaseActivity) mContent).oneClickLogin(handler);
    }

    @JavascriptInterface
    public void miLogin(Object obj, CompletionHandler<String> handler) throws JSONException {
        ((BaseActivity) mContent).miLogin(handler);
    }

    @JavascriptInterface
    public void miAutoLogin(Object obj, CompletionHandler<String> handler) throws JSONException {
        ((BaseActivity) mContent).miAutoLogin(handler);
    }

    @JavascriptInterface
    public void xiaomiPay(Object obj, CompletionHandler<String> handler) throws JSONException {
        // order_info is forwarded as an unparsed string.
        String order_info = ((JSONObject) obj).getString("order_info");
        ((BaseActivity) mContent).xiaomiPay(order_info, handler);
    }

    /**
     * order_info holds a JSON string. Only its orderId is pulled out with fastjson and passed,
     * with the activity and handler, to the reflection-based helper. An order_info that is not
     * JSON makes parseObject throw.
     */
    @JavascriptInterface
    public void pay(Object obj, CompletionHandler<String> handler) throws JSONException {
        BaseActivity activity = (BaseActivity) this.mContent;
        String data = ((JSONObject) obj).getString("order_info");

        String orderId = JSON.parseObject(data).getString("orderId");

        ReflectionCallUtil.onGooglePay(activity, orderId, handler);
    }

    /**
     * Takes no fields and forwards only the handler to the activity.
     */
    @JavascriptInterface
    public void checkMissOrders(Object obj, CompletionHandler<String> handler) throws JSONException {
        ((BaseActivity) mContent).checkMissOrders(handler);
    }

    @JavascriptInterface
    public void notifyOrderOver(Object obj, CompletionHandler<String> handler) throws JSONException {
        // Forwarded unparsed, in the same way as xiaomiPay.
        String order_info = ((JSONObject) obj).getString("order_info");
        ((BaseActivity) mContent).notifyOrderOver(order_info,handler);
    }

    @JavascriptInterface
    public void payWechatApp(Object obj, CompletionHandler<String> handler) throws JSONException {
        String order_info = ((JSONObject) obj).getString("order_info");
        ((BaseActivity) mContent).wechatAppPay(order_info, handler);
    }

    @JavascriptInterface
    public void payResultNotification(Object obj) throws JSONException {
        JSONObject result = (JSONObject) obj;
        String type = result.getString("type");
        String name = result.getString("name");
        String id = result.getString("id");
        int count = result.getInt("count");
        String channel = result.getString("channel");
        boolean status = result.getBoolean("status");
        int price = result.getInt("price");
    }

    @JavascriptInterface
    public void openMall(Object obj) throws JSONException {
        // Stores the current epoch second as both updateTime and noticeTime in the local storage
        // for the fixed game id and the current user, then opens the mall. LocalStorageHelp keeps
        // one instance, so this replaces any instance opened for other ids.
        LocalStorageHelp helpInstance = LocalStorageHelp.getInstance(mContent, "100000", mGameUtil.getUserId());
        helpInstance.setItem("updateTime", String.valueOf(new Date().getTime() / 1000));
        helpInstance.setItem("noticeTime", String.valueOf(new Date().getTime() / 1000));
        ((BaseActivity) mContent).openCommonMall();
    }

    @JavascriptInterface
    public void openMiniGamePlatform(Object obj) throws JSONException {
        // Starts StartGameActivity on the UI thread; any launch exception is only printed.
        final BaseActivity activity = (BaseActivity) this.mContent;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, StartGameActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwarded to the activity without reading the argument.
     */
    @JavascriptInterface
    public void backToGameActivity(Object obj) throws JSONException {
        ((BaseActivity) mContent).backToGameActivity();
    }

    /**
     * Each element is re-parsed with fastjson into a map. If any element lacks type, the method
     * returns early and nothing is stored, including the elements already checked. Otherwise the
     * list is saved both as JSON in PersistenceData and as maps in DataManager.
     */
    @JavascriptInterface
    public void setNavigateList(Object obj) throws JSONException {
        List<Map<String, String>> navigateInfo = new ArrayList<>();
        JSONArray datas = ((JSONObject) obj).getJSONArray("datas");

        for (int i = 0; i < datas.length(); i++) {
            Map<String, String> info = (Map<String, String>) JSON.parse(datas.get(i).toString());
            if (!info.containsKey("type"))
                return;

            navigateInfo.add(info);
        }

        PersistenceData.getInstance().setNavigateList(JSON.toJSONString(navigateInfo));
        DataManager.getInstance().setNavigateList(navigateInfo);
    }

    @JavascriptInterface
    public void updateAppVersionCode(Object obj) throws JSONException {
        // This is the version code that downloadFile later appends as ?v= to non-zip urls.
        int versionCode = ((JSONObject) obj).getInt("version_code");
        mGameUtil.setAppVersionCode(versionCode);
    }

    /**
     * Returns fixed values whatever the argument, serialised by fastjson.
     */
    @JavascriptInterface
    public String getAppInfo(Object obj) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        info.put("appId", "733");
        info.put("appVersion", "1.0.26");
        info.put("isTest", false);
        return JSON.toJSONString(info);
    }

    @JavascriptInterface
    public void finishActivity(Object obj) throws JSONException {
        ((BaseActivity) mContent).finish();
    }

    /**
     * runExtraInfo is the place in this class that calls setSubGame(true).
     */
    @JavascriptInterface
    public boolean isSubGame(Object obj) throws JSONException {
        return mGameUtil.isSubGame();
    }

    /**
     * Closes the game through the activity with true as the argument.
     */
    @JavascriptInterface
    public void quitMiniGame(Object obj) throws JSONException {
        ((BaseActivity) mContent).CloseGame(true);
    }

    @JavascriptInterface
    public boolean isMobileConnected(Object obj) throws JSONException {
        return mGameUtil.isMobileConnected();
    }

    @JavascriptInterface
    public boolean isWifi(Object obj) throws JSONException {
        return mGameUtil.isWifi();
    }

    @JavascriptInterface
    public void setWebGlLost(Object obj) throws JSONException {
        // Only ever sets the flag to true; nothing in this class clears it.
        mGameUtil.setWebGlLost(true);
    }

    @JavascriptInterface
    public void requestPermissions(Object obj, final CompletionHandler<String> handler) throws JSONException {
    }

    @JavascriptInterface
    public void silentLogin(Object obj, CompletionHandler<String> handler) throws JSONException {

    }

    /**
     * Opens the protocol page on the UI thread and passes index as the protocolType extra. It does
     * nothing if the activity is finishing, and any launch exception is swallowed.
     */
    @JavascriptInterface
    public void showProtocol(Object obj) throws JSONException {
        int index = ((JSONObject) obj).getInt("index");

        final BaseActivity ba = (BaseActivity) mContent;

        if (ba == null || ba.isFinishing()){
            return;
        }

        final int protocolType = index;
        ba.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(ba, ProtocolWebViewActivity.class);
                    intent.putExtra("protocolType", protocolType);
                    ba.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isAndroidGame(Object obj) throws JSONException {
        // Returns false when the configured id is empty or equals the literal "%YYWL_APP_ID%".
        // This is the opposite of isErgeVersion except when the id is empty, where both return
        // false.
        if (SDKConfig.YYWL_APP_ID.isEmpty() || SDKConfig.YYWL_APP_ID.equals("%YYWL_APP_ID%"))
            return false;

        return true;
    }

    @JavascriptInterface
    public boolean isMainGameLaunch(Object obj) throws JSONException {
        Activity a = (Activity) mContent;

        // Matching is by substring, so any activity whose local class name contains
        // MainGameActivity counts.
        if (a.getLocalClassName().indexOf("MainGameActivity") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean isOnlineAndOPPOGameVersion(Object obj) throws JSONException {
        return false;
    }

    @JavascriptInterface
    public boolean isErgeVersion(Object obj) throws JSONException {
        return SDKConfig.YYWL_APP_ID.equals("%YYWL_APP_ID%");
    }

    @JavascriptInterface
    public boolean isOnlineVersion(Object obj) throws JSONException {
        return GameUtil.isOnlineVersion();
    }

    @JavascriptInterface
    public String getProtocolConfig(Object obj) throws JSONException {
        // Fixed map: user and contact are empty, and yinsi holds a constant address.
        Map<String, String> result = new HashMap<>();
        result.put("user", "");
        result.put("yinsi","http://www.game-privacy.example/private.html");
        result.put("contact","");

        return JSON.toJSONString(result);
    }

    @JavascriptInterface
    public String getLocalLanguage(Object obj) {
        // Uses the Locale.toString form, e.g. en_US or zh_CN, unlike the fixed tag from
        // getLanguageTag.
        return Locale.getDefault().toString();
    }

    @JavascriptInterface
    public String getLanguageTag(Object obj) throws JSONException {
        return "en";
    }

    @JavascriptInterface
    public int getParentCenterMode(Object obj) throws JSONException {
        // Returns 1 for the online version and 0 otherwise.
        if (GameUtil.isOnlineVersion()) {
            return 1;
        }

        return 0;
    }

    @JavascriptInterface
    public String getUserDataPath(Object json) {
        return "wx://user";
    }
    
    @JavascriptInterface
    public void setLanguageTag(Object json) throws JSONException {
        // Saves mode as the audio language. getLanguageTag does not read it back and keeps
        // returning its fixed tag.
        String lang = ((JSONObject) json).getString("mode");
        PersistenceData.getInstance().saveAudioLanguage(lang);
    }

    @JavascriptInterface
    public boolean isNeedShowCloseBtn(Object json) throws JSONException {
        // False only when this app's package name equals one of two hard-coded names.
        return !TextUtils.equals(mContent.getPackageName(), "com.calsanex.txmeg") &&
                !TextUtils.equals(mContent.getPackageName(), "com.calsanex.txmeghw");
    }

    // 读取gamelist缓存，如果没有从assets中读
    @JavascriptInterface
    public String readGameListCache(Object jsonObject) throws JSONException {
        // writeGameListCache writes to this same path, so its data takes priority over the bundled
        // asset. With neither file present, the result is an empty string.
        String cachePath = mContent.getFilesDir().getPath() + "/caches/gamelist.json";
        String gameListCache = FileInner.Exists(cachePath) ? FileInner.ReadFile(cachePath, "utf-8") :
            FileInner.ExitsAsset(mContent, "gamelist.json") ? FileInner.readAssetFile(mContent, "gamelist.json") : "";

        return gameListCache;
    }

    // 缓存游戏信息
    @JavascriptInterface
    public void writeGameListCache(Object jsonObject) throws  JSONException {
        String data = ((JSONObject) jsonObject).getString("data");
        String encoding = ((JSONObject) jsonObject).getString("encoding");
        // Same path that readGameListCache checks first.
        String cachePath = mContent.getFilesDir().getPath() + "/caches/gamelist.json";

        FileInner.WriteFile(cachePath, data, encoding);
    }

    // 获取游戏进度和游戏id
    @JavascriptInterface
    public String getOfflineGameList(Object jsonObject) throws JSONException {
        return PersistenceData.getInstance().getGamePlayInfo();
    }

    // 刷新游戏界面
    @JavascriptInterface
    public void reload(Object jsonObject) throws JSONException {
        // Only a StartGameActivity reloads; in any other activity this call does nothing.
        if (mContent instanceof StartGameActivity)
            ((StartGameActivity) mContent).loadWebViewUrl();
    }

    // 获取额外的一些信息，包括场景id和额外参数
    @JavascriptInterface
    public String runExtraInfo(Object jsonObject) throws JSONException {
        // Only the app that a pending switch targets gets data, and every other app gets an empty
        // string.
        if (!mGameUtil.getAppId().equals(GoToOtherGameManager.getInstance().getNextGameName()))
            return "";

        // Marks this run as a sub-game before handing back the scene data.
        mGameUtil.setSubGame(true);
        JSONObject ret = new JSONObject();
        // org.json putOpt skips null values, so a missing scene or extra leaves that key out of
        // the JSON.
        ret.putOpt("scene", GoToOtherGameManager.getInstance().getNextGameScene());
        ret.putOpt("extra", GoToOtherGameManager.getInstance().getNextGameExtra());

        // The string is built before the pending info is cleared, so the values are captured
        // first.
        String retValue = ret.toString();
        GoToOtherGameManager.getInstance().clearNextGameInfo();

        return retValue;
    }

    // 切换到别的游戏
    @JavascriptInterface
    public void runOtherMiniGameByScene(Object json, final CompletionHandler<String> callback) throws JSONException {
        // All three fields are required strings, and a missing one throws before anything is
        // stored.
        String gameName = ((JSONObject) json).getString("gameName");
        String scene = ((JSONObject) json).getString("scene");
        String extra = ((JSONObject) json).getString("extra");

        // 1拿到游戏id和场景id
        GoToOtherGameManager.getInstance().setNextGameInfo(gameName, scene, extra);

        // The pending info is stored before the fetch so that runExtraInfo in the launched game
        // can match gameName and read scene and extra.
        final String nextGame = gameName;
        // On success the callback gets 1 and the game starts on the UI thread; on error the
        // callback gets 0.
        GoToOtherGameManager.getInstance().getGameData(gameName, new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                // If the context is not an Activity or is finishing, the callback is never
                // completed.
                if (mContent instanceof Activity) {
                    final Activity a = (Activity) mContent;

                    if (!a.isFinishing()) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.complete("1");
                                GameManager manager = new GameManager(a, nextGame);
                                manager.setGameHistory(nextGame);
                                manager.runGame();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                callback.complete("0");
            }
        });
    }

    @JavascriptInterface
    public String getHejiCofg(Object json) throws JSONException {
        // Returns the bundled heji.json asset as text.
        return FileInner.readAssetFile(mContent, "heji.json");
    }

    @JavascriptInterface
    public String getCurPlatform(Object obj) throws JSONException {
        // Fixed platform string, whatever the argument.
        return "google";
    }

    @JavascriptInterface
    public String  getPushToken(Object obj){
       return "";
    }

    @JavascriptInterface
    public void notifyLogin(Object obj){
    }

    @JavascriptInterface
    public void quietDownload(Object jsonObj) throws JSONException {
        // Re-parses the argument's string form with fastjson and passes its datas array.
        // fastjson's JSONArray implements List, so the raw cast holds.
        mGameUtil.quietDownload((List) JSON.parseObject(jsonObj.toString()).getJSONArray("datas"));
    }

    @JavascriptInterface
    public void navigateTo(Object jsonObj, final CompletionHandler<Boolean> handler) throws JSONException {
    }
}
