/*
 * Data source that DataManager picks when GameConst.IS_YYWL_MAIN_ACOUNT is false. Nearly every
 * method just calls the DataBase version. Only the two server-config readers add behaviour: they
 * prefer values in the cfg object of the stored login JSON (mAndroidLoginData), and otherwise fall
 * back to the cached value or to DataManager.DYNAMIC_CONFIG.
 */
package com.example.littleGame.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class FakerData extends DataBase{
    /**
     * The synchronized overrides lock this FakerData object, separately from DataManager's lock on
     * its own synchronized methods.
     */
    @Override
    public synchronized void setGameList(List<GameInfo> list){
        super.setGameList(list);
    }

    @Override
    public List<GameInfo> getGameList() {

        return super.getGameList();
    }

    @Override
    public synchronized void addGameInfo(GameInfo gameInfo){
        super.addGameInfo( gameInfo);
    }

    @Override
    public void addGameInfo(Map<String, String> ob){
        super.addGameInfo( ob);
    }

    @Override
    public String getGameName(String gameId){

        return super.getGameName(gameId);
    }

    @Override
    public String getGameUrl(String gameId){

        return super.getGameUrl(gameId);
    }

    @Override
    public String getVersion(String gameId){

        return super.getVersion(gameId);
    }

    @Override
    public GameInfo getGameInfo(String gameId){

        return super.getGameInfo(gameId);
    }

    @Override
    public String getAppId(String gameId){
        return super.getAppId(gameId);
    }

    //===========================================================下载队列数据=================================
    @Override
    public String getGameNameWithNavgate(String downloadUrl){
        return super.getGameNameWithNavgate(downloadUrl);
    }

    @Override
    public String getGameDowlUrlWithNavgate(String downloadUrl){
        return super.getGameDowlUrlWithNavgate(downloadUrl);
    }

    @Override
    public String getGameVersionWithNavgate(String downloadUrl){
        return super.getGameVersionWithNavgate(downloadUrl);
    }

    @Override
    public String getNavigateType(String downloadUrl){
        return super.getNavigateType(downloadUrl);
    }
    //===========================================================导航栏数据=================================
    @Override
    public void setNavigateList(List<Map<String,String>> list){
        super.setNavigateList(list);
    }
    @Override
    public  List<Map<String,String>> _getNavigateList(){
        return super._getNavigateList();
    }
    @Override
    public  List<Map<String,String>> getRandomNavigateList(int size, String exceptItem){
        return super.getRandomNavigateList(size,exceptItem);
    }
    @Override
    public List<String> leanQuietDownloadOkList(List<String> leanList){
        return super.leanQuietDownloadOkList(leanList);
    }

    @Override
    public int getServerAdConfigCache(String key) {
        return super.getServerAdConfigCache(key);
    }


    /**
     * A live login config wins: a cfg entry for the key is read with getIntValue, which gives 0
     * for a null value. With no login data, no cfg object or no such key, the value from
     * getServerAdConfigCache is used instead; that call goes through this class's override, which
     * hands it to DataBase.
     */
    @Override
    public int getServerAdConfig(String key){
        if(mAndroidLoginData != null){
            JSONObject cfg = mAndroidLoginData.getJSONObject("cfg");
            if(cfg != null && cfg.containsKey(key)){
                return cfg.getIntValue(key);
            }

        }
       return  getServerAdConfigCache(key);
    }

    /**
     * Returns a fresh ArrayList copied element by element from cfg when the key is there.
     * Otherwise it returns the DYNAMIC_CONFIG list itself, not a copy, so callers must not modify
     * it. An unknown key gives null, and a non-list default fails the cast.
     */
    @Override
    public ArrayList<Object> getServerAdConfigArray(String key){
        if(mAndroidLoginData == null) {
            return (ArrayList<Object>) DataManager.DYNAMIC_CONFIG.get(key);
        }
        JSONObject cfg = mAndroidLoginData.getJSONObject("cfg");
        if(cfg != null && cfg.containsKey(key)){
            JSONArray mArray = cfg.getJSONArray(key);
            ArrayList<Object> list = new ArrayList<Object>();
            for(int index = 0;index < mArray.size();index++){
                list.add(mArray.get(index));
            }
            return  list;
        }
        return (ArrayList<Object>) DataManager.DYNAMIC_CONFIG.get(key);
    }

    @Override
    public void setLoginData(Object loginData){
        super.setLoginData( loginData);
    }


    @Override
    public Object getAndroidLoginData (){
        return super.getAndroidLoginData();
    }

    @Override
    public boolean isAndroidLogin(){
        return super.isAndroidLogin();
    }
    @Override
    public List<NavigateData>getRandomAppNavigateList(){
        return super.getRandomAppNavigateList();
    }


    @Override
    public String getErgeDownloadUrl(){
        return super.getErgeDownloadUrl();
    }

    @Override
    public String getErgePackageName(){
        return super.getErgePackageName();
    }

    @Override
    public int getNativeAdXOffset(String key){
        return super.getNativeAdXOffset(key);
    }
    @Override
    public int getNativeAdYOffset(String key){
        return super.getNativeAdYOffset(key);
    }

    @Override
    public CompletionHandler<String> getNativeAdConfigSaveHandler(){
        return super.getNativeAdConfigSaveHandler();
    }
    @Override
    public List<GameInfo> randomJuzhenData() {
        return super.randomJuzhenData();
    }
    @Override
    public boolean isLandscapeGame(String gameId){
        return super.isLandscapeGame(gameId);
    }


}
