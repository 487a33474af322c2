package app.listeners;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.utils.AudioPlaybackService;

import app.ads.AdManager;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several tasks, chosen by kind. The type expected of target depends on kind, and a
 * mismatch fails with ClassCastException when run() is called. The library's kinds of this merged
 * class (emoji font loading, carousel, crash keys, view indexing, task results) are not here.
 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int  kind;

    public DispatchRunnable(Object parent, int i2) {
        this.kind     = i2;
        this.target = parent;
    }

    @Override
    public final void run() {

        switch (kind){
            case 0:
                {
                    // Delayed reload posted by AdFailureListener kind 0. Skipped if the activity
                    // is finishing or destroyed by the time it runs.
                    final ChronologyViewerActivity parent = (ChronologyViewerActivity)((AdFailureListener)target).owner;
                    if(!(parent.isFinishing()|| parent.isDestroyed())) {
                        parent.loadAd();
                    }
                }
                break;
            case 1:
                ((MixedContentAdapter)target).refreshItems();
                break;
            case 2:
                // Open-ad retry posted by SplashOpenAdListener. Skipped once the splash has
                // navigated, shown or is showing an ad, or is in the background. A null consent
                // object does not block loading.
                final SplashActivity parent = ((SplashOpenAdListener)target).activity;

                if (parent.navigated || parent.shownOnResume || parent.showingAd || parent.inBackground) return;
                final ConsentInformation consent  = parent.consentInformation;
                if (consent == null || consent.canRequestAds()){
                    if (!AdManager.sdkReady) {
                        parent.pollSdkThenLoadAd();
                    } else {
                        parent.loadAppOpenAd();
                    }
                }
                break;
            case 3:
                final VidaCristianaActivity parent2 = (VidaCristianaActivity)((AdFailureListener)(this.target)).owner;
                if(!(parent2.isFinishing()|| parent2.isDestroyed())){
                    parent2.loadNativeAd();
                }
                break;
            case 7:
                final Runnable r = (Runnable)this.target;

                // Las excepciones de la tarea se ignoran
                try {
                    r.run();
                }
                catch (Exception ignored) {
                }
                break;

            case 8:
                final AudioPlaybackService service = (AudioPlaybackService)target;
                final androidx.media3.exoplayer.ExoPlayer player = service.player;

                // Playback stops when there is no player or it is not playing.
                if (player == null || !player.isPlaying())
                    service.stopPlayback();
                break;
            case 10:
                final CountDownLatch l = (CountDownLatch)this.target;
                try{
                    // Blocks this thread until the latch reaches zero. On interrupt, the flag is
                    // restored and the completion log still runs.
                    l.await();
                }
                catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    Log.e("GaldeliaAttributionParams", "Interrupted while waiting for referral data", ex);
                }
                Log.d("GaldeliaAttributionParams", "Referral data retrieval complete.");
                break;
        }
    }
}
