/*
 * Performs one splash-screen step chosen by its step number, so one class can be posted for each
 * timer and callback. Steps 0, 3 and 7 navigate through proceedOnce, while step 4, step 8 and any
 * other number navigate directly. Steps 1 and 2 are the early and the forced timer, which may show
 * the ad. Step 5 polls the SDK again, and step 6 seeds reading defaults and loads books and
 * dividers from the Bible database.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import app.bible.store.BibleDbAdapter;
import com.learn.bibliavalera.activities.SplashActivity;
import prefs.PrefsUtil;

public final class SplashStepRunnable implements Runnable{

    public final int step;
    public final SplashActivity activity;

    public SplashStepRunnable(SplashActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (this.step) {
            case 0:
                activity.proceedOnce(new SplashStepRunnable(activity, 4));
                break;
            case 1:
                // Both timers skip while the app is in the background. The navigated, showingAd
                // and shownOnResume flags let only one path reach maybeShowAdThenNavigate, because
                // the first one to pass sets shownOnResume.
                if (activity.inBackground) {
                    Log.d("SPLASH", "T1 skip: app in background");
                } else {
                    // dt is the milliseconds elapsed since createdTimeMs, e.g. 2500 when the timer
                    // fires 2.5 s later; it is only logged.
                    long dt = System.currentTimeMillis() - activity.createdTimeMs;
                    Log.d("SPLASH-TIMING", "T1 fired at " + dt + "ms | adLoaded=" + activity.adDismissed);
                    // intenta terminar antes si el anuncio ya está listo
                    if (activity.inBackground) {
                        Log.d("SPLASH", "tryFinishEarly blocked: background");
                    } else if (!activity.navigated && !activity.showingAd && !activity.shownOnResume && activity.adDismissed) {
                        activity.shownOnResume = true;
                        Log.d("OPENN", "Finish early step=1");
                        activity.maybeShowAdThenNavigate();
                    }
                }
                break;
            case 2:
                if (activity.inBackground) {
                    Log.d("SPLASH", "T3 skip: app in background");
                } else {
                    long dt = System.currentTimeMillis() - activity.createdTimeMs;
                    Log.d("SPLASH-TIMING", "T3 (force) fired at " + dt + "ms | adLoaded=" + activity.adDismissed);
                    if (!activity.navigated && !activity.showingAd && !activity.shownOnResume) {
                        activity.shownOnResume = true;
                        activity.maybeShowAdThenNavigate();
                    }
                }
                break;
            case 3:
                // The show timeout abandons the ad: showingAd and appOpenAd are cleared before
                // proceedOnce, so navigation goes ahead as if no ad was shown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Log.w("OPENN", "Ad show timeout -> navigate");
                activity.showingAd = false;
                activity.appOpenAd = null;
                activity.proceedOnce(new SplashStepRunnable(activity, 4));
                break;
            case 4:
                activity.navigateAfterSplash();
                break;
            case 5:
                activity.pollSdkThenLoadAd();
                break;
            case 6:
                try {
                    Context context = activity.getApplicationContext();
                    // Each reading-position key that reads 0 is set to 1, so a first run starts at
                    // book 1, chapter 1, verse 1.
                    if (PrefsUtil.getInt(context,"last_book_id") == 0) {
                        PrefsUtil.putInt(context,"last_book_id", 1);
                    }
                    if (PrefsUtil.getInt(context,"last_book_chapter") == 0) {
                        PrefsUtil.putInt(context,"last_book_chapter", 1);
                    }
                    if (PrefsUtil.getInt(context,"last_book_verse") == 0) {
                        PrefsUtil.putInt(context,"last_book_verse", 1);
                    }
                    // The book and divider results are discarded, and any exception from this step
                    // is caught and ignored.
                    BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(context);
                    dbAdapter.getAllBooks();
                    dbAdapter.getAllDividers();
                } catch (Exception ignored) {}
                break;
            case 7:
                activity.proceedOnce(new SplashStepRunnable(activity, 4));
                break;
            case 8:
                activity.navigateAfterSplash();
                break;
            default:
                activity.navigateAfterSplash();
                break;
        }
    }
}
