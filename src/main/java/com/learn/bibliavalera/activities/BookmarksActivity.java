/*
 * Loads the bookmarked verses once in onCreate and reverses them in place. It then sets up a
 * mode-0 ContentAdapter field by field with this activity, the verses and the book list. The empty
 * message is decided from the list size at that moment.
 */
package com.learn.bibliavalera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ContentAdapter;
import app.bible.store.BibleDbAdapter;
import theme.AppThemeHelper;

/**
 * The bookmarked verses, newest first (ContentAdapter mode 0). A row's icon removes the bookmark
 * and a row tap opens the verse in the reader (ResultClickListener).
 */
public class BookmarksActivity extends AppCompatActivity {
    /**
     * A raw type; it is the very list assigned to adapter.items, so a change to one is a change to
     * the other.
     */
    public ArrayList bookmarks;
    public ContentAdapter bookmarksAdapter;
    public RecyclerView bookmarksList;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        bookmarksList = findViewById(R.id.list_bookmarks);
        emptyText = findViewById(R.id.empty_bookmarks_text);
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> finish());
        bookmarksList.setLayoutManager(new LinearLayoutManager(this));
        BibleDbAdapter db = BibleDbAdapter.getInstance(this);
        bookmarks = db.getBookmarkedVerses();
        // Reversed in place, so rows show in the reverse of the order getBookmarkedVerses returns.
        Collections.reverse(bookmarks);
        ContentAdapter adapter = new ContentAdapter(0);
        // All fields are set before setAdapter, so the adapter has its host, items, books and
        // extra before it binds any row.
        adapter.host = this;
        adapter.items = bookmarks;
        adapter.auxiliary = db.getAllBooks();
        adapter.extra = this;
        bookmarksAdapter = adapter;
        bookmarksList.setAdapter(adapter);
        // Set once here, from the size at load time.
        emptyText.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
