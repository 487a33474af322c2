/*
 * Drives one anchored adaptive banner per container on the main thread. Each loadBanner call
 * raises generation, moves the layout listener to a new container, sizes it to 60dp and hides it
 * for premium users. While the SDK is not ready or the container has no width, it retries every
 * 700ms through the handler. Otherwise it creates a candidate AdView (currentAd) whose
 * BannerAdListener carries the generation id, and result runnables destroy responses whose id is
 * out of date. destroyAll raises generation and tears down the listener, the candidate and the
 * shown banner (pendingAd).
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import premium.PremiumManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import listeners.LayoutChangeListener;
import tasks.BannerLoadRunnable;

/**
 * Motor del banner:
 * - carga en UI thread
 * - descarte de respuestas por generation
 * - instrumentación con secuencia
 */
public final class BannerManager  {

    /**
     * Raised by each main-thread loadBanner request and by destroyAll; a load result whose id
     * differs from it is treated as stale.
     */
    public long generation = 0L;
    /**
     * True from the creation of a candidate until a result runnable clears it. While it is set,
     * a further loadBanner call replaces the in-flight candidate.
     */
    public boolean loading = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delayed retry posted to handler; loadBanner removes it before posting a new one, so at most
     * one retry from this field is queued.
     */
    public AdLoadRunnable retryTask;
    /**
     * loadBanner caps it at 15 before scheduling a retry.
     */
    public int retryCount = 0; // contador de reintentos

    // Anuncio candidato mientras carga
    public AdView currentAd;

    // Anuncio mostrado en el contenedor
    public AdView pendingAd;

    // Contenedor observado
    public FrameLayout container;

    // Listener de layout instalado en el contenedor
    public LayoutChangeListener containerListener;

    // ------------------------------------------
    // Dimensiones (anchor)
    // ------------------------------------------
    public static void sizeContainer(Activity a, FrameLayout c) {
        // Heights are in dp and scaled by display density, e.g. density 2.75 gives round(165) =
        // 165px for 60dp and round(137.5) = 138px for 50dp.
        float bannerH = 60f;
        float minH    = 50f;

        int hPx  = Math.round(bannerH * a.getResources().getDisplayMetrics().density);
        int minH2= Math.round(minH * a.getResources().getDisplayMetrics().density);

        // layoutParams: altura fija 60dp
        ViewGroup.LayoutParams lp = c.getLayoutParams();
        // Existing params are reassigned only when the height differs; a container without params
        // gets MATCH_PARENT width.
        if (lp != null) {
            if (lp.height != hPx) {
                lp.height = hPx;
                c.setLayoutParams(lp);
            }
        } else {
            c.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    hPx
            ));
        }

        // altura mínima 50dp
        c.setMinimumHeight(minH2);

        // refresh layout
        c.requestLayout();
        // The parent is asked to relayout as well so that siblings adjust to the new height; the
        // cast requires the parent to be a View.
        if (c.getParent() != null) ((View) c.getParent()).requestLayout();
    }

    // ------------------------------------------
    // Destrucción segura
    // ------------------------------------------
    public static void detachFromParent(AdView ad, long id) {
        // Removes the ad only when its parent is a ViewGroup; an ad without a parent is left as it
        // is and nothing is logged.
        try {
            ViewParent p = ad.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(ad);
                logDebug(id, "detachFromParent() removed");
            }
        } catch (Exception ex) {
            logDebug(id, "detachFromParent() EX=" + ex.getClass().getSimpleName() + ":" + ex.getMessage());
        }
    }

    /**
     * A null ad is ignored. The ad is detached before destroy() is called, and any exception is logged,
     * never propagated.
     */
    public static void safeDestroy(final AdView ad, final long id) {
        if (ad == null) return;
        try {
            detachFromParent(ad, id);
            ad.destroy();
            logDebug(id, "safeDestroy() destroyed OK");
        } catch (Exception ex) {
            logDebug(id, "safeDestroy() EX=" + ex.getClass().getSimpleName() + ":" + ex.getMessage());
        }
    }

    // ------------------------------------------
    // Logging
    // ------------------------------------------
    public static void logDebug(long requestId, String msg) {
        // Each line is tagged with the request id and the first stack frame outside BannerManager.
        android.util.Log.d("BANNER_DBG",
                "[" + requestId + "] " + msg +
                        " caller=" + callerName());
    }

    public static String callerName() {
        try {
            // Frames are scanned from the innermost, skipping any class name containing
            // BannerManager, so the result is the outside caller as SimpleName:method:line, or
            // unknown if every frame is skipped.
            StackTraceElement[] st = new Exception().getStackTrace();
            for (StackTraceElement e : st) {
                if (e.getClassName() == null) continue;
                if (!e.getClassName().contains("BannerManager")) {
                    return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1)
                            + ":" + e.getMethodName() + ":" + e.getLineNumber();
                }
            }
        } catch (Exception ignored) {}
        return "unknown";
    }

    // ------------------------------------------
    // DESACTIVAR TODO
    // ------------------------------------------
    public final void destroyAll(long id) {

        // Raising generation first makes any load still in flight stale, so its result runnable
        // destroys its ad instead of keeping it.
        generation++;

        // The container reference is cleared only together with the listener, and the next
        // loadBanner then installs a fresh listener.
        if (container != null && containerListener != null) {
            try { container.removeOnLayoutChangeListener(containerListener); }
            catch (Exception ignored) {}
            containerListener = null;
            container = null;
        }

        safeDestroy(currentAd, id);
        currentAd = null;

        safeDestroy(pendingAd, id);
        pendingAd = null;

        loading = false;
    }

    // ------------------------------------------
    // CARGA MAIN ENTRY
    // ------------------------------------------
    public final void loadBanner(final Activity activity,
                            final FrameLayout newContainer,
                            final String adId) {

        // Requests for a finishing or destroyed activity are dropped before generation changes.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // asegurarnos UI thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the request is re-posted to the UI thread and this call returns
            // without touching any state.
            BannerLoadRunnable loadRunnable = new BannerLoadRunnable(this,activity,newContainer,adId,6);
            try {
                activity.runOnUiThread(loadRunnable);
            } catch (Exception ignored) {}
            return;
        }

        // Each request gets a new id, so earlier candidates and queued retries carry older ids.
        final long id = ++this.generation;

        // instalar observer del newContainer si cambió
        if (this.container != newContainer ||
                this.containerListener == null) {

            // The listener is taken off the old container before it goes on the new one, so only
            // one container is observed at a time.
            if (this.container != null && this.containerListener != null) {
                try { this.container.removeOnLayoutChangeListener(this.containerListener); }
                catch (Exception ignored) {}
            }

            this.container = newContainer;
            this.containerListener = new LayoutChangeListener(this,2);
            newContainer.addOnLayoutChangeListener(this.containerListener);

            android.util.Log.d("BANNER_DBG",
                    "installContainerDebugListener() OK" +
                            " cls=" + activity.getClass().getSimpleName() +
                            " container@" + Integer.toHexString(System.identityHashCode(newContainer)) +
                            " caller=" + callerName());
        }

        sizeContainer(activity, newContainer);

        PremiumManager.getInstance();

        // ============================
        // PREMIUM → contenedor invisible
        // ============================
        if (PremiumManager.isPremium(activity)) {
            // contenedor existe pero NO molesta
            newContainer.setAlpha(0f);
            // INVISIBLE keeps the container's 60dp space in the layout, unlike GONE.
            newContainer.setVisibility(View.INVISIBLE);

            // destruir cualquier ad previo
            destroyAll(id);
            return;
        }

        // ============================
        // NO premium → asegurar visible
        // ============================
        newContainer.setAlpha(1f);
        newContainer.setVisibility(View.VISIBLE);
        // Without a ready SDK or a measured width, loading is deferred: a retry carrying this id
        // is posted 700ms later and replaces any earlier pending retry.
        if (! AdManager.sdkReady || newContainer.getWidth() == 0) {
            // Cancelar cualquier retry anterior pendiente
            if (retryTask != null) handler.removeCallbacks(retryTask);

            // limitar el contador de intentos a 15
            if (retryCount > 15) retryCount = 15;

            retryTask = new AdLoadRunnable(this,id,newContainer,activity,adId);

            handler.postDelayed(retryTask, 700); // reintento en 700ms
            return;
        }

        if (newContainer.getWidth() == 0) return;

        loading = true;

        // Soltar candidato previo segura
        if (currentAd != null) {
            // An older candidate that is still loading is destroyed, and its result is discarded
            // later because its id is older.
            safeDestroy(currentAd, id);
            currentAd = null;
        }

        // Crear nuevo candidato
        AdView ad = new AdView(activity);
        // The banner shown in pendingAd is left in place while the new candidate loads.
        currentAd = ad;

        // ---------- ANCHO REAL ----------
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float density = metrics.density;
        float adW = newContainer.getWidth();
        if (adW == 0) adW = metrics.widthPixels;

        // The width in dp is truncated, e.g. 1080px at density 2.75 gives 392.7, so 392dp is
        // passed for the anchored adaptive size in the current orientation.
        int adWDp = (int) (adW / density);

        // LOG
        logDebug(id,"getAnchoredAdSize() wPx=" + adW
                + " density=" + density
                + " => wDp=" + adWDp);

        AdSize size =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWDp);

        ad.setAdUnitId(adId);
        ad.setAdSize(size);

        AdRequest r = new AdRequest.Builder().build();
        // The listener captures id so that its result can be checked against generation when it
        // arrives.
        ad.setAdListener(new BannerAdListener(this,activity,ad,id,adId,newContainer));
        ad.loadAd(r);

    }
}
