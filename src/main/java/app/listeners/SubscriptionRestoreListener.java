/*
 * Ends the premium restore. It reads the one-time purchase list and combines it with the
 * subscription result from the first step. It writes the premium status to two preference files,
 * marks the shared flag done, removes the pending timeout and runs the completion runnable on the
 * UI thread.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.callbacks.SubscriptionDispatchRunnable;

import java.util.List;

public final class SubscriptionRestoreListener implements PurchasesResponseListener {
   public final SubscriptionActivity activity;
   public final boolean[] flags;
   public final Handler handler;
   public final SubscriptionDispatchRunnable timeoutRunnable;
   public final boolean subActive;
   public final SubscriptionActionRunnable premiumRunnable;

   public SubscriptionRestoreListener(SubscriptionActivity activity, boolean[] flags, boolean subActive, Handler handler, SubscriptionDispatchRunnable timeoutRunnable, SubscriptionActionRunnable premiumRunnable) {
      this.activity = activity;
      this.flags = flags;
      this.subActive = subActive;
      this.handler = handler;
      this.timeoutRunnable = timeoutRunnable;
      this.premiumRunnable = premiumRunnable;
   }

   @Override
   public final void onQueryPurchasesResponse(BillingResult result, List list) {
      int unusedFlag = SubscriptionActivity.DEBUG;
      SubscriptionActivity act = this.activity;
      boolean[] flags = this.flags;
      // The flag is shared with the first step; once it is true, the whole result is ignored.
      if (!flags[0]) {
         List<Purchase> purchases = list;
         // A failed query counts as no lifetime purchase, as the list becomes null.
         if (result.getResponseCode() != 0) {
            Log.w("SubscriptionActivity", "restorePremium INAPP error: " + result.getDebugMessage());
            purchases = null;
         }

         boolean lifeTime = SubscriptionActivity.hasPurchase("biblia_vida", purchases);
         // Either the subscription or the lifetime purchase is enough. With subActive false and
         // lifeTime true, hasPremium is true.
         boolean hasPremium = this.subActive || lifeTime;
         act.getSharedPreferences("premium_data", 0).edit().putBoolean("is_premium", hasPremium).apply();
         SharedPreferences.Editor editor = act.getSharedPreferences("premium_prefs", 0).edit();
         // All three keys get the combined value, so "biblia_premiun" and "biblia_vida" do not
         // record which product was bought.
         editor.putBoolean("is_premium", hasPremium);
         editor.putBoolean("biblia_premiun", hasPremium);
         editor.putBoolean("biblia_vida", hasPremium);
         editor.apply();

         Log.d("SubscriptionActivity", "restorePremium => subActive=" + this.subActive + " lifeTime=" + lifeTime + " => premiumNow=" + hasPremium);
         // The flag is set before the timeout is removed and the completion runs, so later
         // callbacks that check it stop.
         flags[0] = true;
         this.handler.removeCallbacks(this.timeoutRunnable);
         act.runOnUiThread(this.premiumRunnable);
      }

   }
}
