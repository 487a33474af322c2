/*
 * Serves two asynchronous results, chosen by constructor. A review-info task decides whether Zoom
 * shows the Play review flow or moves straight on. A product-details query picks the tapped base
 * plan's offer and starts the purchase. target and extra carry the objects each path casts to, and
 * productId carries the base plan id for the purchase path.
 */
package handlers;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.activities.Zoom;

import java.util.Collections;
import java.util.List;

/**
 * Kind 20 completes the prayer screen's review request: once granted the review flow is launched
 * over Zoom, whose onResume then moves on to Zoom2; a failed request moves on at once.
 * Kind 19 receives the subscription's details for the plan that was tapped (productId holds the
 * base plan id, e.g. "biblia-anual") and launches the billing flow with that plan's offer.
 */
public final class ConfigSuccessHandler implements OnCompleteListener<ReviewInfo>, ProductDetailsResponseListener {
    public final int kind;
    /**
     * The Zoom screen for the review path, or the SubscriptionActivity for the purchase path.
     */
    public final Object target;
    /**
     * The ReviewManager that launches the flow on the review path; null on the purchase path.
     */
    public final Object extra;
    /**
     * The base plan id to match against each offer; null on the review path.
     */
    public final String productId;

    /**
     * Review-path constructor: productId stays null, and extra must hold the ReviewManager.
     */
    public ConfigSuccessHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.productId = null;
    }

    /**
     * Purchase-path constructor: extra stays null, and target must be the SubscriptionActivity.
     */
    public ConfigSuccessHandler(String productId, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.extra = null;
        this.productId = productId;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // The cast throws if target is not a Zoom, so this path needs the first constructor.
        Zoom zoom = (Zoom) target;
        if (task.isSuccessful()) {
            ((ReviewManager) extra).launchReviewFlow(zoom, task.getResult());
        } else {
            // No review can be shown, so Zoom moves on to Zoom2 at once rather than waiting for
            // its onResume.
            zoom.launchZoom2();
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        SubscriptionActivity activity = (SubscriptionActivity) target;
        // A non-OK code, a null result, or a null or empty details list each log and stop; no
        // billing flow starts.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || result == null
                || result.getProductDetailsList() == null || result.getProductDetailsList().isEmpty()) {
            Log.e("SubscriptionActivity", "No ProductDetails for " + productId + ": " + billingResult.getDebugMessage());
            return;
        }
        // Only the first product's details are used.
        ProductDetails details = result.getProductDetailsList().get(0);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        ProductDetails.SubscriptionOfferDetails chosen = null;
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                // The first offer whose base plan id equals productId wins. For example,
                // "biblia-anual" picks the first offer on that plan, in the order the library
                // lists them.
                if (offer.getBasePlanId().equals(productId)) {
                    chosen = offer;
                    break;
                }
            }
        }
        // Without a matching offer there is no token to buy with, so the flow is not started.
        if (chosen == null) {
            Log.e("SubscriptionActivity", "No offer for base plan " + productId);
            return;
        }
        // The offer token decides which plan and price the billing screen shows.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(chosen.getOfferToken())
                                .build()))
                .build();
        // The launch result is not checked. The purchase outcome arrives through the billing
        // client's purchases-updated listener.
        activity.billingClient.launchBillingFlow(activity, flowParams);
    }
}
