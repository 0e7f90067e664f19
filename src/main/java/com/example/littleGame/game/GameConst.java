/*
 * Shared constants: log type codes, folder names under the app's files directory, the two path
 * prefixes that GameManager.parseRealPath rewrites, activity request tags, a delay in seconds and
 * one runtime flag.
 */
package com.example.littleGame.game;

public class GameConst {
    static public final int APP_LOG_TYPE = 1;
    static public final int MINIGAME_LOG_TYPE = 3;

    /**
     * Folder names joined with the appId by GameManager, for example games/<appId> and
     * caches/<appId>.
     */
    static public final String GAME_FILE_PATH = "games";
    static public final String USER_FILE_PATH = "users";
    static public final String CACHES_FILE_PATH = "caches";
    static public final String STORE_FILE_PATH = "store";
    static public final String ICON_FILE_PATH = "icons";

    /**
     * A path starting with either prefix is mapped to the caches or users folder of the current
     * appId.
     */
    static public final String cache = "wx://cache";
    static public final String user = "wx://user";

    static public final String URL = "https://cdn.example";

    static public final int MINIGAME_SPLASHAD_ACTIVITI_TAG = 0x5001;
    static public final int SHORTCUT_ACTIVITI_TAG = 0x5324;

    static public final int SILENCE_SHOW_INSERTAD_SEC = 25;

    /**
     * Not final, so its value can change at runtime.
     */
    static public  boolean IS_YYWL_MAIN_ACOUNT = false;

    static public final String AD_LIMIT_DATE = "2022-03-03 00:00:00";
    static public final String KOCHAVA_SDK_LIMIT_DATE = "2023-05-08 00:00:00";
}
