/*
 * Reports the outcome of a rewarded load to its manager: both paths clear loading so loadAd can
 * run again, and success stores the ad.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdManager manager;

    public RewardedLoadCallback(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        RewardedAd rewardedAd = ad;
        manager.loading = false;
        manager.rewardedAd = rewardedAd;
        Log.d("RewardedManager", "Rewarded loaded ✅");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.loading = false;
        // Failure leaves no ad, and nothing retries here; the next loadAd call starts a new
        // request.
        manager.rewardedAd = null;
        Log.d("RewardedManager", "Rewarded failed ❌ " + error.getMessage());
    }
}
