/*
 * Holds one game's app id, user id and weak references to a Context and DWebView, and uses them to
 * build per-game directories under the app's files folder, read and write per-user flags through
 * LocalStorageHelp, and decide whether each ad type may show. Static fields are shared by every
 * instance: the ad SDK and online-version switches, the debug switch, the game-window limits and
 * the queue state of the background game download. The download chain starts with quietDownload,
 * which downloads one entry into the caches folder, unzips it into games/<id>/ and then calls
 * itself again for the next entry. Most instance methods dereference the Context reference, so a
 * Context must be set through a constructor, setContext or initGame before they run and while that
 * Context is still alive.
 */
package com.example.littleGame.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.GameRealData;
import com.example.littleGame.model.LoginInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.Unzip;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.service.SdkManager;
import com.calsanex.libs.maxad.util.AnalyticsHaiwi;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class GameUtil {
    /**
     * Set from outside this class; when true and PersistenceData reports the fake VIP flag,
     * getIsVipC returns true before any other check.
     */
    public static boolean IS_QUICK_DEBUG;

    private String appId = "100000";

    private String userId = "100000";

    /**
     * Used by isSubGame only when the current Context is not an AppActivity; otherwise the answer
     * comes from the jetConfig mapping.
     */
    boolean bIsSubGame = false;

    /**
     * Holds the Context weakly, so the caller must keep it alive elsewhere; once it is collected,
     * getContext returns null and path helpers such as getRealFilePath return an empty string.
     */
    public GameUtil(String appId,Context context){
        mContextReference = new WeakReference<Context>(context);
        setAppId(appId);
    }
    /**
     * Same as the two-argument constructor, but also keeps the bridge WebView weakly so
     * getmDwebView can return it while it is alive.
     */
    public GameUtil(String appId,DWebView dwebView,Context context){
        mContextReference = new WeakReference<Context>(context);
        mDwebViewReference = new WeakReference<DWebView>(dwebView);
        setAppId(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Set by both public constructors, setContext and initGame; the private constructor leaves it
     * null, so an instance built that way fails on any method that reads it.
     */
    private WeakReference<Context> mContextReference;
    private WeakReference<DWebView> mDwebViewReference;

    /**
     * Private no-argument constructor; the public constructors are the ones that set the
     * references every other method needs.
     */
    private GameUtil(){}

    public void setContext(Context context){
        mContextReference = new WeakReference<Context>(context);
    }

    public Context getContext(){
        return this.mContextReference.get();
    }

    public void setDWebView(DWebView dWebView){
        mDwebViewReference = new WeakReference<DWebView>(dWebView);
    }

    /**
     * Throws a NullPointerException if no DWebView was ever supplied, because the reference itself
     * is then null.
     */
    public DWebView getmDwebView(){
        return this.mDwebViewReference.get();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Builds <filesDir>/<parentDir>/<appid1> and creates every missing level with mkdirs; it does
     * nothing when the Context has been collected. With an empty appid1 the path ends in a slash,
     * so the parent folder itself is created.
     */
    public void createDirs(String parentDir ,String appid1) {
        if( mContextReference.get() !=null ) {
            String realPath = mContextReference.get().getFilesDir().getPath() + "/" + parentDir + "/" + appid1;
            File file = new File(realPath);
            if (file.exists() == false) {
                file.mkdirs();
            }
        }
    }

    /**
     * Gives the folder for the current app id inside parentDir, e.g. "games" with app id "abc"
     * yields <filesDir>/games/abc. An empty string signals that no Context is available.
     */
    public String getRealFilePath(String parentDir) {
        if( mContextReference.get() ==null ) {
            return "";
        }
        String appid = getAppId();
        return mContextReference.get().getFilesDir().getPath() + "/" + parentDir + "/" + appid;
    }

    /**
     * A game counts as installed when either entry page exists, test.html for the native layout or
     * index.html for the H5 layout, both in the games folder of the current app id.
     */
    public boolean isGameExist() {
        String testPath =  this.getGameEntryPath();
        File destFile = new File(testPath);

        String testPathH5 = this.getGameEntryPathH5();
        File destFileH5 = new File(testPathH5);

        return destFile.exists() || destFileH5.exists() ;


    }

    public String getGameEntryPath() {
        return   this.getRealFilePath("games") + "/test.html";
    }

    public String getGameEntryPathH5() {
        return  this.getRealFilePath("games") + "/index.html";
    }

    /**
     * Returns 1 when the entry HTML does not contain the text "landscape" and 0 when it does; an
     * empty root path (no Context) also yields 0. H5 games read index.html, all others read
     * test.html.
     */
    public int getScreenDir(){
        String rootPath = getRealFilePath("games");
        if( rootPath.length() == 0 ){
            return 0;
        }
        if( isH5Game() ){
            String testHtml = FileInner.ReadFile( rootPath + "/index.html","utf-8");
            int iIndex = testHtml.indexOf("landscape");
            return iIndex<0?1:0;
        }else{
            String testHtml = FileInner.ReadFile( rootPath + "/test.html","utf-8");
            int iIndex = testHtml.indexOf("landscape");
            return iIndex<0?1:0;
        }
    }

    public void runGameTest(){
    }


    /**
     * Uses reflection on the platform's ActivityThread to walk its activity records and return the
     * activity of the first record whose paused field is false, in the map's iteration order. If a
     * listed reflection step fails, the trace is printed and null is returned, as it is when every
     * record is paused.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String parseRealPath(String filePath ){
        if( filePath.startsWith("/data")){
            return filePath;
        }else if( filePath.startsWith("wx://cache") ) {
            return filePath.replace("wx://cache", getRealFilePath("caches"));
        }else if( filePath.startsWith("wx://user")){
            return filePath.replace("wx://user", getRealFilePath("users"));
        }else{
            return getRealFilePath("games") + "/"+filePath;
        }
    }


    /**
     * Replaces the Context reference and, only when both ids are non-empty, creates the game
     * folder for the app id, the users and caches folders for the user id and the shared icons
     * folder.
     */
    public void initGame(Context context){
        mContextReference = new WeakReference<Context>(context);
        if( !"".equals(this.appId) && !"".equals(this.userId) ) {
            createDirs("games", this.appId);
            createDirs("users",this.userId);
            createDirs("caches",this.userId);
            createDirs("icons", "");
        }
    }

    /**
     * Removes the whole games root for every game, but only the caches and users folders named
     * after the current app id, because getRealFilePath appends the app id.
     */
    public void clearDir(){
        FileInner.DeleteFile(mContextReference.get().getFilesDir().getPath() + "/games/");
        FileInner.DeleteFile(this.getRealFilePath("caches"));
        FileInner.DeleteFile(this.getRealFilePath("users"));
    }

    /**
     * Starts one FileDownloader task for every game in DataManager's list whose icon file
     * <filesDir>/icons/<id>.png is not yet on disk; tasks run in the background and this method
     * does not wait for them.
     */
    public void downloadMiniGameIcons(){
        List<GameInfo>  gameinfoList = DataManager.getInstance().getGameList();
        for(GameInfo gameInfo:gameinfoList) {
            String savePath = mContextReference.get().getFilesDir().getPath() + "/icons/" + gameInfo.getId() + ".png";
            if( FileInner.Exists(savePath) ==false){
                FileDownloader.getImpl().create(gameInfo.getImgurl()).setPath(savePath).start();
            }
        }

    }

    public String getGameName(){
        return DataManager.getInstance().getGameName(this.getAppId());
    }

    public String getIconPath(){
        return (mContextReference.get().getFilesDir().getPath() + "/icons/" + this.getAppId() + ".png");
    }

    /**
     * Versions are stored per user, keyed by the game's app id, in the same store that
     * getGameVersion reads.
     */
    public void setGameVersion(String appid, String version){
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        helper.setItem(appid,version);
    }

    public String getGameVersion(String appid){
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        return helper.getItem(appid);
    }

    /**
     * Keeps a most-recent-first play history as a JSON array under the "history" key. An entry
     * with the same game_name is removed before the new one is inserted at the front, so [A, B, C]
     * becomes [B, A, C] when B is played again. Nothing is written when DataManager has no info
     * for the app id.
     */
    public void setGameHistory(String appid){
        GameInfo gameInfo = DataManager.getInstance().getGameInfo(appid);
        if( gameInfo != null ) {
            GameRealData grd = new GameRealData(gameInfo.getId(), gameInfo.getName(), gameInfo.getImgurl(), gameInfo.getDownUrl(), gameInfo.getVersion(), "1");
            LocalStorageHelp helper = LocalStorageHelp.getInstance(this.mContextReference.get(), "100000", this.getUserId());
            String historyStr = helper.getItem("history");
            List<GameRealData> history = JSONArray.parseArray(historyStr, GameRealData.class);
            if (history == null) {
                history = new ArrayList<GameRealData>();
            }
            // Only the last matching index is kept, so if the stored list already held several
            // entries with the same name, the earlier ones stay.
            int indexDelete = -1;
            for (int i = 0; i < history.size(); i++) {
                GameRealData grd_temp = history.get(i);
                if (grd_temp.game_name.equals(grd.game_name)) {
                    indexDelete = i;
                }
            }
            if (indexDelete != -1) {
                history.remove(indexDelete);
            }
            history.add(0, grd);
            helper.setItem("history",JSON.toJSONString(history));
        }
    }

    /**
     * Deletes the games, caches and users folders for the given name, building each path from the
     * Context directly rather than from the current app id.
     */
    public void clearGamePath(String name) {
        String filePath1 =  mContextReference.get().getFilesDir().getPath() + "/games/" + name;
        String filePath2 =  mContextReference.get().getFilesDir().getPath() + "/caches/" + name;
        String filePath3 =  mContextReference.get().getFilesDir().getPath() + "/users/" + name;

        FileInner.DeleteFile(filePath1);
        FileInner.DeleteFile(filePath2);
        FileInner.DeleteFile(filePath3);
    }

    /**
     * Finishes whatever activity getCurrentActivity finds; that lookup can return null.
     */
    public void quitApp(){
        getCurrentActivity().finish();
    }

    /**
     * Reads the locally stored "vip" flag that setVip writes; only the exact value "1" counts as
     * VIP, and a missing or empty value yields false.
     */
    public  Boolean _getIsFakeVip(){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        String vipStr = helper.getItem("vip");
        if( vipStr == null || vipStr.length() == 0 ){
            return false;
        }else{
            return vipStr.equals("1");
        }

    }

    /**
     * True when either the local flag set by setVip or a stored, still-running VIP end time is
     * present.
     */
    public Boolean getIsVip(){
        return _getIsFakeVip() || _getIsVipReal();
    }

    /**
     * Checks run in order: debug fake VIP, then a non-online build (treated as VIP so ads stay
     * off), then the login data's vip_endtime. That value is in seconds and is multiplied by 1000
     * before it is compared with the current time in milliseconds. Any exception while reading the
     * login data falls through to false.
     */
    public Boolean getIsVipC(){

        if(GameUtil.IS_QUICK_DEBUG && PersistenceData.getInstance()._getIsFakeVip() == true ){
            return true;
        }

        if(isOnlineVersion() == false){
            Log.i("jsw","getIsVipC: isOnlineVersion 屏蔽中 ");
            return true;
        }

        try{
            if (DataManager.getInstance().isAndroidLogin()) {
                JSONObject jsonObject = (JSONObject) DataManager.getInstance().getAndroidLoginData();
                if(jsonObject == null){
                    return false;
                }

                Long vipEndTime = jsonObject.getLongValue("vip_endtime");
                Long vipTime = vipEndTime*1000 - new Date().getTime();
                if( vipTime > 0 ){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;


    }

    /**
     * Writes into the JSONObject that DataManager returns for the login data; if that is the same
     * object getIsVipC and isOpenSplashAd read later, they see the new end time.
     */
    public void updateVipEndTime( int vipEndTime){
        if (DataManager.getInstance().isAndroidLogin()) {
            JSONObject jsonObject = (JSONObject) DataManager.getInstance().getAndroidLoginData();
            jsonObject.put("vip_endtime",vipEndTime);
        }
    }

    /**
     * Requires a non-empty "login" item and a non-empty "vipEndTime" other than "0". The value is
     * read as seconds since the epoch and counts only while it lies in the future once scaled to
     * milliseconds. A non-numeric value makes Long.parseLong throw, and that exception is not
     * caught here.
     */
    public  Boolean _getIsVipReal(){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());

        String loginStr = helper.getItem("login");
        if( loginStr == null || loginStr.length() == 0 ){
            return false;
        }else{

            String VipEndTimeStr = helper.getItem("vipEndTime");
            if( VipEndTimeStr == null || VipEndTimeStr.length() == 0 || VipEndTimeStr.equals("0")){
                return false;
            }
            Long vipEndTime = Long.parseLong(VipEndTimeStr)*1000 - new Date().getTime();
            if(vipEndTime > 0){
                return true;
            }
            return false;
        }
    }


    /**
     * Parses the stored "login" JSON into LoginInfo and returns its open id, or an empty string
     * when nothing is stored or the open id is empty.
     */
    public String getLoginOpenId(){


        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());

        String loginStr = helper.getItem("login");
        if( loginStr == null || loginStr.length() == 0 ){
            return "";
        }else{

            LoginInfo loginInfo = JSONObject.parseObject(loginStr, LoginInfo.class);

            if(loginInfo.getOpenId().length() == 0){
                return "";
            }
            return loginInfo.getOpenId();
        }
    }

    /**
     * Uses the same test as getLoginOpenId: the user counts as logged in only when a stored login
     * has a non-empty open id.
     */
    public boolean isLogin(){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());

        String loginStr = helper.getItem("login");
        if( loginStr == null || loginStr.length() == 0 ){
            return false;
        }else{

            LoginInfo loginInfo = JSONObject.parseObject(loginStr, LoginInfo.class);
            if(loginInfo.getOpenId().length() == 0){
                return false;
            }
            return true;
        }

    }

    public void setVip(Boolean isVip){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        helper.setItem("vip",isVip?"1":"0");
    }

    /**
     * A user with a running paid VIP period is always an education VIP; otherwise only a stored
     * "educationvip" value of "1" counts.
     */
    public  Boolean getIsEducationVip(){
        if( this._getIsVipReal() ){
            return true;
        }
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        String vipStr = helper.getItem("educationvip");
        if( vipStr == null || vipStr.length() == 0 ){
            return false;
        }else{
            return vipStr.equals("1");
        }
    }

    public void setEducationVip(Boolean isVip){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000",this.getUserId());
        helper.setItem("educationvip",isVip?"1":"0");
    }


    /**
     * Stored in the shared store rather than the per-user store, so the value holds across users;
     * isNeedUpdateInstall compares against it.
     */
    public void saveGameMd5(Context context, String md5){

        LocalStorageHelp helper =  LocalStorageHelp.getInstance(context, "100000","100000");
        helper.setItem("firstGameMd5",md5);
    }

    /**
     * Returns true when no hash has been saved yet or the saved hash differs from newMd5; only an
     * identical hash skips the update.
     */
    public boolean isNeedUpdateInstall(Context context,String newMd5){
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(context, "100000","100000");
        String originmd5 = helper.getItem("firstGameMd5");
        if( originmd5 == null || originmd5.length() == 0 ){
            return true;
        }
        return !(originmd5.equals(newMd5));
    }

    public static void installApk(Context context,String filepath){
        try {
            File file = new File(filepath);
            android.content.Intent intent = new android.content.Intent (android.content.Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri apkUri;
            if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
               apkUri = FileProvider.getUriForFile(context,"com.busyvocationlife.busyvocationlife.fileprovider1", file);
            }else{
                apkUri =Uri.fromFile(file);
            }
            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resInfoList !=null) {
                for (ResolveInfo resolveInfo : resInfoList) {
                    if(resolveInfo != null && resolveInfo.activityInfo != null) {
                        context.grantUriPermission(resolveInfo.activityInfo.packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    }
                }
            }

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads into <filesDir>/App/download/temp.apk, first deleting a copy FileInner judges
     * expired. When Downloader reports the name "temp.apk", the APK is handed to installApk and
     * the handler gets "true"; any other result gives "false". Progress strings are passed
     * straight through.
     */
    public static void downLoadApk(Context context,String apkUrl,CompletionHandler<String> handler){
        FileInner.MakeDir( context.getFilesDir() + "/App/download" );
        String downLoadPath = context.getFilesDir() + "/App/download/temp.apk";
        if(FileInner.isFileTimeExpired(downLoadPath)){
            FileInner.DeleteFile(downLoadPath);
        }
        Downloader.load(downLoadPath, apkUrl, new CompletionHandler<String>() {
            @Override
            public void complete(final String s) {
                if(TextUtils.isEmpty(s) == false && s.equals("temp.apk")) {
                    GameUtil.installApk(context,downLoadPath);
                    handler.complete("true");
                }else {
                   handler.complete("false");
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(final String progress) {
                handler.setProgressData(progress);
            }
        },false);
    }

    /**
     * Holds -8888 until setAppVersionCode is called.
     */
    private int versionCode = -8888;
    public int getAppVersionCode(){
        return this.versionCode;
    }

    public void setAppVersionCode(int versionCode){
        this.versionCode = versionCode;
    }

    /**
     * Static, so every instance sees the same value; isAutoCreateShortCut only reports what the
     * setter stored.
     */
    private static boolean isRquestShortCutPermission = false;
    public static void setrequstShortCutPermissionFlag(boolean flag){ isRquestShortCutPermission = flag;}
    public static boolean isAutoCreateShortCut(){return isRquestShortCutPermission;}

    /**
     * The first call on a given storage writes the marker and returns true; every later call, even
     * after a restart, returns false because the item persists.
     */
    public boolean isApplicationFirstLaunch(){
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000", "100000");
        String ret =  helper.getItem("isApplicationFirstLaunch");
        if( ret == null || ret.length() == 0 ){
            helper.setItem("isApplicationFirstLaunch","1");
            return true;
        }else{
            return false;
        }

    }

    /**
     * Once openDebugModel sets this, isOpenBIAds, isOpenInterstitialAd and isOpenNativeAd return
     * true before any other check, and Toast starts showing messages.
     */
    private static boolean IS_DEBUG_VERSION = false;
    public static void openDebugModel(){
        IS_DEBUG_VERSION = true;
    }

    /**
     * Shared final gate for the ad checks: no ads until the ad SDK is initialised, in a non-online
     * build, for a VIP, or while a no-ad ticket is in use. For a user who is not logged in through
     * Android login, ads also stay off before a fixed cutoff time. Within that branch the login
     * test is false, so the first clause reduces to the time comparison.
     */
    boolean commonCheck(){
        if(GameUtil.isAdSdkInited == false || isOnlineVersion == false || getIsVipC() || isUseNoAdTicket){
            return false;
        }

        if( DataManager.getInstance().isAndroidLogin() == false){
            long currendTime = System.currentTimeMillis();
            if( DataManager.getInstance().isAndroidLogin() == false && currendTime < GameUtil.timeToStamp("2022-03-03 00:00:00") ||
                    DataManager.getInstance().isAndroidLogin() == true && isErgeVisersion() ){
                return false;
            }
        }

        return true;
    }

    /**
     * Each step can only turn the ad off: free-ad mode, a zero at position 1 of the ad switch
     * config, or, when "dc_newuser_onlyvideo" is 1, an install less than 86400000 ms (24 hours)
     * old. Whatever passes then goes through commonCheck.
     */
    public boolean isOpenBIAds() {
        if( IS_DEBUG_VERSION) return IS_DEBUG_VERSION;

        if(DataManager.getInstance().isFreeAd()){
            return false;
        }

        int bi_adType = DataManager.getInstance().getAdSwitchConfig().getInteger(1);
        if (bi_adType == 0) {
            return false;
        }

        if(DataManager.getInstance().getServerAdConfig("dc_newuser_onlyvideo") == 1) {
            long apkInstallTimeMilis = PersistenceData.getInstance().getApkInstallMillis();
            long timeSpan = System.currentTimeMillis() - apkInstallTimeMilis;
            if (timeSpan < 86400000L) { //一天 24小时
                return false;
            }
        }

        return commonCheck();

    }



    /**
     * When the SDK is not the one isChuanYinAd detects, interstitials are allowed; otherwise the
     * server value "dc_cyad" must equal 1.
     */
    public boolean chuanyinInterstitialAdShow(){
        if(SdkManager.getInstance().isChuanYinAd()){
           return DataManager.getInstance().getServerAdConfig("dc_cyad") == 1;
        }else{
            return true;
        }
    }

    /**
     * Same sequence as isOpenBIAds but reads position 2 of the ad switch config.
     */
    public boolean isOpenInterstitialAd() {
        if( IS_DEBUG_VERSION) return IS_DEBUG_VERSION;

        if(DataManager.getInstance().isFreeAd()){
            return false;
        }

        int interstitial_adType = DataManager.getInstance().getAdSwitchConfig().getInteger(2);
        if (interstitial_adType == 0) {
            return false;
        }

        if(DataManager.getInstance().getServerAdConfig("dc_newuser_onlyvideo") == 1) {
            long apkInstallTimeMilis = PersistenceData.getInstance().getApkInstallMillis();
            long timeSpan = System.currentTimeMillis() - apkInstallTimeMilis;
            if (timeSpan < 86400000L) { //一天 24小时
                return false;
            }
        }


        return commonCheck();

    }

    /**
     * Same sequence as isOpenBIAds but reads position 0 of the ad switch config.
     */
    public boolean isOpenNativeAd() {
        if( IS_DEBUG_VERSION) return IS_DEBUG_VERSION;

        if(DataManager.getInstance().isFreeAd()){
            return false;
        }

        int native_adType = DataManager.getInstance().getAdSwitchConfig().getInteger(0);
        if (native_adType == 0) {
            return false;
        }

        if(DataManager.getInstance().getServerAdConfig("dc_newuser_onlyvideo") == 1) {
            long apkInstallTimeMilis = PersistenceData.getInstance().getApkInstallMillis();
            long timeSpan = System.currentTimeMillis() - apkInstallTimeMilis;
            if (timeSpan < 86400000L) { //一天 24小时
                return false;
            }
        }

        return commonCheck();

    }

    /**
     * Static, so it cannot call commonCheck; it repeats the free-ad, switch-position-5 and
     * new-user checks, then tests vip_endtime itself. It also needs the install to be old enough:
     * with "dc_splash_day" = 3, day interval 0 gives 0+1 < 3 and no splash, while interval 2 gives
     * 3 < 3 false and the check passes. Unlike the other ad checks, it does not look at whether
     * the ad SDK has been initialised.
     */
    public static boolean isOpenSplashAd() {

        if(DataManager.getInstance().isFreeAd()){
            return false;
        }

        int splash_adType = DataManager.getInstance().getAdSwitchConfig().getInteger(5);
        if (splash_adType == 0) {
            return false;
        }

        if(DataManager.getInstance().getServerAdConfig("dc_newuser_onlyvideo") == 1) {
            long apkInstallTimeMilis = PersistenceData.getInstance().getApkInstallMillis();
            long timeSpan = System.currentTimeMillis() - apkInstallTimeMilis;
            if (timeSpan < 86400000L) { //一天 24小时
                return false;
            }
        }

        if (DataManager.getInstance().isAndroidLogin() == true) {
            JSONObject jsonObject = (JSONObject) DataManager.getInstance().getAndroidLoginData();
            if(jsonObject != null){
                Long vipEndTime = jsonObject.getLongValue("vip_endtime");
                Long vipTime = vipEndTime*1000 - new Date().getTime();
                if( vipTime > 0 ){
                    return false;
                }
            }
        }

        int adday = DataManager.getInstance().getServerAdConfig("dc_splash_day");
        if( PersistenceData.getDayIntervalWithAppInstallTime()+1 < adday){
            return false;
        }

        if(isOnlineVersion == false){
            return false;
        }

        return true;

    }

    /**
     * Takes deletion candidates from PersistenceData one at a time, subtracting each one's size
     * until the requested bytes are covered. It returns false without deleting anything when the
     * candidates run out first. Deletion runs on a new background thread, so the space is not yet
     * free when this returns true.
     */
    private static boolean  deleteOldGames(long neadMemSize){
        long needToFreeMem = neadMemSize;
        String path = null;
        List<String> filePaths = new ArrayList<String>();
        while(needToFreeMem > 0){
            path = PersistenceData.getInstance().getDeleGamePath();
            if( path == null ){
                return false;
            }
            long fileSize = FileInner.getFileDirSize(path);
            needToFreeMem -= fileSize;
            filePaths.add(path);
        }

        Thread deleteThread = new Thread( new Runnable() {
            @Override
            public void run() {
                for (String filepath: filePaths) {
                    FileInner.DeleteFile(filepath);
                }
            }
        });

        deleteThread.start();

        return true;
    }

    /**
     * Requires free space of three times the download size on the data partition. For example,
     * with total = 100 MB and 250 MB available, 300 - 250 = 50 MB of old games must be freed. If
     * that fails, a disk-full toast is shown on the current activity and false is returned.
     */
    public static boolean checkDownload(final BaseDownloadTask task, int total) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long availableBlocks = stat.getAvailableBytes();

        boolean canDownLoad = true;
        if ( total * 3 - availableBlocks > 0  ) {
            boolean freeSuccess = deleteOldGames(total * 3 - availableBlocks);

            if( freeSuccess ==false ){
                canDownLoad = false;
                Activity c = getCurrentActivity();
                if(c!= null &&  !c.isFinishing()) {
                    String msg = c.getResources().getString(R.string.disk_full);
                    Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }
        return canDownLoad;
    }

    /**
     * These statics are shared by every GameUtil: the ad SDK state, the online switch, the
     * background download queue variables read inside its callbacks, and the pay callback.
     */
    private static int RETRY_COUNT_MAX = 2;
    private static int RETRY_COUNT_CURRENT = 0;
    private static boolean isAdSdkInited = false;
    private static boolean isNeedShowInterstitialAd = false;
    private static boolean isOnlineVersion = true;
    private static String quietUrl = null;
    private static String quietGameid = null;
    private static String quietGameName = null;
    private static CompletionHandler<String> wechatAppPayHandle = null;

    /**
     * Reads the JSON list of download URLs that finished unpacking; a missing or empty item gives
     * a new empty list, which callers may change freely.
     */
    private List<String> getQuietDownloadOkList(){
        LocalStorageHelp helper =  LocalStorageHelp.getInstance(this.mContextReference.get(), "100000","100000");
        String listStr = helper.getItem("QuietDownloadOkList");
        List<String> quietDownloadList = new ArrayList<String>();
        if( listStr != null && listStr.length() != 0 ){
            quietDownloadList = JSONArray.parseArray(listStr, String.class);
        }
        return quietDownloadList;
    }

    private boolean isQuietDownloadComplete(String downurl){
        List<String>quietDownloadList = getQuietDownloadOkList();
        return quietDownloadList.indexOf(downurl) > -1;

    }

    /**
     * Only an active network of type Wi-Fi counts; a null active network gives false.
     */
    private boolean isWifi(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
            return true;
        }

        return false;
    }

    public boolean isWifi(){
        return isWifi(this.mContextReference.get());
    }

    /**
     * Reports whether a mobile data network is available, not whether it is the active one; false
     * when there is no Context.
     */
    public boolean isMobileConnected() {
        Context context = mContextReference.get();
        if(context != null) {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only on Wi-Fi and downloads one entry per call. It removes entries from the front of
     * the caller's list, skipping those with no URL or already recorded as complete, and starts a
     * download for the first remaining one. The handler then unzips the archive and calls this
     * method again with the same list, so the chain continues until the list is empty. Because
     * entries are removed before they are tried, the call made 5000 ms after a failure moves on to
     * the next entry.
     */
    public void quietDownload(final List<Map<String, Object>> list)
    {
        // Cleared first so that, if every entry is skipped, no stale id or URL from an earlier run
        // stays in the shared fields.
        GameUtil.quietUrl = null;
        GameUtil.quietGameid = null;

        final String directory = this.parseRealPath("wx://cache");

        if(isWifi(mContextReference.get())) {
            CompletionHandler DowloadHandler = new CompletionHandler() {
                @Override
                public void complete(Object o) {
                    if (o != null) {
                        Log.e("静默下载", "下载成功 解压中...");
                        // The callback reads quietGameid at completion time, so it relies on only
                        // one background download running at once; a second chain started
                        // meanwhile would overwrite the id.
                        final String filepath = mContextReference.get().getFilesDir().getPath() + "/games/" + GameUtil.quietGameid + "/";
                        String data = String.valueOf(o);
                        String zippath = GameUtil.this.parseRealPath("wx://cache/" + data);
                        GameUtil.this.createDirs("games", GameUtil.quietGameid);
                        Unzip unzip = new Unzip(new CompletionHandler<String>() {
                            @Override
                            public void setProgressData(String progress) {
                            }

                            @Override
                            public void complete(String data) {
                                // A null result from Unzip means success: the caches folder is
                                // deleted, the server version is stored for the game, and the URL
                                // is recorded so isQuietDownloadComplete skips it next time.
                                if (data == null) {
                                    FileInner.DeleteFile(GameUtil.this.getRealFilePath("caches"));
                                    String version = DataManager.getInstance().getVersion(GameUtil.quietGameid);
                                    GameUtil.this.setGameVersion(GameUtil.quietGameid, version);
                                    PersistenceData.getInstance().updateQuietDownloadOkList(GameUtil.quietUrl);
                                    Log.e("静默下载", "解压成功 name:" + GameUtil.quietGameid);
                                    GameUtil.this.quietDownload(list);
                                } else {
                                    Log.e("静默下载", "解压失败 name:" + GameUtil.quietGameid);
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            GameUtil.this.quietDownload(list);
                                        }
                                    }, 5000);
                                }
                            }

                            @Override
                            public void complete() {

                            }
                        });
                        unzip.execute(zippath, filepath);
                    } else {
                        Log.e("静默下载", "下载失败 name:" + GameUtil.quietGameid);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                GameUtil.this.quietDownload(list);
                            }
                        }, 5000);
                    }
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(Object progress) {
                    return;
                }
            };

            while (list.size() > 0) {
                Map<String, Object> item = list.remove(0);
                GameUtil.quietUrl = (String) item.get("down_url");
                GameUtil.quietGameid = item.get("game_name").toString();
                GameUtil.quietGameName = item.get("real_name").toString();
                String downloadurl = GameUtil.quietUrl;
                if (downloadurl == null || isQuietDownloadComplete(downloadurl)) {
                    continue;
                }
                Log.e("静默下载", "开始下载 name:" + GameUtil.quietGameid + " url:" + GameUtil.quietUrl);
                RETRY_COUNT_CURRENT = 0;
                // FileDownloader is set up with the current Context before each task is queued
                // through Downloader.
                FileDownloader.getImpl();
                FileDownloader.setup(this.mContextReference.get());
                Downloader.addLoadTask(directory, downloadurl, DowloadHandler,true);
                // Stops after starting one download; the next entry is handled only when the
                // handler calls quietDownload again.
                break;
            }
        }
    }


    private void showToast(final String msg ){
        Activity c = getCurrentActivity();
        if(c!= null &&  !c.isFinishing()) {
            Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows a message only in debug mode, and only when a non-finishing current activity is found.
     */
    public void Toast(final String msg ){
        if(IS_DEBUG_VERSION){
            Activity c = getCurrentActivity();
            if(c!= null &&  !c.isFinishing()) {
                Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        }

    }

    public static synchronized void needShowInterstitialAd(){
        GameUtil.isNeedShowInterstitialAd = true;
    }

    /**
     * Throttles interstitials per instance: with AD_INT_TIME at 60, another ad shows only once
     * 60000 ms have passed since the last one. The time is stored before the SDK is called, so a
     * failed show still starts the interval. The Context must be an Activity, or the cast throws.
     */
    public synchronized void checkShowInterstitialAd(){
        long now = System.currentTimeMillis();
        if (isOpenInterstitialAd() && now - InterstitialAdshowTime >= DataManager.getInstance().getServerAdConfig(DataManager.AD_INT_TIME) * 1000L) {
            InterstitialAdshowTime = now;
            AdSdkInterfaceManager.getInstance().showInterstitialAd((Activity) mContextReference.get());
        }
    }

    long InterstitialAdshowTime = 0;

    /**
     * Picks a random downloaded game other than the current one. The current game's URL is removed
     * from the list, DataManager filters what is left, and one entry is chosen with Math.random; a
     * toast is shown when nothing remains or the URL has no app id.
     */
    public void randomPalyGame(){
        List<String> urlList = getQuietDownloadOkList();
        int index = urlList.indexOf(DataManager.getInstance().getGameUrl(this.appId));
        if( index > -1){
            urlList.remove(index);
        }
        urlList = DataManager.getInstance().leanQuietDownloadOkList(urlList);
        if( urlList.size() <= 0){
            showToast("还没有其他已下载的游戏哦!");
            return;
        }
        // floor(random * size) always falls between 0 and size - 1, e.g. 0.99 * 3 = 2.97 gives
        // index 2.
        int playIndex = (int) Math.floor(Math.random()*urlList.size());
        String playGameUrl = urlList.get(playIndex);
        String gameAppid = DataManager.getInstance().getAppId(playGameUrl);
        if( gameAppid != null){
            GameManager gameganger = new GameManager(mContextReference.get(),gameAppid);
            gameganger.setGameHistory(gameAppid);
            gameganger.runGame();
        } else{
            showToast("还没有其他已下载的游戏哦!");
        }

    }

    public static CompletionHandler<String> getWechatAppPayHandle() {
        return wechatAppPayHandle;
    }

    public static void setWechatAppPayHandle(CompletionHandler<String> wechatAppPayHandle) {
        GameUtil.wechatAppPayHandle = wechatAppPayHandle;
    }


    static boolean IS_NEED_CLOSE_MAIN_WINDOW = false;
    static int MAX_GAME_WINDOW_COUNT = 1;

    public boolean isWebGlLost() {
        return isWebGlLost;
    }

    public void setWebGlLost(boolean webGlLost) {
        isWebGlLost = webGlLost;
    }

    private boolean isWebGlLost = false;
    public static boolean isOnlineVersion() {
        return isOnlineVersion;
    }

    public static void setOnlineVersion(boolean isOnlineVersion) {
        GameUtil.isOnlineVersion = isOnlineVersion;
    }

    /**
     * H5 games are recognised only by the "_h5yy" suffix on the app id.
     */
    public boolean isH5Game(){
        if( appId.length() > 0 && appId.endsWith("_h5yy") ){
            return true;
        }
        return false;
    }

    /**
     * True for any app id ending in "_yy"; an id ending in "_h5yy" also matches, so H5 games pass
     * this check as well.
     */
    public boolean isGame(){

        if( appId.length() > 0 && appId.endsWith("_yy") ){
            return true;
        }

        return  false;
    }

    private boolean isUseNoAdTicket = false;

    /**
     * Only ever clears the flag; commonCheck blocks ads while it is true.
     */
    public void upadteUseNoadTicketStatus(){
        isUseNoAdTicket = false;
    }

    public boolean useNoAdTicket() {
        return isUseNoAdTicket;
    }

    static public boolean isAllwoInitTopOnSdk(){
        return true;
    }

    static public void setIsAdSdkInited(boolean isInited){
        GameUtil.isAdSdkInited = isInited;
    }

    static public boolean isAdSdkInited(){
        return GameUtil.isAdSdkInited;
    }

    /**
     * Both times are formatted to yyyyMMdd and parsed back, which cuts them to local midnight, and
     * the difference is rounded to whole days. For example, 23:00 on one day as the base and 01:00
     * the next day as the time gives 1, not 0. Rounding keeps a day that is 23 or 25 hours long at
     * 1. A parse error returns 0.
     */
    static public int getDayInterval( long timeStamp, long timeStampBase){
        int res = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        Date basedate = new Date(timeStampBase);
        Date date = new Date(timeStamp);

        Date d2,d3;
        try {

            d2 = sdf.parse(sdf.format(basedate));
            d3 = sdf.parse(sdf.format(date));

            res = (int) Math.round((d3.getTime()-d2.getTime())/ (24*60*60*1000.0));
        } catch (Exception e) {
            return res;
        }
        return res;
    }

    /**
     * Days from the base time to now, using the same calendar-day rule as the two-argument
     * version.
     */
    static public int getDayInterval( long timeStampBase){
        return getDayInterval(System.currentTimeMillis(), timeStampBase);

    }

    /**
     * Tests bit 0x2 of the application's flags; false when the application info is null.
     */
    public boolean isDebug(Context context) {
        if (context.getApplicationInfo() != null) {
            if ((context.getApplicationInfo().flags & 0x2) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks the lower-cased build manufacturer against five fixed substrings; goToMarket uses the
     * result to choose the app store path over a direct APK download.
     */
    public static boolean isMainManufacturer() {
        String manufacture = android.os.Build.MANUFACTURER.toLowerCase();
        if (manufacture.indexOf("huawei") >= 0
                || manufacture.indexOf("vivo") >= 0
                || manufacture.indexOf("oppo") >= 0
                || manufacture.indexOf("xiaomi") >= 0
                || manufacture.indexOf("redmi") >= 0) {
            return true;
        }
        return false;
    }

    public static void goToMarket( final Activity activity,String pkg,String downloadUrl ) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(intent);
        }else{

            if (isMainManufacturer()) {

                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                if(TextUtils.isEmpty(downloadUrl)){
                    return;
                }
                downLoadApk(activity,downloadUrl, new CompletionHandler<String>() {
                    @Override
                    public void setProgressData(String progress) {

                    }

                    @Override
                    public void complete(String data) {

                    }

                    @Override
                    public void complete() {

                    }
                });
                Toast.makeText(activity.getApplicationContext(),"download...", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }

    /**
     * Any non-empty value stored under "NeedJavaCatlog" turns the Java log file on.
     */
    public static boolean isNeedJavaLogFile(Context context)
    {
        LocalStorageHelp helper = LocalStorageHelp.getInstance(context, "100000", "100000");
        String ret = helper.getItem("NeedJavaCatlog");
        return TextUtils.isEmpty(ret) == false;

    }

    /**
     * Compares the default display's pixel size; a square display counts as portrait.
     */
    public static boolean isScreenLandscape(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if(dm.widthPixels > dm.heightPixels){
            return true;
        }else {
            return false;
        }

    }

    public static boolean isNeedCloseMainWindow(){
        return GameUtil.IS_NEED_CLOSE_MAIN_WINDOW;
    }

    public static int getMaxGameWindowCount(){
        return GameUtil.MAX_GAME_WINDOW_COUNT;
    }

    /**
     * Sets the window limits from total RAM in decimal gigabytes, rounded down. For example, 3.8e9
     * bytes gives 3 and a limit of 3, 2.5e9 gives 2, and 1.9e9 gives 1 with the main window
     * closed. Below 1e9 the count becomes 0, which is raised to 1, and the main window is also
     * closed.
     */
    public static void initMaxWindowCount(Context context){
        int maxWindowCount = 1;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);

        long totalMemory = info.totalMem;
        long gb = totalMemory/1000/1000/1000;
        int totalGb =  (int) Math.floor(gb);

        maxWindowCount = totalGb <= 2?totalGb:3;
        MAX_GAME_WINDOW_COUNT = maxWindowCount <= 0?1:maxWindowCount;
        IS_NEED_CLOSE_MAIN_WINDOW = totalGb <= 1;
    }


    /**
     * The pattern must match the input exactly; if parsing fails, the trace is printed and the
     * current time is returned, because date keeps its initial value.
     */
    public static long timeToStamp(String Time) {
        //这种格式，需要和传入的参数Time格式一样，否则出错
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(Time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //通过getTime方法将Date转换为时间戳
        return date.getTime();

    }

    /**
     * True while the current time is before the given time; a string that cannot be parsed counts
     * as now, which gives false.
     */
    public static boolean isDateBefor( String dateString){
        long sysCurrentTime = System.currentTimeMillis();
        long dateStamp = timeToStamp(dateString);
        return sysCurrentTime < dateStamp;
    }

    public boolean isErgeVisersion() {

        return false;
    }

    /**
     * Inside an AppActivity, a game is a sub game when its app id differs from the main app id
     * after mapping through jetConfig; other contexts use the stored flag.
     */
    public boolean isSubGame(){
        if( this.mContextReference.get() instanceof AppActivity ){
            return ! GameUtil.getModifiedGameId(this.mContextReference.get(),SDKConfig.YYWL_APP_ID).equals(this.appId);
        }else{
            return this.bIsSubGame;
        }
    }

    public void setSubGame( boolean isSubGame){
        this.bIsSubGame = isSubGame;
    }

    /**
     * The run time is saved before MainTimer is destroyed, so the recorded value comes from the
     * live timer; HTTP and ad pause hooks run before the activity finishes.
     */
    public static void finishApp( BaseActivity activity){

        AnalyticsHaiwi.getInstance().saveAppUseTime(MainTimer.getInstance().getAppRunTime());
        HttpUtils.onPause(activity.getGameUtil());

        AdSdkInterfaceManager.getInstance().onPause(activity);
        MainTimer.getInstance().destory();
        activity.finish();
    }

    /**
     * Loaded lazily from the jetConfig.json asset and then kept for the whole process; it stays
     * null, and is checked again on each call, while the asset is missing.
     */
    private static JSONObject jetConfigJsonObject = null;

    public static void initJetConfigData(Context context){
        if( jetConfigJsonObject == null && FileInner.ExitsAsset(context,"jetConfig.json")){
            jetConfigJsonObject = JSONObject.parseObject(FileInner.readAssetFile(context, "jetConfig.json"));
        }
    }

    /**
     * Returns the jetConfig value for the app id, or the app id itself when there is no config or
     * no entry for it.
     */
    public static String getModifiedGameId (Context context,String appid){
        initJetConfigData(context);
        if(jetConfigJsonObject!= null && jetConfigJsonObject.containsKey(appid) ){
            return jetConfigJsonObject.getString(appid);
        }
        return appid;
    }

    /**
     * Looks up the key whose value equals appid, the reverse of getModifiedGameId. It returns an
     * empty string when the config has not been loaded yet and the main app id when no value
     * matches.
     */
    public static String getRealAppid(String appid){
        if( jetConfigJsonObject == null){
            return "";
        }
        Set<String> keySet = jetConfigJsonObject.keySet();
        for(String key:keySet){
            String keyValue = jetConfigJsonObject.getString(key);
            if(keyValue.equals(appid) ){
                return key;
            }
        }
        return SDKConfig.YYWL_APP_ID;
    }

    public static List<String> DIYAPPID = new ArrayList<String>() {{
        add("764");
    }};

    /**
     * True only if some code adds "733" to the public DIYAPPID list.
     */
    public static boolean isNeedShowVideoLaunch(){
        boolean isVideoLaunchType = DIYAPPID.indexOf("733") > -1;
        return isVideoLaunchType;
    }


    public boolean isOPPOGameVersion(){
        return false;
    }

    boolean isOpenAdsWithSwitchTwo(){
        return true;
    }

    boolean isOpenInterstitialAd2(){
        return true;
    }

    public boolean isUseingAdVoucher(){
        return false;
    }
}
