package org.cocos2dx.javascript.utils;

import android.app.Activity;

/**
 * The Cocos page's local storage object. The page reaches the store through CCJsApi's
 * "ls.getItem" and "ls.setItem", so this only keeps the activity it serves.
 */
public class CCJsLocalStorageApi {
    /**
     * Package-private, so other classes in this package can read the activity.
     */
    final Activity activity;

    public CCJsLocalStorageApi(Activity activity) {
        this.activity = activity;
    }
}
