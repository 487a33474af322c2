/*
 * Carries a deferred update to the reading screen's speech controls, with the action fixed at
 * construction choosing the work in run: actions 0 and 1 refresh the speak button, and any other
 * value sets the play button's visibility.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;

public final class PlanReadingTtsRunnable implements Runnable {
    public final int action;
    public final PlanReadingFragment2 fragment;

    public PlanReadingTtsRunnable(PlanReadingFragment2 planReadingFragment, int action) {
        this.action = action;
        this.fragment = planReadingFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.updateSpeakButton();
                return;
            case 1:
                this.fragment.updateSpeakButton();
                return;
            // The play button is shown (0, VISIBLE) only when tts exists and isSpeaking is true,
            // and hidden (8, GONE) otherwise. The speak button is refreshed only in the shown
            // case, and nothing happens while playButtonView is null.
            default:
                PlanReadingFragment2 planReadingFragment = this.fragment;
                if (planReadingFragment.playButtonView != null) {
                    boolean visible = true;
                    boolean ready = planReadingFragment.tts != null && planReadingFragment.isSpeaking;
                    View view = planReadingFragment.playButtonView;
                    if (!ready) {
                        visible = false;
                    }
                    view.setVisibility(visible ? 0 : 8);
                    if (ready) {
                        planReadingFragment.updateSpeakButton();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
