/*
 * Reacts to the lifecycle of one shown interstitial and decides what runs after it. On dismissal
 * it clears the manager's showing flag and ad, starts a new preload, then runs the manager's
 * pendingNav if one is set, otherwise the fallback. A failed show calls onAdDismissed and preload,
 * then runs the fallback. An impression sets the shared flag, marks the manager initialized,
 * records the placement and zeroes the open-failure prefs.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import tasks.BannerLoadRunnable;
import app.listeners.HomeActivityTask;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.learn.bibliavalera.activities.HomeActivity;

public final class FullScreenAdCallback extends FullScreenContentCallback {
   public final AdManager manager;
   /**
    * A one-element array, so setting element 0 is seen by every other holder of the same array.
    */
   public final boolean[] impressionFlag;
   public final Activity activity;
   public final String placement;
   public final BannerLoadRunnable fallback;

   public FullScreenAdCallback(AdManager manager, boolean[] impressionFlag, Activity activity, String placement, BannerLoadRunnable fallback) {
      this.manager = manager;
      this.impressionFlag = impressionFlag;
      this.activity = activity;
      this.placement = placement;
      this.fallback = fallback;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      AdManager manager = this.manager;
      manager.adShowing = false;
      manager.interstitialAd = null;
      Activity activity = this.activity;
      manager.preloadInterstitial(activity);
      // A pending action takes precedence over the fallback
      Runnable next = manager.pendingNav;
      // pendingNav is cleared before it runs so a later dismissal cannot run it a second time.
      manager.pendingNav = null;
      if (next == null) {
         next = this.fallback;
      }
      // On HomeActivity the next action runs first, and HomeActivityTask mode 7 is then posted to
      // the main looper, so it runs only after this callback returns.
      if (activity instanceof HomeActivity) {
         HomeActivity homeActivity = (HomeActivity) activity;
         next.run();
         new Handler(Looper.getMainLooper()).post(new HomeActivityTask(homeActivity, 7));
         return;
      }
      next.run();
   }

   @Override
   public final void onAdFailedToShowFullScreenContent(AdError adError) {
      AdManager manager = this.manager;
      Activity activity = this.activity;
      // A failed show goes straight to the fallback; onAdDismissed drops any pending action.
      manager.onAdDismissed(true, activity);
      manager.preloadInterstitial(activity);
      this.fallback.run();
   }

   @Override
   public final void onAdImpression() {
      this.impressionFlag[0] = true;
      AdManager manager = this.manager;
      manager.initialized = true;
      Log.d("AdManager", "markInterstitialImpressionThisSession: Interstitial impresionado en esta sesi\u00f3n");
      String placement = this.placement;
      Activity activity = this.activity;
      manager.recordAdShown(activity, placement);
      // Writing 0 to open_fail_attempts and open_fail_next_at in ad_manager_prefs resets those
      // counters once an ad has actually been shown.
      activity.getSharedPreferences("ad_manager_prefs", 0).edit().putInt("open_fail_attempts", 0)
            .putLong("open_fail_next_at", 0L).apply();
   }
}
