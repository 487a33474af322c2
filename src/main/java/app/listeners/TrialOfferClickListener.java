/*
 * Handles the two buttons of the trial offer dialog in SubscriptionActivity. Action 0 saves the
 * offer time, dismisses the dialog and finishes. Any other action does the same if a rewarded ad
 * is loaded, but then shows the ad with callbacks that carry a SubscriptionActionRunnable. With no
 * ad loaded it dismisses and finishes without saving a time.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.adcallbacks.AdShowCallback;

public final class TrialOfferClickListener implements View.OnClickListener {
   public final int action;
   public final SubscriptionActivity activity;
   public final Dialog dialog;

   public TrialOfferClickListener(SubscriptionActivity activity, Dialog dialog, int i) {
      this.action = i;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      SubscriptionActivity act = this.activity;
      Dialog dlg = this.dialog;
      int unusedFlag;
      switch(this.action) {
      case 0:
         unusedFlag = SubscriptionActivity.DEBUG;
         // "last_offer_ms" holds the wall-clock time in milliseconds when the offer was last
         // answered.
         act.getSharedPreferences("trial_offer_prefs", 0).edit().putLong("last_offer_ms", System.currentTimeMillis()).apply();
         dlg.dismiss();
         act.finish();
         break;
      default:
         unusedFlag = SubscriptionActivity.DEBUG;
         // Without a loaded rewarded ad, no offer time is saved.
         boolean adLoaded = RewardedAdManager.getInstance().rewardedAd != null;
         if (!adLoaded) {
            dlg.dismiss();
            act.finish();
         } else {
            act.getSharedPreferences("trial_offer_prefs", 0).edit().putLong("last_offer_ms", System.currentTimeMillis()).apply();
            dlg.dismiss();
            RewardedAdManager rm = RewardedAdManager.getInstance();
            SubscriptionActionRunnable r = new SubscriptionActionRunnable(act, 0);
            // The ad is checked again; if it is gone, the runnable runs directly instead of after
            // the ad.
            if (rm.rewardedAd == null) {
               r.run();
            } else {
               // The full-screen callback is set before show, so it is in place when the ad opens.
               rm.rewardedAd.setFullScreenContentCallback(new FullScreenCallback(rm, act, r, 0));
               rm.rewardedAd.show(act, new AdShowCallback(rm, act));
            }
         }
      }

   }
}
