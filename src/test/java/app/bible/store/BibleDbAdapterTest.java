/*
 * Robolectric tests read the bundled database through BibleDbAdapter: book counts, the first
 * book's chapter count and the first verse of chapter 1. Then a bookmark, a highlight and a note
 * are saved and cleared again.
 */
package app.bible.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shipped database, read through the adapter as the reader and the book picker read it. */
@RunWith(RobolectricTestRunner.class)
public class BibleDbAdapterTest {

    private BibleDbAdapter adapter() {
        return new BibleDbAdapter(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void readsTheBooksAndAChapter() {
        BibleDbAdapter db = adapter();
        ArrayList<Book> books = db.getAllBooks();
        assertEquals(66, books.size());
        assertEquals(50, books.get(0).getNumChapter());
        // 39 books come back for the testament flag true, out of the 66 in all.
        assertEquals(39, db.getBooksByTestament(true).size());

        // Book 1, chapter 1. The cursor is read row by row with Verse.fromCursor and closed by the
        // caller.
        Cursor c = db.getChapterVerses(1, 1);
        assertTrue(c.moveToFirst());
        Verse first = Verse.fromCursor(c);
        assertEquals(1, first.getVerse());
        assertFalse(first.getText().isEmpty());
        c.close();
    }

    @Test
    public void marksAreSavedAndCleared() {
        BibleDbAdapter db = adapter();
        db.updateBookmark(true, 1, 1, 2);
        db.updateHighlight(1, 1, "#FFEB3B", 3);
        db.updateTextNote(1, 1, "nota", 4);
        assertEquals(1, db.getBookmarkedVerses().size());
        assertEquals("#FFEB3B", db.getHighlightedVerses().get(0).getHighlight());
        assertEquals("nota", db.getNotedVerses().get(0).getTextNote());
        // Three rows to sync, one for each mark saved above.
        assertEquals(3, db.getVersesForSync().size());

        db.clearUserMarks();
        // clearUserMarks leaves no row at all to sync.
        assertTrue(db.getVersesForSync().isEmpty());
    }
}
