/*
 * Runs one of several small UI jobs on the Bible reader fragment, chosen by kind, so the same
 * class can be posted to handlers, views and animations. Kinds 2 to 7 switch the clickability of
 * the prev, next and share buttons in matching off/on pairs. Kind 9 clears the isStarted guard
 * that BibleClickListener kind 3 sets. The notification card passes through three kinds: the
 * default shows it and schedules kind 1 after 10 seconds, and kind 1 fades it out and ends with
 * kind 8, which hides it fully.
 */
package com.learn.bibliavalera.fragments;

import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class FragmentActionRunnable implements Runnable {
    public final BibleReaderFragment fragment;
    /**
     * This value is fixed at construction; values other than 0 to 9 run the show-card branch.
     */
    public final int kind;

    public FragmentActionRunnable(BibleReaderFragment fragment2, int i) {
        this.kind = i;
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BibleReaderFragment bibleReaderFragment = this.fragment;
                // Kind 0 saves the title view's current text color into spareCounter and logs it;
                // the text size is read but not kept.
                bibleReaderFragment.spareCounter = bibleReaderFragment.bookTitleView.getCurrentTextColor();
                bibleReaderFragment.bookTitleView.getTextSize();
                Log.d("BibleFragment", "Original text color: " + bibleReaderFragment.spareCounter);
                return;
            case 1:
                BibleReaderFragment bibleReaderFragment2 = this.fragment;
                // Kind 1 fades the card out over 250 ms, and noticeShown is cleared at once,
                // before the fade ends.
                if (bibleReaderFragment2.isAdded()) {
                    View view = bibleReaderFragment2.noticeCard;
                    if (view != null) {
                        // Any running fade-in is cancelled first, so the two animations don't
                        // compete over alpha.
                        view.animate().cancel();
                        bibleReaderFragment2.noticeCard.animate().alpha(0.0f).setDuration(250).withEndAction(new FragmentActionRunnable(bibleReaderFragment2, 8)).start();
                        bibleReaderFragment2.noticeShown = false;
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Kinds 2, 3 and 4 disable prev, next and share, and kinds 5, 6 and 7 re-enable
                // them in the same order; code that disables a button must later run the matching
                // kind to restore it.
                this.fragment.prevButton.setClickable(false);
                return;
            case 3:
                this.fragment.nextButton.setClickable(false);
                return;
            case 4:
                this.fragment.shareButton.setClickable(false);
                return;
            case 5:
                this.fragment.prevButton.setClickable(true);
                return;
            case 6:
                this.fragment.nextButton.setClickable(true);
                return;
            case 7:
                this.fragment.shareButton.setClickable(true);
                return;
            case 8:
                BibleReaderFragment bibleReaderFragment3 = this.fragment;
                View view2 = bibleReaderFragment3.noticeCard;
                if (view2 != null) {
                    // The card is left gone and at alpha 0, which is the state the show branch
                    // fades in from.
                    view2.setVisibility(8);
                    bibleReaderFragment3.noticeCard.setAlpha(0.0f);
                    return;
                }
                return;
            case 9:
                // This releases the toggle guard, so the next header tap can switch night mode
                // again.
                this.fragment.isStarted = false;
                return;
            default:
                BibleReaderFragment bibleReaderFragment4 = this.fragment;
                // Three checks must all pass: the fragment is attached with a view, it is visible,
                // and its activity exists and is not finishing. Any failure only resets
                // noticeShown.
                if (!bibleReaderFragment4.isAdded() || bibleReaderFragment4.getView() == null) {
                    bibleReaderFragment4.noticeShown = false;
                    return;
                } else if (!bibleReaderFragment4.isVisible()) {
                    bibleReaderFragment4.noticeShown = false;
                    return;
                } else if (bibleReaderFragment4.getActivity() == null || bibleReaderFragment4.getActivity().isFinishing()) {
                    bibleReaderFragment4.noticeShown = false;
                    return;
                } else {
                    // The card's content is refreshed before a 250 ms fade-in from alpha 0.
                    bibleReaderFragment4.updateNotificationPrompt();
                    bibleReaderFragment4.noticeCard.setVisibility(0);
                    bibleReaderFragment4.noticeCard.animate().cancel();
                    bibleReaderFragment4.noticeCard.setAlpha(0.0f);
                    bibleReaderFragment4.noticeCard.animate().alpha(1.0f).setDuration(250).start();
                    // Each time the card is shown, todayKey() is stored as last_shown_day in the
                    // daily_noti_card preferences.
                    bibleReaderFragment4.requireContext().getSharedPreferences("daily_noti_card", 0).edit().putString("last_shown_day", BibleReaderFragment.todayKey()).apply();
                    Runnable runnable = bibleReaderFragment4.fadeRunnable;
                    Handler handler = bibleReaderFragment4.noticeHandler;
                    if (runnable != null) {
                        // Removing the earlier fade leaves at most one fade pending, so a card
                        // shown again within 10 seconds is not hidden early by the old timer.
                        handler.removeCallbacks(runnable);
                    }
                    // Fade the card out again after 10 seconds
                    FragmentActionRunnable fadeOut = new FragmentActionRunnable(bibleReaderFragment4, 1);
                    bibleReaderFragment4.fadeRunnable = fadeOut;
                    handler.postDelayed(fadeOut, 10000);
                    return;
                }
        }
    }
}
