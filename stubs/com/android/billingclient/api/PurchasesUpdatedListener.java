// Stand-in for Google Play Billing 8 (com.android.billingclient.api.PurchasesUpdatedListener): not served by any
// registry.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
