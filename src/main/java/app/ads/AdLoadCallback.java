/*
 * Receives the result of an interstitial load for AdManager and writes it back into that manager's
 * fields. On failure it clears the in-progress flag and the held ad, then passes the error message
 * and the stored activity to AdManager.handleLoadFailure. On success it stores the ad, stamps
 * loadedAtMs with the current time, and zeroes the persisted failure streak and next-allowed time.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
   // Selects which call site created this callback
   public final int mode;
   public final AdManager manager;
   public final Activity activity;

   public AdLoadCallback(AdManager manager, Activity activity, int mode) {
      this.mode = mode;
      this.manager = manager;
      this.activity = activity;
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError adError) {
      // mode only picks the branch; both branches here run the same steps.
      switch (this.mode) {
         case 0: {
            AdManager manager = this.manager;
            // Both fields are reset before handleLoadFailure runs, so that call sees a manager
            // with no ad and no load in progress.
            manager.loadInProgress = false;
            manager.interstitialAd = null;
            Activity activity = this.activity;
            String message = adError.getMessage();
            AdManager.handleLoadFailure(manager, activity, message);
            Log.d("AdManager", "onAdFailedToLoad: " + message);
            return;
         }
         default: {
            AdManager manager = this.manager;
            manager.loadInProgress = false;
            manager.interstitialAd = null;
            Activity activity = this.activity;
            String message = adError.getMessage();
            AdManager.handleLoadFailure(manager, activity, message);
            Log.d("AdManager", "onAdFailedToLoad: " + message);
            return;
         }
      }
   }

   @Override
   public final void onAdLoaded(InterstitialAd ad) {
      switch (this.mode) {
         case 0: {
            AdManager manager = this.manager;
            manager.loadInProgress = false;
            manager.interstitialAd = ad;
            manager.loadedAtMs = System.currentTimeMillis();
            // Writing 0 to load_fail_streak and next_load_allowed_ms makes the failure count start
            // over after any successful load; apply() saves the edit asynchronously.
            AdManager.prefs(this.activity).edit().putInt("load_fail_streak", 0).putLong("next_load_allowed_ms", 0L).apply();
            Log.d("AdManager", "onAdLoaded: interstitial listo.");
            return;
         }
         default: {
            AdManager manager = this.manager;
            manager.loadInProgress = false;
            manager.interstitialAd = ad;
            manager.loadedAtMs = System.currentTimeMillis();
            AdManager.prefs(this.activity).edit().putInt("load_fail_streak", 0).putLong("next_load_allowed_ms", 0L).apply();
            Log.d("AdManager", "onAdLoaded: interstitial listo.");
            return;
         }
      }
   }
}
