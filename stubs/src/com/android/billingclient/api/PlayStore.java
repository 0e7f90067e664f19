// The Play Store behind the billing stand-in. It has no products and no purchases: a user of
// this build has paid for nothing. Only a test's own call may give it a product or a paid order.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class PlayStore {
    static final List<ProductDetails> products = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();

    private PlayStore() {
    }

    public static void addProduct(ProductDetails product) {
        products.add(product);
    }

    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static void clear() {
        products.clear();
        purchases.clear();
    }
}
