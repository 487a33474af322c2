/*
 * Carries a start value, an end value and a target object to the UI thread, then does one of three
 * jobs picked by kind. Kind 0 marks the spoken range in PlanReadingFragment2's body text. Kind 1
 * moves HomeActivity's reader pager to a chapter and then schedules a follow-up task. The default
 * flashes a verse row in ReaderViewHolder. The meaning of the two int fields changes with kind.
 */
package com.learn.bibliavalera.fragments;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Book;

import app.listeners.HomeActivityTask;
import adapters.ReaderViewHolder;

public final class SpeechHighlightRunnable implements Runnable {
    /**
     * The constructor takes start, end, kind and target, in that order, unlike the field order.
     */
    public final int kind;
    /**
     * Typed as Object and cast in run, so the target must match the kind: a PlanUtteranceListener
     * for 0, a HomeActivity for 1, and a ReaderViewHolder otherwise.
     */
    public final Object listener;
    /**
     * Holds a character offset for kind 0, a book ID for kind 1, and an adapter generation
     * otherwise.
     */
    public final int startOffset;
    /**
     * Holds a character end for kind 0, a 1-based chapter for kind 1, and a verse number
     * otherwise.
     */
    public final int endOffset;

    public SpeechHighlightRunnable(int i, int i2, int i3, Object obj) {
        this.kind = i3;
        this.listener = obj;
        this.startOffset = i;
        this.endOffset = i2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlanReadingFragment2 fragment = ((PlanUtteranceListener) this.listener).fragment;
                if (fragment.bodyView != null) {
                    CharSequence t = fragment.bodyView.getText();
                    // Spans go on a SpannableStringBuilder, so plain text is wrapped once and set
                    // back on the view; later calls reuse that builder.
                    if (!(t instanceof SpannableStringBuilder)) {
                        fragment.textBuilder = new SpannableStringBuilder(t);
                        fragment.bodyView.setText(fragment.textBuilder, TextView.BufferType.SPANNABLE);
                    } else {
                        fragment.textBuilder = (SpannableStringBuilder) t;
                    }
                    int len = fragment.textBuilder.length();
                    if (len > 0) {
                        // With a length of 100: start 95 and end 140 give 95 to 100; start 10 and
                        // end 60 are cut to 10 to 40; start and end both at 50 become 50 to 51.
                        int s = Math.max(0, Math.min(this.startOffset, len - 1));
                        int e = Math.max(0, Math.min(this.endOffset, len));
                        // Highlight at most 30 characters, at least one
                        if (e - s > 30) {
                            e = s + 30;
                        }
                        if (e <= s) {
                            e = Math.min(len, s + 1);
                        }
                        // Earlier highlight spans are cleared first, so only the current range is
                        // marked.
                        fragment.clearHighlights();
                        fragment.textBuilder.setSpan(fragment.boldSpan, s, e, 33);
                        fragment.textBuilder.setSpan(fragment.backgroundSpan, s, e, 33);
                        fragment.highlightStart = s;
                        fragment.highlightEnd = e;
                        fragment.bodyView.setText(fragment.textBuilder, TextView.BufferType.SPANNABLE);
                        fragment.bodyView.invalidate();
                        fragment.bodyView.requestLayout();
                    }
                }
                // Scrolling uses the raw start offset, not the clamped one, and runs even when
                // there is no body view.
                fragment.scrollToOffset(this.startOffset);
                return;
            case 1:
                int noTab = HomeActivity.NO_TAB;
                HomeActivity activity = (HomeActivity) this.listener;
                try {
                    BibleReaderFragment bibleReaderFragment = activity.bibleFragment;
                    if (bibleReaderFragment.viewPager != null) {
                        Book current = bibleReaderFragment.currentBook;
                        if (current != null && current.getIdBook() == this.startOffset) {
                            // Chapter 1 maps to page 0, and values of 0 or less also go to page 0.
                            int newChapterIndex = Math.max(0, this.endOffset - 1);
                            bibleReaderFragment.viewPager.setCurrentItem(newChapterIndex, true);
                        }
                    }
                } catch (Exception e2) {
                }
                // The follow-up task runs 800 ms later whether or not the pager moved, including
                // after a swallowed exception.
                new Handler(Looper.getMainLooper()).postDelayed(new HomeActivityTask(activity, 2), 800);
                return;
            default:
                ReaderViewHolder h = (ReaderViewHolder) this.listener;
                // A runnable from an older generation does nothing. A matching one flashes the row
                // if the verse is found, then clears the highlight index and the pending-runnable
                // reference.
                if (this.startOffset == h.generation) {
                    int pos = h.findVersePosition(this.endOffset);
                    h.highlightIndex = -1;
                    if (pos >= 0) {
                        h.notifyItemChanged(pos, ReaderViewHolder.FLASH);
                    }
                    h.highlightRunnable = null;
                    return;
                }
                return;
        }
    }
}
