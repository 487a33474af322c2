// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAd): not served by any
// registry. A loaded ad shows once, as a plain placeholder screen the user closes. No one watches
// a placeholder to its end, so the reward is earned only when a test calls earnRewardForTest.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.StandInAds;

public class RewardedAd {
    private static RewardedAd showing;

    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;
    private boolean shown;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                loadCallback.onAdLoaded(new RewardedAd());
            }

            @Override
            public void failed(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (StandInAds.showFullScreen(activity, shown, callback, () -> showing = null)) {
            shown = true;
            rewardListener = listener;
            showing = this;
        }
    }

    /** For tests only: the user of the ad now on screen earns the reward. Returns false when none is showing. */
    public static boolean earnRewardForTest(int amount, String type) {
        RewardedAd ad = showing;
        if (ad == null || ad.rewardListener == null) return false;
        ad.rewardListener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        });
        return true;
    }
}
