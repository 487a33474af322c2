// Stand-in for Google Play Billing 8 (com.android.billingclient.api.PendingPurchasesParams): not served by any
// registry.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
