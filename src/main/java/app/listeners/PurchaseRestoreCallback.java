/*
 * Receives the subscription purchase list, decides whether the subscription product is active,
 * then chains a second query for one-time purchases. It passes that result, the shared done flag,
 * the handler and both runnables to SubscriptionRestoreListener. The shared boolean[] is the
 * guard: once an element 0 is true, this callback does nothing.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.callbacks.SubscriptionDispatchRunnable;

import java.util.List;

// First step of the premium restore: the subscription purchases.
public final class PurchaseRestoreCallback implements PurchasesResponseListener {
   public final Object owner;
   public final Object flags;
   public final Object handler;
   public final Object fetchTime;
   public final Object params;

   /**
    * As a purchases listener, owner is a SubscriptionActivity, flags is a shared boolean[] done
    * flag, handler is the Handler that holds the timeout, and fetchTime and params are the timeout
    * and completion runnables.
    */
   public PurchaseRestoreCallback(Object owner, Object flags, Object handler, Object fetchTime, Object params) {
      this.owner = owner;
      this.flags = flags;
      this.handler = handler;
      this.fetchTime = fetchTime;
      this.params = params;
   }

   @Override
   public void onQueryPurchasesResponse(BillingResult result, List list) {
      int unusedFlag = SubscriptionActivity.DEBUG;
      SubscriptionActivity activity = (SubscriptionActivity) this.owner;
      boolean[] flags = (boolean[]) this.flags;
      // If the restore is already done, nothing more is queried.
      if (flags[0]) return;

      List<Purchase> purchasesSubs = list;
      // On a failed query the list is set to null, so the subscription counts as inactive.
      if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
         Log.w("SubscriptionActivity", "restorePremium SUBS error: " + result.getDebugMessage());
         purchasesSubs = null;
      }
      boolean subActive = SubscriptionActivity.hasPurchase("biblia_premiun", purchasesSubs);

      // The INAPP query is started only after the subscription result is known; the fields arrive
      // as Object and are cast to the types the next listener needs.
      activity.billingClient.queryPurchasesAsync(
              QueryPurchasesParams.newBuilder()
                      .setProductType(BillingClient.ProductType.INAPP)
                      .build(),
              new SubscriptionRestoreListener(
                      activity, flags, subActive, (Handler) this.handler,
                      (SubscriptionDispatchRunnable) this.fetchTime, (SubscriptionActionRunnable) this.params));
   }
}
