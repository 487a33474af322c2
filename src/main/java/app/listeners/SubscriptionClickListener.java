/*
 * Handles clicks on the subscription screen, where action picks the button. Action 0 goes back,
 * and 1, 4 and any other value query product details for biblia-anual, biblia-semanal and
 * biblia-mensual through the activity. Action 2 queries the one-time product biblia_vida, and 3
 * restores purchases. The restore path connects the billing client when needed, and otherwise
 * queries subscriptions under an 8-second watchdog that shares a one-element flag with the result
 * callback.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.billing.ActivityRef;
import app.callbacks.SubscriptionDispatchRunnable;

import java.util.Collections;

public final class SubscriptionClickListener implements View.OnClickListener {

    public final SubscriptionActivity activity;
    public final int action;

    public SubscriptionClickListener(final SubscriptionActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final SubscriptionActivity act = activity;
        switch (action) {
            case 0:
                act.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 1:
                act.queryProductDetails("biblia-anual");
                return;

            case 2:
                BillingClient client = act.billingClient;
                // Only a ready client is queried; otherwise a loading toast asks the user to tap
                // again, since this code does not retry the query.
                if (client != null && client.isReady()) {
                    QueryProductDetailsParams params =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(
                                            Collections.singletonList(
                                                    QueryProductDetailsParams.Product.newBuilder()
                                                            .setProductId("biblia_vida")
                                                            .setProductType(BillingClient.ProductType.INAPP)
                                                            .build()
                                            )
                                    )
                                    .build();

                    act.billingClient.queryProductDetailsAsync(params, new BillingUpdateListener(act,0));
                } else {
                    Toast.makeText(act, "Cargando precios, inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
                }

                return;

            case 3:
                SubscriptionActivity b = (SubscriptionActivity) act;
                BillingClient bc = b.billingClient;

                // With no client yet, one is built with the activity's purchases listener and
                // pending one-time purchases enabled, then connected; the restore itself does not
                // run on this tap.
                if (bc == null) {
                    Toast.makeText(b, "Conectando con Google Play…", Toast.LENGTH_SHORT).show();
                    PendingPurchasesParams pp =
                            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
                    b.billingClient = BillingClient.newBuilder(b)
                            .setListener(b.purchasesListener)
                            .enablePendingPurchases(pp)
                            .build();
                    b.billingClient.startConnection(new ActivityRef(b,5));
                    return;
                }

                // A client that exists but is not ready is only reconnected, and the user must tap
                // again.
                if (!bc.isReady()) {
                    Toast.makeText(b, "Conectando con Google Play…", Toast.LENGTH_SHORT).show();
                    b.billingClient.startConnection(new ActivityRef(b,5));
                    return;
                }

                Toast.makeText(b, "Restaurando compras…", Toast.LENGTH_SHORT).show();

                final SubscriptionActionRunnable showSubscriptionFailure = new SubscriptionActionRunnable (b, 1);

                final BillingClient clientb = b.billingClient;
                // Readiness is read again just before the query; if it fails, the failure runnable
                // runs on the UI thread.
                if (clientb == null || !clientb.isReady()) {
                    Log.w("SubscriptionActivity", "restorePremium: billing no listo");
                    b.runOnUiThread(showSubscriptionFailure);
                    return;
                }

                final Handler wd = new Handler(b.getMainLooper());
                // touched is a one-element array so the timeout runnable and
                // PurchaseRestoreCallback share one mutable flag.
                final boolean[] touched = {false};

                final SubscriptionDispatchRunnable timeout = new SubscriptionDispatchRunnable(b,touched,showSubscriptionFailure,17);

                // The watchdog is posted before the query starts, so it is already pending if the
                // callback arrives at once; it runs after 8000 ms on the main looper.
                wd.postDelayed(timeout, 8000L);

                // Only SUBS purchases are queried here, so the one-time biblia_vida product is not
                // part of this restore.
                b.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        new PurchaseRestoreCallback(b,touched,wd,timeout,showSubscriptionFailure)
                );

                return;

            case 4:
                act.queryProductDetails("biblia-semanal");
                return;

            default:
                act.queryProductDetails("biblia-mensual");
        }
    }
}
