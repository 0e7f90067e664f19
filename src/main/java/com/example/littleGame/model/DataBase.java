/*
 * Holds the in-memory game catalogue, the navigate list of promoted games and the parsed login
 * response, and answers lookups and config queries from them. Game entries come from setGameList
 * or from navigate maps via addGameInfo, merged by id. setLoginData stores the login JSON, and
 * cacheDynamicConfig copies its flags, navigate lists and config into GameUtil, PersistenceData
 * and DataManager. Config getters read the live login JSON first, then the persisted dynamic
 * config only while no login is held, then DataManager.DYNAMIC_CONFIG defaults.
 */
package com.example.littleGame.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.pay.RechargeData;
import org.cocos2dx.javascript.service.SDKConfig;

import wendu.dsbridge.CompletionHandler;

public class DataBase {
    /**
     * setGameList keeps the caller's list object itself rather than a copy; addGameInfo merges
     * entries into it.
     */
    protected List<GameInfo> gameList = new ArrayList<GameInfo>();
    /**
     * Maps keyed by id, name, imgurl, downUrl, version, type and name_zh. They are set by
     * setNavigateList or loaded lazily by _getNavigateList.
     */
    protected List<Map<String, String>> navigateList = new ArrayList<>();
    /**
     * Both navigate data lists are cleared and rebuilt each time cacheDynamicConfig runs with a
     * data object.
     */
    protected List<NavigateData> appNavigateDataList = new ArrayList();   // app广告
    protected List<NavigateData> interstitialAdNavigateDataList = new ArrayList();   // 插屏广告

    /**
     * Parsed login response. Null means not logged in (see isAndroidLogin), and most getters below
     * fall back to defaults when it is null.
     */
    protected JSONObject mAndroidLoginData = null;

    /**
     * Round-robin cursor for getInterstitialAdNavigateData. It only grows; the modulo maps it into
     * the list's range.
     */
    int currentNavigateIndex = 0;

    /**
     * Per-game native ad offsets keyed "<gameId>_ad_nx" and "<gameId>_ad_ny", filled through the
     * save handler.
     */
    private Map<String, Integer> nativeConfig = new HashMap<>();

    public List<RechargeData> recharges = new ArrayList<>();

    public synchronized void setGameList(List<GameInfo> gameList) {
        this.gameList = gameList;
    }

    public List<GameInfo> getGameList() {
        return gameList;
    }

    /**
     * Merges by id: an existing entry with an equal non-null id is updated in place through
     * setGameInfo, otherwise the argument is appended. A null argument is ignored. An argument
     * with a null id never matches anything, so it is always appended.
     */
    public synchronized void addGameInfo(GameInfo gameInfo) {
        if(gameInfo != null) {
            boolean find = false;
            for(GameInfo temp : gameList) {
                if(temp != null && temp.getId()!= null && temp.getId().equals(gameInfo.getId())) {
                    find = true;
                    temp.setGameInfo(gameInfo);
                    break;
                }
            }

            if(!find) gameList.add(gameInfo);
        }
    }

    /**
     * Builds a GameInfo from a navigate map's id, name, imgurl, downUrl, version and name_zh.
     * Missing keys become null fields.
     */
    public void addGameInfo(Map<String, String> t) {
        addGameInfo(new GameInfo(t.get("id"), t.get("name"), t.get("imgurl"), t.get("downUrl"), t.get("version"), t.get("name_zh")));
    }

    public String getGameName(String gameid) {
        GameInfo gameInfo = getGameInfo(gameid);
        if(gameInfo != null) {
            return gameInfo.getName();
        }

        return getGameNameWithNavgate(gameid);
    }

    public String getGameUrl(String gameid) {
        GameInfo gameInfo = getGameInfo(gameid);
        if(gameInfo != null) {
            return gameInfo.getDownUrl();
        }
        return getGameDowlUrlWithNavgate(gameid);
    }


    public String getVersion(String appid) {
        GameInfo gameInfo = getGameInfo(appid);
        if(gameInfo != null) {
            return gameInfo.getVersion();
        }
        return getGameVersionWithNavgate(appid);
    }



    /**
     * Returns the first entry whose id equals gameid. On a miss it returns a new placeholder
     * carrying gameid and a fixed aid. The placeholder is not added to gameList, so each miss
     * creates a fresh object and changes made to it are not kept.
     */
    public GameInfo getGameInfo(String gameid) {
        for(GameInfo temp : gameList) {
            //适配id为null的
            if(temp.getId() != null && temp.getId().equals(gameid)) {
                return temp;
            }
        }

        GameInfo gameinfo = new GameInfo();
        gameinfo.setAid(SDKConfig.YYWL_APP_ID);
        gameinfo.setId(gameid);
        gameinfo.setAid("733");

        return gameinfo;
    }

    /**
     * Reverse lookup by exact download URL; returns null when no entry matches.
     */
    public String getAppId(String url) {
        for(GameInfo temp : gameList) {
            if(temp.getDownUrl() != null && temp.getDownUrl().equals(url)) {
                return temp.getId();
            }
        }
        return null;
    }

    private Map<String, String> getNavigate(String gameid)
    {
        for(Map<String, String> temp : navigateList) {
            if(temp.get("id").equals(gameid)) {
                return temp;
            }
        }

        return null;
    }

    /**
     * This and the next three helpers return null when gameid has no navigate map, or the value's
     * key is absent.
     */
    public String getGameNameWithNavgate(String gameid) {
        Map<String, String> temp = getNavigate(gameid);
        if(temp != null)
            return temp.get("name");

        return null;
    }

    public String getGameDowlUrlWithNavgate(String gameid) {
        Map<String, String> temp = getNavigate(gameid);
        if(temp != null)
            return temp.get("downUrl");

        return null;
    }

    public String getGameVersionWithNavgate(String gameid) {
        Map<String, String> temp = getNavigate(gameid);
        if(temp != null)
            return temp.get("version");

        return null;
    }

    public String getNavigateType(String gameid){
        Map<String, String> temp = getNavigate(gameid);
        if(temp != null)
            return temp.get("type");
        return null;
    }


    /**
     * Keeps the given list and also merges every map into gameList, so those games can be found
     * through getGameInfo.
     */
    public void setNavigateList( List<Map<String, String>> navigateList) {
        this.navigateList = navigateList;
        for(Map<String, String> t : navigateList) {
            addGameInfo(t);
        }
    }

    /**
     * Returns the held list when it is non-empty. Otherwise it parses the persisted navigate JSON,
     * an object whose datas array holds one map per game, merges each map into gameList and stores
     * the result. If the persisted list is empty, it is reparsed on every call.
     */
    public List<Map<String, String>> _getNavigateList(){
        if(navigateList.size() >0)
            return navigateList;
        List<Map<String, String>> navigateList = new ArrayList<>();
        JSONObject resultData = (JSONObject)JSON.parse(PersistenceData.getInstance().getNavigateList());
        JSONArray datas = resultData.getJSONArray("datas");
        String tmp;
        Map<String, String> t;
        for(int i = 0 ; i < datas.size(); ++i) {
            tmp = datas.get(i).toString();
            t = (Map<String, String>) JSON.parse(tmp);
            navigateList.add(t);
            addGameInfo(t);
        }

        this.navigateList = navigateList;
        return navigateList;
    }

    /**
     * Picks up to count entries, excluding the current game and entries lacking type or id. It
     * takes at most two of the current game's type first, then fills the rest from other types.
     * Example: count 4 with 1 same-type and 5 other entries gives that 1 plus 3 random others.
     * With 5 same-type and no others it gives only 2. If the whole list has fewer than count
     * entries, the held list itself is returned, unfiltered.
     */
    public List<Map<String, String>> getRandomNavigateList(int count , String gameId) {
        _getNavigateList();
        if(navigateList.size() < count) return navigateList;
        String useId = gameId;
        // An empty gameId falls back to a fixed id, used only to choose the preferred type.
        if(TextUtils.isEmpty(gameId))
            useId = "airport_yy";
        String type = getNavigateType(useId);
        List<Map<String, String>> tempSet = new ArrayList<>(); // 优先随机该类型的
        List<Map<String, String>> otherSet = new ArrayList<>(); // 如果tempSet不够，再从其余推广游戏中随机
        List<Map<String, String>> randomList = new ArrayList<>();
        for(Map<String, String> temp : navigateList) {
            //按type是否与当前游戏相同分组，排除当前游戏
            if(temp.containsKey("type") && !TextUtils.isEmpty(temp.get("id")) && !temp.get("id").equals(useId)){
                if(temp.containsKey("type") && !TextUtils.isEmpty(temp.get("type")) && temp.get("type").equals(type)){
                    tempSet.add(temp);
                }else {
                    otherSet.add(temp);
                }
            }
        }
        //前两个选择type一样的
        while(randomList.size() < Math.min(2, count) && tempSet.size() != 0) {
            // Removing at a random index draws without replacement, so no entry appears twice.
            randomList.add(tempSet.remove((int)Math.floor(Math.random() * tempSet.size())));
        }
        //剩下的type不一样的
        while(randomList.size() < count && otherSet.size() != 0) {
            randomList.add(otherSet.remove((int) Math.floor(Math.random() * otherSet.size())));
        }

        return randomList;
    }
    private boolean isHasGameInfoWithUrl(String url){
        for(GameInfo temp : gameList) {
            if(!TextUtils.isEmpty(temp.getDownUrl()) && temp.getDownUrl().equals(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps, in input order, the URLs matching some game's downUrl; duplicates in the input stay
     * duplicated.
     */
    public List<String> leanQuietDownloadOkList(List<String> downloadOkList) {
        List<String> result = new ArrayList<>();
        for(String item : downloadOkList){
            if(isHasGameInfoWithUrl(item)){
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Parses result.toString() as a JSON object and refreshes the cached config. A null result
     * leaves the previous login data in place.
     */
    public void setLoginData(Object result){
        if(result != null) {
            mAndroidLoginData = JSON.parseObject(result.toString());
            cacheDynamicConfig();
        }

    }

    public Object getAndroidLoginData(){
        return mAndroidLoginData;
    }

    /**
     * Requires login data to be present, since it writes straight into mAndroidLoginData.
     */
    public void setExtraData(JSONObject object){
        mAndroidLoginData.put("extra_data", object);
    }

    /**
     * Writes the array at top level and, when a data object exists, inside it too, so readers of
     * either location see the update.
     */
    public void updateIsShowTypes(JSONArray arr){
        mAndroidLoginData.put("is_show_types", arr);
        if(mAndroidLoginData.containsKey("data"))
            mAndroidLoginData.getJSONObject("data").put("is_show_types", arr);
    }

    public void updateVipEndTime(long vipEndTimes){
        if(mAndroidLoginData != null){
            mAndroidLoginData.put("vip_endtime", vipEndTimes);
        }
    }

    /**
     * Returns 0 when not logged in. When logged in without vip_endtime, fastjson's getLong yields
     * null.
     */
    public Long getVipEndTime(){
        if(mAndroidLoginData != null){
            return mAndroidLoginData.getLong("vip_endtime");
        }

        return 0l;
    }

    public void updateCoin(int coin){
        if(mAndroidLoginData != null){
            mAndroidLoginData.put("coin", coin);
        }
    }

    /**
     * getIntValue gives 0 for a missing coin key, matching the not-logged-in result.
     */
    public int getCoin(){
        if(mAndroidLoginData != null)
            return mAndroidLoginData.getIntValue("coin");

        return 0;
    }

    public boolean isAndroidLogin(){
        return mAndroidLoginData != null;
    }

    /**
     * Runs only when the login JSON has a data object. is_show goes to GameUtil and persistence.
     * Both navigate lists are rebuilt from navigate_list and inter_navigate_list. Then dynamic_cfg
     * is cached, or the whole cfg when it has no dynamic_cfg, followed by adcfg. An exception in
     * the cfg/adcfg part is logged and swallowed; the earlier steps have already taken effect.
     */
    private void cacheDynamicConfig(){
        if(mAndroidLoginData != null && mAndroidLoginData.containsKey("data")){
            JSONObject objData = mAndroidLoginData.getJSONObject("data");
            boolean is_show = objData.getBoolean("is_show");
            GameUtil.setOnlineVersion(is_show);
            PersistenceData.getInstance().saveIsOnlineVersionCache(is_show);

            appNavigateDataList.clear();
            interstitialAdNavigateDataList.clear();
            if(objData.containsKey("navigate_list")){
                JSONArray navigate_list = objData.getJSONArray("navigate_list");
                for(int i = 0; i < navigate_list.size(); i++){
                    NavigateData data = JSON.parseObject(navigate_list.getJSONObject(i).toString(), NavigateData.class);
                    appNavigateDataList.add(data);
                }
            }

            if(objData.containsKey("inter_navigate_list")){
                JSONArray inter_navigate_list = objData.getJSONArray("inter_navigate_list");
                for(int i = 0; i < inter_navigate_list.size(); i++){
                    NavigateData data = JSON.parseObject(inter_navigate_list.getJSONObject(i).toString(), NavigateData.class);
                    interstitialAdNavigateDataList.add(data);
                }
            }

            try {
                if (objData.containsKey("cfg")) {
                    JSONObject cfg = objData.getJSONObject("cfg");
                    if (cfg.containsKey("dynamic_cfg")) {
                        JSONObject dynamic_cfg = cfg.getJSONObject("dynamic_cfg");

                        PersistenceData.getInstance().cacheDynamicConfig(dynamic_cfg);
                        if(dynamic_cfg.containsKey("dc_mydata_version")){
                            // dc_mydata_version, when present, is copied to DataManager's
                            // mydateVerision field.
                            DataManager.getInstance().mydateVerision = dynamic_cfg.getIntValue("dc_mydata_version");
                        }
                    }else{
                        PersistenceData.getInstance().cacheDynamicConfig(cfg);
                    }
                }

                if (objData.containsKey("adcfg")) {
                    JSONObject adcfg = objData.getJSONObject("adcfg");
                    PersistenceData.getInstance().cacheDynamicAdConfig(adcfg);
                }
            } catch (Exception e) {
                Log.d("data", "cacheDynamicConfig: " + e);
            }
        }
    }

    /**
     * Shuffles the held list in place and returns it, so callers get the live list and its order
     * changes on every call. Returns null when the list is empty.
     */
    public List<NavigateData> getRandomAppNavigateList(){
        if(appNavigateDataList.size() == 0){
            return null;
        }

        Collections.shuffle(appNavigateDataList);
        return appNavigateDataList;
    }

    /**
     * Cycles through interstitial entries: with 3 entries, successive calls return index 0, 1, 2,
     * 0. The cursor is not reset when cacheDynamicConfig rebuilds the list, so the cycle continues
     * from its running count.
     */
    public NavigateData getInterstitialAdNavigateData(){
        if(interstitialAdNavigateDataList.size() == 0) return null;

        NavigateData data = interstitialAdNavigateDataList.get(currentNavigateIndex % interstitialAdNavigateDataList.size());
        currentNavigateIndex += 1;

        return data;
    }
    public boolean isLandscapeGame(String gameId){
        return true;
    }

    /**
     * While not logged in, the persisted dynamic config answers if it has the key. Otherwise, and
     * always when logged in, the DataManager.DYNAMIC_CONFIG default is returned. The stored value
     * must be an Integer for the casts.
     */
    public int getServerAdConfigCache(String key){
        if(!isAndroidLogin()){
            Map<String, Object> obj = PersistenceData.getInstance().getDynamicConfig();
            if(obj != null && obj.containsKey(key))
                return (int) obj.get(key);
        }
        Log.e("main", "getServerAdConfigCache: " + key);
        return (int) DataManager.DYNAMIC_CONFIG.get(key);
    }

    /**
     * Reads data.cfg.dynamic_cfg[key] from the live login JSON. Missing pieces or a parse
     * exception fall through to getServerAdConfigCache, which, while logged in, goes straight to
     * DYNAMIC_CONFIG.
     */
    public int getServerAdConfig(String key){
        if(mAndroidLoginData != null && mAndroidLoginData.containsKey("data")){
            JSONObject objData = mAndroidLoginData.getJSONObject("data");
            if(objData.containsKey("cfg")){
                try {
                    JSONObject cfg = objData.getJSONObject("cfg");
                    if (cfg.containsKey("dynamic_cfg")) {
                        JSONObject dynamic_cfg = cfg.getJSONObject("dynamic_cfg");
                        if(dynamic_cfg.containsKey(key))
                            return dynamic_cfg.getIntValue(key);
                    }

                } catch (Exception e) {

                }
            }
        }

        return getServerAdConfigCache(key);
    }

    /**
     * Same order for array values but without the persisted-cache step: the login JSON's
     * data.cfg.dynamic_cfg first, else DYNAMIC_CONFIG. A found JSON array is copied element by
     * element into a new ArrayList.
     */
    public  ArrayList<Object> getServerAdConfigArray(String key){
        if(mAndroidLoginData == null){
            return (ArrayList<Object>) DataManager.DYNAMIC_CONFIG.get(key);
        }

        if(mAndroidLoginData.containsKey("data")){
            JSONObject objData = mAndroidLoginData.getJSONObject("data");
            if(objData.containsKey("cfg")){
                JSONObject cfg = objData.getJSONObject("cfg");
                if (cfg.containsKey("dynamic_cfg")) {
                    JSONObject dynamic_cfg = cfg.getJSONObject("dynamic_cfg");
                    if(dynamic_cfg.containsKey(key)) {
                        JSONArray array = dynamic_cfg.getJSONArray(key);
                        ArrayList<Object> ja = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            ja.add(array.get(i));
                        }
                        return ja;
                    }
                }

            }
        }

        return (ArrayList<Object>) DataManager.DYNAMIC_CONFIG.get(key);
    }

    public boolean isBuyNoAd(){
        return false;
    }

    /**
     * Empty string unless the login JSON carries erge_download_url.
     */
    public String getErgeDownloadUrl(){
        String result = "";
        if(mAndroidLoginData != null && mAndroidLoginData.containsKey("erge_download_url")){
            result = mAndroidLoginData.getString("erge_download_url");
        }

        return result;
    }

    /**
     * A fixed package name is the default unless the login JSON provides erge_package_name.
     */
    public String getErgePackageName(){
        String result = "com.calsanex.txmeg";
        if(mAndroidLoginData != null && mAndroidLoginData.containsKey("erge_package_name")){
            result =  mAndroidLoginData.getString("erge_package_name");
        }

        return result;
    }

    /**
     * Returns the stored offset if present, else a fixed default of 15 * 65536 / 25, which integer
     * division makes 39321. The Y offset below uses the same default.
     */
    public int getNativeAdXOffset(String gameId){
        String key = String.format("%s_ad_nx", gameId);
        if(nativeConfig.containsKey(key))
            return nativeConfig.get(key);
        return 15 * 65536 / 25;
    }

    public int getNativeAdYOffset(String gameId){
        String key = String.format("%s_ad_ny", gameId);
        if(nativeConfig.containsKey(key))
            return nativeConfig.get(key);
        return 15 * 65536 / 25;
    }

    /**
     * Parses a JSON object and merges it into nativeConfig, overwriting existing keys. The values
     * must be integers for the offset getters to unbox.
     */
    private void nativeAdConfigSave(String value){
        Map<String, Integer> map = (Map<String, Integer>) JSON.parse(value);
        nativeConfig.putAll(map);
    }

    /**
     * Only complete(String) does anything: it forwards the string to nativeAdConfigSave.
     */
    public CompletionHandler<String> getNativeAdConfigSaveHandler(){
        return new CompletionHandler<String>() {
            @Override
            public void complete(String rtv) {
                nativeAdConfigSave(rtv);
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(String value) {

            }
        };
    }

    /**
     * Copies gameList and removes random entries until at most 9 remain. The original list is
     * untouched, and the survivors keep their relative order.
     */
    public List<GameInfo> randomJuzhenData(){
        List<GameInfo> temp = new ArrayList<>();
        for(GameInfo item : gameList){
            temp.add(item);
        }

        if(temp.size() <= 9){
            return temp;
        }

        while(temp.size() > 9) {
            temp.remove((int)Math.floor(Math.random() * temp.size()));
        }

        return temp;
    }

    /**
     * Replaces the held recharges with RechargeData parsed from each element. A product_id
     * containing ";;;" gets its second part as sub_product_id; for example, "a;;;b" yields "b".
     */
    public void saveRechargeData(JSONArray recharges){
        this.recharges.clear();
        for(int i = 0; i < recharges.size(); i++){
            JSONObject item = recharges.getJSONObject(i);
            RechargeData pd = JSON.parseObject(item.toJSONString(), RechargeData.class);
            if(pd.getProduct_id().indexOf(";;;") > -1){
                String[] temp = pd.getProduct_id().split(";;;");
                pd.setSub_product_id(temp[1]);
            }
            this.recharges.add(pd);
        }
    }
}
