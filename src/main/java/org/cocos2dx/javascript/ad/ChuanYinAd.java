package org.cocos2dx.javascript.ad;

/**
 * The ChuanYin ads backend. Its SDK is not in this build, and SdkManager never picks it.
 */
public class ChuanYinAd extends AdSdkInterfaceBase {
}
