package org.cocos2dx.javascript.service;

/**
 * YYWL_APP_ID is not final, so it is read at run time rather than inlined at compile time.
 */
public class SDKConfig {
    /** This app's id on the game server. */
    public static String YYWL_APP_ID = "733";
}
