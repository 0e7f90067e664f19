/*
 * Keeps one shared LocalStorage bound to a game id and a user id, so callers can store key/value
 * strings without managing its lifecycle. getInstance reuses the instance while both ids match,
 * and destroys and rebuilds it when either id changes. Every call rebinds the instance to the
 * application context, and the item methods delegate straight to the storage.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calsanex.libs.maxad.util.LocalStorage;

import java.lang.ref.WeakReference;

public class LocalStorageHelp {
    /**
     * Process-wide instance, replaced only inside the synchronized getInstance.
     */
    private static LocalStorageHelp _instance;
    private LocalStorage mLocalStorage;
    /**
     * Weak reference, so the helper never keeps a context alive.
     */
    private WeakReference<Context> mContextReference;
    private String gameId, userId;
    private LocalStorageHelp(Context context, String gameId, String userId) {
        mContextReference = new WeakReference<>(context);
        this.gameId = gameId;
        this.userId = userId;

        mLocalStorage = new LocalStorage(context, gameId, userId);
        mLocalStorage.init();
    }

    public static synchronized LocalStorageHelp getInstance(Context context) {
        // Uses the same fixed id for both game and user, so it switches away from a user-scoped
        // instance such as the one openMall creates.
        return getInstance(context, "100000", "100000");
    }

    public static synchronized LocalStorageHelp getInstance(Context context, String gameId, String userId) {
        // The application context is used so that no activity is held.
        final Context finalContext = context.getApplicationContext();
        if(_instance == null) {
            _instance = new LocalStorageHelp(finalContext, gameId, userId);
        }else if (!TextUtils.equals(_instance.gameId, gameId) || !TextUtils.equals(_instance.userId, userId)) {
            _instance.mLocalStorage.destroy();
            _instance = null;
            _instance = new LocalStorageHelp(finalContext, gameId, userId);
        }

        //저장 매개변수 업데이트
        _instance.mContextReference = new WeakReference<>(finalContext);
        _instance.mLocalStorage.setContext(finalContext);
        return _instance;
    }
    public void setItem(String key, String value){
        mLocalStorage.setItem(key, value);
    }
    public String getItem(String key){
        return mLocalStorage.getItem(key);
    }
    public void removeItem(String key){
        mLocalStorage.removeItem(key);
    }
    public void clear(){
        mLocalStorage.clear();
    }
    public String getKey(int i) {return mLocalStorage.getKey(i);}
    public int getLength() {return mLocalStorage.getLength();}
}
