// Stand-in for the Cocos2d-x engine's Java-to-script bridge. With no script engine here, each
// script is handed to the log under the tag "Cocos2dxJavascriptJavaBridge", where the console
// shows it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
