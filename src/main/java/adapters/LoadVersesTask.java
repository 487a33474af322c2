/*
 * Worker-thread job that reads one chapter's verses from the database into a list. It posts them
 * to the main thread as an ApplyVersesRunnable carrying its page position and request id.
 */
package adapters;

import android.database.Cursor;

import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;

public final class LoadVersesTask implements Runnable {

    public final BibleChapterAdapter adapter;
    public final int chapter;
    public final int position;
    public final int requestId;

    public LoadVersesTask(
        BibleChapterAdapter adapter,
        int chapter,
        int position,
        int requestId
    ) {
        this.adapter = adapter;
        this.chapter = chapter;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public final void run() {

        if (adapter.released) return;

        Cursor c = adapter.db.getChapterVerses(
            adapter.bookNumber,
            chapter
        );

        ArrayList<Verse> verses = new ArrayList<>();
        while (c.moveToNext()) {
            verses.add(Verse.fromCursor(c));
        }
        c.close();

        // Checked again because reset can happen during the query. A result that slips past is
        // still dropped by the apply step.
        if (adapter.released) return;

        adapter.handler.post(
            new ApplyVersesRunnable(
                adapter,
                position,
                requestId,
                verses
            )
        );
    }
}
