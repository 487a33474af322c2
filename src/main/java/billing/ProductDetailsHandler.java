/*
 * Handles one product-details query result from Play Billing and, on success, switches to the UI
 * thread to store the returned products and pull display prices out of them. The oneTimePrice and
 * weeklyPrice fields written during the scan are read by refreshPlanUi, which runs once the whole
 * list has been scanned, at the same moment the subscribe button is enabled.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.learn.bibliavalera.activities.PremiumActivity;

import java.util.List;

/**
 * PremiumActivity's product details: keeps them for the purchase (PremiumClickListener), takes the
 * weekly price from base plan "semana" without an offer and the lifetime price from the one-time
 * offer, then repaints the plans and enables the subscribe button.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final PremiumActivity activity;

    public ProductDetailsHandler(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        // A failed response or a null result only logs and returns, so the activity's products,
        // prices and button keep their previous state.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || result == null) {
            Log.e("BillingClient", "Error consultando productos: " + billingResult.getDebugMessage());
            return;
        }
        List<ProductDetails> list = result.getProductDetailsList();
        // The list is captured on the callback thread, but every activity field is changed on the
        // UI thread, the same thread that repaints the plans from them.
        activity.runOnUiThread(() -> {
            for (ProductDetails details : list) {
                // Products accumulate across responses: each per-product query calls this handler
                // separately and appends its own details.
                activity.productDetails.add(details);
                if (details.getOneTimePurchaseOfferDetails() != null) {
                    activity.oneTimePrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                if (offers == null) continue;
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    String offerId = offer.getOfferId();
                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    // Takes the base plan "semana" only when the offer has no offer id, and uses
                    // its last pricing phase, since Play lists phases in time order with the
                    // recurring price last. For example, phases [free week, 1,99 €] give 1,99 €.
                    if ("semana".equals(offer.getBasePlanId()) && (offerId == null || offerId.isEmpty()) && !phases.isEmpty()) {
                        activity.weeklyPrice = phases.get(phases.size() - 1).getFormattedPrice();
                    }
                }
            }
            activity.refreshPlanUi();
            activity.subscribeButton.setEnabled(true);
        });
    }
}
