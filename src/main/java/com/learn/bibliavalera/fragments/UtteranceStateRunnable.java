/*
 * Applies speech state changes to the plan reading fragment on the UI thread for
 * PlanUtteranceListener: kind 0 after an error, kind 1 when an utterance starts, and any other
 * kind after one finishes, which moves on to the next chunk.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;

public final class UtteranceStateRunnable implements Runnable {
    public final int kind;
    public final PlanUtteranceListener listener;

    public UtteranceStateRunnable(PlanUtteranceListener planUtteranceListener, int i) {
        this.kind = i;
        this.listener = planUtteranceListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlanReadingFragment2 fragment = this.listener.fragment;
                // This not-active, paused state is the one that makes PlanUtteranceListener ignore
                // later start and done callbacks.
                fragment.isActive = false;
                fragment.isPaused = true;
                fragment.isSpeaking = false;
                fragment.updateSpeakButton();
                View view = fragment.playButtonView;
                if (view != null) {
                    view.setVisibility(8);
                    return;
                }
                return;
            case 1:
                this.listener.fragment.updateSpeakButton();
                return;
            default:
                this.listener.fragment.speakNextChunk();
                return;
        }
    }
}
