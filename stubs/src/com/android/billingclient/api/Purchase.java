// Stand-in for Google Play Billing's Purchase. Only a test makes one, to give the store stand-in
// a paid order (PlayStore.addPurchase).
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productId;
    final String productType;
    private final String purchaseToken;
    private final boolean autoRenewing;

    public Purchase(String productId, String productType, String purchaseToken, boolean autoRenewing) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
    }

    /**
     * Always PURCHASED; Play Billing can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
