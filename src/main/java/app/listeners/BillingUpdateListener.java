/*
 * Handles the two asynchronous callbacks of the billing library for the subscription screen: the
 * results of product-detail queries and purchase updates. The action number fixed at construction
 * decides how a product-details answer is used. Action 0 launches the purchase flow for the first
 * returned product. Action 2 sends that product's one-time price to the UI, and any other value
 * posts the final price of each subscription base plan to the UI. A completed purchase writes
 * premium flags to two preference files, logs a sale event, closes the activity and acknowledges
 * the purchase through the activity's billingClient.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

import app.callbacks.SubscriptionDispatchRunnable;
import app.tracking.AppEventTask;

import java.util.Collections;
import java.util.List;

/**
 * One instance can serve as either listener, but only the product-details callback reads action;
 * purchase handling behaves the same for every action value.
 */
public final class BillingUpdateListener implements ProductDetailsResponseListener, PurchasesUpdatedListener {
    /**
     * Final, so each kind of product query needs its own listener instance.
     */
    public final int action;
    /**
     * Supplies the context for toasts and preferences, the billingClient used to launch and
     * acknowledge, and the UI thread for posting prices.
     */
    public final SubscriptionActivity activity;

    public BillingUpdateListener(SubscriptionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Cuando los ProductDetails estén listos:
    @Override
	public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        final SubscriptionActivity activity = this.activity;
        switch (action) {
            case 0: {
                // A non-OK response ends this branch after logging, so no purchase flow starts and
                // the user sees nothing.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    android.util.Log.e("SubscriptionActivity",
                            "Error consultando INAPP: " + billingResult.getDebugMessage());
                    return;
                }
                // A null result, a null list or an empty list all stop here, which guarantees that
                // get(0) below has an element.
                if (productDetailsResult == null
                        || productDetailsResult.getProductDetailsList() == null
                        || productDetailsResult.getProductDetailsList().isEmpty()) {
                    android.util.Log.e("SubscriptionActivity", "No hay ProductDetails para biblia_vida");
                    return;
                }
                // Only the first product is bought and any others in the result are ignored.
                // Example: a list of two details launches the flow for index 0 alone.
                ProductDetails details = productDetailsResult.getProductDetailsList().get(0);
                List<BillingFlowParams.ProductDetailsParams> params =
                        Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(details)
                                        .build());
                BillingFlowParams flowParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(params)
                                .build();
                // The activity hosts the purchase UI, and the returned result only tells whether
                // the flow could start. The purchase outcome arrives later through
                // onPurchasesUpdated on the listener registered with the client.
                BillingResult res = activity.billingClient.launchBillingFlow(activity, flowParams);
                android.util.Log.d("SubscriptionActivity",
                        "launchBillingFlow INAPP res=" + res.getResponseCode() +
                                " msg=" + res.getDebugMessage());
                break;
            }
            case 2: {
                if (billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.OK) {
                    android.util.Log.e("SubscriptionActivity", "queryProductDetailsAsync INAPP error: " + billingResult.getDebugMessage());
                    return;
                }
                // The null check on the result object is folded into this conditional, so a
                // missing result and a missing list both fail the single check below.
                List<ProductDetails> activityProductDetailsList =
                        productDetailsResult != null
                                ? productDetailsResult.getProductDetailsList()
                                : null;
                if (activityProductDetailsList == null || activityProductDetailsList.isEmpty()) {
                    android.util.Log.e("SubscriptionActivity", "No ProductDetails INAPP para biblia_vida");
                    return;
                }
                ProductDetails det = activityProductDetailsList.get(0);
                // Only one-time products carry this offer. For a subscription product it is null,
                // and nothing is posted.
                ProductDetails.OneTimePurchaseOfferDetails offer = det.getOneTimePurchaseOfferDetails();
                if (offer != null) {
                    final String formatted = offer.getFormattedPrice();
                    // The price text is handed to the UI thread inside a BackgroundTaskRunnable
                    // with action 22, because this callback is not guaranteed to run on the main
                    // thread.
                    activity.runOnUiThread(new BackgroundTaskRunnable(22, activity,formatted));
                }
                break;
            }
            default: {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    android.util.Log.e("SubscriptionActivity", "queryProductDetailsAsync SUBS error: " +
                            billingResult.getDebugMessage());
                    return;
                }

                List<ProductDetails> productList = productDetailsResult != null
                        ? productDetailsResult.getProductDetailsList()
                        : null;

                if (productList == null || productList.isEmpty()) {
                    android.util.Log.e("SubscriptionActivity", "No ProductDetails SUBS para biblia_premiun");
                    return;
                }

                // Only the first subscription product is used, and its offers are then walked in
                // list order.
                ProductDetails subDetails = productList.get(0);
                List<ProductDetails.SubscriptionOfferDetails> offers =
                        subDetails.getSubscriptionOfferDetails();

                if (offers == null || offers.isEmpty()) {
                    android.util.Log.e("SubscriptionActivity", "La suscripción no tiene offers/basePlans configurados");
                    return;
                }

                // 🔹 Recorrer todas las ofertas y mostrar precios
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    // Sent together with the price, so each posted runnable carries the base plan
                    // it priced.
                    String basePlanId = offer.getBasePlanId();


                    ProductDetails.PricingPhases phases = offer.getPricingPhases();
                    List<ProductDetails.PricingPhase> phaseList = phases.getPricingPhaseList();

                    if (phaseList != null && !phaseList.isEmpty()) {
                        // The last pricing phase is the recurring price that follows any trial or
                        // intro phases. Example: phases [free trial, intro, regular] yield the
                        // phase at index 2.
                        ProductDetails.PricingPhase finalPhase = phaseList.get(phaseList.size() - 1);
                        String formattedPrice = finalPhase.getFormattedPrice();

                        // One runnable is posted per offer that has phases, so a product with
                        // three such offers triggers three UI updates, in offer order.
                        activity.runOnUiThread(new SubscriptionDispatchRunnable(activity, basePlanId, formattedPrice, 16));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final SubscriptionActivity activity = this.activity;
        final int code = billingResult.getResponseCode();
        android.util.Log.d("SubscriptionActivity",
                "onPurchasesUpdated code=" + code + " msg=" + billingResult.getDebugMessage());

        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Null entries are skipped so that the remaining purchases in the list are still
                // handled.
                if (purchase == null) continue;

                android.util.Log.d("SubscriptionActivity",
                        "handlePurchase products=" + purchase.getProducts() +
                                " state=" + purchase.getPurchaseState() +
                                " ack=" + purchase.isAcknowledged());

                // Pending purchases only get a short notice here. They are neither flagged premium
                // nor acknowledged in this pass.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(activity, "Compra pendiente…", Toast.LENGTH_SHORT).show();
                    continue;
                }
                // Any other state that is not PURCHASED is skipped silently.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                List<String> products = purchase.getProducts();
                {
                    // The premium flag goes into premium_data here and into premium_prefs below,
                    // so a reader of either file finds is_premium true.
                    SharedPreferences.Editor prefs = activity.getSharedPreferences("premium_data", Context.MODE_PRIVATE).edit();
                    prefs.putBoolean("is_premium", true);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so closing the activity right afterwards does not lose the
                    // value.
                    prefs.apply();
                }

                {
                    SharedPreferences.Editor prefs = activity.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE).edit();
                    prefs.putBoolean("is_premium", true);
                    // Each purchased product id also becomes its own true flag. Example: a
                    // purchase covering two products writes two extra keys beside is_premium.
                    for (String product : products) {
                        prefs.putBoolean(product, true);
                    }
                    prefs.apply();
                }

                // The sale event runs on a fresh thread so this callback does not wait on it.
                new Thread(new AppEventTask("sale", 4)).start();
                Toast.makeText(activity, "✨ Gracias por hacerte Premium 🙏", Toast.LENGTH_LONG).show();
                // finish only schedules the close, so the acknowledgement below still runs, and so
                // do any further purchases in the loop.
                activity.finish();

                // Only unacknowledged purchases are acknowledged, using their token. Already
                // acknowledged ones are skipped, and the acknowledgement result is only logged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams ackParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    activity.billingClient.acknowledgePurchase(ackParams,
                            ackResult -> android.util.Log.d("SubscriptionActivity", "acknowledge code=" + ackResult.getResponseCode()));
                }
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            android.util.Log.d("SubscriptionActivity", "Usuario canceló la compra");
            // A cancellation is reported as a cancel event on its own thread. It shows no toast
            // and changes no state.
            new Thread(new AppEventTask("cancel", 4)).start();
        } else {
            // Every other code lands here and is only logged, and so does an OK code that comes
            // with a null purchases list.
            android.util.Log.e("SubscriptionActivity", "Error compra: " + billingResult.getDebugMessage());
        }
    }


}
