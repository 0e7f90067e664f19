/*
 * Holds game, navigation, login, ad-config and recharge data behind one lazily created instance,
 * and forwards most calls to a DataBase object chosen once in the constructor. The login-based
 * checks for free ads, per-game purchase expiry and VIP days read the extra_data.unlock_sub_game
 * object of the stored login JSON. The recharge helpers read the recharges list on that object.
 * generateRechargeData first collects deduplicated product ids, asks ReflectionCallUtil for store
 * details, fills in prices matched by sku and plan, and hands the list to a listener.
 * DYNAMIC_CONFIG is a static, writable map from the key names declared here to fallback values,
 * which FakerData reads when the server config lacks a list key.
 */
package com.example.littleGame.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.pay.RechargeData;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import wendu.dsbridge.CompletionHandler;

public class DataManager{
    /**
     * Set once by the constructor. Every delegating method and every recharge helper reads through
     * it, so its concrete type decides most behaviour.
     */
    private DataBase dataEntity = null;
    private static DataManager instance = null;


    /**
     * Currency code of the last store item whose price assembleRechargeData applied; empty until
     * then. Those writes always go to the singleton's field, not to this object's.
     */
    public String symbol = "";

    public static final String DC_BANNER = "dc_banner";
    public static final String DC_SPLASH = "dc_splash";

    /*首页插屏*/
    public static final String DC_IN = "dc_in";
    /**
     * 信息全屏ad
     */
    public static final String DC_NATIVE = "dc_native";
    public static final String DC_BANNERTIME = "dc_bannertime";
    public static final String DC_GAMECENTER = "dc_a_gamecenter";
    public static final String DC_COMMENT = "dc_comment";//评论策略
    public static final String DC_PB = "dc_pb_store_and_juzhen";
    public static final String DC_SPLASH_DAY = "dc_splash_day";//每天首次显示开屏

    public static final String AD_TIME_OVER_5MIN = "ad_time_over_5min";
    public static final String AD_TIME_LOW_3MIN = "ad_time_low_3min";
    public static final String DC_OCEANENGINE = "dc_oceanengine";
    public static final String DC_OPEN_USERLOG = "dc_open_userlog";//是否打开日志上报
    public static final String DC_SWITCH = "dc_switch";//多语言
    public static final String DC_AD_STRATEGY = "dc_ad_strategy";//广告策略

    public static final String DC_VIVO_OPPO_ADINIT = "dc_vivo_oppo_adinit";
    public static final String DC_PRIVACY = "dc_Privacy";//是否弹出隐私
    public static final String DC_CENTER = "dc_center";//用户中心显示开关
    public static final String DC_AGE_TIP = "dc_age_tip";//年龄提醒
    public static final String DC_AGE_REPORT = "dc_age_report";//年龄填写上报接口
    public static final String DC_SCORE_WINDOW  = "dc_score_window";//退出评分被拒绝次数
    public static final String DC_NEWUSER_ONLYVIDEO = "dc_newuser_onlyvideo";
    public static final String AD_INT_TIME = "ad_int_time";
    public static final String DC_SDELAY = "dc_sdelay";//服务器信息延迟显示时间
    public static final String DC_BANNER_POS = "dc_banner_pos";//banner显示位置
    public static final String DC_CYAD = "dc_cyad";//是否默认显示常阅广告
    /**
     * Static, shared and writable map built in an instance initializer. Its values are Integers
     * except DC_COMMENT, which is a list. FakerData.getServerAdConfigArray returns these list
     * objects themselves, so changing a returned list changes the default for every later caller.
     */
    public static Map<String,Object> DYNAMIC_CONFIG = new HashMap<String,Object>(){
        {
            put(DC_BANNER,2);
            put(DC_SPLASH,1);
            put(DC_IN,0);
            put(DC_NATIVE,0);
            put(DC_BANNERTIME,20);
            put(DC_GAMECENTER,0);
            put(DC_PB,0);
            put(AD_TIME_OVER_5MIN,1);
            put(AD_TIME_LOW_3MIN,1);
            put(DC_OCEANENGINE,100);
            put(DC_OPEN_USERLOG,1);
            put(DC_SWITCH,0);
            put(DC_AD_STRATEGY,0);
            put(DC_VIVO_OPPO_ADINIT,1);
            put(DC_PRIVACY,1);
            put(DC_CENTER,0);
            put(DC_AGE_TIP,0);
            put(DC_AGE_REPORT,0);
            // This is the only list-valued entry, so it is the only key for which
            // getServerAdConfigArray's ArrayList cast can succeed on the fallback path; an
            // Integer-valued key would fail that cast.
            put(DC_COMMENT,new ArrayList<Integer>(){{
                add(20);
                add(3);
            }});
            put(DC_SCORE_WINDOW,2);
            put(DC_NEWUSER_ONLYVIDEO,0);
            put(AD_INT_TIME,300);
            put(DC_SDELAY,0);
            put(DC_SPLASH_DAY,0);
            put(DC_BANNER_POS,0);
            put(DC_CYAD,1);
        }
    };

    public int mydateVerision = 1;



    /**
     * The data source is fixed here. Because getInstance creates only one instance, changing the
     * flag later does not switch the singleton's source. The constructor is public, so other
     * instances can still be made, each with its own source.
     */
    public DataManager() {
        if (GameConst.IS_YYWL_MAIN_ACOUNT)//当前使用的账号由我们掌控
            dataEntity = new MainData();
        else
            dataEntity = new FakerData();
    }

    /**
     * Synchronized on the class, so two threads racing on the first call cannot create two
     * instances; every later call returns the same object.
     */
    public static synchronized DataManager getInstance() {
        if (null == instance) {
            instance = new DataManager();
        }
        return instance;
    }


    /**
     * 设置自家游戏配置数据
     *
     * @param list List<GameInfo>
     */
    public synchronized void setGameList(List<GameInfo> list) {
        // Only the write methods here are synchronized, and only on this DataManager. getGameList
        // and the Map overload of addGameInfo take no lock at this level.
        dataEntity.setGameList(list);
    }

    public List<GameInfo> getGameList() {

        return dataEntity.getGameList();
    }

    public synchronized void addGameInfo(GameInfo gameInfo) {
        dataEntity.addGameInfo(gameInfo);
    }

    public void addGameInfo(Map<String, String> ob) {
        dataEntity.addGameInfo(ob);
    }

    //---------------------------------------------------------游戏横穿数据-----------------------------------------


    public String getGameName(String gameId) {

        return dataEntity.getGameName(gameId);

    }


    public String getGameUrl(String gameId) {

        return dataEntity.getGameUrl(gameId);
    }

    public String getVersion(String gameId) {

        return dataEntity.getVersion(gameId);
    }



    public GameInfo getGameInfo(String gameId) {

        return dataEntity.getGameInfo(gameId);
    }

    public String getAppId(String gameId) {
        return dataEntity.getAppId(gameId);
    }

    //===========================================================下载队列数据=================================
    public String getGameNameWithNavgate(String downloadUrl) {
        return dataEntity.getGameNameWithNavgate(downloadUrl);
    }


    public String getGameDowlUrlWithNavgate(String downloadUrl) {
        return dataEntity.getGameDowlUrlWithNavgate(downloadUrl);
    }


    public String getGameVersionWithNavgate(String downloadUrl) {
        return dataEntity.getGameVersionWithNavgate(downloadUrl);
    }
    public String getNavigateType(String downloadUrl){
        return dataEntity.getNavigateType(downloadUrl);
    }
    //===========================================================导航栏数据=================================

    /**
     * 导航栏数据
     *
     * @param list
     */
    public void setNavigateList(List<Map<String, String>> list) {
        dataEntity.setNavigateList(list);
    }

    public List<Map<String, String>> _getNavigateList() {
        return dataEntity._getNavigateList();
    }

    public List<Map<String, String>> getRandomNavigateList(int int_ad_index, String game_id_noDownloaded) {
        return dataEntity.getRandomNavigateList(int_ad_index, game_id_noDownloaded);
    }


    public List<String> leanQuietDownloadOkList(List<String> list) {
        return dataEntity.leanQuietDownloadOkList(list);
    }
    public void setLoginData(Object jsonObject) {
        dataEntity.setLoginData(jsonObject);
    }

    /**
     * Returns true only when the user is logged in and the login JSON holds an extra_data object
     * whose unlock_sub_game object contains a free_ad key. Only the key's presence counts; its
     * value is not read. The login data is cast to JSONObject, so it must be one at this point.
     */
    public boolean isFreeAd() {
        if(!isAndroidLogin()){
            return  false;
        }
        JSONObject jsonObject = (JSONObject) dataEntity.getAndroidLoginData();
        if(jsonObject.containsKey("extra_data") && jsonObject.get("extra_data") instanceof JSONObject) {
            JSONObject extra_data = jsonObject.getJSONObject("extra_data");
            if(extra_data.containsKey("unlock_sub_game")){
                JSONObject unlock_sub_game = extra_data.getJSONObject("unlock_sub_game");
                if(unlock_sub_game.containsKey("free_ad")){
                    return  true;
                }
            }
        }
        return  false;
    }

    /**
     * Each key of unlock_sub_game is a game id mapped to an expiry in Unix seconds, and the game
     * counts as purchased while now is strictly earlier. An expiry 60 seconds ahead gives true;
     * one equal to the current second gives false. A missing login, extra_data, unlock_sub_game or
     * game key gives false.
     */
    public boolean isPurchased(String GameId) {
        if(!isAndroidLogin()){
            return  false;
        }
        JSONObject jsonObject = (JSONObject) dataEntity.getAndroidLoginData();
        if(jsonObject.containsKey("extra_data") && jsonObject.get("extra_data") instanceof JSONObject) {
            JSONObject extra_data = jsonObject.getJSONObject("extra_data");
            if(extra_data.containsKey("unlock_sub_game")){
                JSONObject unlock_sub_game = extra_data.getJSONObject("unlock_sub_game");
                if(unlock_sub_game.containsKey(GameId)){
                    long vip = unlock_sub_game.getLong(GameId);
                    return System.currentTimeMillis()/1000 < vip;
                }
            }
        }
        return  false;
    }
    /**
     * Needs login data that is already a JSONObject, since no login check comes first. The
     * remaining seconds are cast to int and divided with integer arithmetic, so the result
     * truncates toward zero: 90000 seconds left gives 1, 80000 gives 0, and an entry more than a
     * day past gives a negative count.
     */
    public int vipDay(String GameId) {
        JSONObject jsonObject = (JSONObject) dataEntity.getAndroidLoginData();
        if(jsonObject.containsKey("extra_data") && jsonObject.get("extra_data") instanceof JSONObject) {
            JSONObject extra_data = jsonObject.getJSONObject("extra_data");
            if(extra_data.containsKey("unlock_sub_game")){
                JSONObject unlock_sub_game = extra_data.getJSONObject("unlock_sub_game");
                if(unlock_sub_game.containsKey(GameId)){
                    long vip = unlock_sub_game.getLong(GameId);
                    long now = System.currentTimeMillis()/1000;
                    int day  = (int)(vip - now) / 24/60/60;
                    return (int) Math.ceil(day);
                }
            }
        }
        return  0;
    }

    /**
     * Does nothing while the user is not logged in, so extra data only reaches the data source
     * after a login record exists.
     */
    public void setExtraData(JSONObject jsonObject) {
        if(!isAndroidLogin()){
            return;
        }
        dataEntity.setExtraData(jsonObject);
    }
    public Object getAndroidLoginData() {
        return dataEntity.getAndroidLoginData();
    }
    public void updateIsShowTypes(JSONArray is_show_types){
        dataEntity.updateIsShowTypes(is_show_types);
    }


    /**
     * Reparses the login data from its toString text, so any stored object whose text is a JSON
     * object works. It looks first under data.is_show_types, then at a top-level is_show_types.
     * With no login data or neither key, it returns a freshly parsed default seven-element array.
     */
    public JSONArray getAdSwitchConfig(){
        Object adSwitchObj = getAndroidLoginData();
        if (adSwitchObj != null) {
            JSONObject jsobj = JSON.parseObject(adSwitchObj.toString());
            if (jsobj.containsKey("data") && jsobj.getJSONObject("data").containsKey("is_show_types")) {
                JSONArray mAdArray = jsobj.getJSONObject("data").getJSONArray("is_show_types");
                return mAdArray;
            }
            else if (jsobj.containsKey("is_show_types")) {
                JSONArray mAdArray = jsobj.getJSONArray("is_show_types");
                return mAdArray;
            }
        }
        JSONArray defultArray = JSONArray.parseArray("[1,1,1,0,2,1,0]");
        return defultArray;
    }

    public void updateVipEndTime(long vip_end_time) {
        dataEntity.updateVipEndTime(vip_end_time);
    }
    public Long getVipEndTime() {
        return dataEntity.getVipEndTime();
    }
    public int getCoin() {
        return dataEntity.getCoin();
    }
    public void updateCoin(int vip_coints) {
        dataEntity.updateCoin(vip_coints);
    }

    public boolean isAndroidLogin(){
        return dataEntity.isAndroidLogin();
    }

    public List<NavigateData>getRandomAppNavigateList(){
        return dataEntity.getRandomAppNavigateList();
    }
    public NavigateData getInterstitialAdNavigateData(){
        return dataEntity.getInterstitialAdNavigateData();
    }


    public int getServerAdConfigCache(String key){
        return dataEntity.getServerAdConfigCache(key);
    }
    public int getServerAdConfig(String key){
        return dataEntity.getServerAdConfig(key);
    }

    public ArrayList<Object> getServerAdConfigArray(String key){
        return dataEntity.getServerAdConfigArray(key);
    }

    public String getErgeDownloadUrl(){
        return dataEntity.getErgeDownloadUrl();
    }
    public String getErgePackageName(){
        return dataEntity.getErgePackageName();
    }

    public int getNativeAdXOffset(String key){
        return dataEntity.getNativeAdXOffset(key);
    }
    public int getNativeAdYOffset(String key){
        return dataEntity.getNativeAdYOffset(key);
    }


    public CompletionHandler<String> getNativeAdConfigSaveHandler(){
        return dataEntity.getNativeAdConfigSaveHandler();
    }
    public List<GameInfo> randomJuzhenData() {
        return dataEntity.randomJuzhenData();
    }

    public boolean isLandscapeGame(String gameId){
        return dataEntity.isLandscapeGame(gameId);
    }
    public void saveRechargeData(JSONArray recharges){
        dataEntity.saveRechargeData(recharges);
    }
    /**
     * Shallow copy: the returned list can be reordered or trimmed without touching the stored
     * list, but its RechargeData objects are the stored ones. Setters called on them, such as
     * setPrice in assembleRechargeData, change the stored data.
     */
    public List<RechargeData> getRecharges() {
        List<RechargeData> recharges = new ArrayList<>();
        for (RechargeData r:dataEntity.recharges){
            recharges.add(r);
        }
        return recharges;
    }
    /**
     * Keeps a status-1 entry only when its name equals one fixed string; entries of any other
     * status are always kept. The order follows the stored list, and the elements are shared, not
     * copied.
     */
    public List<RechargeData> getDIYRecharges() {
        List<RechargeData> recharges = new ArrayList<>();
        for (RechargeData r:dataEntity.recharges){
            if(r.getStatus() == 1){
                if(r.getName().equals("TuTu Slots")){
                    recharges.add(r);
                }
            }
            else{
                recharges.add(r);
            }
        }
        return recharges;
    }
    /**
     * Round-trips the stored list through JSON to get independent copies, so blanking intro and
     * intro_en here leaves the stored objects untouched. The filtering is the same as in
     * getDIYRecharges.
     */
    public List<RechargeData> getDIYRechargesAndFixedJSONparse() {
        List<RechargeData> recharges = new ArrayList<>();
        List<RechargeData> dieryouhua = JSON.parseArray(JSONObject.toJSONString(dataEntity.recharges),RechargeData.class);
        for (RechargeData r:dieryouhua){
            if(r.getStatus() == 1){
                if(r.getName().equals("TuTu Slots")){
                    r.setIntro("");
                    r.setIntro_en("");
                    recharges.add(r);//特殊处理
                }
            }
            else{
                r.setIntro("");
                r.setIntro_en("");
                recharges.add(r);
            }
        }
        return recharges;
    }

    /**
     * Builds the id list for the store query. Everything from the first ;;; on is dropped, and
     * duplicates are removed in first-seen order. For example, vip;;;a and vip;;;b both yield the
     * single entry vip.
     */
    public ArrayList<String> getProductList(){
        ArrayList<String> productLis = new ArrayList<>();
        for (RechargeData r:dataEntity.recharges){
            String product_id = r.getProduct_id();
            if(product_id.indexOf(";;;") > -1){
                String[] parts = product_id.split(";;;");
                product_id = parts[0];
            }
            if(productLis.indexOf(product_id) == -1){
                productLis.add(product_id);
            }
        }
        return productLis;
    }

    /**
     * Receives null when there are no product ids or the store reply is null or the text null.
     * Otherwise it receives one entry per stored recharge, in stored order.
     */
    public interface GoogleRechargeDataListener{
        void onData(List<RechargeData> rechargeList);
    }
    /**
     * Pulls the first decimal number out of a price string. Non-digits and a dot before the first
     * digit are skipped; after that, a second dot or any other non-digit stops the scan. For
     * example, $12.50/mo gives 12.5 and 1.2.3 gives 1.2. Null, empty or digit-free input returns
     * 0, the last through the caught parse failure.
     */
    private static float getDoubleValue(String str) {
        float res = 0;
        if (str != null && str.length() != 0) {
            StringBuffer sb = new StringBuffer();
            char[] charArray = str.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                char c = charArray[i];
                if (c >= 48 && c <= 57) {
                    sb.append(c);
                } else if (c == 46) {
                    if (sb.length() == 0) {
                        continue;
                    }
                    if (sb.indexOf(".") == -1) {
                        sb.append(c);
                    } else {
                        break;
                    }
                } else {
                    if (sb.length() != 0) {
                        break;
                    }
                }
            }

            try {
                res = Float.parseFloat(sb.toString());
            } catch (Exception e) {
                return res;
            }
        }

        return res;
    }
    /**
     * Sets prices in place on the shared stored objects and returns every recharge in stored
     * order, matched or not. An item with basePlanId matches when the product id contains its sku
     * and the plan equals sub_product_id, so ids carrying a ;;; suffix still match. Any other item
     * needs an exact sku match. A price is applied only when priceCurrencyCode is present and the
     * price text contains $, and that match ends the inner loop.
     */
    List<RechargeData> assembleRechargeData(JSONArray googleGoodsAll){

        List<RechargeData> recharges = getRecharges();
        List<RechargeData> rechargesTuijian = new ArrayList<>();

        for (RechargeData r:recharges){
            for(int i = 0;i < googleGoodsAll.size();i ++){
                JSONObject googleGoods = googleGoodsAll.getJSONObject(i);
                if(googleGoods.containsKey("basePlanId")){//订阅
                    Log.d("jsw","data: " + r.getProduct_id()+"  sku:"+googleGoods.getString("sku"));
                    Log.d("jsw","datagetSub_product_id: " + r.getSub_product_id()+"  basePlanId:"+googleGoods.getString("basePlanId"));
                    if(r.getProduct_id().indexOf(googleGoods.getString("sku")) > -1){
                        if(googleGoods.getString("basePlanId").equals(r.getSub_product_id())){//相同的商品id，但是 分类有所不同
                            if(googleGoods.containsKey("priceCurrencyCode")){
                                String price = googleGoods.getString("price");
                                if(price.indexOf("$") > -1){
                                    r.setPrice(getDoubleValue(price));
                                    // With several matches, the currency code of the last recharge
                                    // processed is the one left in symbol.
                                    getInstance().symbol = googleGoods.getString("priceCurrencyCode");
                                    break;
                                }
                            }

                        }

                    }
                }
                else{//永久
                    if(googleGoods.containsKey("sku")){
                        if(googleGoods.getString("sku").equals(r.getProduct_id())){
                            if(googleGoods.containsKey("priceCurrencyCode")){
                                String price = googleGoods.getString("price");
                                if(price.indexOf("$") > -1){
                                    r.setPrice(getDoubleValue(price));
                                    getInstance().symbol = googleGoods.getString("priceCurrencyCode");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            rechargesTuijian.add(r);
        }

        return rechargesTuijian;
    }
    /**
     * Returns null at once when there is nothing to ask for. Otherwise the reply comes back
     * through complete(String), which parses it as a JSON array of store items and passes the
     * assembled list to the listener; the other two callbacks do nothing.
     */
    public void generateRechargeData(GoogleRechargeDataListener listener){
        if(getProductList().size() == 0){
            listener.onData(null);
            return;
        }

        ReflectionCallUtil.getGoogleGoodsInfo(getProductList(),new CompletionHandler<String>() {

            @Override
            public void complete(String googleGoodsstrr) {

                if(googleGoodsstrr == null || "null".equals(googleGoodsstrr)){
                    listener.onData(null);
                    return;
                }
                JSONArray googleGoodsAll = JSON.parseArray(googleGoodsstrr);

                List<RechargeData>  rechargeList = assembleRechargeData(googleGoodsAll);

                listener.onData(rechargeList);

            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(String s) {

            }
        });

    }

    /**
     * Indexes the stored order; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public RechargeData getRechargeDataWithIdx(int idx){
        return getRecharges().get(idx);
    }

    /**
     * Needs an exact product id match, so a ;;; suffix must be included. It returns the status of
     * the first match; with no match it returns 1, the same value a status-1 item gives.
     */
    public int getOrderdType(String product_id){
        List<RechargeData> ts = getRecharges();
        for (RechargeData r:ts){
            if(r.getProduct_id().equals(product_id)){
                return r.getStatus();
            }
        }
        return 1;
    }

    /**
     * Uses the same exact, first-match lookup as getOrderdType but returns null when nothing
     * matches; getPlanId follows the same rule.
     */
    public String getSubGameId(String product_id){
        List<RechargeData> ts = getRecharges();
        for (RechargeData r:ts){
            if(r.getProduct_id().equals(product_id)){
                return r.getSub_game_id();
            }
        }
        return null;
    }
    public String getPlanId(String product_id){
        List<RechargeData> ts = getRecharges();
        for (RechargeData r:ts){
            if(r.getProduct_id().equals(product_id)){
                return r.getSub_product_id();
            }
        }
        return null;
    }

    /**
     * Returns the first entry with status 3 and free_day above 0. hasFreeBuy tests the same
     * condition, so it is true exactly when this returns non-null.
     */
    public RechargeData getFreeBuyData(){
        for (RechargeData r:dataEntity.recharges){
            if (r.getStatus() == 3 && r.getFree_day() > 0) {
                return r;
            }
        }
        return null;
    }
    public boolean hasFreeBuy(){
        for (RechargeData r:dataEntity.recharges){
            if (r.getStatus() == 3 && r.getFree_day() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the URL of the first entry with tj_status 1 and a non-empty tj_url, or null when
     * none qualifies.
     */
    public String tuijianGoodsIconUrl(){
        for (RechargeData r:dataEntity.recharges){
            if (r.getTj_status() == 1 && !TextUtils.isEmpty(r.getTj_url())) {
                return r.getTj_url();
            }
        }
        return null;
    }

    /**
     * Without login the position is 1 whatever the config says. With login it is the data source's
     * server config value for DC_BANNER_POS.
     */
    public int getBannerPosition(){
        if(getInstance().isAndroidLogin()){
            int banner_pos = getInstance().getServerAdConfig(DataManager.DC_BANNER_POS);
            return banner_pos;
        }
        return 1;
    }

}
