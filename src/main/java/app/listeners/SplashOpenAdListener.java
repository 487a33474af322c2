/*
 * Receives the result of loading the splash app-open ad. On failure it clears the loading state
 * and either retries once after 400 ms with the normal unit or hands recovery to AdManager's retry
 * and gate. On success it stores the ad and attaches SplashFullScreenCallback. It shows the ad
 * only if the splash is in the foreground, has not navigated or shown an ad, and is at least 2200
 * ms old.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.learn.bibliavalera.activities.SplashActivity;

import app.ads.AdManager;

public final class SplashOpenAdListener extends AppOpenAd.AppOpenAdLoadCallback {

    public final SplashActivity activity;

    public SplashOpenAdListener(final SplashActivity a) {
        this.activity = a;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError err) {
        activity.openAdLoading = false;
        activity.appOpenAd = null;
        activity.adDismissed = false;

        final String msg = err.getMessage();
        Log.e("OPENN", "OpenAd failedToLoad: " + msg);
        Log.e("OPENN", "OpenAd failedToLoad | floor=" + (activity.retryWithNormalUnit ? "MEDIUM" : "HIGH")
                + " | firstLaunch=" + activity.firstLaunch + " | error=" + msg);

        // A first launch gets no local retry; AdManager's retry and gate take over directly.
        if (activity.firstLaunch) {
            Log.d("OPENN", "First launch fail -> no retry");
            AdManager.getInstance().scheduleOpenFailRetry(activity);
            AdManager.getInstance().startOpenFailGate(activity);
            return;
        }

        // When retryCount is 0, the failure retries and sets the count to 1; a failure with the
        // count at 1 skips this branch. DispatchRunnable kind 2 re-checks the same flags and
        // consent before loading again.
        if (!activity.navigated && !activity.shownOnResume
                && activity.retryCount < 1 && !activity.inBackground) {
            activity.retryCount = activity.retryCount + 1;
            activity.retryWithNormalUnit = true;
            Log.d("OPENN", "Retry OpenAd with NORMAL unit in 400ms (attempt " + activity.retryCount + ")");
            activity.mainHandler.postDelayed(new DispatchRunnable(this,2), 400L);
            return;
        }

        AdManager.getInstance().scheduleOpenFailRetry(activity);
        AdManager.getInstance().startOpenFailGate(activity);
    }

    @Override
    public final void onAdLoaded(final AppOpenAd loadedAd) {
        final AppOpenAd ad = loadedAd;
        Log.d("OPENN", "OpenAd LOADED | floor=" + (activity.retryWithNormalUnit ? "MEDIUM" : "HIGH")
                + " | at=" + (System.currentTimeMillis() - activity.createdTimeMs) + "ms");
        activity.openAdLoading = false;
        if (activity.adsEnabled && !(activity.isFinishing() || activity.isDestroyed())) {
            activity.appOpenAd = ad;
            activity.adDismissed = true;

            ad.setFullScreenContentCallback(new SplashFullScreenCallback(activity));

            if (activity.inBackground) {
                Log.d("OPENN", "Ad loaded while background -> wait for resume");
                return;
            }

            // Example: an ad ready 1500 ms after creation is stored but not shown here. One ready
            // at 2500 ms sets shownOnResume and is shown.
            final long elapsed = System.currentTimeMillis() - activity.createdTimeMs;
            if (!activity.navigated && !activity.showingAd && !activity.shownOnResume
                    && elapsed >= 2200L) {
                activity.shownOnResume = true;
                activity.maybeShowAdThenNavigate();
            }
        }
    }

}
