/*
 * Manages one mini-game's files in app-internal storage, keyed by appId as games/<appId>,
 * caches/<appId> and users/<appId>. runGame chooses between unzipping a bundled asset, downloading
 * through LoadingDialog, or launching at once. _runGame launches only for Cocos games, switching
 * the AppActivity and then recording a play counter and recent-play times in LocalStorageHelp. The
 * Context is held weakly and most methods call get() on it directly, so they need the context to
 * still be alive. History, play info and versions share fixed storage ids "100000".
 */
package com.example.littleGame.game;

import static com.example.littleGame.game.GameConst.CACHES_FILE_PATH;
import static com.example.littleGame.game.GameConst.GAME_FILE_PATH;
import static com.example.littleGame.game.GameConst.ICON_FILE_PATH;
import static com.example.littleGame.game.GameConst.USER_FILE_PATH;
import static com.example.littleGame.game.GameConst.cache;
import static com.example.littleGame.game.GameConst.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.GameRealData;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.LoadingDialog;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;
import com.example.littleGame.utils.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GameManager {

  /**
   * A weak reference keeps the manager from holding the activity in memory; getRealFilePath
   * returns "" once it has been cleared.
   */
  private WeakReference<Context> mContextReference;
  private String appId = "";
  /**
   * Fixed default, used by initGame to name the users and caches folders.
   */
  private String userId = "100000";
  /**
   * True when the context is a Cocos2dxActivity or after EnableCCGameTag; it drives .jet renaming,
   * the download target and whether _runGame does anything.
   */
  private boolean isCCGame = false;

  public GameManager(Context ctx, String appId){
    setContext(ctx);

    this.isCCGame = ctx instanceof Cocos2dxActivity;
    this.appId = appId;
  }

  public void EnableCCGameTag(){
    this.isCCGame = true;
  }

  /**
   * A null context is ignored, so the previous reference stays.
   */
  public void setContext(Context ctx) {
    if (ctx == null) {
      return;
    }
    mContextReference = new WeakReference<Context>(ctx);
  }

  //下载地址
  private String downloadUrl = "";
  /**
   * Call this after the Cocos flag is set: for a Cocos game, "game.zip" becomes "game.jet" (every
   * ".zip" occurrence is replaced).
   */
  public void setDownloadUrl(String url){
    downloadUrl = url;
    if (this.isCCGame) {
      downloadUrl = downloadUrl.replace(".zip", ".jet");
    }
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  /**
   * Deletes the whole games folder for every app, but only the caches and users folders of the
   * current appId, since getRealFilePath appends it.
   */
  public void clearDir(){
    String gamePath = mContextReference.get().getFilesDir().getPath() + "/games/";
    FileInner.DeleteFile(gamePath);

    String cachePath = getRealFilePath("caches");
    FileInner.DeleteFile(cachePath);

    String userPath= getRealFilePath("users");
    FileInner.DeleteFile(userPath);
  }

  /**
   * For example, ("games", "abc") creates <filesDir>/games/abc with any missing parents; an empty
   * folderName creates the parent folder itself.
   */
  public void createDirs(String parent, String folderName) {
    if (mContextReference.get() != null) {
      String path = mContextReference.get().getFilesDir().getPath() + "/" + parent + "/" + folderName;
      File file = new File(path);
      if (!file.exists()) {
        file.mkdirs(); //创建文件夹
      }
    }
  }

  /**
   * Uses the argument, not the field, so it can clear a game other than the current one.
   */
  public void clearGamePath(String appId) {
    String path = mContextReference.get().getFilesDir().getPath() + "/games/" + appId;
    String cachePath = mContextReference.get().getFilesDir().getPath() + "/caches/" + appId;
    String userPath = mContextReference.get().getFilesDir().getPath() + "/users/" + appId;
    FileInner.DeleteFile(path);
    FileInner.DeleteFile(cachePath);
    FileInner.DeleteFile(userPath);
  }

  /**
   * For example, name "caches" with appId "abc" gives <filesDir>/caches/abc.
   */
  public String getRealFilePath(String name) {
    if (mContextReference.get() == null) {
      return "";
    }
    String APPID = this.appId;
    return mContextReference.get().getFilesDir().getPath() + "/" + name +
        "/" + APPID;
  }

  /**
   * A game counts as installed if either entry page exists.
   */
  public boolean isGameExist() {
    String filepath = getGameEntryPath();
    File fEntry = new File(filepath);

    filepath = getGameEntryPathH5();
    File fEntryH5 = new File(filepath);

    return (fEntry.exists()) || (fEntryH5.exists());
  }

  public String getGameEntryPath() {
    String path = getRealFilePath(GAME_FILE_PATH);
    return path + "/test.html";
  }

  public String getGameEntryPathH5() {
    String path = getRealFilePath(GAME_FILE_PATH);
    return path + "/index.html";
  }

  /**
   * Returns 1 when the entry page text lacks "landscape", otherwise 0, and 0 when the context is
   * gone; isH5Game picks index.html or test.html.
   */
  public int getScreenDir() {
    int screenDirection = 0;
    String path = getRealFilePath(GAME_FILE_PATH);
    if (path.length() == 0) {
      return screenDirection;
    }
    String html = "";

    if (!isH5Game()) {
      html = FileInner.ReadFile(path + "/test.html", "utf-8");
      screenDirection = (html.indexOf("landscape") < 0) ? 1 : 0;
    } else {
      html = FileInner.ReadFile(path + "/index.html", "utf-8");
      screenDirection = (html.indexOf("landscape") < 0) ? 1 : 0;
    }

    return screenDirection;
  }

  //获取游戏目录位置，可兼容cc
  public String getGameDirPath(){
    return mContextReference.get().getFilesDir().getPath() + "/games";
  }

  /**
   * Compares the version DataManager reports with the one stored after the last install.
   */
  public boolean isNeedUpdateGame(){
    String version = DataManager.getInstance().getVersion(this.appId);
    return PersistenceData.getInstance().isNeedUpdateMinigame(this.appId, version);
  }

  /**
   * When the game is missing, it unzips a bundled asset if one exists, otherwise downloads. When
   * installed, it downloads only if an update is due and the network is up, else launches.
   */
  public void runGame() {
    String cacheDir = parseRealPath(cache);
    Activity activity = (Activity) mContextReference.get();

    if (!isGameExist()) { //不存在，解压
      String gameUrl = DataManager.getInstance().getGameUrl(this.appId);
      String assetsName = "";
      if (TextUtils.isEmpty(gameUrl)) {
        assetsName  = String.format("%s.zip", appId);
      } else{
        // Stripping the fixed host prefix leaves the relative name used to look up the asset.
        assetsName = gameUrl.replace("https://assets.example/erge/", "");
      }
      if (FileInner.ExitsAsset(mContextReference.get(), assetsName)) {
        LoadingDialog loadingDialog = new LoadingDialog(activity, (ViewGroup) activity.findViewById(R.id.loading_parent));
        loadingDialog.showUnziping();
        try {
          InputStream inputStream = mContextReference.get().getAssets().open(assetsName);
          String targetPath = mContextReference.get().getFilesDir().getPath() + "/" + GAME_FILE_PATH;
          String gamedirpath = targetPath + "/" + appId + "/";
          createDirs(GAME_FILE_PATH, appId);
          // Unzips synchronously on the calling thread while the dialog shows.
          ZipUtils.unZipByStream(inputStream, gamedirpath);
          _runGame();
          // The version is stored only after unzip and launch succeed; on an exception it stays
          // unsaved, so the update check still treats the game as stale.
          String version = DataManager.getInstance().getVersion(this.appId);
          PersistenceData.getInstance().setGameVersion(this.appId, version);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Runs whether or not the unzip threw, since the exception is caught above.
        loadingDialog.quit();
      } else { //在线拉游戏资源
        String url = DataManager.getInstance().getGameUrl(this.appId);
        String parsePath = cacheDir;
        if (this.isCCGame) {
          // Cocos games download straight into games/<appId>; others go to the caches folder.
          parsePath = getGameDirPath() + "/" + appId;
        }

        // Without a live activity nothing is loaded or launched.
        if (null != activity && !activity.isFinishing()) {
          LoadingDialog loadingDialog = new LoadingDialog(activity, (ViewGroup) activity.findViewById(R.id.loading_parent));
          loadingDialog.load(url, parsePath, appId);
        }
      }
    } else {
      if (isNeedUpdateGame() && UUtils.isOpenNetwork(mContextReference.get())) {
        String gameUrl = DataManager.getInstance().getGameUrl(this.appId);
        if (!TextUtils.isEmpty(downloadUrl)) {
          // An explicit download URL overrides the catalogue URL for updates only.
          gameUrl = downloadUrl;
        }
        String parsePath = cacheDir;

        if (this.isCCGame) {
          parsePath = getGameDirPath() + "/" + appId;
        }
        if (null != activity && !activity.isFinishing()) {
          LoadingDialog loadingDialog = new LoadingDialog(activity, (ViewGroup) activity.findViewById(R.id.loading_parent));
          loadingDialog.load(gameUrl, parsePath, appId);
        }
      } else {
        _runGame();
      }
    }
  }

  /**
   * "".contains(appId) is true only for an empty appId, so this returns true for every non-empty
   * appId.
   */
  public static boolean isLandscapeGame(String appId) {
    return !"".contains(appId);
  }

  /**
   * Does nothing for non-Cocos games; the cast needs the context to be an AppActivity.
   */
  public void _runGame() {
    if (isCCGame) {
      AppActivity activity = ((AppActivity) mContextReference.get());
      activity.change_game(this.appId, isLandscapeGame(this.appId));
      updateMiniGamePlayCount();
      updateGamePlayInfo();
    }
  }

  public void runGameTest() {
    _runGame();
  }

  /**
   * The counter is stored as a string; a missing or empty value starts it at "1", and
   * Integer.parseInt throws if the stored text is not numeric.
   */
  private void updateMiniGamePlayCount() {
    LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContextReference.get(), "100000", "100000");
    String count = localStorageHelp.getItem("GAME_PLAY_COUNT");
    if (count == null || count.length() == 0) {
      localStorageHelp.setItem("GAME_PLAY_COUNT", "1");
    } else {
      localStorageHelp.setItem("GAME_PLAY_COUNT", "" + (Integer.parseInt(count) + 1));
    }
  }


  /**
   * Keeps a JSON array of {gameId, playTime}: it updates the current game's time or appends a new
   * entry, then sorts ascending so the most recent play ends up last.
   */
  public void updateGamePlayInfo() {
    LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContextReference.get(), "100000", "100000");
    if (localStorageHelp == null) {
      return;
    }
    String jsonStr = localStorageHelp.getItem("GAME_PLAY_INFO");
    boolean isUpdateed = false;

    List list = new ArrayList<>();
    HashMap<Object, Object> hashMapAdd = new HashMap<>();
    hashMapAdd.put("gameId", this.appId);
    hashMapAdd.put("playTime", System.currentTimeMillis());
    // The first record becomes a one-element array.
    if (jsonStr == null || jsonStr.length() == 0) {
      list.add(hashMapAdd);
      localStorageHelp.setItem("GAME_PLAY_INFO", JSON.toJSONString(list));
    } else {
      Object parse = JSON.parse(jsonStr);
      JSONArray jsonArray = (JSONArray) (parse);

      for (int i = 0; i < jsonArray.size(); i++) {
        Object jsonObject = jsonArray.get(i);
        // A JSON round trip turns each element into a HashMap; elements that yield an empty map
        // are dropped.
        HashMap hashMap = JSONObject.parseObject(JSONObject.toJSONString(jsonObject), HashMap.class);
        if (!hashMap.isEmpty()) {
          list.add(hashMap);
        }
      }

      // Only the first entry with this gameId gets the new time.
      for (HashMap map : (List<HashMap>) list) {
        if (map.get("gameId").equals(this.appId)) {
          map.put("playTime", hashMapAdd.get("playTime"));
          isUpdateed = true;
          break;
        }
      }

      if (!isUpdateed) {
        list.add(hashMapAdd);
      }

      // Sorts ascending by playTime, entries without playTime first.
      Collections.sort(list, new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
          if (lhs == null && rhs == null) {
            return 0;
          }
          if (lhs == null || !lhs.containsKey("playTime")) {
            return -1;
          }
          if (rhs == null || !rhs.containsKey("playTime")) {
            return 1;
          }
          try {
            // Long.signum avoids the overflow a cast of the long difference to int could cause;
            // for example, 1500 against 1000 gives 1. Non-numeric times fall to the catch and
            // return -1.
            long x = Long.parseLong(lhs.get("playTime").toString()) - Long.parseLong(rhs.get("playTime").toString());
            return Long.signum(x);
          } catch (Exception exception) {
            return -1;
          }
        }
      });

      localStorageHelp.setItem("GAME_PLAY_INFO", JSON.toJSONString(list));
      list.clear();
    }
  }

  public void setGameVersion(String key, String version) {
    LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContextReference.get(), "100000", "100000");
    localStorageHelp.setItem(key, version);
  }

  /**
   * Moves the game to the front of the stored "history" list, matching entries by game_name rather
   * than id.
   */
  public void setGameHistory(String gameId) {
    GameInfo gameInfo = DataManager.getInstance().getGameInfo(gameId);
    if (gameInfo == null) {
      return;
    }
    GameRealData gameRealData = new GameRealData(gameInfo.getId(), gameInfo.getName(), gameInfo.getImgurl(), gameInfo.getDownUrl(), gameInfo.getVersion(), "1", gameInfo.getName_zh());
    LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContextReference.get(), "100000", "100000");

    // A null parse result is replaced by an empty list, so the first call starts a new history.
    List<GameRealData> history = JSONArray.parseArray(localStorageHelp.getItem("history"), GameRealData.class);
    if (null == history) {
      history = new ArrayList<>();
    }
    int index = -1;
    // The loop keeps the last matching index, so only one earlier copy is removed; entries with an
    // empty name never match.
    for (int i = 0; i < history.size(); i = i + 1) {
      GameRealData gameRealData1 = history.get(i);
      if ((!TextUtils.isEmpty(gameRealData1.game_name)) && gameRealData1.game_name.equals(gameRealData.game_name)) {
        index = i;
      }
    }
    if (index != -1) {
      history.remove(index);
    }
    history.add(0, gameRealData);
    localStorageHelp.setItem("history", JSON.toJSONString(history));
  }

  public boolean isH5Game() {
    // H5 games are recognised only by the "_h5yy" suffix on appId.
    return this.appId.length() > 0 && this.appId.endsWith("_h5yy");
  }


  public String parseRealPath(String path) {
    if (path.startsWith("/data")) {
      return path;
    }

    if (path.startsWith(cache)) {
      String config_path = path.replace(cache, getRealFilePath(CACHES_FILE_PATH));
      return config_path;
    }

    if (path.startsWith(user)) {
      String config_path = path.replace(user, getRealFilePath(USER_FILE_PATH));
      return config_path;
    }
    String config_path = getRealFilePath(GAME_FILE_PATH) + "/" + path;
    return config_path;
  }

  public void initGame(Context ctx) {

    // Unlike setContext, this replaces the reference even when ctx is null.
    mContextReference = new WeakReference<>(ctx);
    if ("".equals(this.appId) || "".equals(this.userId)) {
      return;
    }
    //游戏目录
    createDirs(GAME_FILE_PATH, appId);
    //用户目录
    createDirs(USER_FILE_PATH, userId);
    //临时文件目录
    createDirs(CACHES_FILE_PATH, userId);
    createDirs(ICON_FILE_PATH, "");
  }

  public void runGameTestAdnroid(String appId) {
  }
}
