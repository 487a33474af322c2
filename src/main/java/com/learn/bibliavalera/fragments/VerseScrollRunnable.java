/*
 * Asks the Bible reader's page adapter to scroll to a given chapter and verse when the runnable
 * runs. Both kinds make the same call; kind 0 only adds a log line first.
 */
package com.learn.bibliavalera.fragments;

import android.util.Log;

import adapters.BibleChapterAdapter;

public final class VerseScrollRunnable implements Runnable {
    public final BibleReaderFragment fragment;
    /**
     * The constructor takes fragment, chapter, verse and kind, in that order.
     */
    public final int kind;
    public final int target;
    public final int verse;

    public VerseScrollRunnable(BibleReaderFragment fragment2, int i, int i2, int i3) {
        this.kind = i3;
        this.fragment = fragment2;
        this.target = i;
        this.verse = i2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // pageAdapter is read when the runnable runs, not when it is created, so it is a
                // no-op only if the adapter is still null at that moment.
                if (this.fragment.pageAdapter != null) {
                    int chap = this.target;
                    int verseNum = this.verse;
                    Log.d("SCROLL_DEBUG", "✅ calling scrollToVerseWhenReady(chap=" + chap + ", verse=" + verseNum + ")");
                    this.fragment.pageAdapter.scrollToVerseWhenReady2(chap, verseNum);
                    return;
                }
                return;
            default:
                BibleReaderFragment bibleReaderFragment = this.fragment;
                BibleChapterAdapter adapter = bibleReaderFragment.pageAdapter;
                if (adapter != null) {
                    adapter.scrollToVerseWhenReady2(this.target, this.verse);
                    return;
                }
                return;
        }
    }
}
