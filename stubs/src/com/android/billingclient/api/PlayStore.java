// The Play Store behind the billing stand-in. The console's store sells the game server
// stand-in's shop items (tests give it their own products); no purchase is ever paid: only a
// test's own call may give it a paid order.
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
