/*
 * Opens one of three reading plans by id on the TodayFragment, then posts a ViewEnabler on the
 * tapped view 650 ms later, with a different ViewEnabler code for each plan. TodayClickListener
 * hands it to AdManager.navigateWithAd.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;

public final class PlanSelectRunnable implements Runnable {
    /** 0: 180-day plan, 1: 360-day plan, other: 90-day plan. */
    public final int type;
    public final TodayFragment fragment;
    public final View view;

    public PlanSelectRunnable(TodayFragment todayFragment, View view, int i) {
        this.type = i;
        this.fragment = todayFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.openPlanById("biblia_en_180_dias");
                // The delay counts from when run executes, not from the click.
                this.view.postDelayed(new ViewEnabler(this.view, 2), 650L);
                break;
            case 1:
                this.fragment.openPlanById("biblia_en_360_dias");
                this.view.postDelayed(new ViewEnabler(this.view, 1), 650L);
                break;
            default:
                this.fragment.openPlanById("biblia_en_90_dias");
                View view = this.view;
                view.postDelayed(new ViewEnabler(view, 4), 650L);
                break;
        }
    }
}
