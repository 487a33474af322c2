package reader;

import adapters.BibleChapterAdapter;

/**
 * Where a verse list sits in the chapter pager: its page adapter and its 1-based chapter.
 */
public final class ChapterCursor {
    public final BibleChapterAdapter adapter;
    public final int position;

    public ChapterCursor(BibleChapterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
