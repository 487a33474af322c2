/*
 * Reads and updates the bundled Bible database through one shared adapter: book, divider and verse
 * lists, chapter cursors, and the per-verse user marks (favorite, bookmark, note, highlight). The
 * constructor gets a writable connection from DatabaseHelper, which copies the database out of
 * assets when needed. Every query method then uses the single database field, so openDatabase must
 * have succeeded before any of them run. Verse rows are addressed by id_book, chapter and verse;
 * the sync methods select and reset the rows that carry a mark, and saveVerseUserData writes all
 * four marks for one verse.
 */
package app.bible.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.DividerBook;
import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;

public final class BibleDbAdapter {

	/**
	 * Process-wide singleton filled lazily by getInstance; its helper is built on the application
	 * context, so it does not hold any one activity.
	 */
	public static BibleDbAdapter instance;
	public final DatabaseHelper dbHelper;
	public SQLiteDatabase database;

	public BibleDbAdapter(final Context context) {
		DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext());
		// A stored version above zero but below 5 makes the helper overwrite the file with the
		// asset copy; since the helper's target version is also 5, any older file is replaced
		// rather than migrated.
		helper.minimumVersion = 5;
		dbHelper = helper;
		openDatabase();
	}

	public static synchronized BibleDbAdapter getInstance(final Context context) {
		if (instance == null) {
			instance = new BibleDbAdapter(context);
		}
		return instance;
	}

	/**
	 * Reopens only when the field is null or its connection has been closed, e.g. after
	 * DatabaseHelper.close(); otherwise the helper hands back its cached open, writable
	 * connection.
	 */
	public final synchronized void openDatabase() {
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	public final ArrayList<Verse> getBookmarkedVerses() {

		// Booleans written through ContentValues are bound as 1 or 0, so only rows stored with 1
		// match.
		Cursor c = database.query("verse_table", null,
				Verse.Columns.bookmark + " = 1", null, null, null, null);
		ArrayList<Verse> list = new ArrayList<Verse>();
		while (c.moveToNext()) {
			list.add(Verse.fromCursor(c));
		}
		c.close();
		return list;
	}

	public final ArrayList<Verse> getHighlightedVerses() {
		// A comparison with NULL yields NULL in SQL, so a NULL highlight is excluded as well as an
		// empty one; a highlight of only spaces still counts here, unlike in getVersesForSync.
		Cursor c = database.query("verse_table", null,
				Verse.Columns.highlight + " != ''", null, null, null, null);
		ArrayList<Verse> list = new ArrayList<Verse>();

		while (c.moveToNext()) {
			list.add(Verse.fromCursor(c));
		}
		c.close();
		return list;
	}

	public final ArrayList<Verse> getNotedVerses() {
		// NULL and empty notes are excluded; whitespace-only notes are included.
		Cursor c = database.query("verse_table", null,
				Verse.Columns.text_note + " != ''", null, null, null, null);
		ArrayList<Verse> list = new ArrayList<Verse>();

		while (c.moveToNext()) {
			list.add(Verse.fromCursor(c));
		}
		c.close();
		return list;
	}

	public final ArrayList<Book> getAllBooks() {
		ArrayList<Book> list = new ArrayList<Book>();
		Cursor c = database.query("book_table", null, null, null, null, null,
				null);
		while (c.moveToNext()) {
			list.add(Book.fromCursor(c));
		}
		c.close();
		return list;
	}

	public final ArrayList<DividerBook> getAllDividers() {
		Cursor c = database.query("divider_table", null, null, null, null,
				null, null);
		ArrayList<DividerBook> list = new ArrayList<DividerBook>();
		while (c.moveToNext()) {
			list.add(DividerBook.fromCursor(c));
		}
		c.close();
		return list;
	}

	/**
	 * Returns null when no book has this _id; the cursor is closed on both paths.
	 */
	public final Book getBookById(long bookId) {

		Cursor c = database.query("book_table", null, Book.Columns._id.name()
				+ " = ?", new String[] { String.valueOf(bookId) }, null, null,
				null);

		if (c != null) {
			if (c.moveToFirst()) {
				Book b = Book.fromCursor(c);
				c.close();
				return b;
			}
			c.close();
		}
		return null;
	}

	public final ArrayList<Book> getBooksByTestament(boolean isOldTestament) {
		// Books with _id 1 to 39 count as Old Testament and every higher id as New, e.g. _id 39
		// lands in the first list and 40 in the second.
		String compare = (isOldTestament ? " <= 39" : " > 39");
		String sql = "SELECT * FROM book_table WHERE _id" + compare;
		Cursor c = database.rawQuery(sql, null);
		ArrayList<Book> list = new ArrayList<Book>();

		while (c.moveToNext()) {
			list.add(Book.fromCursor(c));
		}
		c.close();
		return list;
	}

	/**
	 * Returns an open cursor over distinct rows of one chapter that the caller must close; no
	 * ORDER BY is given, so row order is whatever SQLite returns.
	 */
	public final Cursor getChapterVerses(int book, int chapter) {
		return database.query(true, "verse_table", null,
				Verse.Columns.id_book.name() + " = ? AND " + Verse.Columns.chapter.name()
						+ " = ?",
				new String[] { String.valueOf(book), String.valueOf(chapter) },
				null, null, null, null);

	}

	public final ArrayList<Verse> getVersesForSync() {
		ArrayList<Verse> result = new ArrayList<>();
		Cursor c = null;

		try {

			// A verse is picked when it is favorite or bookmarked, or when its note or highlight
			// still has text after TRIM; NULL and whitespace-only texts do not qualify.
			String sql =

					Verse.Columns.favorite.name() + " = 1" + " OR " +

							Verse.Columns.bookmark.name() + " = 1" + " OR " +

							"(" + Verse.Columns.text_note.name() + " IS NOT NULL AND TRIM(" + Verse.Columns.text_note.name()
							+ ") != '')" + " OR " +

							"(" + Verse.Columns.highlight.name() + " IS NOT NULL AND TRIM(" + Verse.Columns.highlight.name()
							+ ") != '')";

			c = database.query("verse_table", null, sql, null, null, null, null);

			if (c != null && c.moveToFirst()) {
				do {
					result.add(Verse.fromCursor(c));
				} while (c.moveToNext());
			}

			Log.d("DBAdapter", "Verses for sync: " + result.size());

		} catch (Exception e) {
			Log.e("DBAdapter", "getUserMarkedVersesForSync error", e);
		} finally {
			if (c != null)
				c.close();
		}

		return result;
	}

	public final void clearUserMarks() {
		ContentValues clear = new ContentValues();

		clear.put(Verse.Columns.favorite.name(), 0);
		clear.put(Verse.Columns.bookmark.name(), 0);
		clear.put(Verse.Columns.text_note.name(), "");
		clear.put(Verse.Columns.highlight.name(), "");

		// Same predicate as getVersesForSync, so only rows that would be synced are rewritten;
		// whitespace-only notes or highlights keep their text.
		String where =

				Verse.Columns.favorite.name() + " = 1 OR " +

						Verse.Columns.bookmark.name() + " = 1 OR " +

						"(" + Verse.Columns.text_note.name() + " IS NOT NULL AND TRIM(" + Verse.Columns.text_note.name()
						+ ") != '') OR " +

						"(" + Verse.Columns.highlight.name() + " IS NOT NULL AND TRIM(" + Verse.Columns.highlight.name()
						+ ") != '')";

		database.update("verse_table", clear, where, null);
	}

	/**
	 * Writes the four marks as four separate updates with no transaction, so a failure part-way
	 * leaves the earlier columns changed. If no row matches book, chapter and verse, nothing
	 * changes and no row is inserted. note must not be null, because its length is logged first.
	 */
	public final void saveVerseUserData(int bookId, int chapter, int verse, boolean favorite, boolean bookmark, String note,
			String highlight) {

		Log.d("SYNC", "APPLY " + bookId + ":" + chapter + ":" + verse + " fav=" + favorite + " bm=" + bookmark
				+ " noteLen=" + note.length() + " hl=" + highlight);

		// FAVORITE (boolean)
		ContentValues vFav = new ContentValues();
		vFav.put(Verse.Columns.favorite.name(), favorite);

		String whereFav = Verse.Columns.id_book.name() + " = ? AND " + Verse.Columns.chapter.name() + " = ? AND "
				+ Verse.Columns.verse.name() + " = ?";

		String[] argsFav = { String.valueOf(bookId), String.valueOf(chapter), String.valueOf(verse) };

		database.update("verse_table", vFav, whereFav, argsFav);

		// BOOKMARK (reutilizas tu helper)
		updateBookmark(bookmark, bookId, chapter, verse);

		// NOTE (string)
		updateTextNote(bookId, chapter, note, verse);

		// HIGHLIGHT (string)
		updateHighlight(bookId, chapter, highlight, verse);
	}

	/**
	 * Changes zero rows when the verse does not exist.
	 */
	public final void updateBookmark(final boolean bookmark, int book, int chapter, int verse) {

		ContentValues vBookmark = new ContentValues();
		vBookmark.put(Verse.Columns.bookmark.name(), bookmark);

		StringBuilder where = new StringBuilder();
		where.append(Verse.Columns.id_book.name()).append(" = ?").append(" AND ")
				.append(Verse.Columns.chapter.name()).append(" = ?").append(" AND ").append(Verse.Columns.verse.name())
				.append(" = ?");

		String[] args = { String.valueOf(book), String.valueOf(chapter), String.valueOf(verse) };

		database.update("verse_table", vBookmark, where.toString(), args);
	}

	/**
	 * Unlike the other update methods' order, the note text comes before the verse number;
	 * saveVerseUserData passes them in that order.
	 */
	public final void updateTextNote(int book, int chapter, String textNote, int verse) {
		ContentValues vTextNote = new ContentValues();
		vTextNote.put(Verse.Columns.text_note.name(), textNote);

		StringBuilder where = new StringBuilder();
		where.append(Verse.Columns.id_book.name()).append(" = ?").append(" AND ").append(Verse.Columns.chapter.name())
				.append(" = ?").append(" AND ").append(Verse.Columns.verse.name()).append(" = ?");
		String[] args = { String.valueOf(book), String.valueOf(chapter), String.valueOf(verse) };

		database.update("verse_table", vTextNote, where.toString(), args);
	}

	/**
	 * Stores the string as given, so an empty string removes the verse from the highlight and sync
	 * queries.
	 */
	public final void updateHighlight(int book, int chapter, String highlight, int verse) {
		ContentValues vHighlight = new ContentValues();
		vHighlight.put(Verse.Columns.highlight.name(), highlight);

		StringBuilder where = new StringBuilder();
		where.append(Verse.Columns.id_book.name()).append(" = ?").append(" AND ").append(Verse.Columns.chapter.name())
				.append(" = ?").append(" AND ").append(Verse.Columns.verse.name()).append(" = ?");
		String[] args = { String.valueOf(book), String.valueOf(chapter), String.valueOf(verse) };

		database.update("verse_table", vHighlight, where.toString(), args);
	}

}
