/*
 * Keeps one LocalStorage for the process, tied to a game id and user id, and forwards each storage
 * call to it. Asking for different ids replaces the shared instance.
 */
package com.calsanex.libs.maxad.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class LocalStorageHelp {
    private LocalStorage mLocalStorage;
    private WeakReference<Context> mContextReference;
    private static LocalStorageHelp _instance;
    private String userId;
    private String gameId;


    /**
     * The database opens here; if init fails, later calls fall through to LocalStorage's caught
     * defaults.
     */
    private LocalStorageHelp(Context context, String gameId, String userId) {
        this.mContextReference = new WeakReference<Context>(context);
        this.gameId = gameId;
        this.userId = userId;

        this.mLocalStorage = new LocalStorage(context, gameId, userId);
        this.mLocalStorage.init();
    }

    public static synchronized LocalStorageHelp getInstance(Context context) {
        // Both ids default to 100000, so every PersistenceData call uses that one table.
        return getInstance(context, "100000", "100000");
    }

    public static synchronized LocalStorageHelp getInstance(Context context, String gameId, String userId) {
        Context newContext = context.getApplicationContext();
        if (_instance == null) {
            _instance = new LocalStorageHelp(newContext, gameId, userId);
        } else {
            // Different ids close the current database before the new instance is built, so a
            // caller still holding the old instance has a closed store.
            if (!TextUtils.equals(_instance.gameId, gameId) || !TextUtils.equals(_instance.userId, userId)) {
                _instance.mLocalStorage.destroy();
                _instance = null;
                _instance = new LocalStorageHelp(newContext, gameId, userId);
            }
        }
        // Refreshed on every call, so later paths come from the latest caller's application
        // Context.
        _instance.mContextReference = new WeakReference<Context>(newContext);
        _instance.mLocalStorage.setContext(newContext);
        return _instance;
    }

    public void setItem(String key, String value) {
        this.mLocalStorage.setItem(key, value);
    }

    public String getItem(String key) {
        return this.mLocalStorage.getItem(key);
    }

    public void removeItem(String key) {
        this.mLocalStorage.removeItem(key);
    }

    public void clear() {
        this.mLocalStorage.clear();
    }

    public String getKey(int index) {
        return this.mLocalStorage.getKey(index);
    }

    public int getLength() {
        return this.mLocalStorage.getLength();
    }
}
