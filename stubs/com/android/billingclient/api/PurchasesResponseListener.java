// Stand-in for Google Play Billing 8 (com.android.billingclient.api.PurchasesResponseListener): not served by any
// registry.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
