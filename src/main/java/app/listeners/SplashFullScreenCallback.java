/*
 * Tracks the splash screen's app-open ad while it is on screen. It keeps SplashActivity's
 * showingAd flag, show timeout and ad reference in step, and continues the splash flow through
 * proceedOnce once the ad closes or fails to show. An impression marks the ad as seen for the
 * session, writes a lock time 65 seconds ahead to AdManager's preferences, and flags the launch in
 * openad_session.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.learn.bibliavalera.activities.SplashActivity;

import app.ads.AdManager;

public final class SplashFullScreenCallback extends FullScreenContentCallback {

    public final SplashActivity activity;

    public SplashFullScreenCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        activity.showingAd = false;
        activity.cancelShowTimeout();
        // The ad is single-use, so its reference is dropped before the splash moves on. Step 9
        // follows a normal close and step 8 follows a show failure.
        activity.appOpenAd = null;

        activity.proceedOnce(new SplashStepRunnable(activity, 9));
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError err) {
        activity.showingAd = false;
        activity.cancelShowTimeout();
        activity.appOpenAd = null;

        Log.e("OPENN", "OpenAd failedToShow: " + err.getMessage());
        AdManager.getInstance().scheduleOpenFailRetry(activity);
        AdManager.getInstance().startOpenFailGate(activity);

        activity.proceedOnce(new SplashStepRunnable(activity, 8));
    }

    @Override
    public final void onAdImpression() {
        activity.cancelShowTimeout();

        // Marca la Open Ad como impresionada en esta sesión
        AdManager.getInstance().openAdSeen = true;
        Log.d("AdManager", "markOpenAdImpressionThisSession: OpenAd impresionado en esta sesi\u00f3n");

        // 65 segundos
        final long lockUntilMs = System.currentTimeMillis() + 65_000L;

        AdManager.prefs(activity).edit()
                .putLong("lock_until_ms", lockUntilMs)
                .apply();

        activity.getSharedPreferences("openad_session", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("openad_shown_this_launch", true)
                .apply();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        activity.showingAd = true;

        activity.cancelPendingCallbacks();
        activity.cancelShowTimeout();
    }
}
