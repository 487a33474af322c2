/*
 * Receives ad events for one banner load request and hands the results to the UI thread. Click and
 * impression events are only logged under the request id. A load failure or success is wrapped in
 * a BannerFailRunnable or an AdLoadRunnable, with the captured request id, ad view, activity and
 * container, and posted through Activity.runOnUiThread, so the manager's state changes on the main
 * thread.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Bridge hacia el manager: reenvía los eventos del anuncio al UI thread.
 */
public final class BannerAdListener extends AdListener {

    public final BannerManager manager;
    public final Activity activity;
    public final AdView adView;
    /**
     * Generation value from BannerManager when this load started; the result runnables compare it
     * with the manager's current generation to discard stale responses.
     */
    public final long requestId;
    public final String adUnitId;
    public final FrameLayout container;

    public BannerAdListener(BannerManager manager, Activity activity, AdView adView,
                            long requestId, String adUnitId, FrameLayout container) {
        this.manager = manager;
        this.activity = activity;
        this.adView = adView;
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.container = container;
    }

    @Override
    public void onAdClicked() {
        BannerManager.logDebug(requestId, "EVENT click");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadError) {
        final AdView ad = adView;
        final FrameLayout c = container;
        final long id = requestId;
        final Activity act = activity;

        BannerFailRunnable r = new BannerFailRunnable(this,id,ad,act,loadError,c);

        try {
            // runOnUiThread runs the runnable at once when the caller is already on the main
            // thread, and otherwise queues it on the main looper.
            act.runOnUiThread(r);
        } catch (Exception ignored) {}
    }

    @Override
    public void onAdImpression() {
        BannerManager.logDebug(requestId, "EVENT impression");
    }

    @Override
    public void onAdLoaded() {
        final AdView ad = adView;
        final String unit = adUnitId;
        final FrameLayout c = container;
        final Activity act = activity;
        final long id = requestId;

        // Runnable a ejecutar en UI thread
        AdLoadRunnable loadRunnable = new AdLoadRunnable(this,act,ad,id,unit,c);

        try {
            act.runOnUiThread(loadRunnable);
        } catch (Exception ignored) {}
    }
}
