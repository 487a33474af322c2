package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;

/**
 * The chronology viewer's native-ad listener, and the error listener of its list request.
 */
public final class ChronologyNativeAdListener implements NativeAd.OnNativeAdLoadedListener, Response.ErrorListener {

    public final ChronologyViewerActivity activity;

    public ChronologyNativeAdListener(ChronologyViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        ChronologyViewerActivity chronologyViewerActivity = activity;
        // An ad that arrives after the screen is closing is destroyed at once instead of kept.
        if (chronologyViewerActivity.isFinishing() || chronologyViewerActivity.isDestroyed()) {
            ad.destroy();
            return;
        }

        // The previous ad is destroyed before it is replaced, so only one is held.
        if (chronologyViewerActivity.nativeAd != null) {
            chronologyViewerActivity.nativeAd.destroy();
        }
        chronologyViewerActivity.nativeAd = ad;
        chronologyViewerActivity.runOnUiThread(new app.tasks.AppActionRunnable(chronologyViewerActivity, 29));
    }

    /**
     * The list could not be fetched: the counter shows "Sin internet", which updateCounter keeps,
     * and both arrows are dimmed. The local first page stays.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ChronologyViewerActivity chronologyViewerActivity = activity;
        if (chronologyViewerActivity.isFinishing() || chronologyViewerActivity.isDestroyed()) {
            return;
        }
        chronologyViewerActivity.pageCounterView.setText("Sin internet");
        chronologyViewerActivity.updateCounter();
    }
}
