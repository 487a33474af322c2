// Stand-in for Google Play Billing 8 (com.android.billingclient.api.BillingClient): not served by
// any registry, and Play's billing service can't be had here. It connects at once, answers product
// queries from a small catalogue of the products the app asks for (plain prices), and answers
// unpaid: a billing flow stays open with nothing bought until a test's own call,
// finishBillingFlowForTest, ends it. Purchases so made are kept in this process.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final List<ProductDetails> CATALOGUE = Arrays.asList(
            ProductDetails.subscription("biblia_premiun",
                    ProductDetails.offer("biblia_premiun", "biblia-semanal", null, "US$ 1.99"),
                    ProductDetails.offer("biblia_premiun", "biblia-mensual", null, "US$ 4.99"),
                    ProductDetails.offer("biblia_premiun", "biblia-anual", null, "US$ 29.99")),
            ProductDetails.subscription("biblia_plus",
                    ProductDetails.offer("biblia_plus", "semana", null, "US$ 1.49"),
                    ProductDetails.offer("biblia_plus", "semana", "semana2", "Gratis", "US$ 1.49")),
            ProductDetails.oneTime("biblia_vida", "US$ 49.99"));

    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingClient flowClient;
    private static BillingFlowParams flowParams;

    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here, unlike Play Billing, which needs it to reach the Play billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready; call startConnection first.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        boolean connected = ready;
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            for (ProductDetails d : CATALOGUE) {
                if (d.getProductId().equals(p.productId) && d.productType.equals(p.productType)) found.add(d);
            }
        }
        post(() -> listener.onProductDetailsResponse(connected ? result(BillingResponseCode.OK, "") : disconnected(),
                new QueryProductDetailsResult(connected ? found : new ArrayList<>())));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        boolean connected = ready;
        List<Purchase> found = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.productType.equals(params.productType)) found.add(p);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(connected ? result(BillingResponseCode.OK, "") : disconnected(),
                connected ? found : new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        synchronized (owned) {
            flowClient = this;
            flowParams = params;
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult res = disconnected();
        if (ready) {
            res = result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
            synchronized (owned) {
                for (Purchase p : owned) {
                    if (p.getPurchaseToken().equals(params.purchaseToken)) {
                        p.acknowledged = true;
                        res = result(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        BillingResult answer = res;
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /**
     * For tests only; no app code may call it. Ends the open billing flow: bought makes the
     * purchase and reports it to the client's PurchasesUpdatedListener, otherwise the user is
     * reported to have cancelled. Returns false when no flow is open.
     */
    public static boolean finishBillingFlowForTest(boolean bought) {
        BillingClient client;
        BillingFlowParams params;
        synchronized (owned) {
            client = flowClient;
            params = flowParams;
            flowClient = null;
            flowParams = null;
        }
        if (client == null) return false;
        if (!bought) {
            post(() -> client.purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
            return true;
        }
        List<Purchase> made = new ArrayList<>();
        synchronized (owned) {
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                Purchase purchase = new Purchase(p.productDetails.productType,
                        Arrays.asList(p.productDetails.getProductId()), UUID.randomUUID().toString());
                owned.add(purchase);
                made.add(purchase);
            }
        }
        post(() -> client.purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), made));
        return true;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds with a null listener and without an enablePendingPurchases call; Play Billing's
         * build() throws in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
