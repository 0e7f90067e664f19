/*
 * Bridges page script to the shared LocalStorageHelp store. Each bridge method casts its argument
 * to an org.json JSONObject, reads "key" (and "value" for setItem), and looks the store up by the
 * held context on every call.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page's local storage, namespace "ls". It is the store that Java reads: the page keeps
 * "login", "vip", "vipEndTime" and "history" here.
 */
public class JsLocalStorageApi {
    private final Context context;

    public JsLocalStorageApi(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getItem(Object json) throws JSONException {
        // getString throws JSONException when "key" is absent, and this method passes that
        // exception on.
        String value = LocalStorageHelp.getInstance(context).getItem(((JSONObject) json).getString("key"));
        // A missing key comes back as "" so the page never sees null.
        return value == null ? "" : value;
    }

    @JavascriptInterface
    public void setItem(Object json) throws JSONException {
        JSONObject item = (JSONObject) json;
        LocalStorageHelp.getInstance(context).setItem(item.getString("key"), item.getString("value"));
    }

    @JavascriptInterface
    public void removeItem(Object json) throws JSONException {
        LocalStorageHelp.getInstance(context).removeItem(((JSONObject) json).getString("key"));
    }

    @JavascriptInterface
    public void clear(Object json) {
        LocalStorageHelp.getInstance(context).clear();
    }
}
