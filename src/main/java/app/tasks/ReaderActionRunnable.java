/*
 * Runs one of two deferred reader actions, chosen by kind. Kind 6 reloads a BibleReaderFragment.
 * Any other kind takes the chapter page that a ReaderViewHolder's cursor points to and scrolls it
 * to the verse index for the argument. It looks up that page's RecyclerView and verse adapter at
 * cursor position minus one.
 */
package app.tasks;

import adapters.BibleChapterAdapter;
import adapters.ReaderViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DeferredAction;

import com.learn.bibliavalera.fragments.BibleReaderFragment;

import reader.ChapterCursor;

/**
 * The reader's kinds (6 and 9) of the merged runnable app.tasks.DispatchRunnable, which stays out
 * of the build with the library kinds beside them.
 */
public final class ReaderActionRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final int argument;

    public ReaderActionRunnable(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        int argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 6:
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) target;
                // Only a request whose argument still equals pendingPosition reloads; one posted
                // for an older position does nothing.
                if (argument == bibleReaderFragment.pendingPosition) {
                    bibleReaderFragment.reload();
                    return;
                }
                return;
            default:
                ChapterCursor chapterCursor = ((ReaderViewHolder) target).cursor;
                BibleChapterAdapter bibleChapterAdapter = (BibleChapterAdapter) chapterCursor.adapter;
                bibleChapterAdapter.getClass();
                int position = chapterCursor.position;
                // Zero or negative values are ignored, so position 1 maps to list index 0 and
                // never to -1.
                if (position <= 0 || argument <= 0) {
                    return;
                }
                int listIndex = position - 1;
                View listView = (RecyclerView) bibleChapterAdapter.recyclerViews.get(listIndex);
                ReaderViewHolder readerViewHolder = (ReaderViewHolder) bibleChapterAdapter.verseAdapters.get(listIndex);
                // A null entry in either list ends the action without scrolling.
                if (listView == null || readerViewHolder == null) {
                    return;
                }
                int verseIndex = readerViewHolder.findVersePosition(argument);
                // A negative index means no match. Otherwise the index is shifted by one, so index
                // 4 hands 5 to a DeferredAction of kind 7, posted to the list view to run later on
                // its thread.
                if (verseIndex >= 0) {
                    listView.post(new DeferredAction(bibleChapterAdapter, listView, verseIndex + 1, 7));
                }
                return;
        }
    }
}
