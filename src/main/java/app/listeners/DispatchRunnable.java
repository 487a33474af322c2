package app.listeners;

import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;

import com.facebook.appevents.suggestedevents.ViewObserver;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.utils.AudioPlaybackService;

import app.ads.AdManager;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several tasks, chosen by kind. The type expected of target depends on kind, and a
 * mismatch fails with ClassCastException when run() is called. Any kind other than 0 to 10 treats
 * target as x2.z_2.
 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int  kind;

    public DispatchRunnable(Object parent, int i2) {
        this.kind     = i2;
        this.target = parent;
    }

    /**
     * Builds a result from executor.c() and passes it to executor.z.A, or passes the failure to
     * executor.z.z. Does nothing when z is already null, and calls executor.b() after both success
     * and failure.
     */
    private void loadEmojiFont() {
        final k0.m_2 executor = (k0.m_2)this.target;
        synchronized (executor.d) {
            if (executor.z == null) return;
        }
        try {
            final Q.j_2 result = executor.c();
            final int code = result.e;
            if (code == 2) {
                synchronized (executor.d) {
                }
            }
            // Any result code other than 0 is thrown, so it is reported through z.z, not A.
            if (code != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + code + ")");
            }
            final q2.g_2 emojiRepo;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                U8.l.e("TypefaceCompat.createFromFontInfo");
                final Typeface typeface;
                try {
                    typeface = L.f_2.a.h(executor.a, new Q.j_2[] {result}, 0);
                }
                finally {
                    Trace.endSection();
                }
                final MappedByteBuffer openFontFile = B8.f_2.z(executor.a, result.a);
                // If either the buffer or the typeface is null, the failure path runs.
                if (openFontFile == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    emojiRepo = new q2.g_2(typeface, C7.M_2.p(openFontFile));
                }
                finally {
                    Trace.endSection();
                }
            }
            finally {
                Trace.endSection();
            }
            // z is checked again under the lock because the font was built outside it.
            synchronized (executor.d) {
                if (executor.z != null) {
                    executor.z.A(emojiRepo);
                }
            }
            executor.b();
        } catch (Throwable th) {
            synchronized (executor.d) {
                if (executor.z != null) {
                    executor.z.z(th);
                }
            }
            executor.b();
        }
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
                final zzj consent  = parent.consentInformation;
                if (consent == null || consent.canRequestAds()){
                    if (!AdManager.sdkInitialized) {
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
            case 4:
                this.loadEmojiFont();
                break;
            case 5:
                ((CarouselLayoutManager)this.target).B0();
                break;
            case 6:
                A0.c_2 t = ((A0.c_2)target);
                ((AtomicReference)t.d).set(null);

                Map map = null;

                // Copies cache.a only while t.c is marked, then clears the mark, so a later run
                // sends nothing until the mark is set again. h is called outside the lock, with
                // the unmodifiable copy.
                synchronized(t) {
                    if (((AtomicMarkableReference)t.c).isMarked()) {
                        final p6.d_2 cache = (p6.d_2)((AtomicMarkableReference)t.c).getReference();
                        synchronized (cache) {
                            map = Collections.unmodifiableMap(new HashMap<>(cache.a));
                        }
                        final AtomicMarkableReference ref = (AtomicMarkableReference)t.c;
                        ref.set(ref.getReference(), false);
                    }
                }

                if(map != null){
                    a4.o_2 p = (a4.o_2)t.e;
                    ((p6.g_2)p.a).h((String)p.c, map, t.b);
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
            case 9:
                ViewObserver.a((ViewObserver)this.target);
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
            default:
                // A null result does nothing. A non-null value goes to every listener in task.a.
                // Otherwise the error goes to every listener in task.b, or is only logged when
                // there are none. Listeners are called on a copy of the list while holding task's
                // lock.
                final x2.z_2 task = (x2.z_2)this.target;
                final x2.y_2 result = task.d;

                if(result != null){
                    final Object value = result.a;
                    if(value != null){
                        synchronized (task){
                            for (final Object listener : new ArrayList<>(task.a)){
                                    ((x2.w_2)listener).onResult(value);
                            }
                        }
                    }
                    else {
                        final Throwable exception = result.b;
                        synchronized (task){
                            final ArrayList<Object> failureListeners = new ArrayList<Object>(task.b);
                            if(failureListeners.isEmpty()){
                                J2.b_2.c("Lottie encountered an error but no failure listener was added:", exception);
                            } else {
                                for(Object listener : failureListeners){
                                    ((x2.w_2)listener).onResult(exception);
                                }
                            }
                        }
                    }
                }
        }
    }
}
