package app.listeners;

import android.util.Log;

/**
 * Reports load results back to the given manager.
 */
public final class RewardedLoadCallback extends o4.d_2 {
    public final RewardedAdManager manager;

    public RewardedLoadCallback(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        o4.c_2 rewardedAd = (o4.c_2) ad;
        // Both outcomes clear loading so the next loadAd call can start a new request.
        manager.loading = false;
        manager.rewardedAd = rewardedAd;
        Log.d("RewardedManager", "Rewarded loaded ✅");
    }

    @Override
    public final void onAdFailedToLoad(T3.m_2 error) {
        manager.loading = false;
        // A failure also leaves no ad held.
        manager.rewardedAd = null;
        Log.d("RewardedManager", "Rewarded failed ❌ " + error.b);
    }
}
