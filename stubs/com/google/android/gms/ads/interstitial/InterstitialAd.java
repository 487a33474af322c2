// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): not
// served by any registry. A loaded ad shows once, as a plain placeholder screen the user closes.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.StandInAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    InterstitialAd() {
    }

    /**
     * The AdRequest is ignored here, unlike the SDK, which sends it with the load; a load fills
     * whenever the unit id is set and the device is online.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                loadCallback.onAdLoaded(new InterstitialAd());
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

    public void show(Activity activity) {
        shown |= StandInAds.showFullScreen(activity, shown, callback, () -> {
        });
    }
}
