// Stand-in for Google Mobile Ads (com.google.android.gms.ads.appopen.AppOpenAd): not served by any
// registry. A loaded ad shows once, as a plain placeholder screen the user closes.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.StandInAds;

/**
 * Unlike Google Mobile Ads, which can answer with no fill, this stub fills every load that has a
 * non-blank ad unit id and a network.
 */
public class AppOpenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        StandInAds.load(context, adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                loadCallback.onAdLoaded(new AppOpenAd());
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

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
