package com.calsanex.libs.global_pay;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;

/**
 * The pay module's entry, which ReflectionCallUtil calls by name on a new instance each time: so
 * it keeps its state static and hands every call on to GooglePay.
 */
public class Helper {
    /** Gets {"orderid","token"} of each paid order that was not confirmed. */
    public static CompletionHandler<String> orderlostHandler;

    public void init(Activity activity) {
        // GooglePay is a single shared instance, so repeated init calls all reach the same object.
        GooglePay.getInstance().init(activity);
    }

    public void registerLaunchBillingFlowHandler(CompletionHandler<String> handler) {
        GooglePay.getInstance().registerLaunchBillingFlowHandler(handler);
    }

    public void registerLostOrderHandler(CompletionHandler<String> handler) {
        // Kept static, since the next call comes on a new instance; a later registration replaces
        // the earlier handler.
        orderlostHandler = handler;
    }

    public void notificationLostOrderCheckOver() {
        GooglePay.getInstance().notificationLostOrderCheckOver();
    }

    public void pay(Activity activity, String skuAndOrder, CompletionHandler<String> handler) {
        GooglePay.getInstance().launchBillingFlow(activity, skuAndOrder, handler);
    }

    public void pay(Activity activity, String skuAndOrder, int flag, CompletionHandler<String> handler) {
        GooglePay.getInstance().launchBillingFlow(activity, skuAndOrder, flag, handler);
    }

    public void subscribe(Activity activity, String productId, String basePlanId, CompletionHandler<String> handler) {
        GooglePay.getInstance().subscribe(activity, productId, basePlanId, handler);
    }

    public void getGoodsInfo(ArrayList<String> productIds, CompletionHandler<String> handler) {
        GooglePay.getInstance().getGoodsInfo(productIds, handler);
    }

    /** Answers the signed-in Google account's id, or "" when none is signed in. */
    public void googleSigin(Activity activity, CompletionHandler<String> handler) {
        // getLastSignedInAccount only reads the cached account; it never starts a sign-in flow.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        handler.complete(account == null ? "" : account.getId());
    }
}
