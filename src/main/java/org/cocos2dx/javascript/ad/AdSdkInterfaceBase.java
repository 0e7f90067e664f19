/*
 * Forwards each ad request by reflection to a backend class whose fully qualified name is held in
 * ClassesName, or in BannerClassName for the banner timing call. Each forwarding method packs its
 * parameter types and values into two arrays and passes them to call(). call() loads the class,
 * creates a fresh instance and invokes the matching public method. Any failure is logged and
 * swallowed, so callers see no error and get no result. The rest of the class is empty hooks plus
 * two helpers, one for screen orientation and one for the current scene name.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;

import java.lang.reflect.Method;

import wendu.dsbridge.CompletionHandler;

public class AdSdkInterfaceBase implements  AdSdkInterface {
    public interface CustomAdEventHandle{
        void OnAdCloseShowBuyGuide();
    }

    /**
     * Fully qualified name of the class that receives most forwarded calls. It is not assigned in
     * this class, so call() reaches a backend only once it holds a loadable class name.
     */
    protected String ClassesName;
    /**
     * Class that receives only setBannerAgainShowTime, through its setCloseResumeTime method.
     */
    protected String BannerClassName;

    // Invokes the named method on a new instance of the named class; returns null if anything fails.
    public Object call(String fullClassName, String methodName, Class<?>[] argCls, final Object... argVals) {
        try {
            // A new object is built on every call through the public no-argument constructor, so
            // instance fields of the target never carry over between calls. getMethod finds only
            // public methods whose parameter types match argCls exactly.
            Class<?> cls = Class.forName(fullClassName);
            Method method = cls.getMethod(methodName, argCls);
            Object obj = cls.newInstance();
            // invoke unboxes Integer arguments for int parameters, which is why callers list
            // int.class in the type array but pass boxed values.
            return method.invoke(obj, argVals);
        } catch (Exception e) {
            String cl = "className :"+fullClassName + " m:" + methodName;
            Log.d("ReflectionCall", "ERR: " + cl);
            // Without the OAID helper, answer the device id request with an empty value.
            if (methodName.equals("getDeviceIds")) {
                if (fullClassName.equals("com.calsanex.libs.oaid.MiitHelper")) {
                    ((CompletionHandler) argVals[1]).complete("");
                }
            }
        }
        return null;
    }

    /**
     * Empty here. The three overloads let a subclass initialise from whichever kind of context it
     * is given.
     */
    public void initSdk(Activity activity){}

    public void initSdk(Application application){}

    public void initSdk(Context context){}

    public void clear() {}

    public void preLoad(Activity activity){
        Class<?>[] parameterTypes = {Activity.class};
        Object[] args = {activity};
        call(ClassesName, "preLoad", parameterTypes, args);
    }

    public void showSplashAd(Activity activity){
        Class<?>[] parameterTypes = {Activity.class};
        Object[] args = {activity};
        call(ClassesName, "showSplashAd", parameterTypes, args);
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int logoSize){
        Class<?>[] parameterTypes = {Activity.class,LinearLayout.class,View.OnClickListener.class,int.class};
        Object[] args = {activity,layout,listener,logoSize};
        call(ClassesName, "showBannerAds", parameterTypes, args);
    }

    public void showInterstitialAd(Activity activity){
        Class<?>[] parameterTypes = {Activity.class};
        Object[] args = {activity};
        call(ClassesName, "showInterstitialAd", parameterTypes, args);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> rewardCallback){
        Class<?>[] parameterTypes = {Activity.class,CompletionHandler.class};
        Object[] args = {activity,rewardCallback};
        call(ClassesName, "showRewardVideoAd", parameterTypes, args);
    }

    /**
     * Empty, so banner teardown does nothing unless a subclass overrides it.
     */
    @Override
    public void destroyBnnerAds(Activity activity) {

    }

    /**
     * Empty overload taking an Activity. It is separate from destroyNativeAd(String), which
     * forwards by ad name.
     */
    public void destroyNativeAd(Activity activity){

    }

    /**
     * The reflected method name differs from this one: the call goes to setCloseResumeTime on
     * BannerClassName, not to ClassesName.
     */
    public void setBannerAgainShowTime(int time){
        Class<?>[] parameterTypes = {int.class};
        Object[] args = {time};
        call(BannerClassName, "setCloseResumeTime", parameterTypes, args);
    }

    public void showNativeNotificationAd(Activity activity){
        Class<?>[] parameterTypes = {Activity.class};
        Object[] args = {activity};
        call(ClassesName, "showNativeNotificationAd", parameterTypes, args);
    }

    /**
     * The two sizes are matched by int.class in the type array. If either parameter changed type
     * in the target, getMethod would no longer find it and the call would only be logged.
     */
    public void createNaviteAd(Activity activity, String adName,int adWidthDp,int adHeightDp){
        Class<?>[] parameterTypes = {Activity.class,String.class,int.class ,int.class};
        Object[] args = {activity,adName,adWidthDp,adHeightDp};
        call(ClassesName, "createNaviteAd", parameterTypes, args);
    }

    public void loadNaviteAd(Activity activity,String adName){
        Class<?>[] parameterTypes = {Activity.class,String.class };
        Object[] args = {activity,adName};
        call(ClassesName, "loadNaviteAd", parameterTypes, args);
    }

    public void updateNaviteAd(String adName,int adWidthDp,int adHeightDp){
        Class<?>[] parameterTypes = {String.class,int.class ,int.class};
        Object[] args = {adName,adWidthDp,adHeightDp};
        call(ClassesName, "updateNaviteAd", parameterTypes, args);
    }

    public void setNaviteAdOnError(String adName,CompletionHandler<String> onError){
        Class<?>[] parameterTypes = {String.class,CompletionHandler.class };
        Object[] args = {adName,onError};
        call(ClassesName, "setNaviteAdOnError", parameterTypes, args);
    }

    public void setNaviteAdOnLoad(String adName,CompletionHandler<String> onLoad){
        Class<?>[] parameterTypes = {String.class,CompletionHandler.class };
        Object[] args = {adName,onLoad};
        call(ClassesName, "setNaviteAdOnLoad", parameterTypes, args);
    }

    public void setNaviteAdOnDestory(String adName,CompletionHandler<String> onDestroy){
        Class<?>[] parameterTypes = {String.class,CompletionHandler.class };
        Object[] args = {adName,onDestroy};
        call(ClassesName, "setNaviteAdOnDestory", parameterTypes, args);
    }

    public void nativeAdShow(String adName){
        Class<?>[] parameterTypes = {String.class};
        Object[] args = {adName};
        call(ClassesName, "nativeAdShow", parameterTypes, args);
    }

    public void nativeAdHide(String adName){
        Class<?>[] parameterTypes = {String.class};
        Object[] args = {adName};
        call(ClassesName, "nativeAdHide", parameterTypes, args);
    }

    public void destroyNativeAd(String adName){
        Class<?>[] parameterTypes = {String.class};
        Object[] args = {adName};
        call(ClassesName, "destroyNativeAd", parameterTypes, args);
    }


    /**
     * Empty, so the manager's showNativeAd ends here unless a subclass overrides it.
     */
    public void showNativeAd(Activity activity){

    }

    /**
     * Compares the default display's pixel width and height. A square screen counts as portrait.
     * Example: 2400x1080 gives true, and 1080x2400 gives false.
     */
    public boolean isScreenLandscape(Activity activity) {
                        //判断是横屏还是竖屏
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕宽度（像素）
        int width = metric.widthPixels;
        // 屏幕高度（像素）
        int height = metric.heightPixels;
        //当前为横屏或竖屏
        return width > height;
    }

    /**
     * Returns an empty string for any Activity that is not a BaseActivity.
     */
    public String getSceneName(Activity activity){
        String scene = "";
        if(activity instanceof BaseActivity){
            scene = ((BaseActivity) activity).getSceneName();
        }
        return scene;
    }

    /**
     * The lifecycle and visibility hooks from here to the end are empty in this class.
     */
    public void onResume(Activity activity){

    }

    public void onPause(Activity activity){

    }

    public void initActivity(Activity activity){}

    public void hideAll(){}

    public void showAll(){}
}
