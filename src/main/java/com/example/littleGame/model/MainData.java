/*
 * Forwards every call unchanged to DataBase, so all game-list, navigation, login and ad-config
 * behaviour lives there. The class adds only locking: setGameList and the GameInfo overload of
 * addGameInfo are synchronized on this MainData instance. Those two writers therefore cannot
 * overlap each other. All other methods, including getGameList and the Map overload of
 * addGameInfo, take no lock and can run while a synchronized writer is in progress. Any locking
 * inside DataBase itself is separate from this. To change any result, edit DataBase rather than
 * this class.
 */
package com.example.littleGame.model;

import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class MainData extends DataBase{

    /**
     * Holds this instance's monitor for the whole of the inherited call. It shares that monitor
     * only with addGameInfo(GameInfo), so a reader calling getGameList is not blocked.
     */
    @Override
    public synchronized void setGameList(List<GameInfo> list) {
        super.setGameList(list);
    }

    @Override
    public List<GameInfo> getGameList() {
        return super.getGameList();
    }

    @Override
    public synchronized void addGameInfo(GameInfo gameInfo) {
        super.addGameInfo(gameInfo);
    }

    /**
     * Unlike the GameInfo overload, this one is not synchronized, so it can run at the same moment
     * as setGameList or the other addGameInfo.
     */
    @Override
    public void addGameInfo(Map<String, String> navigateData) {
        super.addGameInfo(navigateData);
    }

    @Override
    public String getGameName(String gameName) {
        return super.getGameName(gameName);
    }

    @Override
    public String getGameUrl(String gameName) {
        return super.getGameUrl(gameName);
    }

    @Override
    public String getVersion(String gameName) {
        return super.getVersion(gameName);
    }

    @Override
    public GameInfo getGameInfo(String game_id) {
        return super.getGameInfo(game_id);
    }

    @Override
    public String getAppId(String gameName) {
        return super.getAppId(gameName);
    }

    @Override
    public String getGameNameWithNavgate(String gameName) {
        return super.getGameNameWithNavgate(gameName);
    }

    @Override
    public String getGameDowlUrlWithNavgate(String gameName) {
        return super.getGameDowlUrlWithNavgate(gameName);
    }

    @Override
    public String getGameVersionWithNavgate(String gameName) {
        return super.getGameVersionWithNavgate(gameName);
    }


    @Override
    public String getNavigateType(String gameName) {
        return super.getNavigateType(gameName);
    }

    @Override
    public void setNavigateList(List<Map<String, String>> navigateList) {
        super.setNavigateList(navigateList);
    }

    @Override
    public List<Map<String, String>> _getNavigateList() {
        return super._getNavigateList();
    }

    /**
     * count and navigateType are passed through as given. Any handling of a zero, negative or
     * oversized count is left entirely to DataBase.
     */
    @Override
    public List<Map<String, String>> getRandomNavigateList(int count,String navigateType) {
        return super.getRandomNavigateList(count,navigateType);
    }

    @Override
    public List<String> leanQuietDownloadOkList(List<String> downloadOkList) {
        return super.leanQuietDownloadOkList(downloadOkList);
    }

    @Override
    public void setLoginData(Object object) {
        super.setLoginData(object);
    }

    @Override
    public Object getAndroidLoginData() {
        return super.getAndroidLoginData();
    }

    @Override
    public boolean isAndroidLogin() {
        return super.isAndroidLogin();
    }

    @Override
    public List<NavigateData> getRandomAppNavigateList() {
        return super.getRandomAppNavigateList();
    }

    @Override
    public int getServerAdConfigCache(String key) {
        return super.getServerAdConfigCache(key);
    }

    @Override
    public int getServerAdConfig(String key) {
        return super.getServerAdConfig(key);
    }


    @Override
    public String getErgeDownloadUrl() {
        return super.getErgeDownloadUrl();
    }


    @Override
    public String getErgePackageName() {
        return super.getErgePackageName();
    }

    @Override
    public int getNativeAdXOffset(String key) {
        return super.getNativeAdXOffset(key);
    }

    @Override
    public int getNativeAdYOffset(String key) {
        return super.getNativeAdYOffset(key);
    }

    @Override
    public CompletionHandler<String> getNativeAdConfigSaveHandler() {
        return super.getNativeAdConfigSaveHandler();
    }

    @Override
    public List<GameInfo> randomJuzhenData() {
        return super.randomJuzhenData();
    }

    @Override
    public boolean isLandscapeGame(String gameName) {
        return super.isLandscapeGame(gameName);
    }
}
