/*
 * Handles clicks on a plan-reading screen's back controls. Mode 0 runs the fragment's back
 * callback, or the activity's back dispatcher when none is set. Any other mode calls the callback
 * directly, so it must already be set.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;

public final class PlanDayClickListener implements View.OnClickListener {
    public final int mode;
    public final PlanReadingFragment owner;

    public PlanDayClickListener(PlanReadingFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }



    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                PlanReadingFragment f = this.owner;
                if (f.backPressCallback != null) f.backPressCallback.handleOnBackPressed();
                else f.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                this.owner.backPressCallback.handleOnBackPressed();
                break;
        }

    }
}
