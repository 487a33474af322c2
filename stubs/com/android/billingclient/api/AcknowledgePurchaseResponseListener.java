// Stand-in for Google Play Billing 8 (com.android.billingclient.api.AcknowledgePurchaseResponseListener): not served by any
// registry.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
