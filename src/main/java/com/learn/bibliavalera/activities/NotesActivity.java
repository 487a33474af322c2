/*
 * Shows the noted verses from the BibleDbAdapter singleton, in reverse of the order the database
 * returns them, and fades in an empty message and button when the adapter is empty. onCreate
 * builds a ContentAdapter of kind 4 over the notes, checks the empty state once, and then
 * registers FontSizeSeekListener kind 6 as a data observer. The back button uses this activity's
 * onClick, which finishes with a leftward swipe animation; the empty button goes to
 * ActivityClickAction kind 12.
 */
package com.learn.bibliavalera.activities;

import ui.animation.FontSizeSeekListener;

import theme.AppThemeHelper;

import clicks.ActivityClickAction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ContentAdapter;

import app.bible.store.BibleDbAdapter;

public class NotesActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE;
    public ImageView backButton;
    public Button emptyButton;
    public TextView emptyText;
    public ContentAdapter notesAdapter;
    public ArrayList notes;
    public RecyclerView notesList;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Relies on getItemCount: with zero items, the text and button fade in from alpha 0 over 500
     * ms; with any items, or with a null adapter, both are hidden.
     */
    public final void updateEmptyState() {
        ContentAdapter contentAdapter = this.notesAdapter;
        if (contentAdapter != null && contentAdapter.getItemCount() == 0) {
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
        setContentView(R.layout.activity_notes_viewer);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.notesList = (RecyclerView) findViewById(R.id.list_notes);
        this.emptyText = (TextView) findViewById(R.id.empty_notes_text);
        this.emptyButton = (Button) findViewById(R.id.empty_button);
        this.notesList.setLayoutManager(new LinearLayoutManager(this));
        this.notes = new ArrayList();
        // The database list replaces the placeholder list, and reversing shows the last note
        // returned first.
        this.notes = BibleDbAdapter.getInstance(this).getNotedVerses();
        Collections.reverse(this.notes);
        ContentAdapter adapter = new ContentAdapter(4);
        new ArrayList<>();
        // auxiliary and host are both this activity, and extra is the database adapter.
        adapter.items = this.notes;
        adapter.auxiliary = this;
        adapter.host = this;
        adapter.extra = BibleDbAdapter.getInstance(this);
        this.notesAdapter = adapter;
        this.notesList.setAdapter(adapter);
        // Checked before the observer is registered, so the first state is set here and only later
        // changes reach the observer.
        updateEmptyState();
        this.notesAdapter.registerAdapterDataObserver(new FontSizeSeekListener(this, 6));
        this.backButton.setOnClickListener(this);
        this.emptyButton.setOnClickListener(new ActivityClickAction(this, 12));
    }
}
