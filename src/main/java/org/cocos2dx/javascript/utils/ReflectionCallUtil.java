/*
 * Calls optional SDK module classes by name through reflection, so callers need no compile-time
 * dependency on them. Each wrapper passes a class name, a method name and the exact parameter
 * types to call(). call() loads the class, creates a fresh instance with its no-argument
 * constructor and invokes the public method. Any failure, whether a missing class or method, a
 * failing constructor or an exception inside the target, is logged at debug level and swallowed,
 * and the wrappers return nothing. Because every call uses a throwaway instance, state kept
 * between wrapper calls can only persist in the target class itself.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.ifc.ReviewFlowHandler;

/**
 * 利用反射调用各sdk模块。
 */
public class ReflectionCallUtil {
    /**
     * getMethod finds only public methods whose declared types match parameterTypes exactly, so
     * int.class matches an int parameter but not Integer. invoke unboxes the autoboxed varargs.
     * The return value is the method's result, or null for void methods and on any error.
     */
    public static Object call(String clazz, String method, Class<?>[] parameterTypes, Object ... parameters) {
        try {
            Class<?> c = Class.forName(clazz);
            return c.getMethod(method, parameterTypes).invoke(c.newInstance(), parameters);
        } catch (Exception e) {
            Log.d("ReflectionCall", "ERR: className :" + clazz + " m:" + method);
        }
        return null;
    }

    @Deprecated
    public static void stepSdkContext(Activity a) {
        call("com.calsanex.libs.ads.BannerAdBuider", "stepContext", new Class[] {Activity.class}, a);
    }

    @Deprecated
    public static void setATDebug(boolean isDebug) {
        call("com.calsanex.libs.ads.AdHelper", "setToastDebug", new Class[] {boolean.class}, isDebug);
    }

    public static void SingularInited() {
        // An empty type array selects the no-argument overload, and no parameters follow.
        call("com.calsanex.libs.maxad.AdHelper", "SingularInited", new Class[] {});
    }

    @Deprecated
    public static void initGameanalyticsSdk(Activity a) {
        // The two String parameters are filled with empty strings.
        call("com.calsanex.libs.gameanalytics.YYWLGameanalytics", "initSdk",
                new Class[] {Activity.class, String.class, String.class},
                a, "", "");
    }

    public static void initGooglePay(Activity a) {
        call("com.calsanex.libs.global_pay.Helper", "init", new Class[]{Activity.class}, a);
    }

    /**
     * Registration failure is only logged, so the caller cannot tell whether the handler was
     * attached.
     */
    public static void registerLaunchBillingFlowHandler(CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "registerLaunchBillingFlowHandler",
                new Class[]{CompletionHandler.class}, handler);
    }

    public static void registerLostOrderHandler(CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "registerLostOrderHandler",
                new Class[]{CompletionHandler.class}, handler);
    }

    public static void notificationLostOrderCheckOver() {
        call("com.calsanex.libs.global_pay.Helper", "notificationLostOrderCheckOver", new Class[]{});
    }

    public static void onGooglePay(Activity a, String sku, CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "pay",
                new Class[]{Activity.class, String.class, CompletionHandler.class},
                a, sku, handler);
    }

    /**
     * The int.class entry selects the pay overload that takes a proration mode. The primitive
     * argument is boxed into the varargs and unboxed by invoke.
     */
    public static void onGooglePay(Activity a, String sku, int prorationMode,
                                   CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "pay",
                new Class[]{Activity.class, String.class, int.class, CompletionHandler.class},
                a, sku, prorationMode, handler);
    }

    public static void onGoogleSubscribe(Activity a, String productId, String basePlanId,
                                         CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "subscribe",
                new Class[]{Activity.class, String.class,
                        String.class, CompletionHandler.class},
                a, productId, basePlanId, handler);
    }

    /**
     * ArrayList.class must match the target's declared type exactly; a target declared with List
     * would not be found.
     */
    public static void getGoogleGoodsInfo(ArrayList<String> ids, CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "getGoodsInfo",
                new Class[]{ArrayList.class, CompletionHandler.class}, ids, handler);
    }

    public static void googleInit(Activity a, String clientID) {
        call("com.calsanex.libs.global_pay.Helper", "googleInit",
                new Class[]{Activity.class, String.class}, a, clientID);
    }

    public static void googleSigin(Activity a, CompletionHandler<String> handler) {
        call("com.calsanex.libs.global_pay.Helper", "googleSigin",
                new Class[]{Activity.class, CompletionHandler.class}, a, handler);
    }

    /**
     * Results are forwarded only to the payment helper; onActivityResult below forwards separately
     * to a different helper class.
     */
    public static void googleOnActivityResult(int requestCode, int resultCode, Intent data) {
        call("com.calsanex.libs.global_pay.Helper", "googleOnActivityResult",
                new Class[]{int.class, int.class, Intent.class},
                requestCode, resultCode, data);
    }

    public static void googleOnStart() {
        call("com.calsanex.libs.global_pay.Helper", "googleOnStart", new Class[] {});
    }

    public static void googleplayAppraise(Activity a, ReviewFlowHandler handler) {
        call("com.calsanex.libs.global_pay.Helper", "googleplayAppraise",
                new Class[]{Activity.class, ReviewFlowHandler.class}, a, handler);
    }

    public static void fbTest(Context c) {
        call("com.calsanex.libs.fbscheme.InitHelper", "test", new Class[] {Context.class}, c);
    }

    public static void showToast(Activity c, String title, String content) {
        call("com.calsanex.libs.novel.Helper", "showToast", new Class[] {Activity.class, String.class, String.class},
                c, title, content);
    }

    public static void selectImage(Activity c, CompletionHandler<String> callBack) {
        call("com.calsanex.libs.novel.Helper", "selectImage", new Class[] {Activity.class, CompletionHandler.class},
                c, callBack);
    }

    /**
     * Forwards activity results to the image-picking helper that selectImage's callback depends
     * on.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("com.calsanex.libs.novel.Helper", "onActivityResult",
                new Class[] {int.class, int.class, Intent.class},
                requestCode, resultCode, data);
    }
}
