/*
 * Keeps a process-wide record of the next game to open (name, scene, extra) and fetches one game's
 * details for a caller. getInstance lazily creates the single shared instance. setNextGameInfo and
 * clearNextGameInfo write the three fields that the getters read. getGameData posts a JSON request
 * through HttpUtils.post and forwards the server's reply, or any failure, to the caller's
 * HttpResponseCall.
 */
package com.example.littleGame.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoToOtherGameManager {
    private static GoToOtherGameManager instance;
    private String nextGameName;
    private String nextGameScene;
    private String nextGameExtra;

    /**
     * synchronized stops two first callers from each creating their own instance.
     */
    public static synchronized GoToOtherGameManager getInstance() {
        if(instance == null){
            instance = new GoToOtherGameManager();
        }
        return instance;
    }

    public void setNextGameInfo(String nextGameName,String nextGameScene,String nextGameExtra){
        this.nextGameName = nextGameName;
        this.nextGameScene = nextGameScene;
        this.nextGameExtra = nextGameExtra;
    }

    /**
     * Clearing stores empty strings, so the getters return null before any set but "" after a
     * clear.
     */
    public void clearNextGameInfo(){
        this.nextGameName = "";
        this.nextGameScene = "";
        this.nextGameExtra = "";
    }

    public String getNextGameName(){ return this.nextGameName; }
    public String getNextGameScene(){ return this.nextGameScene; }
    public String getNextGameExtra(){ return this.nextGameExtra; }

    /**
     * The callback is invoked synchronously with null, whatever arguments are given.
     */
    public void getGameDataLocal(String id,String realName,String imgUrl,String downUrl,String version,HttpResponseCall callback) {
        List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
        Map<String,Object> mGame_wendu = new HashMap<>();
        mGame_wendu.put("id",id);
        mGame_wendu.put("name",realName);
        mGame_wendu.put("imgurl",imgUrl);
        mGame_wendu.put("downUrl",downUrl);
        mGame_wendu.put("version",version);
        mGame_wendu.put("type","1");
        games.add(mGame_wendu);
        callback.onResponse(null);
    }

    public void getGameData(String pinggameName,HttpResponseCall callback) {
        try {
            JSONObject jo = new JSONObject();
            // putOpt skips a null value, so a null pinggameName leaves game_name out of the body.
            jo.putOpt("type", 1);
            jo.putOpt("app_id", "691");
            jo.putOpt("version", "1.1.14");
            jo.putOpt("game_name", pinggameName);
            String body = jo.toString();
            Log.d("2333333333", "getGameData: "+body);
            HttpUtils.post("/erge_api.php?act=get_yy_game", body, new HttpResponseCall(){
                @Override
                public void onResponse(Object r) {
                    try {
                        List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
                        JSONObject returndata = new JSONObject(r.toString());

                        // getInt throws when errcode is missing or not numeric, which lands in the
                        // catch below.
                        int errcode = returndata.getInt("errcode");
                        // A non-zero errcode and a reply that cannot be read both reach onError.
                        if(errcode != 0){
                            callback.onError(new Exception("errcode " + errcode));
                            return;
                        }
                        JSONObject data = returndata.getJSONObject("data");
                        Map<String,Object> mGame_wendu = new HashMap<>();
                        // Each getString throws if its key is absent, so onResponse runs only when
                        // data holds all five fields.
                        mGame_wendu.put("id",data.getString("game_name"));
                        mGame_wendu.put("name",data.getString("real_name"));
                        mGame_wendu.put("imgurl",data.getString("pic_url"));
                        mGame_wendu.put("downUrl",data.getString("down_url"));
                        mGame_wendu.put("version",data.getString("version"));
                        mGame_wendu.put("type","1");
                        games.add(mGame_wendu);
                        // The caller receives the raw reply object r as it came from post.
                        callback.onResponse(r);
                    }catch(Exception e){
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(e);
                }
            });
        } catch (Exception e) {
            // This catch sees only failures while building the body or calling post, and the
            // callback is not invoked for them.
            e.printStackTrace();
            Log.e("HttpUtils.getGameData", "ERROR : ", e);
        }
    }
}
