/*
 * Process-wide holder of one rewarded ad: loadAd requests an ad unless one is loading or loaded or
 * the user is premium, and RewardedLoadCallback and FullScreenCallback clear or replace it.
 */
package app.listeners;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import premium.PremiumManager;
import startup.InitListener;

public final class RewardedAdManager {

    /**
     * getInstance creates it lazily, without locking.
     */
    public static RewardedAdManager instance;
    public RewardedAd rewardedAd;
    /** Set when the user of the ad on screen earns its reward; the ad's dismissal consumes it. */
    public boolean rewardEarned = false;

    public boolean loading = false;

    /**
     * Guards MobileAds.initialize so that it runs on the first loadAd that gets past the premium
     * check.
     */
    public boolean initialized = false;


    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
            instance.loading = false;
            instance.initialized = false;

        }
        return instance;
    }

    public final void loadAd(Activity activity) {
        if (loading || rewardedAd != null) return;

        PremiumManager.getInstance();
        // ❌ Si es premium NO cargamos ads
        if (PremiumManager.isPremium(activity)) {
            return;
        }

        if (!initialized) {
            initialized = true;

            MobileAds.initialize(activity, new InitListener(1));
        }

        // Set before the request, so repeated calls return early until the load callback clears
        // it.
        loading = true;

        RewardedAd.load(
                activity,
                "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(),
                new RewardedLoadCallback(this)
        );
    }


}
