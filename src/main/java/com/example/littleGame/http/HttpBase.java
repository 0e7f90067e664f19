/*
 * Sends JSON POST and plain GET requests to the game server through OkHttpUtils and hands each
 * result to an HttpResponseCall. It also builds show/hide tracking payloads, caches the game list
 * on disk and queues login listeners. post adds two random fields to the body before sending. get
 * and get4lhs both AES-decrypt the response: get does it on delivery, get4lhs while parsing.
 * getStayorleaveSecond keeps static timing state across calls, and login listeners registered
 * before DataManager holds login data wait in callBacks until dispatchedRegisterCallback fires
 * with "android_login".
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.UUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import wendu.dsbridge.CompletionHandler;

public class HttpBase {
    public static final String TAG = "HttpUtils";
    public static boolean isAndroidLoginFail = false;
    public static int MAX_RECONNECT_COUNT = 2;
    public static int reconnect;

    /** The game server: the system property "littlegame.api", by default https://api.example. */
    static String apiHost() {
        return System.getProperty("littlegame.api", "https://api.example");
    }
    public interface HttpUtilsDataCallBack{
        void onData(Object data);
    }

    /**
     * Listeners waiting for login data. registerLoginCallback adds to it while no login is
     * recorded, and dispatchedRegisterCallback drains and clears it.
     */
    public List<HttpUtils.HttpUtilsDataCallBack> callBacks=new ArrayList<>();
    /**
     * Single listener slot: registerLoginFailCallback overwrites it, so only the latest
     * registration is kept.
     */
    public HttpUtils.HttpUtilsDataCallBack LoginFailCallback =null;


    /**
     * Each character is, with equal chance, an uppercase letter, a lowercase letter or a digit. A
     * length of zero or less yields an empty string. Because Math.round is applied to random()*25,
     * the end letters ('A', 'Z', 'a', 'z') come up half as often as the letters between them.
     */
    public static String getRandomString(int length){
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length; i++){
            int number=random.nextInt(3);
            switch (number){
                case 0:
                    sb.append(String.valueOf((char)(Math.round(Math.random() * 25 + 65))));
                    break;
                case 1:
                    sb.append(String.valueOf((char)(Math.round(Math.random() * 25 + 97))));
                    break;
                case 2:
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * data must be JSON object text because it is parsed with parseObject. Keys a (20 random
     * chars) and z (16 random chars) are added, replacing any same-named keys, and the
     * re-serialised body is posted.
     */
    public void post(String api, String data, HttpResponseCall callback){
        String url = apiHost() + api;
        Log.d(TAG, "post: " + url  + " data:" + data);

        JSONObject obj = JSON.parseObject(data);
        obj.put("a", getRandomString(20));
        obj.put("z", getRandomString(16));

        String data2 = obj.toJSONString();
        // Only exceptions thrown while building or starting the request land in this catch.
        // Failures the library reports later go to onError.
        try{
            OkHttpUtils
                    .postString()
                    .url(url)
                    .content(data2)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The raw body text becomes the object handed to onResponse. Unlike
                            // get and get4lhs, it is not decrypted.
                            String data = response.body().string();
                            return data;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A null callback makes the request fire-and-forget: both success and
                            // error are dropped.
                            if(callback != null)
                                callback.onError(e);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            if(callback != null)
                                callback.onResponse(response);
                        }
                    });
        } catch(Exception e) {
            Log.e(TAG, "post: api:" + api, e );
        }

    }

    public void androidLogin(HttpResponseCall callback){}
    public void sendCollectInfo(String json){}

    public void requstPayResult(String orderId, String response) { }

    /**
     * Static GET against apiHost. The body is read as text in parseNetworkResponse and
     * AES-decrypted in onResponse, so the callback receives the decrypted text.
     */
    public static void get(String api, HttpResponseCall callback){
        String url = apiHost() + api;
        Log.d("jsw", "get: " + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(callback != null)
                            callback.onError(e);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = AESUtil.Decrypt(response.toString());
                        if(callback != null)
                            callback.onResponse(data);
                    }
                });
    }


    /**
     * Same request as get, except that Decrypt runs inside parseNetworkResponse, so onResponse
     * only forwards the already decrypted text.
     */
    public static void get4lhs(String api, HttpResponseCall callback){
        String url = apiHost() + api;
        Log.d("jsw", "get: " + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        return AESUtil.Decrypt(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(callback != null)
                            callback.onError(e);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        if(callback != null)
                            callback.onResponse(response);
                    }
                });
    }


    /**
     * 返回距上次调用经过的秒数，首次调用只记录时间
     */
    private static long sendTime = 0;
    /**
     * Last computed interval, shared by every instance because it is static. It stays 0 until a
     * second call computes one.
     */
    private static int value = 0;
    /**
     * A sendTime of 0 marks the timer as not started. Example: with the base set at 10000 ms and a
     * call at 12500 ms, the method returns (12500-10000)/1000 = 2 (truncated) and moves the base
     * to 12500.
     */
    public static int getStayorleaveSecond() {
        if (sendTime == 0) {
            sendTime = System.currentTimeMillis();
        } else {
            long nowTimeStamp = System.currentTimeMillis();
            value = (int) ((nowTimeStamp - sendTime) / 1000);
            sendTime = nowTimeStamp;
        }
        return value;
    }

    /**
     * Serialises a flat map into JSON for app-level show/hide tracking, tagged app_type 1 with
     * fixed app_id and version strings. addtime is the current mini game's install time from
     * PersistenceData, and device_token is always empty. Because the map is a HashMap, key order
     * in the output is not fixed.
     */
    public String getOnShowHideData(String type,int stayorleaveSecond, GameUtil gameUtil){

        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("app_type",1);
        datas.put("app_id","733");
        datas.put("version","1.0.26");
        datas.put("userid",UUtils._openid);
        datas.put("content",type);
        datas.put("addtime",PersistenceData.getInstance().getMiniGameInstallTime(gameUtil.getAppId()));
        datas.put("stayorleave_second",stayorleaveSecond);
        datas.put("device_token","");
        String strs=JSON.toJSONString(datas);

        return strs;
    }



    /**
     * Game-level variant tagged app_type 3. aaid comes from the GameInfo that DataManager returns
     * for the current app id, and version from GameUtil for that same id.
     */
    public String getOnShowHideGameData(String type,GameUtil gameUtil,int stayorleaveSecond){

        GameInfo gameInfo = DataManager.getInstance().getGameInfo(gameUtil.getAppId());

        Map<String, Object> datas = new HashMap<String, Object>();
        /**app_type Int
         * gameName  String  游戏名
         * userid   String 用户id
         * content  String 内容
         * addtime  String 游戏安装时间
         * stayorleaveSecond Int 停留/离开时间
         * aaid    String app id
         * android_version   String app version
         */

        datas.put("app_type",3);
        datas.put("gameName",gameUtil.getAppId());
        datas.put("userid",UUtils._openid);
        datas.put("content",type);
        datas.put("addtime",PersistenceData.getInstance().getMiniGameInstallTime(gameUtil.getAppId()));
        datas.put("stayorleave_second", (int)stayorleaveSecond);
        datas.put("aaid",gameInfo.getAid());
        datas.put("android_version","1.0.26");
        datas.put("version", gameUtil.getGameVersion(gameUtil.getAppId()));
        String strs = JSON.toJSONString(datas);

        return strs;
    }

    public void onPause(GameUtil gameUtil) {

    }
    /**
     * Calling the timer here moves its base to the resume moment, so the next call measures
     * seconds since this resume.
     */
    public void onResume(GameUtil gameUtil) {
        getStayorleaveSecond();
    }

    public void updateUserInfo(String userInfo) {
    }

    public void updateUserInfo(String field, String value){

    }

    public void requestRedemptionCode(String code, HttpResponseCall httpResponseCall){
    }

    public void rechrgeInfo(HttpResponseCall resultCallback) {
    }

    public void rechrgeInfo(HttpResponseCall httpResponseCall, int place) {
    }

    public void findUserBack(HttpResponseCall resultCallback) {
    }

    public void payLogic_other_google(String product_id, CompletionHandler<String> completionHandler, Activity activity) {

    }



    public void allYYGamedata(HttpResponseCall resultCallback) { }

    public void useCoin(JSONObject param,HttpResponseCall resultCallback) { }

    public void useCoin(int size, HttpResponseCall resultCallback){ }


    public void sendRequstErrInfo(String info,String sendtype){

    }

    public void onSubGameHide() {
    }


    /**
     * If DataManager already holds login data, the callback fires at once with that data.
     * Otherwise it is queued until dispatchedRegisterCallback("android_login", ...). A given
     * registration is either invoked or queued, never both.
     */
    public void registerLoginCallback(HttpUtils.HttpUtilsDataCallBack callback) {
        if(DataManager.getInstance().isAndroidLogin()){
            callback.onData(DataManager.getInstance().getAndroidLoginData());
        }else {
            callBacks.add(callback);
        }
    }


    /**
     * Only the name android_login is handled; other names leave the queue untouched. Clearing
     * after the loop means each queued listener fires exactly once.
     */
    public void dispatchedRegisterCallback(String name, Object data){
        if("android_login".equals(name)){
            for(HttpUtils.HttpUtilsDataCallBack callnack:callBacks){
                callnack.onData(data);
            }
            callBacks.clear();
        }
    }

    public void onSubGameHide(String appid) {
    }

    public void onSubGameShow(String appid) {
    }

    public void registerLoginFailCallback(HttpUtils.HttpUtilsDataCallBack callback) {
        LoginFailCallback = callback;
    }


    /**
     * Prefers the copy written by writeGameListCache under filesDir/caches, then falls back to the
     * bundled asset gamelist.json. Returns an empty string when neither exists.
     */
    public String readGameListCache(){
        Context context = PersistenceData.getInstance().getContext();
        String filePath = context.getFilesDir().getPath() + "/caches/gamelist.json";
        if(FileInner.Exists(filePath)){
            return FileInner.ReadFile(filePath,"utf-8");
        }

        if(FileInner.ExitsAsset(context, "gamelist.json")){
            return FileInner.readAssetFile(context, "gamelist.json");
        }
        return "";
    }

    /**
     * The caches directory is created first so the file has a parent. This is the same path that
     * readGameListCache checks first.
     */
    public void writeGameListCache(String gameListJson){
        String path = PersistenceData.getInstance().getContext().getFilesDir().getPath() + "/caches";
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        FileInner.WriteFile(path + "/gamelist.json", gameListJson,"utf-8");
    }

    public void add_navigate_click(int offsetX , int offsetY, int open_type){

    }

}
