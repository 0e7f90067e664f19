package org.cocos2dx.javascript.ad;

/**
 * The Google AdMob backend. Its SDK is not in this build, and SdkManager never picks it.
 */
public class AdMob extends AdSdkInterfaceBase {
}
