// Stand-in for Google Play Billing 8 (com.android.billingclient.api.ProductDetails): not served by any
// registry. A product of the stand-in's catalogue (see BillingClient).
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    private ProductDetails(String productId, String productType, OneTimePurchaseOfferDetails oneTimeOffer,
                           List<SubscriptionOfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    /**
     * These factories build catalogue entries from plain fields, while Play Billing builds
     * ProductDetails from its server's JSON and offers no such methods.
     */
    static ProductDetails oneTime(String productId, String formattedPrice) {
        return new ProductDetails(productId, BillingClient.ProductType.INAPP,
                new OneTimePurchaseOfferDetails(formattedPrice), null);
    }

    static ProductDetails subscription(String productId, SubscriptionOfferDetails... offers) {
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, null, Arrays.asList(offers));
    }

    /** A base plan (offerId null) or an offer on it; one pricing phase per price, the recurring one last. */
    static SubscriptionOfferDetails offer(String productId, String basePlanId, String offerId, String... prices) {
        PricingPhase[] phases = new PricingPhase[prices.length];
        for (int i = 0; i < prices.length; i++) phases[i] = new PricingPhase(prices[i]);
        // The token is readable text here: product p, base plan m and a null offer give "p:m:".
        // Play Billing's offer tokens are opaque.
        return new SubscriptionOfferDetails(basePlanId, offerId,
                productId + ":" + basePlanId + ":" + (offerId == null ? "" : offerId),
                new PricingPhases(Arrays.asList(phases)));
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /**
     * Holds only the formatted price, while Play Billing's PricingPhase also gives the amount in
     * micros, the currency code, the billing period and the cycle count.
     */
    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
