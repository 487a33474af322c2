/*
 * Connects the outcome of billing setup to SubscriptionActivity's product lookups. When setup ends
 * with an OK response, two asynchronous product detail queries go out on the activity's
 * billingClient: one for a subscription and one for a one-time purchase. Each query is answered by
 * its own BillingUpdateListener. Any other response is logged, and nothing is queried. A
 * disconnect is only logged, so no reconnect is attempted here.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.listeners.BillingUpdateListener;

import java.util.Collections;

/**
 * A host with a kind. Kind 4 only carries HomeActivity for the promo dialog's subscribe button.
 * Kind 5 is SubscriptionActivity's billing connection: once connected it asks for the
 * subscription's prices (BillingUpdateListener default kind, one price per base plan) and the
 * lifetime price (BillingUpdateListener kind 2).
 */
public final class ActivityRef implements BillingClientStateListener {

    public final Object host;
    public final int kind;

    public ActivityRef(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Other kinds ignore the callback, so the cast to SubscriptionActivity below runs only for
        // kind 5.
        if (kind != 5) return;
        SubscriptionActivity activity = (SubscriptionActivity) host;
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("SubscriptionActivity", "Billing setup failed: " + billingResult.getDebugMessage());
            return;
        }
        // The two queries are independent, and neither waits for the other, so their listeners may
        // answer in either order.
        activity.billingClient.queryProductDetailsAsync(
                productQuery("biblia_premiun", BillingClient.ProductType.SUBS),
                new BillingUpdateListener(activity, 1));
        activity.billingClient.queryProductDetailsAsync(
                productQuery("biblia_vida", BillingClient.ProductType.INAPP),
                new BillingUpdateListener(activity, 2));
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w("SubscriptionActivity", "Billing service disconnected");
    }

    /**
     * Builds a query holding exactly one product. The type must match how the product is sold:
     * SUBS for a subscription, INAPP for a one-time item.
     */
    private static QueryProductDetailsParams productQuery(String productId, String productType) {
        return QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build()))
                .build();
    }
}
