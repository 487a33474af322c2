/*
 * Runs one deferred step on target, chosen by action, after casting target to the type that action
 * expects. Action 19 loads the dictionary's banner, but only while the fragment is attached and
 * its ad is not hidden. Action 20 opens the Semana screen from TodayFragment. Action 27 starts the
 * Mobile Ads SDK from the application. Every other action refreshes the chronology viewer's image
 * list if that activity is still alive.
 */
package app.tasks;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.learn.bibliavalera.MyApp;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.Semana;
import com.learn.bibliavalera.fragments.DictionaryFragment;
import com.learn.bibliavalera.fragments.TodayFragment;

import app.ads.AdManager;
import app.listeners.MultiTypeAdapter;
import startup.InitListener;

/**
 * The app's kinds of the merged runnable androidx.activity.d_2 (19, 20, 27 and 29), which stays
 * out of the build with the library kinds beside them.
 */
public final class AppActionRunnable implements Runnable {
    /**
     * Selects the action in run(); every value it does not list falls to the last branch.
     */
    public final int action;
    /**
     * Cast in run() to DictionaryFragment, TodayFragment, MyApp or ChronologyViewerActivity by
     * action; a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public AppActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 19: {
                DictionaryFragment dictionaryFragment = (DictionaryFragment) this.target;
                // requireActivity and getString throw on a detached fragment, so isAdded is
                // checked first.
                if (dictionaryFragment.isAdded() && !dictionaryFragment.adHidden) {
                    dictionaryFragment.adLoader.loadBanner(dictionaryFragment.requireActivity(), dictionaryFragment.adContainer, dictionaryFragment.getString(R.string.admob_banner_recycler));
                }
                return;
            }
            case 20: {
                TodayFragment todayFragment = (TodayFragment) this.target;
                todayFragment.getClass();
                todayFragment.startActivity(new Intent(todayFragment.requireContext(), Semana.class));
                return;
            }
            case 27: {
                MyApp myApp = (MyApp) this.target;
                myApp.getClass();
                try {
                    // The InitListener passed here receives the SDK's initialization callback.
                    MobileAds.initialize(myApp.getApplicationContext(), new InitListener(0));
                    return;
                } catch (Exception e) {
                    Log.e("MyApp", "MobileAds init failed: " + e.getMessage(), e);
                    // After a failed start, the SDK is still flagged ready instead of being left
                    // unset.
                    AdManager.sdkReady = true;
                    return;
                }
            }
            default: {
                ChronologyViewerActivity chronologyViewerActivity = (ChronologyViewerActivity) this.target;
                // A finishing or destroyed activity skips the refresh.
                if (chronologyViewerActivity.isFinishing() || chronologyViewerActivity.isDestroyed()) {
                    return;
                }
                MultiTypeAdapter imageAdapter = chronologyViewerActivity.imageAdapter;
                // A null adapter means the images are not set up yet, so there is nothing to
                // refresh.
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }
}
