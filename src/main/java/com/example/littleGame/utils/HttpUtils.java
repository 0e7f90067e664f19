/*
 * Static front for the app's server calls. init picks MainHttp or FakerHttp from
 * GameConst.IS_YYWL_MAIN_ACOUNT and stores it in httpBase, and most other methods forward their
 * arguments to that object unchanged. init must therefore run before any forwarding call, because
 * httpBase stays null until then. The class also reads and writes a cached game list under the
 * app's files directory and builds a fallback login reply as JSON text.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameConst;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.FakerHttp;
import com.example.littleGame.http.HttpBase;
import com.example.littleGame.http.MainHttp;
import com.example.littleGame.model.PersistenceData;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

public class HttpUtils {
    /**
     * Callback shape used by the login registration methods, which pass it on to httpBase.
     */
    public interface HttpUtilsDataCallBack {
        void onData(Object result);
    }

    /**
     * Set only by init and shared by every static method here.
     */
    static HttpBase httpBase ;

    public static void init(){
        if(GameConst.IS_YYWL_MAIN_ACOUNT){
            httpBase = new MainHttp();
        }else{
            httpBase = new FakerHttp();
        }
    }


    /**
     * Callers pass a path with a query, such as "/erge_api.php?act=get_yy_game", together with a
     * JSON body string.
     */
    public static void post(String url, String data, HttpResponseCall callback) {
        httpBase.post(url, data, callback);
    }

    public static void sendCollectInfo(String msg) {
        httpBase.sendCollectInfo(msg);
    }

    static void sendRequstErrInfo(final String requstUrl, final String msg){
    }


    public static void onResume(GameUtil instance){
        httpBase.onResume(instance);
    }

    public static void onPause(GameUtil instance){
        httpBase.onPause(instance);
    }


    public static void registerLoginCallback(HttpUtilsDataCallBack callback) {
        httpBase.registerLoginCallback(callback);
    }

    public static void registerLoginFailCallback(HttpUtilsDataCallBack callback){
        httpBase.registerLoginFailCallback(callback);
    }

    public static void androidLogin(final HttpResponseCall callback) {
        httpBase.androidLogin(callback);
    }

    /**
     * Lookup order is the cached file files/caches/gamelist.json, then the bundled asset
     * gamelist.json, then "". The cached file keeps its line breaks (ReadFile), while the asset's
     * lines are joined without them.
     */
    static String readGameListCache(){
        Context context = PersistenceData.getInstance().getContext();
        String localPath = context.getFilesDir().getPath()+"/caches/gamelist.json";
        if(FileInner.Exists(localPath) == true){
            return FileInner.ReadFile(localPath,"utf-8");
        }else if(FileInner.ExitsAsset(context,"gamelist.json")){
            return FileInner.readAssetFile(context,"gamelist.json");
        }else{
            return "";
        }
    }

    /**
     * Creates files/caches if needed, then overwrites gamelist.json with filecontext as UTF-8.
     */
    static void writeGameListCache(String filecontext){
        Context context = PersistenceData.getInstance().getContext();
        String path = context.getFilesDir().getPath()+"/caches";
        File file = new File(path);
        if(! file.exists())
            file.mkdirs();
        path = path+"/gamelist.json";
        FileInner.WriteFile(path,filecontext,"utf-8");
    }


    public static boolean isAndroidLoginFail(){
        // Reads a static field on HttpBase, so the answer does not depend on which implementation
        // init chose.
        return HttpBase.isAndroidLoginFail;
    }

    public static String defaultLoginData(){
        // Parses a fixed reply template with fastjson, replaces only its userid with
        // UUtils.getAndroidReal for the app context, and serialises the edited object back to
        // text.
        JSONObject jsonobject = JSON.parseObject("{\"vip_endtime\":0,\"cur_time\":1713858719,\"errcode\":0,\"success\":\"success\",\"coin\":0,\"extra_data\":[],\"userid\":\"temp_980013_1712566643166\",\"data\":{\"cfg\":{\"dynamic_cfg\":{\"dc_timelock_s\":0,\"dc_haopingjingling\":0,\"dc_timelock_init\":0,\"dc_freeRoom\":[\"world_youleyuan\",\"world_diygirl\",\"room_space_mega_yacht\",\"room_space_hospital1\",\"room_speace_toy_shop\",\"world_gongyu1\",\"room_space_musicParty\",\"room_space_school1\"],\"dc_default_ad_show\":0}},\"adcfg\":{\"MAXAD_SDK_KEY\":\"YOUR_MAXAD_SDK_KEY\",\"MAXAD_BANNER\":\"YOUR_MAXAD_BANNER_ID\",\"MAXAD_INTERSTITIAL\":\"YOUR_MAXAD_INTERSTITIAL_ID\",\"MAXAD_VIDEO\":\"YOUR_MAXAD_VIDEO_ID\",\"MAXAD_NATIVE\":\"YOUR_MAXAD_NATIVE_ID\"},\"is_show\":true,\"is_ad_show\":false,\"navigate_list\":[],\"inter_navigate_list\":[],\"is_show_types\":[0,0,0,1,2,0,0]},\"mydata\":null,\"recharged\":0,\"phoneNumber\":\"\",\"is_set_pwd\":0,\"showid\":\"764.381834\",\"cdn_domain\":\"https:\\/\\/cdn.example\\/\"}");
        jsonobject.put("userid",UUtils.getAndroidReal(MyApplication.getContext()));
        return jsonobject.toJSONString();
    }



    public static void allYYGamedata(final HttpResponseCall callback){
        httpBase.allYYGamedata(callback);
    }


    public static void updateUserInfo(final String data) {
        httpBase.updateUserInfo(data);
    }

    public static void updateUserInfo(String key,String val) {
        httpBase.updateUserInfo(key,val);
    }


    public static void rechrgeInfo(final HttpResponseCall callback) {
        httpBase.rechrgeInfo(callback);
    }

    /**
     * The index overload forwards an extra int to the implementation; the one-argument form passes
     * none.
     */
    public static void rechrgeInfo(final HttpResponseCall callback,int index) {
        httpBase.rechrgeInfo(callback,index);
    }

    public static void payLogic_other_google(final String payType, final CompletionHandler<String> callback, Activity activity){
        httpBase.payLogic_other_google(payType,callback,activity);
    }

    public static void verify_sms() {
        // Calls httpBase.post directly with a null body, and both outcomes are discarded.
        httpBase.post("/erge_api.php?act=verify_sms", null, new HttpResponseCall() {
            @Override
            public void onResponse(Object json) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static void useCoin(int cost, final HttpResponseCall callback) {
        httpBase.useCoin(cost,callback);
    }


    /**
     * Takes a prepared fastjson object instead of a single cost value.
     */
    public static void useCoin(JSONObject jo, final HttpResponseCall callback) {
        httpBase.useCoin(jo,callback);
    }

    public static void findUserBack(final HttpResponseCall callback) {
        httpBase.findUserBack(callback);
    }

    public static void onSubGameShow(String game_name){
        httpBase.onSubGameShow(game_name);
    }

    /**
     * There are two onSubGameHide forms, with and without the game name, and each forwards to the
     * matching httpBase method.
     */
    public static void onSubGameHide(){
        httpBase.onSubGameHide();
    }

    public static void onSubGameHide(String game_name){
        httpBase.onSubGameHide(game_name);
    }


    public static void requstPayResult(String receipt_data,String extdata){
        httpBase.requstPayResult(receipt_data,extdata);
    }


    public static void add_navigate_click(int id,int position,int type){
        httpBase.add_navigate_click(id,position,type);
    }

    public static void RedemptionCode(String code,final HttpResponseCall callback){
        // Forwards to httpBase.requestRedemptionCode, whose name differs from this wrapper's.
        httpBase.requestRedemptionCode(code,callback);
    }
}
