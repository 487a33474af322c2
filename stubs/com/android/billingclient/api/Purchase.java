// Stand-in for Google Play Billing 8 (com.android.billingclient.api.Purchase): not served by any
// registry. A purchase made in a billing flow that a test completed.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productType, List<String> products, String purchaseToken) {
        this.productType = productType;
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
