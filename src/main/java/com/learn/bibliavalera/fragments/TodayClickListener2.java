/*
 * Handles a click on a plan in TodayFragment, with the path picked by type. Types 0, 2 and any
 * other value open the plan detail at once if the fragment is attached. Type 1 goes through
 * AdManager first: a consumed skip flag or an initialized manager opens the detail directly.
 * Otherwise a BackgroundTaskRunnable continuation is run at once or passed to the interstitial
 * call.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;

public final class TodayClickListener2 implements View.OnClickListener {
    public final TodayFragment fragment;
    public final PlanInfo item;
    public final int type;

    public TodayClickListener2(TodayFragment todayFragment, PlanInfo planInfo, int i) {
        this.type = i;
        this.fragment = todayFragment;
        this.item = planInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TodayFragment todayFragment = this.fragment;
                // Clicks that arrive after the fragment is detached do nothing.
                if (todayFragment.isAdded()) {
                    todayFragment.openPlanDetail(this.item);
                    break;
                }

                break;
            case 1:
                TodayFragment fragment = this.fragment;
                PlanInfo info = this.item;
                if (fragment.isAdded()) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        AdManager adManager = AdManager.getInstance();
                        Context context = fragment.requireContext();
                        // When consumeSkipNext returns true the plan ads are preloaded and the
                        // detail opens without an interstitial.
                        if (AdManager.consumeSkipNext(context)) {
                            adManager.preloadForPlans(activity);
                            fragment.openPlanDetail(info);
                        } else if (adManager.initialized) {
                            fragment.openPlanDetail(info);
                        } else {
                            // Each remaining path either runs this continuation right away or
                            // hands it to showInterstitialIfAvailable.
                            BackgroundTaskRunnable continuation = new BackgroundTaskRunnable(0, fragment, info);
                            if (adManager.initialized) {
                                continuation.run();
                            } else if (adManager.openAdSeen && AdManager.isLocked(activity)) {
                                continuation.run();
                            } else if (AdManager.consumeSkipNext(activity)) {
                                adManager.preloadInterstitial(activity);
                                continuation.run();
                            } else {
                                // The continuation is handed over with the "OTHER" tag instead of
                                // being run here.
                                adManager.showInterstitialIfAvailable(activity, continuation, "OTHER");
                            }
                        }
                    }
                }
                break;
            case 2:
                TodayFragment todayFragment2 = this.fragment;
                if (todayFragment2.isAdded()) {
                    todayFragment2.openPlanDetail(this.item);
                    break;
                }

                break;
            default:
                TodayFragment todayFragment3 = this.fragment;
                if (todayFragment3.isAdded()) {
                    todayFragment3.openPlanDetail(this.item);
                    break;
                }

                break;
        }
    }
}
