/*
 * Handles a failed banner load on the main thread. It clears the manager's loading flag, destroys
 * the failed candidate AdView and clears currentAd if it still points at that candidate. A stale
 * request or a finishing or destroyed activity ends there. Otherwise it logs the error, restores
 * the container to its fixed visible size and, for a HomeActivity, records whether the banner
 * already shown (pendingAd) is still visible and rechecks purchase status.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import premium.PremiumManager;
import com.learn.bibliavalera.activities.HomeActivity;

/**
 * Ejecuta el manejo de fallo en UI thread.
 */
public final class BannerFailRunnable implements Runnable {

    public final BannerAdListener owner;
    public final long requestId;
    public final AdView adView;
    public final Activity activity;
    public final LoadAdError loadError;
    public final FrameLayout container;

    public BannerFailRunnable(BannerAdListener owner, long requestId, AdView adView,
                              Activity activity, LoadAdError loadError, FrameLayout container) {
        this.owner = owner;
        this.requestId = requestId;
        this.adView = adView;
        this.activity = activity;
        this.loadError = loadError;
        this.container = container;
    }

    @Override
    public void run() {
        final BannerManager m = owner.manager;

        // Cleared before either early return, so every path out of run leaves loading false.
        m.loading = false;

        final long current = m.generation;

        // stale completamente
        if (requestId != current) {
            BannerManager.safeDestroy(adView, requestId);
            // The identity check leaves a newer candidate alone when it has already replaced this
            // one.
            if (m.currentAd == adView) m.currentAd = null;
            return;
        }

        final Activity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            BannerManager.safeDestroy(adView, requestId);
            if (m.currentAd == adView) m.currentAd = null;
            return;
        }

        // Log
        String msg;
        try {
            msg = loadError.getCode() + ":" + loadError.getMessage();
        } catch (Exception e) {
            msg = "errReadingLoadAdError";
        }
        BannerManager.logDebug(requestId, "onAdFailedToLoad(candidate) => keeping old banner | " + msg);

        BannerManager.safeDestroy(adView, requestId);
        if (m.currentAd == adView) m.currentAd = null;

        // volver a modo estable
        BannerManager.sizeContainer(a, container);
        container.setAlpha(1f);
        container.setVisibility(View.VISIBLE);

        // The old banner counts as visible only if pendingAd is attached to this same container
        // and both are VISIBLE; the failed candidate plays no part in the result.
        boolean bannerVisible =
                (m.pendingAd != null &&
                        m.pendingAd.getParent() == container &&
                        m.pendingAd.getVisibility() == View.VISIBLE &&
                        container.getVisibility() == View.VISIBLE);

        if (a instanceof HomeActivity) {
            HomeActivity h = (HomeActivity) a;
            h.saveBannerActive(bannerVisible);
            PremiumManager.checkPurchaseStatus(h, null, null);
        }
    }
}
