/*
 * Wraps Google Play Billing in a singleton that answers a JavaScript bridge through
 * CompletionHandler callbacks, each given a JSON string. init must run first: it creates the
 * BillingClient, loads a saved list of unfinished one-time orders, connects, and then reports the
 * first saved order. getGoodsInfo returns product and price data. subscribe and the
 * launchBillingFlow overloads store the caller's handler, look up the product and open the Play
 * purchase sheet. The outcome arrives in purchasesUpdatedListener and goes through handlePurchase,
 * which reports success, records non-renewing purchases with the current order id in
 * SharedPreferences, and consumes them; a confirmed consume removes the record.
 */
package com.calsanex.libs.global_pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Every purchase entry point writes the shared fields buyResultHandler, mFirebaseAnalytics and,
 * for one-time items, yyOrderId. Only one purchase can be in flight at a time: a second call
 * redirects every later result to the newer handler.
 */
public class GooglePay {
    /**
     * Held weakly so the process-wide singleton does not keep a finished Activity alive. It is
     * null before init, and toast, saveLostOrderTokenInfo and initTokenlist do nothing when it is
     * null or the Activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Lazily created by getInstance. Nothing resets it, so all bridge calls share one client and
     * one token list.
     */
    private static GooglePay _instance = null;
    /**
     * Null until init builds it. Every query and launch method dereferences it without a check, so
     * calling them before init throws a NullPointerException.
     */
    BillingClient billingClient = null;
    /**
     * Set true when a connection setup answers OK.
     */
    boolean isConnection = false;
    /**
     * Counts reconnect attempts over the object's whole life. The increment in _reconnection
     * happens before the comparison, so the first three disconnects each reconnect and every later
     * one only shows a toast.
     */
    int reconnectionCount = 0;

    /**
     * synchronized so that two threads asking at the same time cannot each create an instance.
     */
    public static synchronized GooglePay getInstance() {
        if (_instance == null) {
            _instance = new GooglePay();
        }
        return _instance;
    }

    /**
     * Fetched again by every purchase entry point. It stays null until the first one runs, so the
     * pay_success event from a purchase replayed earlier is then not logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * A single slot for the latest purchase caller. Handlers may be completed more than once: a
     * replayed old purchase and the new purchase both report through whichever handler is stored
     * at that moment.
     */
    CompletionHandler<String> buyResultHandler;
    /**
     * The part after ":::" in the argument of the one-time and subscription-by-SKU launch paths.
     * handlePurchase saves it beside the purchase token. subscribe does not set it, so a purchase
     * from that path carries the id from the last launch that did.
     */
    private static String yyOrderId = "";


    /**
     * The result envelope sent to the bridge, for example {"errcode":1,"msg":"..."}. The codes
     * used in this class are 0 for success, -1 for a user cancel, 1 for a launch or empty-lookup
     * failure, -2 for a feature check or detail query failure, and otherwise the raw billing
     * response code.
     */
    String _buildResultData(int errcode, String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put("errcode", errcode);
        result.put("msg", msg);
        return JSON.toJSONString(result);
    }

    /**
     * Called only by handlePurchase for a successful purchase. The token field carries the Play
     * purchase token, which the caller can verify on its side.
     */
    String _buildResultData(int errcode, String msg, String token) {
        Map<String, Object> result = new HashMap<>();
        result.put("errcode", errcode);
        result.put("msg", msg);
        result.put("token", token);
        return JSON.toJSONString(result);
    }


    /**
     * Repeated calls only replace the Activity reference and reload the token list, because the
     * client is built once. The list is loaded before connecting so that the connection callback
     * finds saved entries. Pending purchases are allowed, and handlePurchase acts only on ones
     * already in PURCHASED state.
     */
    public void init(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        // This must follow the weak reference assignment, because initTokenlist reads the Activity
        // through it to reach SharedPreferences.
        initTokenlist();
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
            // Only this first connection runs lostOrderFix. Reconnections from _reconnection pass
            // no callback, so a saved order is reported once per successful init-time connect.
            _connection(new Runnable() {
                @Override
                public void run() {
                    lostOrderFix();
                }
            });
        }
    }

    /**
     * Example: the service drops four times. reconnectionCount becomes 1, 2 and 3 with a reconnect
     * each time, then 4, which shows the toast and stops.
     */
    void _reconnection() {
        if (++reconnectionCount > 3) {
            toast("Connection google play fail! check your network");
            return;
        }
        _connection(null);
    }

    /**
     * Toast needs a Context, so the message is dropped when no live Activity is held.
     */
    void toast(String msg) {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            Toast.makeText(activityWeakReference.get(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The callback runs only when setup answers OK. Any other setup result does nothing further,
     * and nothing is reported to a pending bridge call. A lost connection goes to _reconnection.
     */
    void _connection(Runnable callbcak) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isConnection = true;
                    if (callbcak != null) {
                        callbcak.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                _reconnection();
            }
        });
    }

    /**
     * An optional listener completed with no value each time launchBillingFlow returns OK, meaning
     * the Play sheet was shown. The purchase result itself still goes to buyResultHandler.
     */
    CompletionHandler<String> launchBillingFlowHandler = null;

    public void registerLaunchBillingFlowHandler(CompletionHandler<String> handler) {
        launchBillingFlowHandler = handler;
    }

    /**
     * Every id is queried as both a subscription and a one-time product. An id that does not exist
     * in one type simply comes back from the other query, so the caller need not say which type
     * each id is. Any exception is logged and swallowed, and then resultCall is never completed.
     */
    public void getGoodsInfo(final ArrayList<String> inAppSkuInfo, final CompletionHandler<String> resultCall) {
        try {
            // The response code picks the route: OK uses the ProductDetails API, -2 falls back to
            // the older SkuDetails API, and any other code returns without completing resultCall.
            BillingResult billingResult = billingClient.isFeatureSupported("fff");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Both lists get the same ids, one per product type, because a single
                // ProductDetails query accepts one type.
                List<QueryProductDetailsParams.Product> inAppProductParamsList = new ArrayList<>();
                List<QueryProductDetailsParams.Product> subsProductParamsList = new ArrayList<>();
                for (String inAppItem : inAppSkuInfo) {
                    inAppProductParamsList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(inAppItem)
                                    .setProductType(BillingClient.ProductType.INAPP).build()
                    );
                    subsProductParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(inAppItem)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    );
                }
                QueryProductDetailsParams inAppQueryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(inAppProductParamsList)
                                .build();
                QueryProductDetailsParams subsQueryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(subsProductParamsList)
                                .build();
                // Play takes one product type a query: the subscriptions are queried first, then
                // answered together with the one-time products.
                billingClient.queryProductDetailsAsync(subsQueryProductDetailsParams, (subsResult, subsDetailsList) ->
                billingClient.queryProductDetailsAsync(inAppQueryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Subscriptions are merged only if their own query succeeded. The one-time
                        // list is copied into a new ArrayList first, so addAll never modifies the
                        // list the library handed to the callback.
                        if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            productDetailsList = new ArrayList<>(productDetailsList);
                            productDetailsList.addAll(subsDetailsList);
                        }
                        // If the one-time query failed, the raw list is serialized instead. When
                        // the subscription query succeeded, that list may still hold the
                        // subscription details.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            JSONArray ret = new JSONArray();
                            for (ProductDetails mProductDetails : productDetailsList) {
                                // The type is chosen by which offer field is present: subscription
                                // offers are non-null only for subscriptions. A product with
                                // neither kind of offer produces no item.
                                List<ProductDetails.SubscriptionOfferDetails> details = mProductDetails.getSubscriptionOfferDetails();
                                if (details != null) {
                                    // One JSON item per offer. Example: ids ["coins","vip"], where
                                    // coins is one-time and vip is a subscription with two
                                    // base-plan offers, gives three items: one for coins and two
                                    // for vip.
                                    for (ProductDetails.SubscriptionOfferDetails detail : details) {
                                        JSONObject item = new JSONObject();
                                        item.put("description", mProductDetails.getDescription());
                                        item.put("name", mProductDetails.getName());
                                        item.put("productId", mProductDetails.getProductId());
                                        item.put("sku", mProductDetails.getProductId());
                                        item.put("type", mProductDetails.getProductType());
                                        item.put("title", mProductDetails.getTitle());
                                        // Only the first pricing phase is reported. For an offer
                                        // whose first phase is a free trial, price_amount_micros
                                        // is therefore 0.
                                        List<ProductDetails.PricingPhase> pricingPhaseList =
                                                detail.getPricingPhases().getPricingPhaseList();
                                        // With an empty phase list the item is still added, but it
                                        // has no price, token or base plan fields.
                                        if (pricingPhaseList.size() > 0) {
                                            item.put("price", pricingPhaseList.get(0).getFormattedPrice());
                                            // Micros are millionths of the currency unit, so
                                            // 1990000 with priceCurrencyCode USD means 1.99 USD.
                                            item.put("price_amount_micros", pricingPhaseList.get(0).getPriceAmountMicros());
                                            item.put("priceCurrencyCode", pricingPhaseList.get(0).getPriceCurrencyCode());
                                            // The offer token is what a purchase flow needs to
                                            // pick this offer. basePlanId is written under two
                                            // keys with the same value.
                                            item.put("skuDetailsToken", detail.getOfferToken());
                                            item.put("basePlanId", detail.getBasePlanId());
                                            item.put("sub_product_id", detail.getBasePlanId());
                                        }
                                        ret.add(item);
                                    }
                                } else {
                                    // One-time products have a single offer, so each gives exactly
                                    // one item with its price in the same three fields.
                                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = mProductDetails.getOneTimePurchaseOfferDetails();
                                    if (oneTimePurchaseOfferDetails != null) {
                                        JSONObject item = new JSONObject();
                                        item.put("description", mProductDetails.getDescription());
                                        item.put("name", mProductDetails.getName());
                                        item.put("productId", mProductDetails.getProductId());
                                        item.put("sku", mProductDetails.getProductId());
                                        item.put("type", mProductDetails.getProductType());
                                        item.put("title", mProductDetails.getTitle());
                                        item.put("price", oneTimePurchaseOfferDetails.getFormattedPrice());
                                        item.put("price_amount_micros", oneTimePurchaseOfferDetails.getPriceAmountMicros());
                                        item.put("priceCurrencyCode", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                                        ret.add(item);
                                    }
                                }
                            }
                            String jsonRet = JSON.toJSONString(ret);
                            resultCall.complete(jsonRet);
                        } else {
                            String jsonRet = JSON.toJSONString(productDetailsList);
                            resultCall.complete(jsonRet);
                        }
                    }
                }));
            } else if (billingResult.getResponseCode() == -2) {
                // The legacy route queries one-time SKUs first and subscription SKUs in the nested
                // callback, then serializes the merged SkuDetails objects directly. If either
                // query is not OK, resultCall is never completed.
                SkuDetailsParams.Builder subsParams = SkuDetailsParams.newBuilder();
                subsParams.setSkusList(inAppSkuInfo).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(subsParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> inAppSkuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            SkuDetailsParams.Builder subsParams = SkuDetailsParams.newBuilder();
                            subsParams.setSkusList(inAppSkuInfo).setType(BillingClient.SkuType.SUBS);
                            billingClient.querySkuDetailsAsync(subsParams.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult1, List<SkuDetails> skuDetailsList) {
                                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // Subscriptions are appended to the list received for the
                                        // one-time query, so the one-time products come first in
                                        // the output.
                                        inAppSkuDetailsList.addAll(skuDetailsList);
                                        String jsonRet = JSON.toJSONString(inAppSkuDetailsList);
                                        resultCall.complete(jsonRet);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The exception is only logged here, and the bridge caller gets no answer.
            Log.e("3444444444444444", "getGoodsInfo: ", e);
        }
    }


    /**
     * Purchases the subscription offer whose base plan equals basePlanId. No legacy route exists
     * here: any feature check result other than OK fails with errcode -2. If no offer matches
     * basePlanId, nothing is launched and the handler is not completed.
     */
    public void subscribe(Activity activity, String Sku, String basePlanId, CompletionHandler<String> resultCallback) {
        buyResultHandler = resultCallback;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        BillingResult billingResult = billingClient.isFeatureSupported("fff");
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            toast("subscribe PRODUCT_DETAILS Fail!! " + billingResult.getResponseCode());
            buyResultHandler.complete(_buildResultData(-2, String.format("isFeatureSupported PRODUCT_DETAILS Fail!! code:%s", billingResult.getResponseCode())));
            return;
        }
        //Query the purchase whether it has been completed and retrieve the backlog
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        // Runs alongside the detail query. Every subscription purchase Play still lists is passed
        // to handlePurchase, which reports it as a success through the new handler and consumes
        // it.
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase p : list) {
                        handlePurchase(p);
                    }
                }
            }
        });
        ImmutableList<QueryProductDetailsParams.Product> productParamsList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(Sku).setProductType(BillingClient.ProductType.SUBS).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productParamsList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult1, List<ProductDetails> productDetailsList) {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // A query for one product id returns at most that product. An empty
                            // list means the id is unknown to Play, which is reported as errcode
                            // 1.
                            if (productDetailsList.size() > 0) {
                                for (ProductDetails skuDetails : productDetailsList) {
                                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();
                                    // A product with no subscription offers ends the whole
                                    // callback with errcode 1.
                                    if (offerDetails != null && offerDetails.size() == 0) {
                                        if (buyResultHandler != null) {
                                            buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  getSubscriptionOfferDetails size == 0"));
                                        }
                                        return;
                                    }
                                    for (ProductDetails.SubscriptionOfferDetails details : offerDetails) {
                                        //only the offer of the requested base plan
                                        if (details.getBasePlanId().equals(basePlanId)) {
                                            // The chosen offer token tells Play which base plan
                                            // and offer to charge.
                                            ImmutableList productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(skuDetails)
                                                                    .setOfferToken(details.getOfferToken())
                                                                    .build());
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList).build();
                                            // The returned code only says whether the sheet
                                            // opened. The buyer's final decision arrives later in
                                            // purchasesUpdatedListener.
                                            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                                            int responseCode = result.getResponseCode();
                                            // A launch failure is sent to the caller as errcode 1
                                            // and also logged as a pay_fail analytics event with
                                            // the same text.
                                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                                if (buyResultHandler != null) {
                                                    buyResultHandler.complete(_buildResultData(1, String.format("launch Billing Flow Faile!! code:%s", responseCode)));
                                                }
                                                if (mFirebaseAnalytics != null) {
                                                    Bundle params = new Bundle();
                                                    params.putString("msg", String.format("launch Billing Flow Fail!! code:%s", responseCode));
                                                    mFirebaseAnalytics.logEvent("pay_fail", params);
                                                }
                                            } else {
                                                // The Flow has been created successfully. The payment page should appear.
                                                if (launchBillingFlowHandler != null) {
                                                    launchBillingFlowHandler.complete();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (buyResultHandler != null) {
                                    buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  productDetailsList size == 0"));
                                }
                                if (mFirebaseAnalytics != null) {
                                    Bundle params = new Bundle();
                                    params.putString("msg", "launch Billing Flow Fail!!  productDetailsList size == 0");
                                    mFirebaseAnalytics.logEvent("pay_fail", params);
                                }
                                // Shown in addition to the errcode 1 result, so the user sees why
                                // nothing opened.
                                Toast.makeText(activity, "productDetailsList list is NULL!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * The argument has the form "sku:::orderId". For example "gold_100:::A17" gives sku gold_100
     * and order id A17; without ":::" the read of Sku[1] throws ArrayIndexOutOfBoundsException.
     * Flag 1 or 4 goes to the one-time purchase overload, and any other flag buys a subscription
     * with its first offer.
     */
    public void launchBillingFlow(Activity activity, String skuAndOrder, int flag, CompletionHandler<String> resultCallback) {
        if (flag == 1 || flag == 4) {
            launchBillingFlow(activity, skuAndOrder, resultCallback);
        } else {
            buyResultHandler = resultCallback;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            String[] Sku = skuAndOrder.split(":::");
            String sku = Sku[0];
            yyOrderId = Sku[1];
            // Same three-way split as getGoodsInfo: OK uses ProductDetails, -2 uses the legacy
            // SkuDetails route, and anything else fails with errcode -2 and a toast.
            BillingResult billingResult = billingClient.isFeatureSupported("fff");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(
                                        ImmutableList.of(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId(sku)
                                                        .setProductType(BillingClient.ProductType.SUBS)
                                                        .build()))
                                .build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (productDetailsList.size() > 0) {
                                ProductDetails productDetails = productDetailsList.get(0);
                                // The detail callback may arrive off the main thread, so the
                                // launch is posted to the Activity's UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Always the first offer. Unlike subscribe, there is no
                                        // base plan choice here.
                                        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                                        ImmutableList<BillingFlowParams.ProductDetailsParams> flowProductList = ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .setOfferToken(offerToken)
                                                        .build()
                                        );
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(flowProductList)
                                                .build();
                                        int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            if (buyResultHandler != null) {
                                                buyResultHandler.complete(_buildResultData(1, String.format("launch Billing Flow Faile!! code:%s", responseCode)));
                                            }
                                            if (mFirebaseAnalytics != null) {
                                                Bundle params = new Bundle();
                                                params.putString("msg", String.format("launch Billing Flow Faile!! code:%s", responseCode));
                                                mFirebaseAnalytics.logEvent("pay_fail", params);
                                            }
                                        } else {
                                            // The Flow has been created successfully. The payment page should appear.
                                            if (launchBillingFlowHandler != null) {
                                                launchBillingFlowHandler.complete();
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (buyResultHandler != null) {
                                    buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  sku size == 0"));
                                }
                                if (mFirebaseAnalytics != null) {
                                    Bundle params = new Bundle();
                                    params.putString("msg", "launch Billing Flow Fail!!  sku size == 0");
                                    mFirebaseAnalytics.logEvent("pay_fail", params);
                                }
                                Toast.makeText(activity, "sku list is NULL!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A failed detail query is reported as errcode -2 with the billing
                            // code in msg.
                            buyResultHandler.complete(_buildResultData(-2, String.format("launchBillingFlow Fail!! code:%s", billingResult.getResponseCode())));
                        }
                    }
                });

            } else if (billingResult.getResponseCode() == -2) {
                // Outstanding purchases from this query go through handlePurchase, so they are
                // reported to the new handler and consumed before or while the legacy lookup runs.
                billingClient.queryPurchasesAsync(sku, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase p : list) {
                                handlePurchase(p);
                            }
                        }
                    }
                });
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                // The legacy route for subscriptions: the first SkuDetails returned is launched
                // without offer selection.
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList.size() > 0) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                        int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                                            if (buyResultHandler != null) {
                                                buyResultHandler.complete(_buildResultData(1, String.format("launch Billing Flow Faile!! code:%s", responseCode)));
                                            }
                                            if (mFirebaseAnalytics != null) {
                                                Bundle params = new Bundle();
                                                params.putString("msg", String.format("launch Billing Flow Faile!! code:%s", responseCode));
                                                mFirebaseAnalytics.logEvent("pay_fail", params);
                                            }
                                        } else {
                                            // The Flow has been created successfully. The payment page should appear.
                                            if (launchBillingFlowHandler != null) {
                                                launchBillingFlowHandler.complete();
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (buyResultHandler != null) {
                                    buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  sku size == 0"));
                                }
                                if (mFirebaseAnalytics != null) {
                                    Bundle params = new Bundle();
                                    params.putString("msg", "launch Billing Flow Fail!!  sku size == 0");
                                    mFirebaseAnalytics.logEvent("pay_fail", params);
                                }
                                Toast.makeText(activity, "sku list is NULL!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            } else {
                // Any feature check code other than OK or -2 ends here. The toast and the errcode
                // -2 result carry the numeric code.
                toast("isFeatureSupported SUBSCRIPTIONS Fail!! " + billingResult.getResponseCode());
                buyResultHandler.complete(_buildResultData(-2, String.format("isFeatureSupported SUBSCRIPTIONS Fail!! code:%s", billingResult.getResponseCode())));
            }
        }
    }


    /**
     * Buys a one-time product. Owned one-time purchases are replayed and consumed first, so an
     * earlier unconsumed purchase of the same item does not block this one.
     */
    public void launchBillingFlow(Activity activity, String skuAndOrder, CompletionHandler<String> resultCallback) {
        buyResultHandler = resultCallback;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        String[] Sku = skuAndOrder.split(":::");
        String sku = Sku[0];
        yyOrderId = Sku[1];
        BillingResult billingResult = billingClient.isFeatureSupported("fff");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //Query the purchase whether it has been completed and retrieve the backlog
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            // Each PURCHASED item from this query is reported as a success to the newly stored
            // handler and saved with the order id just parsed.
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase p : list) {
                            handlePurchase(p);
                        }
                    }
                }
            });
            ImmutableList<QueryProductDetailsParams.Product> productParamsList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productParamsList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (productDetailsList.size() > 0) {
                            // The query names one id, so the first entry is the only product.
                            ProductDetails productDetails = productDetailsList.get(0);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // One-time products have no offer token, so only the details
                                    // are set.
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> flowProductList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                    );
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(flowProductList)
                                            .build();
                                    int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                                        if (buyResultHandler != null) {
                                            buyResultHandler.complete(_buildResultData(1, String.format("launch Billing Flow Faile!! code:%s", responseCode)));
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            Bundle params = new Bundle();
                                            params.putString("msg", String.format("launch Billing Flow Faile!! code:%s", responseCode));
                                            mFirebaseAnalytics.logEvent("pay_fail", params);
                                        }
                                    } else {
                                        // The Flow has been created successfully. The payment page should appear.
                                        if (launchBillingFlowHandler != null) {
                                            launchBillingFlowHandler.complete();
                                        }
                                    }
                                }
                            });
                        } else {
                            if (buyResultHandler != null) {
                                buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  sku size == 0"));
                            }
                            if (mFirebaseAnalytics != null) {
                                Bundle params = new Bundle();
                                params.putString("msg", "launch Billing Flow Fail!!  sku size == 0");
                                mFirebaseAnalytics.logEvent("pay_fail", params);
                            }
                            Toast.makeText(activity, "sku list is NULL!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A failed detail query is reported as errcode -2 with the billing code in
                        // msg.
                        buyResultHandler.complete(_buildResultData(-2, String.format("launchBillingFlow Fail!! code:%s", billingResult.getResponseCode())));
                    }
                }
            });
        } else if (billingResult.getResponseCode() == -2) {
            // Outstanding purchases are replayed before the legacy one-time SKU lookup, as on the
            // ProductDetails route.
            billingClient.queryPurchasesAsync(sku, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase p : list) {
                            handlePurchase(p);
                        }
                    }
                }
            });
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // The legacy one-time route: the first SkuDetails for the id is launched on the UI
            // thread.
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList.size() > 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                    int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                                        if (buyResultHandler != null) {
                                            buyResultHandler.complete(_buildResultData(1, String.format("launch Billing Flow Faile!! code:%s", responseCode)));
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            Bundle params = new Bundle();
                                            params.putString("msg", String.format("launch Billing Flow Faile!! code:%s", responseCode));
                                            mFirebaseAnalytics.logEvent("pay_fail", params);
                                        }
                                    } else {
                                        // The Flow has been created successfully. The payment page should appear.
                                        if (launchBillingFlowHandler != null) {
                                            launchBillingFlowHandler.complete();
                                        }
                                    }
                                }
                            });
                        } else {
                            // An empty result gives errcode 1 and a pay_fail event. No toast is
                            // shown on this branch.
                            if (buyResultHandler != null) {
                                buyResultHandler.complete(_buildResultData(1, "launch Billing Flow Fail!!  sku size == 0"));
                            }
                            if (mFirebaseAnalytics != null) {
                                Bundle params = new Bundle();
                                params.putString("msg", "launch Billing Flow Fail!!  sku size == 0");
                                mFirebaseAnalytics.logEvent("pay_fail", params);
                            }
                        }
                    }
                }
            });
        } else {
            // Any feature check code other than OK or -2 fails here with errcode -2.
            toast("isFeatureSupported PRODUCT_DETAILS Fail!! " + billingResult.getResponseCode());
            buyResultHandler.complete(_buildResultData(-2, String.format("isFeatureSupported PRODUCT_DETAILS Fail!! code:%s", billingResult.getResponseCode())));
        }
    }

    /**
     * Receives the outcome of every purchase sheet this client opens. Each purchase goes to
     * handlePurchase, a cancel becomes errcode -1, and every other code is passed through as the
     * errcode with "Other error!".
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // A null purchase list with OK falls through to the final else, so the caller gets
            // errcode 0 with "Other error!".
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (buyResultHandler != null) {
                    buyResultHandler.complete(_buildResultData(-1, "Cancel"));
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Before reporting the already-owned error, the first saved unfinished order is
                // handed to Helper.orderlostHandler, so the caller's side can finish it and then
                // call notificationLostOrderCheckOver.
                lostOrderFix();
                if (buyResultHandler != null) {
                    buyResultHandler.complete(_buildResultData(billingResult.getResponseCode(), "Other error!"));
                }
            } else {
                if (buyResultHandler != null) {
                    buyResultHandler.complete(_buildResultData(billingResult.getResponseCode(), "Other error!"));
                }
            }
        }
    };

    /**
     * Only PURCHASED state is handled, and pending purchases are ignored here. The caller gets
     * errcode 0 with the token before the consume finishes, so it is told of success even if the
     * consume later fails.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (buyResultHandler != null) {
                buyResultHandler.complete(_buildResultData(0, "Pay successfully", purchase.getPurchaseToken()));
            }
            if (mFirebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString("msg", "Pay successfully");
                mFirebaseAnalytics.logEvent("pay_success", params);
            }
            // Non-renewing purchases, such as one-time products, are recorded with the current
            // yyOrderId before consuming. If the consume never confirms, the entry stays in
            // storage for lostOrderFix to report later.
            if (!purchase.isAutoRenewing()) {
                JSONObject o = new JSONObject();
                o.put("orderid", yyOrderId);
                o.put("token", purchase.getPurchaseToken());
                // Saved immediately, so the record survives the process dying between the purchase
                // and the consume answer.
                tokenlsit.add(o);
                saveLostOrderTokenInfo();
            }
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                    // The entry is removed only on OK. A failed consume leaves it in tokenlsit and
                    // in storage.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The service logic that responds to consumption
                        checkGooleToken(token);
                    }
                }
            };
            ConsumeParams params = ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Consuming lets the same one-time product be bought again. Subscription purchases
            // that reach this method are consumed as well.
            billingClient.consumeAsync(params, consumeResponseListener);
        }
    }

    /**
     * Removes the first entry whose token matches, then returns at once. Continuing the for-each
     * loop after remove would throw ConcurrentModificationException. A token with no entry, such
     * as that of an auto-renewing purchase, changes nothing.
     */
    private void checkGooleToken(String token) {
        for (JSONObject o : tokenlsit) {
            // getString returns null for an entry without a token key, and the equals call on it
            // would then throw.
            if (o.getString("token").equals(token)) {
                tokenlsit.remove(o);
                saveLostOrderTokenInfo();
                return;
            }
        }
    }

    /**
     * Entries look like {"orderid":"A17","token":"..."} and are kept in insertion order. Index 0
     * is the one lostOrderFix reports and notificationLostOrderCheckOver consumes.
     */
    private List<JSONObject> tokenlsit = new ArrayList<>();

    /**
     * The whole list is rewritten under key tokenlist each time. apply writes in the background,
     * and with no live Activity nothing is written, so storage can lag behind memory.
     */
    private void saveLostOrderTokenInfo() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            SharedPreferences sharedPreferences = activityWeakReference.get().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String jsonString = JSON.toJSONString(tokenlsit);
            editor.putString("tokenlist", jsonString);
            editor.apply();
        }
    }

    /**
     * Stored JSON replaces the in-memory contents. An empty or missing value gives a fresh empty
     * list. Without a live Activity the current list is left as it is.
     */
    private void initTokenlist() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            Activity activity = activityWeakReference.get();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
            String jsonString = sharedPreferences.getString("tokenlist", "");
            if (!TextUtils.isEmpty(jsonString)) {
                // The stored text is always written by saveLostOrderTokenInfo as a JSON array, so
                // each element reads back as a JSONObject.
                JSONArray jsonArray = JSON.parseArray(jsonString);
                tokenlsit.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    tokenlsit.add(jsonArray.getJSONObject(i));
                }
            } else {
               tokenlsit = new ArrayList<>();
            }
        }
    }

    /**
     * Reports the oldest saved entry without removing it. With an empty list, or when
     * Helper.orderlostHandler is null, nothing happens. The entry leaves the list only after
     * notificationLostOrderCheckOver's consume succeeds.
     */
    private void lostOrderFix() {
        if (tokenlsit.size() > 0){
            JSONObject object = tokenlsit.get(0);
            if (Helper.orderlostHandler != null){
                Helper.orderlostHandler.complete(object.toJSONString());
            }
        }
    }

    /**
     * Called by the bridge once the reported order is handled. It consumes the first entry's
     * token, and on OK checkGooleToken removes it. Example: with entries [A, B], A is consumed and
     * removed, and B is reported only at the next lostOrderFix call, which is on a later init
     * connection or an already-owned error.
     */
    public void notificationLostOrderCheckOver(){
        if (tokenlsit.size() > 0){
            JSONObject object = tokenlsit.get(0);
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The service logic that responds to consumption
                        checkGooleToken(token);
                    }
                }
            };
            ConsumeParams params = ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(object.getString("token"))
                    .build();
            billingClient.consumeAsync(params, consumeResponseListener);
        }
    }
}
