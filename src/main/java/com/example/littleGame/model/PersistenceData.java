/*
 * Keeps the app's flags, timestamps, counters and cached JSON in key/value storage obtained from
 * LocalStorageHelp, behind a lazily created singleton. setContext must run before any instance
 * method that reads storage, because most of them pass the stored application context to
 * LocalStorageHelp. On each setContext call it bumps the open counter, records the first-launch
 * time if missing, resets the ad-shown flag, stamps the launch time and recomputes the
 * consecutive-day streak. Day-based checks turn millisecond timestamps into calendar days and
 * compare them with a stored mark; many "first time" checks write their own mark, so a second call
 * answers differently. Favourites, play records and downloaded ids are kept as JSON text and
 * rewritten whole on each change.
 */
package com.example.littleGame.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.utils.DateTimeUtils;

/// 本地持续化存储
public class PersistenceData {

    /**
     * Application context taken in setContext; until that call it is null, and the methods that
     * use it cannot reach storage.
     */
    private Context mContext;
    /**
     * Wall-clock time of the latest setContext call. appUserTime measures from it,
     * checkConsecutiveDay compares it with the previous open, and onStop saves it as the previous
     * open.
     */
    private long appLaunchTime;
    /**
     * Current streak of consecutive opening days. It is recomputed and persisted by
     * checkConsecutiveDay, and isShowAppraise reads it.
     */
    public int consecutiveDay=1;
    static private PersistenceData instance;
    /**
     * Synchronized, so two threads making the first call cannot create two instances. Later calls
     * return the same object.
     */
    public static synchronized PersistenceData getInstance() {
        if (null == instance) {
            instance = new PersistenceData();
        }
        return instance;
    }

    public void setContext(Context context)
    {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an Activity.
        this.mContext = context.getApplicationContext();
        // The counter is raised before any other check runs, so isNewuser sees "1" during the very
        // first launch.
        updateAppOpenCount();
        // Called for its side effect: on the first launch it stores the current time as the
        // install time.
        getApkInstallMillis();
        // Resets the stored ad-shown flag to "0" on every launch, so isShowedAdFlage reads false
        // until the key holds "1" again.
        initisShowedAdFlage();
        // Must be set before checkConsecutiveDay, which compares this value with the previously
        // stored open time.
        this.appLaunchTime = System.currentTimeMillis();
        checkConsecutiveDay();
    }

    public int appUserTime()//获取app使用时长
    {
        // Elapsed milliseconds since setContext. The integer division already truncates, so 2500
        // ms gives 2 seconds.
        long checkTime = (System.currentTimeMillis() - appLaunchTime);
        long second = (long) Math.floor(checkTime / 1000);//得到秒
        return (int) second;
    }
    public Context getContext() {
        return this.mContext;
    }

    public boolean isNewDay(){

        // Each method here opens the same named store with the same two arguments, so they all
        // share one key space.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String lastOpenTimeString=localStorageHelp.getItem("TIME_DAY_FLAG");
        // First ever call: stores the current time as the day mark and reports a new day, so the
        // next call the same day returns false.
        if (TextUtils.isEmpty(lastOpenTimeString))
        {
            localStorageHelp.setItem("TIME_DAY_FLAG", String.valueOf(System.currentTimeMillis()));
            return true;
        }

        boolean isNewDay=false;
        long lastOpenTime=Long.parseLong(lastOpenTimeString);
        Date lastDate=new Date(lastOpenTime);
        Date date=new Date(System.currentTimeMillis());
        /**
         * 使用SimpleDateFormat的format方法, 将日期转为字符串, 然后再将字符串转为日期,
         * 通过getTime()方法得到 时间戳,然后做减法运算
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Formatting and reparsing with the date-only pattern cuts both instants to local
        // midnight, so only the calendar day is compared. For example, 23:50 and 00:10 the next
        // morning become two different days.
        try {
            lastDate = sdf.parse(sdf.format(lastDate));
            date = sdf.parse(sdf.format(date));
        }catch (Exception e){

        }

        // Returns true only when today is a later calendar day than the stored mark. This method
        // does not move the mark; updateDayTimeFlag does.
        if (date.after(lastDate))
        {
            isNewDay=true;
        }
        return isNewDay;
    }

    /**
     * Moves the day mark used by isNewDay to now, so isNewDay returns false for the rest of this
     * calendar day.
     */
    public void updateDayTimeFlag(){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("TIME_DAY_FLAG", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * B版本矩阵弹窗逻辑：第二天进入
     * @return
     */
    public boolean isShowBMatrixDialog(){
        // Days since first launch: 0 on the install day, 1 the next calendar day, and so on.
        long appFirstStartMills=getApkInstallMillis();
        int dayIndex=getDayInterval(appFirstStartMills);
        // Short-circuits, so isNewDay, which may write the day mark on its first call, is
        // evaluated only after the install day.
        if (dayIndex>0 && isNewDay())
        {
            return true;
        }
        return false;
    }

    /**
     * 获取应用首次安装的时间
     * @return 时间戳毫秒
     */
    public long getApkInstallMillis(){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        // First-launch time in milliseconds. It is written once and then only read back.
        String fristTm=localStorageHelp.getItem("FIRST_OPPEN_TIME_01");
        long installTime=System.currentTimeMillis();
        // No stored value: the current time becomes the install time and is both saved and
        // returned.
        if (TextUtils.isEmpty(fristTm))
        {
            localStorageHelp.setItem("FIRST_OPPEN_TIME_01",""+installTime);
        }else {
            installTime= Long.parseLong(fristTm);
        }
        return installTime;
    }

    /**
     * 是否可以上报次日存留事件
     * @param dayIndex 间隔天数
     * @return
     */
    public boolean isAllwoPushDayPlayInfo(int dayIndex){
        // Only day indexes up to 2 can ever report. Larger indexes always get false and never
        // write a key.
        if (dayIndex>2)
        {
            return false;
        }
        // One flag key per day index, for example "firebase-loginday_1", so each index returns
        // true at most once: the first call stores "1" and later calls find it.
        String key="firebase-loginday_"+dayIndex;

        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String jsonStr=localStorageHelp.getItem(key);
        if (TextUtils.isEmpty(jsonStr))
        {
            localStorageHelp.setItem(key,"1");
            return true;
        }
        return false;
    }

    /**
     * 2个日期的时间差值
     * @param nowTime
     * @param oldTime
     * @return
     */
    public static int getDayInterval(long nowTime,long oldTime)
    {
        // Both instants are cut to local midnight before subtracting, so the result counts
        // calendar days rather than 24-hour periods. For example, 23:00 on one day to 01:00 the
        // next gives 1, although only two hours passed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date fistData=new Date(oldTime),curData=new Date(nowTime);
        try {
            fistData = sdf.parse(sdf.format(fistData));
            curData = sdf.parse(sdf.format(curData));
        }catch (Exception e){
            // An unparseable date counts as zero days apart.
            return  0;
        }
        // A day with a DST change is not 24 hours long, so the quotient is rounded.
        return (int) Math.round((curData.getTime()-fistData.getTime())/(1000 * 60 * 60 * 24.0));

    }

    /**
     * Days from the given millisecond instant t up to now, using the calendar-day rule of the
     * two-argument form.
     */
    public static int getDayInterval(long t)
    {
        long now=System.currentTimeMillis();
        return getDayInterval(now,t);
    }
    /**
     * 距离首次安装的时间
     */
    public static int getDayIntervalWithAppInstallTime(){
        // Goes through getInstance, so the first-launch time is read from storage and is written
        // there if it was missing.
        long appFirstStartTime=getInstance().getApkInstallMillis();
        return getDayInterval( System.currentTimeMillis(), appFirstStartTime);
    }

    public boolean isNewUserWithTime()
    {
        // True only on the calendar day of the first launch.
        if (getDayIntervalWithAppInstallTime()==0){
            return true;
        }
        return false;
    }

    /**
     * 是否收藏
     * @param name
     * @return
     */
    public boolean isGameCollect(String name) {
        // The "collect" key holds a JSON array of GameRealData objects, newest first, as written
        // by CollectGameOrDisCollect.
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String collectArrayStr = localStorageHelp.getItem("collect");
        // Nothing stored yet means no game is collected.
        if (collectArrayStr == null || collectArrayStr.length() == 0) {
            return false;
        }
        List<GameRealData> collectJsonArray = JSONArray.parseArray(collectArrayStr, GameRealData.class);
        for (GameRealData item : collectJsonArray) {
            // Matching is by game_name only, using exact string equality.
            if (item.game_name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收藏
     * @param name
     * @return
     */
    public boolean CollectGameOrDisCollect(String name) {
        // Toggles the collected state of a game and returns the resulting state read back from
        // storage.
        LocalStorageHelp localStorageHelp =LocalStorageHelp.getInstance( mContext,"100000", "100000");
        String collectArrayStr = localStorageHelp.getItem("collect");
        List<GameRealData> collectList = new ArrayList<GameRealData>();
        if (collectArrayStr != null && collectArrayStr.length() != 0) {
            collectList = JSONArray.parseArray(collectArrayStr, GameRealData.class);
        }
        GameRealData mItem = null;
        // The loop does not stop at the first hit, so with duplicate names mItem ends as the last
        // matching entry.
        for (GameRealData item : collectList) {
            if (item.game_name.equals(name)) {
                mItem = item;
            }
        }
        // Not collected yet: the entry is built from the game data DataManager holds, if
        // DataManager knows the name.
        if (mItem == null) {
            // 收藏
            GameInfo gameInfo = DataManager.getInstance().getGameInfo(name);

            if (gameInfo != null) {
                mItem = new GameRealData(gameInfo.getId(), gameInfo.getName(), gameInfo.getImgurl(),
                        gameInfo.getDownUrl(), gameInfo.getVersion(), "1");
                // Inserted at index 0, so the list stays ordered newest first.
                collectList.add(0, mItem);
            }
            // The collect report is sent whether or not DataManager returned game info.
            HttpUtils.sendCollectInfo(name);
        } else {
            // 取消收藏
            collectList.remove(mItem);
        }
        // The whole list is serialized and overwrites the stored array, including when it is now
        // empty ("[]").
        String collectJson = JSON.toJSONString(collectList);
        // 保存
        localStorageHelp.setItem("collect", collectJson);
        // Re-reads storage, so an unknown name that could not be added returns false, and a
        // removed name also returns false.
        return isGameCollect(name);
    }

    /**
     * 拒绝用户协议的时间
     */
    public void saveRejectUserAgreementTime()
    {
        // Saves the current time in milliseconds; isAllowAgainShowUserAgreement measures from this
        // value.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String now=String.valueOf(System.currentTimeMillis());
        localStorageHelp.setItem("saveRejectUserAgreementTime", now);
    }


    /**
     * 是否允许再次显示用户协议
     * @return
     */
    public boolean isAllowAgainShowUserAgreement()
    {
        // Allowed when there was never a rejection, or when more than one day has passed since the
        // last one.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String oldTimeStr=localStorageHelp.getItem("saveRejectUserAgreementTime");
        if (TextUtils.isEmpty(oldTimeStr))
        {
            return true;
        }
        long oldTime= Long.parseLong(oldTimeStr);
        // 86,400,000 ms is one day and fits in an int.
        int dayIntervel=86400*1000; //是否间隔1天
        // Strict comparison: exactly 24 hours after the rejection still returns false, and one
        // more millisecond returns true.
        if (System.currentTimeMillis()-dayIntervel>oldTime){
            return true;
        }
        return false;
    }

    /**
     * 保存请求权限的时间
     */
    public void saveRequestPermissionsTime()
    {
        // Saves the current time in milliseconds; isAllowAgainRequestPermissions measures from
        // this value.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String now=String.valueOf(System.currentTimeMillis());
        localStorageHelp.setItem("saveRequestPermissionsTime", now);
    }

    /**
     * 允许没第二次请求
     * @return
     */
    public boolean isAllowAgainRequestPermissions()
    {
        // Allowed when permissions were never requested, or when more than two days have passed
        // since the last request.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String oldTimeStr=localStorageHelp.getItem("saveRequestPermissionsTime");
        if (TextUtils.isEmpty(oldTimeStr))
        {
            return true;
        }
        long oldTime= Long.parseLong(oldTimeStr);
        // 172,800,000 ms is two days and still fits in an int, whose maximum is about 2.147
        // billion.
        int dayIntervel=86400*1000*2; //是否间隔2天
        if (System.currentTimeMillis()-dayIntervel>oldTime){
            return true;
        }
        return false;
    }


    /**
     * 保存同意用户协议状态
     */
    public void saveUserAgreementStaus()
    {
        // The agreement flag only ever becomes "1" here; this class has no method that clears it.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("UserAgreementStaus", "1");
    }

    /**
     * 是否同意了用户协议
     * @return
     */
    public boolean isConfirmUserAgreement()
    {
        // A missing key reads as not confirmed. Any value other than "1" also reads as not
        // confirmed.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String oldTimeStr=localStorageHelp.getItem("UserAgreementStaus");
        if (TextUtils.isEmpty(oldTimeStr))
        {
            return false;
        }
        return oldTimeStr.equals("1");
    }

    //初始化游戏列表
    public void InitDefaultList() {
        // Only fills DataManager's game list when it is empty, so an already loaded list is never
        // replaced.
        if (DataManager.getInstance().getGameList().size() == 0) {
            LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
            String record = localStorageHelp.getItem("history");
            // The "history" key holds GameRealData objects. A null parse result leaves gameList
            // empty.
            List<GameRealData> jsonArray = JSONArray.parseArray(record, GameRealData.class);
            List<GameInfo> gameList = new ArrayList<>();
            if (jsonArray != null) {
                for (GameRealData item : jsonArray) {
                    // Copies each stored record field by field into a GameInfo, keeping the stored
                    // order.
                    gameList.add(new GameInfo(item.game_name, item.real_name, item.pic_url, item.down_url, item.version));
                }
            }
            // Set even when the list is empty, so DataManager always holds a list after this call.
            DataManager.getInstance().setGameList(gameList);
        }
    }

    /**
     * Holds the last duration that getDuration parsed successfully.
     */
    private int _useTime=0;

    /**
     * Reads the locally set "vip" flag that setVip writes. Only "1" counts as true.
     */
    public Boolean _getIsFakeVip() {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String vipStr = localStorageHelp.getItem("vip");
        if (vipStr == null || vipStr.length() == 0) {
            return false;
        } else {
            return vipStr.equals("1");
        }
    }

    /**
     * The local flag wins. The login and expiry check runs only when that flag is not "1".
     */
    public Boolean getIsVip() {
        Boolean fakeVip = _getIsFakeVip();
        if (fakeVip) {
            return true;

        }
        Boolean realVip = _getIsVipReal();
        return realVip;
    }

    /**
     * Requires a saved login with a non-empty openId, and a stored expiry that is neither empty
     * nor "0".
     */
    public Boolean _getIsVipReal() {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String loginStr = localStorageHelp.getItem("login");
        if (loginStr == null || loginStr.length() == 0) {
            return false;
        }

        LoginInfo loginInfo = JSONObject.parseObject(loginStr, LoginInfo.class);
        if (loginInfo.getOpenId().length() == 0) {
            return false;
        }
        String vipStr = localStorageHelp.getItem("vipEndTime");
        if (vipStr == null || vipStr.length() == 0 || vipStr.equals("0")) {
            return false;
        }
        // The expiry is stored in seconds and converted to milliseconds. A stored value S is
        // active while S*1000 is later than now.
        long endTime = Long.parseLong(vipStr) * 1000;
        long leftTime = endTime - new Date().getTime();
        return leftTime > 0;
    }

    /**
     * Writes "1" or "0", which _getIsFakeVip and getIsVip read.
     */
    public void setVip(Boolean isVip) {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("vip", isVip ? "1" : "0");
    }

    /**
     * A real, unexpired membership also counts as education VIP. The local "vip" flag does not
     * count.
     */
    public Boolean getIsEducationVip() {
        Boolean realVip = _getIsVipReal();
        if (realVip) {
            return true;
        }

        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String vipStr = localStorageHelp.getItem("educationvip");
        if (vipStr == null || vipStr.length() == 0) {
            return false;
        } else {
            return vipStr.equals("1");
        }
    }

    public void setEducationVip(Boolean isVip) {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("educationvip", isVip ? "1" : "0");
    }

    /**
     * Returns "" rather than null when there is no saved login or its openId is empty.
     */
    public String getLoginOpenId()
    {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String loginStr = localStorageHelp.getItem("login");
        if (loginStr == null || loginStr.length() == 0) {
            return "";
        }

        LoginInfo loginInfo = JSONObject.parseObject(loginStr, LoginInfo.class);
        if (loginInfo.getOpenId().length() == 0) {
            return "";
        }
        return loginInfo.getOpenId();
    }
    /**
     * 保存首次游戏包Md5 用来区分是否是首次安装
     */
    public void saveGameMd5(Context _context, String md5)
    {
        // Takes its own context, so it works before setContext has stored one.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(_context,"100000", "100000");
        localStorageHelp.setItem("firstGameMd5", md5);
    }

    /**
     * 是不是第一次安装
     */
    public boolean isNeedUpdateInstall(Context _context, String md5)
    {

        // Needs an install when no package MD5 was saved yet, or when the saved one differs from
        // md5.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(_context,"100000", "100000");
        String jsonStr=localStorageHelp.getItem("firstGameMd5");
        if (jsonStr==null || jsonStr.length()==0)
        {
            return true;
        }
        return !jsonStr.equals(md5);
    }

    /**
     * 保存拉活渠道列表
     * @param navigateList
     */
    public void setNavigateList(String navigateList)
    {

        // Stored as raw text with no parsing; getNavigateList returns it unchanged.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("NavigateList",navigateList);
    }

    /**
     * 获取拉活渠道列表
     */
    public String getNavigateList()
    {
        // May return whatever LocalStorageHelp gives back for a missing key, because nothing here
        // replaces it.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        return localStorageHelp.getItem("NavigateList");
    }

    /**
     * 缓存动态广告配置
     * @param adDic
     */
    public void cacheDynamicAdConfig(Object adDic){
        // A null config leaves the previous cache in place. Otherwise the object's toString text
        // is stored, which getDynamicAdConfig parses back as JSON.
        if (adDic!=null){
            LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
            localStorageHelp.setItem("cacheAdData", adDic.toString());
        }
    }

    /**
     * 获取动态广告配置
     * @return
     */
    public JSONObject getDynamicAdConfig(){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String dataStr= localStorageHelp.getItem("cacheAdData");
        // Returns null when nothing is cached, so callers must handle null.
        if (TextUtils.isEmpty(dataStr)){
            return null;
        }

        return JSON.parseObject(dataStr);
    }
    /**
     * 缓存动态配置
     * @param dic
     */
    public void cacheDynamicConfig(Object dic){
        // A null config leaves the previous cache in place. The text is stored under
        // "cacheLoginData", which getDynamicConfig reads.
        if (dic!=null){
            LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
            localStorageHelp.setItem("cacheLoginData", dic.toString());
        }

    }
    /**
     * 获取动态配置
     * @return
     */
    public Map<String,Object> getDynamicConfig(){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String dataStr= localStorageHelp.getItem("cacheLoginData");
        if (TextUtils.isEmpty(dataStr)){
            return null;
        }

        // fastjson's JSONObject is a Map, so the parsed object is returned directly as the map.
        return JSON.parseObject(dataStr);
    }

    /**
     * 获取临时openId
     * @return
     */
    public String getTempOpenId()
    {
        // An empty or missing value is returned as "".
        LocalStorageHelp localStorageHelp= LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String value=localStorageHelp.getItem("tempOpenId");
        if (TextUtils.isEmpty(value))
        {
            return "";
        }
        return value;
    }

    /**
     * 设置临时OpenId
     * @param openId
     */
    public void setTempOpenId(String openId)
    {
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("tempOpenId", openId) ;
    }

    //静默下载成功后记录id
    public void updateQuietDownloadOkList(String gameId) {
        // Appends gameId to the stored JSON array of ids without checking duplicates, so the same
        // id can appear more than once.
        List<String> idList = new ArrayList<String>();
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String recordStr = localStorageHelp.getItem("QuietDownloadOkList");
        if (recordStr != null && recordStr.length() != 0) {
            idList = JSONObject.parseArray(recordStr, String.class);
            idList.add(gameId);
        } else {
            idList.add(gameId);
        }
        // The whole list is rewritten on every call.
        localStorageHelp.setItem("QuietDownloadOkList", JSON.toJSONString(idList));
    }
    // 取出最早的游戏记录并删除，返回该游戏的目录
    public String getDeleGamePath() {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        // "GAME_PLAY_INFO" holds a JSON array of objects, each with a "gameId"; the first element
        // is the one removed.
        String recordStr = localStorageHelp.getItem("GAME_PLAY_INFO");
        if (recordStr != null && recordStr.length() != 0) {
            List<HashMap<String, Object>> playList = new ArrayList<HashMap<String, Object>>();
            JSONArray jsonArray = (JSONArray) JSON.parse(recordStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                Object jsonObject = jsonArray.get(i);
                String itemStr = JSONObject.toJSONString(jsonObject);
                // Each element is turned back into JSON text and reparsed as a plain HashMap.
                HashMap<String, Object> item = JSONObject.parseObject(itemStr, HashMap.class);
                playList.add(item);
            }

            if (playList.size() > 0) {
                // Drops the first record and writes back the rest. For example,
                // [{"gameId":"a"},{"gameId":"b"}] is saved as [{"gameId":"b"}] and the method
                // returns filesDir/games/a.
                HashMap<String, Object> firstItem = playList.remove(0);
                String gameId = firstItem.get("gameId").toString();
                localStorageHelp.setItem("GAME_PLAY_INFO", JSON.toJSONString(playList));
                playList.clear();
                return mContext.getFilesDir().getPath() + "/games/" + gameId;
            }
        }
        // Returns null when nothing is stored or the array is empty.
        return null;
    }

    public void  saveDownLoadFailInfo(int time)
    {
        try {

            String[] arr = new String[]{"", "连接服务器失败", "重复下载（已经有一个相同下载任务开启）", "磁盘空间不足", "设置了非WIFI环境不可以下载"};
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void  saveDownLoadFailInfo(int time,String gamename)
    {
        if (TextUtils.isEmpty(gamename)){
            return;
        }
        try{
            String[] arr = new String[]{"", "连接服务器失败", "重复下载（已经有一个相同下载任务开启）", "磁盘空间不足", "设置了非WIFI环境不可以下载"};
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 获取小游戏安装时间 如果没有则记录当前时间 并返回
     * @return 时间戳——秒
     */
    public long getMiniGameInstallTime(String mStorage){
        // Uses the store named by mStorage, so each mini-game keeps its own install time.
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext, mStorage, "100000");
        String time = localStorageHelp.getItem("MiniGameInstallTime");
        // Unlike getApkInstallMillis, this value is in seconds.
        long installTime = System.currentTimeMillis() /1000;
        if (TextUtils.isEmpty(time)) {
            localStorageHelp.setItem("MiniGameInstallTime", String.valueOf(installTime));
        }else {
            // Later calls return the first recorded value, so the install time never moves.
            installTime =  Long.valueOf(time);
        }
        return installTime;
    }


    /**
     * 是否新用户
     */
    public boolean isNewuser()
    {
        // A missing count or a count of exactly "1" means a new user. From the second launch on,
        // the count reaches "2" and this returns false.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String countstr=localStorageHelp.getItem("AppOpenCount");
        if (TextUtils.isEmpty(countstr))
        {
            return true;
        }
        return countstr.equals("1");
    }

    /**
     * 缓存是否是线上环境
     */
    boolean isOnlineVersionCacheUpdate=false;
    /**
     * The in-memory copy is trusted only after saveIsOnlineVersionCache has run in this process.
     * Before that, every call reads storage.
     */
    boolean isOnlineVersionCache=false;
    public boolean getIsOnlineVersionCache()
    {
        if (isOnlineVersionCacheUpdate){
            return isOnlineVersionCache;
        }
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String countstr=localStorageHelp.getItem("IsOnlineVersionCache");
        if (TextUtils.isEmpty(countstr))
        {
            // A missing key reads as not online.
            return false;
        }
        return countstr.equals("1");
    }
    public void saveIsOnlineVersionCache(boolean isOnline)
    {
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("IsOnlineVersionCache",isOnline ? "1":"0");
        // Marks the in-memory copy as valid, so later reads skip storage.
        isOnlineVersionCacheUpdate=true;
        isOnlineVersionCache=isOnline;
    }

    /**
     * 更新打开app次数
     */
    void updateAppOpenCount()
    {
        // Raises the stored open count by one. A missing value becomes "1", and "4" becomes "5".
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String countstr=localStorageHelp.getItem("AppOpenCount");
        int count=0;
        if (TextUtils.isEmpty(countstr))
        {
            count=0;
            count+=1;
            localStorageHelp.setItem("AppOpenCount",String.valueOf(count));
        }else {
            count= Integer.parseInt(countstr);
            count += 1;
            localStorageHelp.setItem("AppOpenCount",String.valueOf(count));
        }

    }

    /**
     * 保存语言设置
     */
    public  void saveAudioLanguage(String language)
    {
        // Empty input is ignored, so a stored language is never replaced by "".
        if (TextUtils.isEmpty(language)){
            return;
        }
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("LanguageMode",language);
    }
    public String getAudioLanguage()
    {
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String countstr=localStorageHelp.getItem("LanguageMode");
        // Falls back to "en" only when nothing is stored.
        if (countstr==null){
            countstr="en";
        }
        return countstr;
    }

    /**
     * 获取每日长时间使用唤起默认时长
     * @return 时长
     */
    public int getDuration() {
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        // Returns the stored accumulated duration, or -1 when it is missing or not a number.
        String countstr=localStorageHelp.getItem("Duration");
        if (!TextUtils.isEmpty(countstr)) {
            try {
                // Also caches the parsed value in _useTime.
                _useTime = Integer.parseInt(countstr);
                return _useTime;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }
    /**
     *统计每日长时间使用 将使用时长累加到localStore
     * @param useTime
     */
    public void statisticalsDuration(int useTime){
        // When nothing is stored, getDuration yields -1, which counts as 0.
        int time = Math.max(getDuration(), 0) + useTime;
        // Adds to the stored total. For example, a stored "120" plus useTime 30 is saved as "150".
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("Duration",String.valueOf(time));
    }
    /**
     * Latches true once the end flag has been seen or saved, so later isShowAppraise calls return
     * false without reading storage.
     */
    private boolean isShowAppraiseEnd =false;
    /**
     * Shows the prompt only while no end flag is stored and the streak is exactly 3 days, so on
     * day 4 it is false again.
     */
    public boolean isShowAppraise(){
        if (isShowAppraiseEnd){
            return false;
        }
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String countstr=localStorageHelp.getItem("Appraise_end");
        if (TextUtils.isEmpty(countstr)){
            if (consecutiveDay==3){
                return true;
            }
        }else
        {
            isShowAppraiseEnd = true;
        }
        return false;
    }
    /**
     * Persists the end flag and latches the in-memory one, so the prompt never shows again.
     */
    public void saveAooraiseEndState(){
        isShowAppraiseEnd =true;
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("Appraise_end","over");
    }

    /**
     * //从缓存中获取游戏方式生成的id列表
     * @return json形式的id
     */
    public String getGamePlayInfo(){
        // Reduces the stored play records to a JSON array of their gameId strings. For example,
        // [{"gameId":"a"},{"gameId":"b"}] gives ["a","b"].
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String value = localStorageHelp.getItem("GAME_PLAY_INFO");
        if (TextUtils.isEmpty(value)) {
            return "[]";
        }else {
            try {
                JSONArray gameListJson = (JSONArray) JSON.parse(value);
                ArrayList<String> gameList = new ArrayList<>();
                for (int i = 0; i < gameListJson.size(); i++) {
                    JSONObject islandJson = (JSONObject) gameListJson.get(i);
                    gameList.add(islandJson.getString("gameId"));
                }

                return JSON.toJSONString(gameList);
            } catch (Exception e) {
                // Any parse or cast failure falls through to the empty array below.
                e.printStackTrace();
            }
        }

        return "[]";
    }

    /**
     * 当天是否允许再次请求游戏列表
     * @return
     */
    public boolean isAllowRequstGameList(){
        // Allows at most one game-list request per day, counted from the last stored request time.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String requstListDate = localStorageHelp.getItem("REQUST_GAMELIST_DATE");
        if (TextUtils.isEmpty(requstListDate)) {
        return true;
        }else {
            //判断上次请求的时间是否是当天 换算成天 比较天数
            int nowDays = (int) Math.floor(System.currentTimeMillis()/(1000*3600*24));
            int requstDays = (int) Math.floor(Long.valueOf(requstListDate)/(1000*3600*24)) ;
            return nowDays != requstDays;
        }
    }

    /**
     * 更新请求时间
     */
    public void updateRequstGameListTime(){
        // Stores the current time in milliseconds; isAllowRequstGameList compares its day number
        // with today's.
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        long requstListDate = System.currentTimeMillis();
        localStorageHelp.setItem("REQUST_GAMELIST_DATE", String.valueOf(requstListDate));
    }

    @Deprecated
    public void setMiAutoLoginEnble(Boolean isEnble) {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        // Writes "1" or "0" under "MiAutoLogin", which IsMiAutoLogin reads back.
        localStorageHelp.setItem("MiAutoLogin", isEnble ? "1" : "0");
    }

    @Deprecated
    public boolean IsMiAutoLogin() {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String vipStr = localStorageHelp.getItem("MiAutoLogin");
        // A missing key reads as disabled.
        if (vipStr == null || vipStr.length() == 0) {
            return false;
        } else {
            return vipStr.equals("1");
        }
    }

    /**
     * 判断小游戏是否需要更新
     * @param gameName  游戏名
     * @param version  游戏版本号
     * @return 是否需要更新删除 默认为false 当根本名字不存在时返回false  如果获取版本号为空的话也返回false
     */
    public boolean isNeedUpdateMinigame(String gameName,String version ){

        // A null name or version, or no stored version, counts as no update needed. Otherwise any
        // difference in the version string, not only a higher one, means an update.
        if (version != null && gameName != null ){
            String curentVersion  = getGameVersion (gameName);

            if (TextUtils.isEmpty(curentVersion)){
                return false;
            }
            return !curentVersion.equals(version);

        }

        return  false;

    }

    /**
     * 存储游戏当前版本
     * @param gameName 游戏名
     * @param version  游戏版本
     */
    public void setGameVersion(String gameName,String version){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        // The game name itself is the storage key, so it shares this store's key space with every
        // other key here.
        localStorageHelp.setItem(gameName, version);
    }

    /**
     * 获取游戏当前版本
     * @param gameName 游戏名
     * @return 游戏当前版本
     */
    public String getGameVersion(String gameName){
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext,"100000","100000");
        return localStorageHelp.getItem(gameName);
    }


    /**
     * Marks that the retention event for this day index was sent, under "keep_send_<day>".
     */
    private void saveDayKeepFlag(int day){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("keep_send_"+day, "1");
    }
    private boolean isAwllowSendDayKeepEvent(int day){
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String flag=localStorageHelp.getItem("keep_send_"+day);
        if (!TextUtils.isEmpty(flag))
        {
            // Any stored value other than "1" still allows sending.
            return !"1".equals(flag) ;
        }
        return true;
    }

    /**
     * 检查第二天存留打点
     */
    public void checkNextDayKeep(){

        // Acts only on the calendar day right after the first launch (interval 1).
        int daySpace=getDayIntervalWithAppInstallTime();
        if (daySpace==1)
        {
            //是否已经发送过
            if (isAwllowSendDayKeepEvent(daySpace))
            {
                // 第二天存留
                Bundle bundle = new Bundle();
                bundle.putString("appVersion", "1.0.26");
                // Logs the "keep2" analytics event through the application context from
                // MyApplication. The flag is saved right after, so the event is sent once.
                FirebaseAnalytics.getInstance(MyApplication.getContext()).logEvent("keep2",bundle);
                saveDayKeepFlag(daySpace);
            }
        }
    }

    void  initisShowedAdFlage()
    {
        // Runs on every setContext call, so the flag starts each launch as "0".
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        localStorageHelp.setItem("HAIWAI_AD_SHOW","0");
    }

    public boolean isShowedAdFlage()
    {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext, "100000", "100000");
        String adShow = localStorageHelp.getItem("HAIWAI_AD_SHOW");
        if (TextUtils.isEmpty(adShow)) {
            return false;
        }
        return adShow.equals("1");
    }

    /**
     * In-memory copy of the stored age status, filled only once a non-empty value is found.
     */
    String ageRestrictedUserStatus="";
    public boolean getAgeRestrictedUserStatus()
    {
        // Once cached, storage is not read again for the rest of the process.
        if (!TextUtils.isEmpty(ageRestrictedUserStatus))
        {
            return ageRestrictedUserStatus.equals("1");
        }
        //檢驗本地是否有保存未成年人狀態
        LocalStorageHelp localStorageHelp=LocalStorageHelp.getInstance(mContext,"100000", "100000");
        String value=localStorageHelp.getItem("AgeRestrictedUserStatus");
        // A missing value is not cached, so the next call reads storage again.
        if (TextUtils.isEmpty(value))
        {
            return false;
        }
        ageRestrictedUserStatus=value;
        return value.equals("1");
    }

    /**
     * 将时间转化为时间戳
     *
     */
    public static long timeToStamp(String time) {
        //参数为自定义的要转换的时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date from = new Date();
        try {
            from = simpleDateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the current time is returned instead of throwing.
            return System.currentTimeMillis();
        }
        long timeStamp = from.getTime();
        return timeStamp;
    }

    /**   获取当前日期字符串 yyyy-MM-dd */
    public static String dateString() {
        Date nowDate=new Date();
        // The date is in the device's local time zone; onStop uses it to tell whether the stored
        // usage belongs to today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(nowDate);
    }

    public static boolean isNeedSendKochavaEvent(){
        String museTime = "2023-05-08 00:00:00";
        // True only when the first-launch time is strictly later than the fixed cutoff parsed by
        // timeToStamp.
        if (PersistenceData.getInstance().getApkInstallMillis() > PersistenceData.timeToStamp(museTime)){
            return true;
        }
        return false;
    }

    void checkConsecutiveDay() {
        // Reads and writes through the one-argument getInstance overload, as onStop and the
        // usage-time methods do.
        String consecutivedayStr=LocalStorageHelp.getInstance(mContext).getItem("consecutiveDay");
        if (!TextUtils.isEmpty(consecutivedayStr)) {
            consecutiveDay = Integer.parseInt(consecutivedayStr);
        }
        String lastOpenAppTime = LocalStorageHelp.getInstance(mContext).getItem("PRE_OPEN_APP_TIME");
        // First run with no previous open time: stores this launch as the previous open and starts
        // the streak at 1.
        if (TextUtils.isEmpty(lastOpenAppTime)) {
            LocalStorageHelp.getInstance(mContext).setItem("PRE_OPEN_APP_TIME", String.valueOf(appLaunchTime));
            consecutiveDay = 1;
            LocalStorageHelp.getInstance(mContext).setItem("consecutiveDay", String.valueOf(consecutiveDay));
        } else {
            long oldLOginTime = Long.parseLong(lastOpenAppTime);
            // Day difference between the previous open and this launch, as computed by
            // DateTimeUtils.DateDifference.
            int intervalday = DateTimeUtils.DateDifference(oldLOginTime, appLaunchTime);
            if (intervalday == 1) {
                //上一次登录时间 和这一登录时间  恰好相隔一天  连续登录数++
                consecutiveDay += 1;
                // A difference of 1 extends the streak, for example from 2 to 3, and moves the
                // previous-open mark to this launch. A difference of 0 leaves both unchanged.
                LocalStorageHelp.getInstance(mContext).setItem("PRE_OPEN_APP_TIME", String.valueOf(appLaunchTime));
            } else if (intervalday > 1) {
                //超过一天 连续登录天数清空
                consecutiveDay = 1;
            }
            // The resulting streak is saved on every path, so the next launch starts from it.
            LocalStorageHelp.getInstance(mContext).setItem("consecutiveDay", String.valueOf(consecutiveDay));
        }
    }
    /**
     * app进入后台
     */
    public void onStop() {
        // Saves this launch's time as the previous open, so the next checkConsecutiveDay measures
        // from this session.
        LocalStorageHelp.getInstance(mContext).setItem("PRE_OPEN_APP_TIME", String.valueOf(appLaunchTime));


        //统计app使用时长
        String curretDate = dateString();
        String appUseTimeDate = LocalStorageHelp.getInstance(mContext).getItem("AppUseTimeDate");
        String appUseTime = LocalStorageHelp.getInstance(mContext).getItem("AppUseTime");
        if (TextUtils.isEmpty(appUseTime)) {
            appUseTime = "0";
        }
        // Foreground time of the current session, as counted by MainTimer.
        int curentUseTime = MainTimer.getInstance().getAppForegroundTime();
        // A missing or different stored date starts a new daily total. For example, moving to a
        // new day with a session time of 60 stores "60".
        if (TextUtils.isEmpty(appUseTimeDate) || !curretDate.equals(appUseTimeDate)) {
            //第一次存储
            LocalStorageHelp.getInstance(mContext).setItem("AppUseTimeDate", curretDate);
            LocalStorageHelp.getInstance(mContext).setItem("AppUseTime", curentUseTime + "");
        } else {

            // Same day: adds to the total, so a stored "300" and a session time of 60 become
            // "360".
            int newUseTime = Integer.parseInt(appUseTime);
            newUseTime += curentUseTime;
            LocalStorageHelp.getInstance(mContext).setItem("AppUseTime", newUseTime + "");
        }


    }
    /**
     * Returns the last stored daily total, or 0 if none. It does not check whether the stored date
     * is today.
     */
    public int getAppUseTime() {
        String appUseTime = LocalStorageHelp.getInstance(mContext).getItem("AppUseTime");
        if (TextUtils.isEmpty(appUseTime)) {
            appUseTime = "0";
        }
        return Integer.parseInt(appUseTime);
    }
    /**
     * Stored total plus the running session's foreground time, so it includes time not yet saved
     * by onStop.
     */
    public int getAppUseTimeAddCurrentTime() {
        return getAppUseTime() + MainTimer.getInstance().getAppForegroundTime();
    }
}
