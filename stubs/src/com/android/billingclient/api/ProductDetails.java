// Stand-in for Google Play Billing's ProductDetails. The console and tests make one, to give
// the store stand-in a product (PlayStore.addProduct): a one-time product, or a subscription
// with one base plan.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    private ProductDetails(String productId, String productType, String title,
                           OneTimePurchaseOfferDetails oneTime, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.oneTime = oneTime;
        this.offers = offers;
    }

    public static ProductDetails inApp(String productId, String title, long priceAmountMicros, String currency) {
        return new ProductDetails(productId, BillingClient.ProductType.INAPP, title,
                new OneTimePurchaseOfferDetails(new PricingPhase(priceAmountMicros, currency)), null);
    }

    public static ProductDetails subscription(String productId, String title, String basePlanId,
                                              long priceAmountMicros, String currency) {
        SubscriptionOfferDetails offer = new SubscriptionOfferDetails(basePlanId,
                new PricingPhases(Collections.singletonList(new PricingPhase(priceAmountMicros, currency))));
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, title, null,
                Collections.singletonList(offer));
    }

    /**
     * Returns the title, unlike the library, where the description is its own field.
     */
    public String getDescription() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public static class PricingPhase {
        private final long priceAmountMicros;
        private final String currency;

        PricingPhase(long priceAmountMicros, String currency) {
            this.priceAmountMicros = priceAmountMicros;
            this.currency = currency;
        }

        /**
         * Always formatted with the US locale's symbol and two decimals, so 990000 micros in USD
         * gives $0.99; the library gives the store's own formatted price string.
         */
        public String getFormattedPrice() {
            return String.format(Locale.US, "%s%.2f", Currency.getInstance(currency).getSymbol(Locale.US), priceAmountMicros / 1e6);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }

    public static class OneTimePurchaseOfferDetails extends PricingPhase {
        OneTimePurchaseOfferDetails(PricingPhase price) {
            super(price.priceAmountMicros, price.currency);
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String basePlanId;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.pricingPhases = pricingPhases;
        }

        /**
         * A fixed string made from the base plan id, unlike the library's opaque token from Play.
         */
        public String getOfferToken() {
            return "offer-" + basePlanId;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }
}
