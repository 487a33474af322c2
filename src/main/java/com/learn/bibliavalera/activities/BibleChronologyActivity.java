/*
 * Builds the chronology grid once, on creation. It themes the screen, sets up a toolbar whose
 * arrow closes it, and turns each stored book into a ChronologyBook before showing them two per
 * row through ContentAdapter.
 */
package com.learn.bibliavalera.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.ChronologyBook;

import java.util.ArrayList;

import adapters.ContentAdapter;
import app.bible.store.BibleDbAdapter;
import theme.AppThemeHelper;

/**
 * The Bible chronology's book grid: one card per book of the Bible (ContentAdapter mode 2). A card
 * opens that book's history images in ChronologyViewerActivity.
 */
public class BibleChronologyActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public final ArrayList<ChronologyBook> books = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views inflated next use it.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_chronology);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        // The books come from the Bible database, in canonical order.
        books.clear();
        // Each ChronologyBook keeps the book's id and name, and its third value is left empty for
        // every book.
        for (Book book : BibleDbAdapter.getInstance(this).getAllBooks()) {
            books.add(new ChronologyBook(book.getIdBook(), book.getNameBook(), ""));
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity is passed twice, as the context and as the third argument.
        adapter = new ContentAdapter(this, books, this);
        recyclerView.setAdapter(adapter);
    }
}
