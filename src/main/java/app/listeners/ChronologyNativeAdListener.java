package app.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.zzbxq;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;

public final class ChronologyNativeAdListener implements com.google.android.gms.ads.nativead.d_2 {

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
        chronologyViewerActivity.nativeAd = (zzbxq) ad;
        chronologyViewerActivity.runOnUiThread(new androidx.activity.d_2(chronologyViewerActivity, 29));
    }
}
