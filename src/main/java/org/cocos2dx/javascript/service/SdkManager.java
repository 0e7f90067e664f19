package org.cocos2dx.javascript.service;

/**
 * Which ad SDK this build carries. It carries AppLovin MAX only.
 */
public class SdkManager {
    private static SdkManager instance;

    /**
     * Synchronized so that racing first calls share one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public boolean isGoogleAdMob() {
        return false;
    }

    public boolean isMaxAd() {
        // The answers are fixed: MAX is the only backend this build picks.
        return true;
    }

    public boolean isHWAd() {
        return false;
    }

    public boolean isChuanYinAd() {
        return false;
    }
}
