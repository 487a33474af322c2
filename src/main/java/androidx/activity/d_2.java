/*
 * Turns a type code and a target object into a single Runnable, so one class can stand for many
 * posted tasks. The constructor stores both, and run() switches on the code, casts the target to
 * the class that case expects and acts on it. Most cases pass the target to a static method of
 * another class. A few do the work inline: persisting a string queue, timing out an intent
 * request, hiding a footer, loading a banner, initializing ads, stepping spring animations by one
 * frame and refreshing a viewer.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.widget.LinearLayout;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.learn.bibliavalera.MyApp;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.Semana;
import com.learn.bibliavalera.fragments.DictionaryFragment;
import com.learn.bibliavalera.fragments.TodayFragment;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.TTAppEventLogger;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.view.ScarBannerContainer;

import adapters.PdfImageAdapter;
import app.ads.AdManager;
import frames.FrameCallbackAdapter;
import messaging.IntentRequest;
import providers.AdShowCallback;
import spring.AnimationScheduler;
import spring.MotionState;
import spring.ScaleChangeListener;
import spring.SpringModel;
import spring.SpringMotion;
import startup.InitListener;
import storage.BillingHolder;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

/** Runnable that performs one of several actions, chosen by {@code a}, on {@code b}. */
public final class d_2 implements Runnable {
    /**
     * Selects the branch in run(); 0 to 28 pick a case, and any other value falls through to the
     * default branch.
     */
    public final int a;
    /**
     * Target of the action; its runtime class must match the case picked by a, or the cast in
     * run() throws ClassCastException.
     */
    public final Object b;

    /**
     * The object comes first and the code second; the code is not checked here, so a mismatch only
     * shows up when run() executes.
     */
    public d_2(Object obj, int type) {
        this.a = type;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ComponentActivity) this.b).invalidateMenu();
                return;
            case 1: {
                // p_2.execute posts this case on the next animation frame when its draw listener
                // is not yet registered.
                p_2 executor = (p_2) this.b;
                Runnable runnable = executor.b;
                // The pending runnable is run at most once and then cleared, so a later onDraw in
                // p_2 finds nothing left to run.
                if (runnable != null) {
                    runnable.run();
                    executor.b = null;
                    return;
                }
                return;
            }
            case 2:
                r_2.a((r_2) this.b);
                return;
            case 3: {
                // Persists the queued items as one separator-joined string.
                BillingHolder subscriptionEngine = (BillingHolder) this.b;
                Object mPurchaseToken = subscriptionEngine.queue;
                // Holding the queue's lock keeps other writers from changing the deque while it is
                // iterated.
                synchronized (mPurchaseToken) {
                    SharedPreferences.Editor edit = ((SharedPreferences) subscriptionEngine.preferences).edit();
                    String str = (String) subscriptionEngine.key;
                    StringBuilder mProductId = new StringBuilder();
                    for (String item : (ArrayDeque<String>) subscriptionEngine.queue) {
                        mProductId.append(item);
                        // A separator follows every item, including the last; for items "a" and
                        // "b" with separator "," the stored value is "a,b,", and an empty queue
                        // stores an empty string.
                        mProductId.append((String) subscriptionEngine.separator);
                    }
                    // commit() writes synchronously on this thread, unlike apply().
                    edit.putString(str, mProductId.toString()).commit();
                }
                return;
            }
            case 4: {
                IntentRequest request = (IntentRequest) this.b;
                StringBuilder sb = new StringBuilder("Service took too long to process intent: ");
                Intent mPurchaseToken = request.intent;
                sb.append(mPurchaseToken.getAction());
                sb.append(" finishing.");
                Log.w("FirebaseMessaging", sb.toString());
                // Completes the request with a null result after logging, so whoever waits on it
                // is released instead of hanging.
                request.completionSource.trySetResult(null);
                return;
            }
            // Cases 5 to 17 and 21 to 26 hand the target to a static method of the named class,
            // and that method decides the effect.
            case 5:
                AppEventQueue.b((FlushReason) this.b);
                return;
            case 6:
                UserDataStore.a((Bundle) this.b);
                return;
            case 7:
                AppEventsConversionsAPITransformerWebRequests.a((GraphRequest) this.b);
                return;
            case 8:
                CodelessMatcher.a((CodelessMatcher) this.b);
                return;
            case 9:
                CancellationTokenSource.b((CancellationTokenSource) this.b);
                return;
            case 10:
                Task.Companion.f((TaskCompletionSource) this.b);
                return;
            case 11:
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) this.b);
                return;
            case 12:
                FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) this.b);
                return;
            case 13:
                FetchedAppSettingsManager.b((FetchedAppSettingsManager.FetchedAppSettingsCallback) this.b);
                return;
            case 14:
                FileLruCache.a((File[]) this.b);
                return;
            case 15:
                FileLruCache.b((FileLruCache) this.b);
                return;
            case 16:
                DeviceAuthDialog.n((DeviceAuthDialog) this.b);
                return;
            case 17:
                ToolTipPopup.a((ToolTipPopup) this.b);
                return;
            case 18:
                ((LinearLayout) this.b).setVisibility(4);
                Log.d("BibleFragment", "Footer oculto");
                return;
            case 19: {
                DictionaryFragment dictionaryFragment = (DictionaryFragment) this.b;
                // requireActivity() throws when the fragment is detached, so the isAdded check
                // must come before it; the banner also stays unloaded once ads are hidden.
                if (dictionaryFragment.isAdded() && !dictionaryFragment.adHidden) {
                    dictionaryFragment.adLoader.loadAd(dictionaryFragment.requireActivity(), dictionaryFragment.adContainer, dictionaryFragment.getString(R.string.admob_banner_recycler));
                }
                return;
            }
            case 20: {
                TodayFragment todayFragment = (TodayFragment) this.b;
                // getClass() on the fragment throws NullPointerException straight away if the
                // target is null.
                todayFragment.getClass();
                todayFragment.startActivity(new Intent(todayFragment.requireContext(), Semana.class));
                return;
            }
            case 21:
                TTAppEventLogger.i((TikTokBusinessSdk.FetchDeferredDeeplinkCompletion) this.b);
                return;
            case 22:
                BiddingBaseManager.c((BiddingBaseManager) this.b);
                return;
            case 23:
                ShowOperationState.a((ShowOperationState) this.b);
                return;
            case 24:
                BannerView.a((BannerView) this.b);
                return;
            case 25:
                ScarBannerContainer.a((ScarBannerContainer) this.b);
                return;
            case 26:
                MaterialButton.a((MaterialButton) this.b);
                return;
            case 27: {
                MyApp myApp = (MyApp) this.b;
                myApp.getClass();
                // If initialization throws, the error is logged and AdManager.sdkReady is still
                // set to true, so a failed init does not leave that flag false.
                try {
                    MobileAds.initialize(myApp.getApplicationContext(), new InitListener(0));
                    return;
                } catch (Exception e) {
                    Log.e("MyApp", "MobileAds init failed: " + e.getMessage(), e);
                    AdManager.sdkReady = true;
                    return;
                }
            }
            case 28: {
                // Advances every scheduled spring animation by one frame.
                AdShowCallback adShowCallback = ((AnimationScheduler) this.b).frameProvider;
                adShowCallback.getClass();
                // This timestamp becomes each motion's frame time, while the second one below is
                // only compared against delayed start times.
                long uptimeMillis = SystemClock.uptimeMillis();
                AnimationScheduler scheduler = (AnimationScheduler) adShowCallback.owner;
                scheduler.getClass();
                long uptimeMillis2 = SystemClock.uptimeMillis();
                int index = 0;
                ArrayList animations;
                while (true) {
                    animations = scheduler.animations;
                    // The size is read on every pass, and finished motions are set to null instead
                    // of removed, so indexes stay valid while the list is walked.
                    if (index >= animations.size()) {
                        break;
                    }
                    SpringMotion motion = (SpringMotion) animations.get(index);
                    update: {
                        if (motion != null) {
                            Long delayedStart = (Long) scheduler.delayedStarts.get(motion);
                            if (delayedStart != null) {
                                // A motion whose delayed start time has not passed is skipped this
                                // frame; once the time passes, its entry is removed and it steps
                                // normally.
                                if (delayedStart >= uptimeMillis2) {
                                    break update;
                                }
                                scheduler.delayedStarts.remove(motion);
                            }
                            long lastFrameTime = motion.lastFrameTime;
                            // A lastFrameTime of 0 marks the first frame after a start: the time
                            // is only recorded and the current value applied, with no spring step.
                            if (lastFrameTime == 0L) {
                                motion.lastFrameTime = uptimeMillis;
                                motion.applyValue(motion.value);
                            } else {
                                motion.lastFrameTime = uptimeMillis;
                                float durationScale = SpringMotion.getScheduler().durationScale;
                                // Elapsed time is divided by the duration scale; 16 ms at scale
                                // 0.5 gives 32 ms. A scale of 0 uses Integer.MAX_VALUE ms, which
                                // lets the spring settle at once.
                                long deltaTime = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                                boolean finished;
                                // An end request snaps straight to the final position, taking any
                                // pending target first, and ends the motion this frame.
                                if (motion.endRequested) {
                                    float pendingPosition = motion.pendingPosition;
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        motion.spring.finalPosition = pendingPosition;
                                        motion.pendingPosition = Float.MAX_VALUE;
                                    }
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0f;
                                    motion.endRequested = false;
                                    finished = true;
                                } else {
                                    // Float.MAX_VALUE marks that no new target is pending.
                                    if (motion.pendingPosition != Float.MAX_VALUE) {
                                        SpringModel spring = motion.spring;
                                        float startValue = motion.value;
                                        double startVelocity = motion.velocity;
                                        // With a new target pending, the step is split: half the
                                        // time toward the old target, then half toward the new
                                        // one. Integer division means a 17 ms delta advances 8 + 8
                                        // ms.
                                        long halfDelta = deltaTime / 2L;
                                        MotionState halfState = spring.advance(startValue, startVelocity, halfDelta);
                                        SpringModel nextSpring = motion.spring;
                                        nextSpring.finalPosition = motion.pendingPosition;
                                        motion.pendingPosition = Float.MAX_VALUE;
                                        MotionState nextState = nextSpring.advance(halfState.value, halfState.velocity, halfDelta);
                                        motion.value = nextState.value;
                                        motion.velocity = nextState.velocity;
                                    } else {
                                        MotionState state = motion.spring.advance(motion.value, motion.velocity, deltaTime);
                                        motion.value = state.value;
                                        motion.velocity = state.velocity;
                                    }
                                    // Keeps the value within the finite float range so later
                                    // arithmetic does not see an infinite value.
                                    float clampedValue = motion.value = Math.min(motion.value = Math.max(motion.value, -3.4028235E38f), Float.MAX_VALUE);
                                    float currentVelocity = motion.velocity;
                                    SpringModel model = motion.spring;
                                    model.getClass();
                                    // The motion counts as settled only when both the speed and
                                    // the distance to the final position are below the spring's
                                    // thresholds; it then snaps exactly to the target with zero
                                    // velocity.
                                    if (!(Math.abs(currentVelocity) < model.velocityThreshold) || !(Math.abs(clampedValue - (float) model.finalPosition) < model.valueThreshold)) {
                                        finished = false;
                                    } else {
                                        motion.value = (float) motion.spring.finalPosition;
                                        motion.velocity = 0.0f;
                                        finished = true;
                                    }
                                }
                                // The value is clamped again before being applied, because the
                                // end-request and settled paths set it without the clamp above.
                                motion.applyValue(motion.value = Math.max(motion.value = Math.min(motion.value, Float.MAX_VALUE), -3.4028235E38f));
                                if (finished) {
                                    motion.running = false;
                                    AnimationScheduler owner = SpringMotion.getScheduler();
                                    owner.delayedStarts.remove(motion);
                                    ArrayList ownerAnimations = owner.animations;
                                    // The slot is nulled rather than removed so the outer loop's
                                    // index is not shifted; listDirty asks for compaction after
                                    // the loop.
                                    int indexOf = ownerAnimations.indexOf(motion);
                                    if (indexOf >= 0) {
                                        ownerAnimations.set(indexOf, null);
                                        owner.listDirty = true;
                                    }
                                    // Resetting lastFrameTime to 0 makes the next start take the
                                    // first-frame path again.
                                    motion.lastFrameTime = 0L;
                                    motion.started = false;
                                    ArrayList endListeners = motion.endListeners;
                                    for (int i = 0; i < endListeners.size(); i++) {
                                        if (endListeners.get(i) != null) {
                                            endListeners.get(i).getClass();
                                            throw new ClassCastException();
                                        }
                                    }
                                    // Removes null listener entries from the end backwards so each
                                    // removal does not shift the indexes still to be checked.
                                    for (int i = endListeners.size() - 1; i >= 0; i--) {
                                        if (endListeners.get(i) == null) {
                                            endListeners.remove(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
                if (scheduler.listDirty) {
                    // Compacts the list backwards after the pass, for the same reason as the
                    // listener cleanup.
                    for (int size = animations.size() - 1; size >= 0; size--) {
                        if (animations.get(size) == null) {
                            animations.remove(size);
                        }
                    }
                    // With no animations left on API 33 or later, the duration-scale listener is
                    // unregistered and its holder cleared.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) scheduler.scaleListenerHolder.listener);
                        scheduler.scaleListenerHolder.listener = null;
                    }
                    scheduler.listDirty = false;
                }
                // Another frame callback is posted only while animations remain, so the per-frame
                // loop stops by itself once all have finished.
                if (animations.size() > 0) {
                    ((Choreographer) scheduler.choreographerSource.choreographer).postFrameCallback(new FrameCallbackAdapter(scheduler.frameTarget, 3));
                }
                return;
            }
            default: {
                ChronologyViewerActivity chronologyViewerActivity = (ChronologyViewerActivity) this.b;
                // Does nothing for a finishing or destroyed activity, and nothing while its
                // adapter is still null.
                if (chronologyViewerActivity.isFinishing() || chronologyViewerActivity.isDestroyed()) {
                    return;
                }
                PdfImageAdapter pdfImageAdapter = chronologyViewerActivity.imageAdapter;
                if (pdfImageAdapter != null) {
                    pdfImageAdapter.refresh();
                    return;
                }
                return;
            }
        }
    }
}
