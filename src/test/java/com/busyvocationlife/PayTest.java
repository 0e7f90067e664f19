/*
 * Checks the shop and pay calls against PlayStore, which the tests fill with products and
 * purchases. Products are added before each test, and AppTestBase clears PlayStore after it.
 * Prices are given in micros of a currency unit. A product id may carry a plan id after ;;;, and
 * an order id carries a product id before :::. The tests read the page's answers through
 * callbackValue or the dscb callbacks, and check what reached GameServer through its requests
 * list.
 */
package com.busyvocationlife;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop and pay jobs, on the billing stand-in, which takes no payment. */
public class PayTest extends AppTestBase {
    @Before
    public void storeSellsTheShopItems() {
        // 1990000 micros is 1.99 USD. The two subscriptions carry the plan ids monthly and trial,
        // and the trial costs 0.
        PlayStore.addProduct(ProductDetails.inApp("coin_pack", "Coins", 1990000, "USD"));
        PlayStore.addProduct(ProductDetails.subscription("vip_sub", "VIP", "monthly", 5990000, "USD"));
        PlayStore.addProduct(ProductDetails.subscription("vip_trial", "VIP trial", "trial", 0, "USD"));
    }

    @Test
    public void rechargeListTakesTheStorePricesOfProductsAndSubscriptions() throws Exception {
        driver.start(null);
        List<JSONObject> items = JSON.parseArray(callbackValue("GoogleRechargeList", "{}", 1), JSONObject.class);
        // The list is expected in the order the products were added, so the free trial comes
        // third.
        assertEquals(1.99, items.get(0).getDoubleValue("price"), 0.001);
        assertEquals(5.99, items.get(1).getDoubleValue("price"), 0.001);
        assertEquals(0, items.get(2).getDoubleValue("price"), 0.001);
    }

    @Test
    public void aCancelledPaymentIsReportedForProductsAndPlans() throws Exception {
        driver.start(null);
        // PlayStore holds no purchase here, so the payment counts as cancelled. The newest server
        // request is the order, sent with act aao.
        assertEquals("cancel pay!", callbackValue("GooglePayWithProductId", "{\"product_id\":\"coin_pack\"}", 1));
        assertEquals("aao", server.requests.get(server.requests.size() - 1).getString("act"));
        // With vip_sub;;;monthly, the plan id monthly reaches the server inside extra_data as
        // sub_product_id.
        assertEquals("cancel pay!", callbackValue("GooglePayWithProductId", "{\"product_id\":\"vip_sub;;;monthly\"}", 2));
        assertEquals("{\"extra_data\":\"{\\\"sub_product_id\\\":\\\"monthly\\\"}\"}",
                "{\"extra_data\":" + JSON.toJSONString(server.requests.get(server.requests.size() - 1).getString("extra_data")) + "}");
        // An orderId of coin_pack:::o1 names the product before :::, and the pay call answers
        // errcode -1.
        assertEquals(-1, JSON.parseObject(callbackValue("pay", "{\"order_info\":\"{\\\"orderId\\\":\\\"coin_pack:::o1\\\"}\"}", 3)).getIntValue("errcode"));
    }

    @Test
    public void aPaidOrderGoesToTheServersCheckWhichRefusesIt() throws Exception {
        // A purchase added before start is returned as paid. The server is sent its token under
        // act ggpr and refuses it.
        PlayStore.addPurchase(new Purchase("coin_pack", BillingClient.ProductType.INAPP, "paid-token", false));
        driver.start(null);
        assertEquals("pay fail：purchase not verified", callbackValue("GooglePayWithProductId", "{\"product_id\":\"coin_pack\"}", 1));
        assertTrue(server.requests.stream().anyMatch(r -> "ggpr".equals(r.getString("act")) && "paid-token".equals(r.getString("token"))));
    }

    @Test
    public void aLostOrderReachesThePageAndIsConsumedOnceChecked() throws Exception {
        PlayStore.addPurchase(new Purchase("coin_pack", BillingClient.ProductType.INAPP, "lost-token", false));
        String lost = "[{\"orderid\":\"o9\",\"token\":\"lost-token\"}]";
        // A lost order is one saved in the tokenlist of my_preferences before start;
        // checkMissOrders hands it to the page.
        driver.app().getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit().putString("tokenlist", lost).commit();
        driver.start("StartGameActivity");
        driver.callWeb("checkMissOrders", "{}");
        String order = shownWith("dscb1(");
        assertTrue(order, order.contains("lost-token"));
        driver.callWeb("notifyOrderOver", "{\"order_info\":" + JSON.toJSONString("{\"orderid\":\"o9\",\"token\":\"lost-token\"}") + "}");
        assertEquals("o9", server.requests.get(server.requests.size() - 1).getString("order_id"));
        // Once notifyOrderOver reports the order, its order_id reaches the server and tokenlist is
        // left as an empty array.
        assertEquals("[]", driver.app().getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getString("tokenlist", ""));
    }

    @Test
    public void webPaymentsAnswerTheirOutcome() throws Exception {
        driver.start("StartGameActivity");
        // This first call takes dscb1, so the three pay calls that follow answer on dscb2, dscb3
        // and dscb4.
        driver.callWeb("checkMissOrders", "{}");
        driver.callWeb("pay", "{\"order_info\":\"{\\\"orderId\\\":\\\"coin_pack:::o2\\\"}\"}");
        assertTrue(shownWith("dscb2(").contains("\\\"errcode\\\":-1"));
        driver.callWeb("xiaomiPay", "{\"order_info\":\"{}\"}");
        // The two pay calls after pay both answer that payment is not available.
        assertTrue(shownWith("dscb3(").contains("payment not available"));
        driver.callWeb("payWechatApp", "{\"order_info\":\"{}\"}");
        assertTrue(shownWith("dscb4(").contains("payment not available"));
    }
}
