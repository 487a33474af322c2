/*
 * Searches book names and verse text as the query changes. onCreate sets up a horizontal book list
 * and a vertical verse list backed by this activity's lists, then registers the query listener.
 * performSearch filters book names by an accent- and case-insensitive substring, keeping up to
 * eight, and runs a LIKE query over verse text, handing fresh lists to both adapters. clearResults
 * empties both lists and hides their headers. openBook saves chapter 1, verse 1 of the tapped book
 * to preferences and hands off to HomeActivity.
 */
package com.learn.bibliavalera.activities;

import prefs.PrefsUtil;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import app.tracking.SearchQueryListener;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.TaggedRef;

import app.listeners.SearchClickListener;
import app.listeners.MultiTypeAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

import adapters.SearchAdapter;

import app.bible.store.BibleDbAdapter;

import theme.AppThemeHelper;

public class SearchActivity extends AppCompatActivity {

    public ImageView backButton, clearButton;
    public TextView resultCountView, bookHeaderView, emptyView;
    public SearchView searchView;
    public RecyclerView verseList, bookList;
    public View resultsDivider;

    /**
     * Replaced by the full book list in onCreate before any adapter is built.
     */
    public ArrayList<Book> allBooks = new ArrayList<>();
    public ArrayList<Book> filteredBooks = new ArrayList<>();
    /**
     * performSearch and clearResults assign a new list here rather than filling this one, so the
     * verse adapter's source must be reassigned each time.
     */
    public ArrayList<Verse> matchingVerses = new ArrayList<>();

    public MultiTypeAdapter bookAdapter;
    public SearchAdapter verseAdapter;

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the layout inflates with it.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        backButton = findViewById(R.id.goback);
        clearButton = findViewById(R.id.delete);
        resultCountView = findViewById(R.id.total);
        searchView = findViewById(R.id.search_view);
        verseList = findViewById(R.id.versesresultslist);
        bookList = findViewById(R.id.bookslist);
        bookHeaderView = findViewById(R.id.bookheader);
        emptyView = findViewById(R.id.text_empty_state);
        resultsDivider = findViewById(R.id.searchdivider);

        // RecyclerViews
        bookList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        verseList.setLayoutManager(new LinearLayoutManager(this));

        // SearchView setup
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.hint_search));
        // The SearchView's inner text field; its size is changed only when it is found.
        EditText txt = searchView.findViewById(R.id.search_src_text);
        if (txt != null) {
            txt.setTextSize(22f);

        }

        // Libros
        allBooks = BibleDbAdapter.getInstance(this).getAllBooks();

        // Adaptador de versículos
        verseAdapter = new SearchAdapter(this, allBooks, matchingVerses, this);
        // The adapter starts on the empty matchingVerses list.
        verseList.setAdapter(verseAdapter);

        // Adaptador de libros horizontal
        // A book tap reaches openBook through the TaggedRef (ClickActionListener kind 3).
        bookAdapter = new MultiTypeAdapter(filteredBooks, new TaggedRef(this, 1), 1);

        // The book adapter starts on filteredBooks, which performSearch may later replace.
        bookList.setAdapter(bookAdapter);

        // Sin resultados por defecto
        clearResults();

        // Listeners
        backButton.setOnClickListener(new SearchClickListener(this, 0));
        // clearResults has already run above, so both lists start hidden and the empty-state text
        // stays hidden until a search finds no verse.
        clearButton.setOnClickListener(new SearchClickListener(this, 1));

        // Búsqueda
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    public static void performSearch(SearchActivity activity, String s) {
        // A null query is treated as empty; anything under two characters after trimming only
        // clears the results.
        String query = (s == null ? "" : s).trim();

        if (query.length() < 2) {
            activity.clearResults();
            return;
        }

        // Normalizar
        String normalizedQuery = Normalizer.normalize(query, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());

        // Filtrar libros (máximo 8)
        activity.filteredBooks.clear();
        for (Book book : activity.allBooks) {
            String bookName = book.getNameBook() == null ? "" : book.getNameBook();
            // Example of the normalization: "Génesis" splits é into e plus a combining accent, the
            // accent is removed, and lowercasing gives "genesis", so a query of "gen" or "GÉN"
            // matches.
            bookName = Normalizer.normalize(bookName, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault());

            if (bookName.contains(normalizedQuery)) {
                activity.filteredBooks.add(book);
            }
        }
        // Keeps the first eight matches in allBooks order; the list is replaced, so the adapter's
        // items are reassigned next.
        if (activity.filteredBooks.size() > 8) {
            activity.filteredBooks = new ArrayList<>(activity.filteredBooks.subList(0, 8));
        }
        activity.bookAdapter.items = activity.filteredBooks == null ? new ArrayList<>() : activity.filteredBooks;
        activity.bookAdapter.notifyDataSetChanged();

        boolean hasBooks = !activity.filteredBooks.isEmpty();
        activity.bookHeaderView.setVisibility(hasBooks ? View.VISIBLE : View.GONE);
        activity.bookList.setVisibility(hasBooks ? View.VISIBLE : View.GONE);
        activity.resultsDivider.setVisibility(hasBooks ? View.VISIBLE : View.GONE);

        // Filtrar versículos (texto sin normalizar, con LIKE parametrizado)
        BibleDbAdapter db = BibleDbAdapter.getInstance(activity);
        // The verse adapter receives the trimmed, unnormalized query text.
        activity.verseAdapter.query = query;
        // The query is bound as a parameter inside %…%; SQLite LIKE ignores case only for ASCII
        // letters, so accents must match, and % or _ typed by the user act as wildcards.
        Cursor cursor = db.database.rawQuery("SELECT * FROM verse_table WHERE " + Verse.Columns.text_verse + " like ?",
                new String[]{"%" + query + "%"});
        ArrayList<Verse> verses = new ArrayList<>();
        // Every matching row is read into memory; there is no row limit.
        while (cursor.moveToNext()) {
            verses.add(Verse.fromCursor(cursor));
        }
        cursor.close();
        activity.matchingVerses = verses;

        activity.verseAdapter.source = verses;
        activity.verseAdapter.notifyDataSetChanged();


        // Mensajes
        // The empty-state text shows only when no verse matched.
        activity.emptyView.setVisibility(activity.matchingVerses.isEmpty() ? View.VISIBLE : View.GONE);
        // The count uses plural resources so the wording fits the number, e.g. 1 result versus 12
        // results.
        if (!activity.matchingVerses.isEmpty()) {
            int total = activity.matchingVerses.size();
            activity.resultCountView.setText(activity.getResources().getQuantityString(R.plurals.search_results_count, total, total));
        } else {
            activity.resultCountView.setText("");
        }
    }

    /**
     * Resets both lists and hides the book header, list, divider and empty-state text, leaving no
     * visible results.
     */
    public final void clearResults() {
        filteredBooks.clear();
        // The adapter null checks let this run even before the adapters are created.
        if (bookAdapter != null) {
            bookAdapter.items = filteredBooks == null ? new ArrayList<>() : filteredBooks;
            bookAdapter.notifyDataSetChanged();
        }
        bookHeaderView.setVisibility(View.GONE);
        bookList.setVisibility(View.GONE);
        resultsDivider.setVisibility(View.GONE);

        matchingVerses = new ArrayList<>();
        if (verseAdapter != null) {
            verseAdapter.source = matchingVerses;
            verseAdapter.notifyDataSetChanged();
        }

        emptyView.setVisibility(View.GONE);
        resultCountView.setText("");
    }

    public final void openBook(Book book) {
        // The saved position is always chapter 1, verse 1 of the chosen book, and
        // fromSpecialAction is set along with it.
        PrefsUtil.putInt(this, "last_book_id", book.getIdBook());
        PrefsUtil.putInt(this, "last_book_chapter", 1);
        PrefsUtil.putInt(this, "last_book_verse", 1);
        PrefsUtil.putBoolean(this, "fromSpecialAction", true);

        // HomeActivity is started with action "verse", and finish removes this screen from the
        // back stack.
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("action", "verse");
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
