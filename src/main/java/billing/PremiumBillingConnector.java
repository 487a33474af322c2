package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.learn.bibliavalera.activities.PremiumActivity;

import java.util.Collections;

/**
 * Kind 29 of the merged app.holder.TypedHolder.kt, which stays out of the build: PremiumActivity's
 * billing connection. Once connected it asks for the weekly subscription "biblia_plus" and the
 * lifetime product "biblia_vida", one query per product type, as Play Billing takes no mixed list;
 * a lost connection is started again with a new connector.
 */
public final class PremiumBillingConnector implements BillingClientStateListener {
    public final PremiumActivity activity;
    public final int kind;

    public PremiumBillingConnector(PremiumActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            query("biblia_plus", BillingClient.ProductType.SUBS);
            query("biblia_vida", BillingClient.ProductType.INAPP);
        } else {
            Log.e("BillingClient", "Error conectando: " + billingResult.getDebugMessage());
        }
    }

    private void query(String productId, String productType) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()))
                .build();
        activity.billingClient.queryProductDetailsAsync(params, new ProductDetailsHandler(activity));
    }

    // Reconnects with a new listener of kind 29.
    @Override
    public void onBillingServiceDisconnected() {
        activity.billingClient.startConnection(new PremiumBillingConnector(activity, 29));
    }
}
