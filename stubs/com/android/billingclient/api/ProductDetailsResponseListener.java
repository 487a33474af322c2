// Stand-in for Google Play Billing 8 (com.android.billingclient.api.ProductDetailsResponseListener): not served by any
// registry.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
