/*
 * Handles clicks on the premium screen, with an integer code choosing the action. Codes 0 and 1
 * select the weekly or the lifetime plan, code 2 starts a purchase for whichever plan is selected,
 * and any other code closes the screen. The purchase looks up the matching product among the
 * activity's loaded productDetails and launches the billing flow through its billingClient. If the
 * product, offer or token cannot be found, it shows a toast and stops. Choosing lifetime also
 * turns the trial off, because the trial flag only affects the weekly offer lookup.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.learn.bibliavalera.activities.PremiumActivity;

import java.util.Collections;
import java.util.List;

public final class PremiumClickListener implements View.OnClickListener {

    public final PremiumActivity activity;

    public final int type;

    public PremiumClickListener(PremiumActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PremiumActivity activity = this.activity;

        switch (type) {

            case 0: {
                activity.selectedPlan = "weekly";
                activity.refreshPlanUi();
            }
            break;

            case 1: {
                activity.selectedPlan = "lifetime";
                // Touches the switch only when the trial flag is on, so the flag and the switch
                // are turned off together.
                if (activity.trialEnabled) {
                    activity.trialEnabled = false;
                    activity.trialSwitch.setChecked(
                            false
                    );
                }
                activity.refreshPlanUi();
            }
            break;

            case 2: {

                // Any plan other than weekly, including a null one, goes to the one-time lifetime
                // purchase.
                if ("weekly".equals(
                        activity.selectedPlan
                )) {
                    boolean isTrial = activity.trialEnabled;

                    ProductDetails subDetails = null;
                    // Takes the first product whose id matches the subscription, and leaves
                    // subDetails null when the loaded list has none.
                    for (ProductDetails pd : activity.productDetails) {
                        if ("biblia_plus".equals(
                                pd.getProductId()
                        )) {
                            subDetails = pd;
                            break;
                        }
                    }

                    if (subDetails == null) {
                        Toast.makeText(
                                activity,
                                "Producto no disponible",
                                Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }

                    List<ProductDetails.SubscriptionOfferDetails> offers = subDetails.getSubscriptionOfferDetails();
                    // A subscription purchase needs an offer token, so a product with no offer
                    // details cannot be bought.
                    if (offers == null || offers.isEmpty()) {
                        Toast.makeText(
                                activity,
                                "Sin ofertas configuradas",
                                Toast.LENGTH_LONG
                        ).show();
                        return;
                    }

                    String token = null;
                    // Only offers on the semana base plan are considered. With the trial on, the
                    // first offer whose id is semana2 wins. With it off, the first offer with no
                    // offer id, which is the base plan itself, wins. For offers semana2 then none,
                    // trial on picks the first and trial off picks the second.
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (!"semana".equals(offer.getBasePlanId())) continue;

                        if (isTrial) {
                            if ("semana2".equals(offer.getOfferId())) {
                                token = offer.getOfferToken();
                                break;
                            }
                        } else {
                            String oid = offer.getOfferId();
                            if (oid == null || oid.isEmpty()) {
                                token = offer.getOfferToken();
                                break;
                            }
                        }
                    }

                    // When no offer matches the current trial choice, the purchase stops before
                    // any billing call.
                    if (token == null) {
                        Toast.makeText(
                                activity,
                                "Oferta no encontrada (revisa en Play Console)",
                                Toast.LENGTH_LONG
                        ).show();
                        return;
                    }

                    // Builds a one-product purchase tied to the chosen offer token.
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                    Collections.singletonList(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(
                                                            subDetails
                                                    )
                                                    .setOfferToken(
                                                            token
                                                    )
                                                    .build()
                                    )
                            )
                            .build();

                    // The purchase outcome arrives later at the billing client's purchases
                    // listener and is not returned here.
                    activity.billingClient.launchBillingFlow(
                            activity,
                            params
                    );

                } else {

                    ProductDetails inDetails = null;
                    for (ProductDetails pd : activity.productDetails) {
                        if ("biblia_vida".equals(pd.getProductId())) {
                            inDetails = pd;
                            break;
                        }
                    }

                    if (inDetails == null) {
                        Toast.makeText(
                                activity,
                                "Producto Lifetime no disponible",
                                Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }

                    // The lifetime purchase passes the product with no offer token.
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                    Collections.singletonList(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(inDetails)
                                                    .build()
                                    )
                            )
                            .build();

                    activity.billingClient.launchBillingFlow(
                            activity,
                            params
                    );
                }
            }
            break;

            default: {
                final int DEFAULT_MODE = PremiumActivity.DEFAULT_MODE;
                // Closes the premium screen without a purchase.
                activity.finish();
            }

        }
    }
}
