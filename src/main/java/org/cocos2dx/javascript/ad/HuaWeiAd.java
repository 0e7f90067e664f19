package org.cocos2dx.javascript.ad;

/**
 * The Huawei Ads backend. Its SDK is not in this build, and SdkManager never picks it.
 */
public class HuaWeiAd extends AdSdkInterfaceBase {
}
