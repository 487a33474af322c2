/*
 * Receives full-screen ad events and routes them by kind: kind 0 treats the owner as a
 * RewardedAdManager, while the other kinds treat it as an AdManager and the activity as a
 * FragmentActivity. On dismissal or failure it clears the ad state, requests a replacement ad and
 * runs a continuation. Kind 1 impressions are recorded and reset the open-ad failure backoff
 * stored in preferences. The action's concrete type depends on kind, so kind, owner and action
 * must be paired correctly at construction.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdManager;
import tasks.BannerLoadRunnable;
import com.learn.bibliavalera.activities.HomeActivity;

public final class FullScreenCallback extends FullScreenContentCallback {

    public final Runnable action;
    public final Object owner;

    public final Activity activity;

    /**
     * Selects the branch in each callback; every branch casts owner, activity and action to the
     * types it expects, so a mismatch throws ClassCastException.
     */
    public final int kind;

    public FullScreenCallback(Object owner, Activity activity, Runnable action, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0: {
                RewardedAdManager manager = (RewardedAdManager) owner;
                manager.rewardedAd = null;

                // A replacement is requested before the continuation runs. The continuation (the
                // 24-hour trial) runs only when the user earned the reward.
                boolean earned = manager.rewardEarned;
                manager.rewardEarned = false;
                manager.loadAd(activity);

                // execute continuation
                if (earned) ((SubscriptionActionRunnable) action).run();
                return;
            }
            default: {
                AdManager adManager = (AdManager) owner;
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // The pending navigation is taken and cleared so it runs only once, before
                // onAdDismissed drops it. Without one, the given action runs instead.
                Runnable pending = adManager.pendingNav;
                adManager.pendingNav = null;
                adManager.onAdDismissed(false, fragmentActivity);
                adManager.preloadInterstitial(fragmentActivity);
                // A pending navigation taken above wins over the constructor action; either one is
                // posted to the main looper instead of running inline, and on HomeActivity it is
                // wrapped in an AdTask first.
                Runnable target = pending != null ? pending : (BannerLoadRunnable) action;
                if (fragmentActivity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) fragmentActivity;
                    new Handler(Looper.getMainLooper())
                            .post(new AdTask(9, target, homeActivity));
                } else {
                    new Handler(Looper.getMainLooper())
                            .post(target);
                }
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (this.kind) {
            case 0: {
                RewardedAdManager manager = (RewardedAdManager) owner;
                manager.rewardedAd = null;
                manager.rewardEarned = false;

                // An ad that could not be shown grants nothing.
                manager.loadAd(activity);
                return;
            }
            default: {
                AdManager adManager = (AdManager) owner;
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // The failure path passes true to onAdDismissed and runs the action at once on the
                // calling thread, without taking any pending navigation.
                adManager.onAdDismissed(true, fragmentActivity);
                adManager.preloadInterstitial(fragmentActivity);
                ((BannerLoadRunnable) action).run();
            }
        }



    }

    @Override
    public void onAdImpression() {
        switch (this.kind){
            // Only kind 1 reacts to impressions; rewarded ads and other kinds ignore them.
            case 1:
                AdManager adManager = (AdManager) owner;
                adManager.initialized = true;
                Log.d("AdManager", "markInterstitialImpressionThisSession: Interstitial impresionado en esta sesión");
                FragmentActivity activity = (FragmentActivity) this.activity;
                adManager.recordAdShown(activity, "NAV");
                // Reset backoff de Open ads cuando sí hubo impresión
                activity.getSharedPreferences("ad_manager_prefs", Context.MODE_PRIVATE).edit()
                        .putInt("open_fail_attempts", 0)
                        .putLong("open_fail_next_at", 0L)
                        .apply();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (this.kind){
            // Only rewarded ads log when shown; the event changes no state.
            case 0:
                Log.d("RewardedManager", "Rewarded showed");
        }
    }
}
