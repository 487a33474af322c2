package app.adcallbacks;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.listeners.RewardedAdManager;

/**
 * The rewarded trial ad's reward listener: it records that the user earned the reward, which the
 * ad's dismissal (FullScreenCallback kind 0) then turns into the 24-hour trial.
 */
public final class AdShowCallback implements OnUserEarnedRewardListener {
    public final RewardedAdManager manager;
    public final Activity activity;

    public AdShowCallback(RewardedAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        manager.rewardEarned = true;
        Log.d("RewardedManager", "Reward earned: " + reward.getAmount() + " " + reward.getType());
    }
}
