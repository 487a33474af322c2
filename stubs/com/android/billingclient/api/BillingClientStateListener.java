// Stand-in for Google Play Billing 8 (com.android.billingclient.api.BillingClientStateListener): not served by any
// registry.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
