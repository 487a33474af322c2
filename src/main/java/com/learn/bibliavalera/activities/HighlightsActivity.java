/*
 * Shows the highlighted verses from the BibleDbAdapter singleton, in reverse of the order the
 * database returns them, and fades in an empty message and button when there are none. onCreate
 * loads the verses and all books and hands both, together with this activity, to a ContentAdapter
 * of kind 3. It checks the empty state once and then registers an adapter data observer. onClick
 * finishes with a leftward swipe animation when the clicked view is the back button.
 */
package com.learn.bibliavalera.activities;

import ui.animation.FontSizeSeekListener;

import theme.AppThemeHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.HighlightsClickListener;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ContentAdapter;

import app.bible.store.BibleDbAdapter;

public class HighlightsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE;
    public ImageView backButton;
    public Button emptyButton;
    public TextView emptyText;
    public ContentAdapter highlightAdapter;
    public ArrayList highlights;
    public RecyclerView highlightsList;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * When the adapter has no items, fades the text and button in from 0 to full opacity over 500
     * ms; otherwise, or when there is no adapter yet, hides both (8 is GONE).
     */
    public final void updateEmptyState() {
        ContentAdapter contentAdapter = this.highlightAdapter;
        if (contentAdapter != null && ((ArrayList) contentAdapter.items).size() == 0) {
            this.emptyText.setAlpha(0.0f);
            this.emptyText.setVisibility(0);
            this.emptyText.animate().alpha(1.0f).setDuration(500L).start();
            this.emptyButton.setAlpha(0.0f);
            this.emptyButton.setVisibility(0);
            this.emptyButton.animate().alpha(1.0f).setDuration(500L).start();
            return;
        }
        this.emptyText.setVisibility(8);
        this.emptyButton.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            finish();
            overridePendingTransition(R.anim.anim_swipe_left_enter, R.anim.anim_swipe_left_exit);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlights);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.highlightsList = (RecyclerView) findViewById(R.id.list_highlights);
        this.emptyText = (TextView) findViewById(R.id.empty_highlights_text);
        this.emptyButton = (Button) findViewById(R.id.empty_button);
        this.highlightsList.setLayoutManager(new LinearLayoutManager(this));
        this.backButton.setOnClickListener(new HighlightsClickListener(this, 0));
        this.highlights = new ArrayList();
        BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(this);
        // Replaces the empty list made just above with the database's highlighted verses;
        // reversing puts the last one returned first.
        this.highlights = dbAdapter.getHighlightedVerses();
        Collections.reverse(this.highlights);
        ArrayList allBooks = dbAdapter.getAllBooks();
        // The adapter gets the highlights as items, the full book list as auxiliary, and this
        // activity as both host and extra.
        ContentAdapter adapter = new ContentAdapter(3);
        adapter.items = new ArrayList<>();
        new ArrayList<>();
        adapter.items = this.highlights;
        adapter.host = this;
        adapter.auxiliary = allBooks;
        adapter.extra = this;
        this.highlightAdapter = adapter;
        this.highlightsList.setAdapter(adapter);
        // This runs before the observer is added, so the observer only reacts to later changes in
        // the data.
        updateEmptyState();
        this.highlightAdapter.registerAdapterDataObserver(new FontSizeSeekListener(this, 5));
        this.emptyButton.setOnClickListener(new HighlightsClickListener(this, 1));
    }
}
