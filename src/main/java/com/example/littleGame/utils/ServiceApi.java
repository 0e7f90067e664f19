/*
 * Forwards calls from JavaScript in a WebView to a ServiceListener, one callback per
 * @JavascriptInterface method, reading song name, picture and play state out of a JSONObject
 * argument. The isStartServices flag lets StartService pass on only its first call until
 * EndService clears it.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceApi {
    /**
     * 是否可以启动服务的标志
     */
    private boolean isStartServices = false;
    private ServiceListener listener;
    Context mContext;

    public ServiceApi(Context mContext,ServiceListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }


    /**
     *  创建服务的方法
     * @param jsonObject
     * @throws JSONException
     */
    @JavascriptInterface
    public void StartService(Object jsonObject) throws JSONException {
        //可以在此处添加启动服务的代码
        if(!isStartServices){
            if (listener!=null) {
                listener.createService();
            }
            // Set even when listener is null, so later StartService calls stay silent until
            // EndService runs.
            isStartServices=true;
        }
    }


    @JavascriptInterface
    public void SendSongsName(Object jsonObject) throws JSONException{
        if(listener!=null){
            // The argument must be a JSONObject for the cast; getString throws JSONException when
            // "name" or "pic" is missing.
            JSONObject json = (JSONObject) jsonObject;
            String songName  = json.getString("name");
            String songPic = json.getString("pic");
            listener.sendSongName(songName,songPic);
        }
    }


    @JavascriptInterface
    public void SendPlayStatus(Object jsonObject) throws JSONException{
        if(listener!=null){
            JSONObject json = (JSONObject) jsonObject;
            Boolean playStaus = json.getBoolean("state");
            listener.sendSongState(playStaus);
        }
    }



    @JavascriptInterface
    public void EndService(Object jsonObject) throws JSONException{
        if (listener!=null) {
            listener.endService();
        }
        // Cleared whether or not a listener exists, so the next StartService reaches createService
        // again.
        isStartServices=false;
    }

    public interface ServiceListener{
        void createService();
        void endService();
        void sendSongName(String songName,String SongPic);
        void sendSongState(Boolean isPlay);
    }
}
