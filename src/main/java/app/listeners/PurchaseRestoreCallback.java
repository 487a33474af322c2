package app.listeners;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.callbacks.DispatchRunnable;
import app.errors.FetchFailureException;
import app.errors.FirebaseInstallationException;
import handlers.ConfigSuccessHandler;
import app.installations.InstallationToken;
import app.results.ConfigActivator;
import app.tasks.ConfigCallable;
import app.timing.ConfigSnapshot;
import app.timing.ConfigUpdateHandler;
import app.timing.FetchResponse;
import app.timing.RemoteConfigFetcher;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

// The five fields hold different objects depending on whether the instance
// is used as a purchases listener or as a fetch continuation.
public final class PurchaseRestoreCallback implements PurchasesResponseListener, Continuation {
   public final Object owner;
   public final Object flags;
   public final Object handler;
   public final Object fetchTime;
   public final Object params;

   /**
    * As a purchases listener, owner is a SubscriptionActivity, flags is a shared boolean[] done
    * flag, handler is the Handler that holds the timeout, and fetchTime and params are the timeout
    * and completion runnables. As a continuation, owner is the fetcher, flags and handler are the
    * installation ID and token tasks, fetchTime is the last fetch Date, and params holds the
    * custom headers.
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
      int unusedFlag = SubscriptionActivity.unusedFlag;
      SubscriptionActivity activity = (SubscriptionActivity) this.owner;
      boolean[] flags = (boolean[]) this.flags;
      // flags[0] true means this restore has already finished, so a late callback does nothing.
      if (flags[0]) return;

      List<Purchase> purchasesSubs = list;
      if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
         Log.w("SubscriptionActivity", "restorePremium SUBS error: " + result.getDebugMessage());
         // A failed subscription query passes null instead of the list. The restore still goes on
         // to the in-app query rather than stopping here.
         purchasesSubs = null;
      }
      boolean subActive = SubscriptionActivity.hasPurchase("biblia_premiun", purchasesSubs);

      // Subscription and one-time purchases are queried one after the other. The subscription
      // result goes into the second listener, which stores the combined premium state.
      activity.billingClient.queryPurchasesAsync(
              QueryPurchasesParams.newBuilder()
                      .setProductType(BillingClient.ProductType.INAPP)
                      .build(),
              new SubscriptionRestoreListener(
                      activity, flags, subActive, (Handler) this.handler,
                      (DispatchRunnable) this.fetchTime, (SubscriptionActionRunnable) this.params));
   }

   /**
    * Runs once the installation ID and token tasks are done. A failure in either becomes a failed
    * task that wraps the cause, and an ID failure is reported before a token failure.
    */
   @Override
   public Object then(Task task) {
      Date lastFetchTime = (Date) this.fetchTime;
      HashMap customHeaders = (HashMap) params;
      RemoteConfigFetcher fetcher = (RemoteConfigFetcher) owner;

      Task idTask = (Task) flags;
      if (!idTask.isSuccessful()) {
         return Tasks.forException(
                 new FirebaseInstallationException("Firebase Installations failed to get installation ID for fetch.", idTask.getException()));
      }

      Task tokenTask = (Task) handler;
      if (!tokenTask.isSuccessful()) {
         return Tasks.forException(
                 new FirebaseInstallationException(
                         "Firebase Installations failed to get installation auth token for fetch.",
                         tokenTask.getException()));
      }

      String firebaseInstallationId = (String) idTask.getResult();

      String installationAuthToken = ((InstallationToken) tokenTask.getResult()).token;

      try {
         FetchResponse fetchResponse =
                 fetcher.fetch(
                         firebaseInstallationId,
                         installationAuthToken,
                         lastFetchTime,
                         customHeaders);

         // A non-zero status is returned unchanged and nothing is stored. Only status 0 persists
         // the snapshot.
         if (fetchResponse.status != 0) {
            return Tasks.forResult(fetchResponse);
         } else {
            ConfigUpdateHandler updateHandler = fetcher.updateHandler;
            ConfigSnapshot firebaseRemoteConfigSettings = fetchResponse.snapshot;
            // Both persistence steps run on the update handler's executor. ConfigActivator runs on
            // the fetch executor, and only if both steps succeed.
            Task persistListener =
                    Tasks.call(
                            updateHandler.executor,
                            new ConfigCallable(2, updateHandler, firebaseRemoteConfigSettings))
                            .onSuccessTask(
                                    updateHandler.executor,
                                    new ConfigSuccessHandler(23, updateHandler, firebaseRemoteConfigSettings));

            Task finalFetchResponse =
                    persistListener.onSuccessTask(
                            fetcher.fetchExecutor, new ConfigActivator(fetchResponse, 8));
            return finalFetchResponse;
         }
      } catch (FetchFailureException e) {
         return Tasks.forException(e);
      }
   }
}
