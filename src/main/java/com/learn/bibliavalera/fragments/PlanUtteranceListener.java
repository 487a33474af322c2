/*
 * Passes text-to-speech progress callbacks to the plan reading fragment and hands all view work to
 * the UI thread. Start and done events are ignored in the stopped state (not active and paused).
 * Done and range events count only when their utterance ID begins with the fragment's current ID,
 * so callbacks from an older reading are dropped. A finished chunk leads to the next one, and an
 * error resets the fragment.
 */
package com.learn.bibliavalera.fragments;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

public final class PlanUtteranceListener extends UtteranceProgressListener {
    public final PlanReadingFragment2 fragment;

    public PlanUtteranceListener(PlanReadingFragment2 fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onStart(String utteranceId) {
        PlanReadingFragment2 f = this.fragment;
        // Callbacks that arrive after detach or after a stop are skipped.
        if (!f.isAdded() || (!f.isActive && f.isPaused)) {
            return;
        }
        Log.d("PlanReadingTTS", "onStart utteranceId=" + utteranceId);
        f.isActive = true;
        f.isPaused = false;
        f.requireActivity().runOnUiThread(new UtteranceStateRunnable(this, 1));
    }

    @Override
    public final void onDone(String utteranceId) {
        Log.d("PlanReadingTTS", "onDone utteranceId=" + utteranceId);
        PlanReadingFragment2 fragment2 = this.fragment;
        // The prefix match means a current ID of "plan_7" accepts "plan_7_3" but not "plan_6_3"; a
        // null ID on either side drops the event.
        if ((!fragment2.isActive && fragment2.isPaused) || fragment2.utteranceId == null || utteranceId == null || !utteranceId.startsWith(fragment2.utteranceId)) {
            return;
        }
        fragment2.requireActivity().runOnUiThread(new UtteranceStateRunnable(this, 2));
    }

    @Override
    public final void onError(String utteranceId) {
        Log.e("PlanReadingTTS", "onError utteranceId=" + utteranceId);
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.requireActivity().runOnUiThread(new UtteranceStateRunnable(this, 0));
    }

    @Override
    public final void onRangeStart(String utteranceId, int start, int end, int frame) {
        PlanReadingFragment2 f = this.fragment;
        int s = start;
        int e = end;
        if (f.isAdded() && f.utteranceId != null && utteranceId != null && utteranceId.startsWith(f.utteranceId) && f.isSpeechSafe) {
            // Range is relative to the current chunk; shift it into the full text
            int offset = f.speakOffset;
            // With speakOffset 120 and a chunk range of 5 to 10, the highlight covers 125 to 130
            // of the full text; this happens only while isSpeechSafe is set.
            f.requireActivity().runOnUiThread(new SpeechHighlightRunnable(s + offset, offset + e, 0, this));
        }
    }
}
