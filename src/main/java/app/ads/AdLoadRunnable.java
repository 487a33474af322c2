/*
 * Runs banner work in one of two modes, chosen by the constructor. Mode 0 retries a banner load
 * for a BannerManager. Mode 1 handles a freshly loaded candidate AdView reported through a
 * BannerAdListener. Both modes first compare their captured generation with the manager's current
 * one, so a runnable built for an earlier attempt stops, and in mode 1 it also destroys its
 * candidate. In mode 1 a surviving candidate is swapped into the container, and the home screen is
 * told whether a banner is now active before PremiumManager refreshes the ad state.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import com.learn.bibliavalera.activities.HomeActivity;

import premium.PremiumManager;

public final class AdLoadRunnable implements Runnable {
    /**
     * Holds a BannerManager in mode 0 and a BannerAdListener in mode 1; run casts it according to
     * mode.
     */
    public final Object target;
    public final Activity activity;
    public final FrameLayout container;
    /**
     * A String banner id in mode 0, the candidate AdView in mode 1.
     */
    public final Object extra;
    /**
     * Manager generation captured when the runnable was built; run compares it with the live value
     * to spot stale work.
     */
    public final long generation;
    public final int mode;

    public AdLoadRunnable(final BannerAdListener manager,
                          final Activity activity,
                          final AdView ad,
                          final long attemptId,
                          final String loadId,
                          final FrameLayout container) {
        // Mode 1 sends run to the default branch, which handles the loaded candidate.
        this.mode = 1;
        this.target = manager;
        this.activity = activity;
        this.extra = ad;
        this.generation = attemptId;
        this.container = container;
    }

    public AdLoadRunnable(final BannerManager bannerManager,
                          final long gen,
                          final FrameLayout container,
                          final Activity a,
                          final String id) {
        this.mode = 0;
        this.target = bannerManager;
        this.generation = gen;
        this.container = container;
        this.activity = a;
        this.extra = id;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: { // reintento de carga del banner
                final BannerManager bannerManager = (BannerManager) this.target;
                final long gen = this.generation;
                final FrameLayout container = this.container;
                final Activity a = this.activity;
                final String id = (String) this.extra;

                // A newer generation means this retry belongs to an abandoned attempt, so it stops
                // without touching retryCount.
                if (gen != bannerManager.generation) return;
                // At most 15 retries: with retryCount at 15 it logs and stops, and below that it
                // increments first, so the log shows retry numbers 1 through 15.
                if (bannerManager.retryCount >= 15) {
                    BannerManager.logDebug(gen, "GATE retry MAX reached. stop.");
                    return;
                }
                bannerManager.retryCount++;
                BannerManager.logDebug(gen, "GATE retry #" + bannerManager.retryCount + " sdkReady=" + AdManager.sdkReady + " w=" + container.getWidth());
                // The retry reuses the activity, container and id this runnable was created with.
                bannerManager.loadBanner(a, container, id);
                break;
            }

            default: {
                // banner candidato cargado
                final BannerManager bannerManager = ((BannerAdListener) this.target).manager;
                // Cleared before any check, so every exit from this branch, the discard paths
                // included, leaves the manager not loading.
                bannerManager.loading = false;
                FrameLayout container = this.container;
                final Activity a = this.activity;
                final AdView candidate = (AdView) this.extra;
                final long gen = this.generation;

                // A finishing or destroyed activity must not receive a view, so the candidate is
                // destroyed, removed from currentAd if still held there, and the home screen
                // records no active banner.
                if (a.isFinishing() || a.isDestroyed()) {
                    BannerManager.safeDestroy(candidate, gen);
                    if (bannerManager.currentAd == candidate) bannerManager.currentAd = null;
                    if (a instanceof HomeActivity) {
                        ((HomeActivity) a).saveBannerActive(false);
                        PremiumManager.refreshAdState(((HomeActivity) a), null, null);

                    }
                    break;
                }

                // Same cleanup when a newer load generation started after this candidate was
                // requested.
                if (gen != bannerManager.generation) {
                    BannerManager.safeDestroy(candidate, gen);
                    if (bannerManager.currentAd == candidate) bannerManager.currentAd = null;
                    if (a instanceof HomeActivity) {
                        ((HomeActivity) a).saveBannerActive(false);
                        PremiumManager.refreshAdState(((HomeActivity) a), null, null);

                    }
                    break;
                }

                // currentAd tracks the candidate being loaded; if it now points to another ad,
                // this candidate was superseded, so only it is destroyed and currentAd is left
                // alone.
                if (bannerManager.currentAd != candidate) {
                    BannerManager.safeDestroy(candidate, gen);
                    if (a instanceof HomeActivity) {
                        ((HomeActivity) a).saveBannerActive(false);
                        PremiumManager.refreshAdState(((HomeActivity) a), null, null);

                    }
                    break;
                }

                BannerManager.logDebug(gen, "onAdLoaded(candidate) OK => swapping");

                // Swap: the banner shown until now is kept in old, the candidate becomes
                // pendingAd, and currentAd is cleared because no load is outstanding any more.
                final AdView old = bannerManager.pendingAd;
                bannerManager.pendingAd = candidate;
                bannerManager.currentAd = null;

                // An Android view can have only one parent, so the candidate is detached from any
                // earlier parent first; addView would throw otherwise.
                if (candidate.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerManager.pendingAd.getParent()).removeView(bannerManager.pendingAd);
                }

                // Clearing the container removes the old banner's view, so only the candidate
                // stays attached.
                container.removeAllViews();
                container.addView(bannerManager.pendingAd);
                BannerManager.sizeContainer(a, container);

                // Alpha and visibility are forced on in case the container was hidden or faded
                // while no banner showed.
                container.setAlpha(1f);
                container.setVisibility(View.VISIBLE);

                // ok is true only if the candidate really sits in this container and both are
                // VISIBLE; this value is saved as the banner-active flag.
                final boolean ok =
                        bannerManager.pendingAd != null
                                && bannerManager.pendingAd.getParent() == container
                                && bannerManager.pendingAd.getVisibility() == View.VISIBLE
                                && container.getVisibility() == View.VISIBLE;

                if (a instanceof HomeActivity) {
                    ((HomeActivity) a).saveBannerActive(ok);
                    PremiumManager.refreshAdState(((HomeActivity) a), null, null);

                }

                // The old banner is destroyed last, once the new one is in place.
                BannerManager.safeDestroy(old, gen);
                break;
            }
        }
    }
}
