/*
 * Lists the favourite images stored as a JSON string array in shared preferences, in reverse of
 * the stored order, and shows an empty-state message and button when there are none. loadFavorites
 * parses the stored array into a fresh list each time it runs. onCreate binds that list to a
 * MultiTypeAdapter, and onResume reloads and copies the new contents into the adapter's list, so
 * coming back to the screen shows changes. Back and empty-button clicks go to
 * FavoritesNavigateListener.
 */
package com.learn.bibliavalera.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import theme.AppThemeHelper;

import app.listeners.MultiTypeAdapter;
import app.listeners.FavoritesNavigateListener;

import java.util.ArrayList;
import java.util.Collections;

public class FavoritesActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;
    public ImageView backButton;

    public TextView emptyMessage;
    public ArrayList favorites;
    public MultiTypeAdapter favoritesAdapter;
    public RecyclerView favoritesList;
    public Button emptyButton;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Replaces favorites with a new list parsed from the key favorite_images_json. A missing or
     * empty value, a JSON null, or text Gson cannot parse each leave the list empty, because the
     * catch swallows the parse error. The order is then reversed, so a stored ["a","b","c"] is
     * shown as c, b, a.
     */
    public final void loadFavorites() {
        String json = getSharedPreferences("your_pref_name", 0)
                .getString("favorite_images_json", "");
        this.favorites = new ArrayList();
        if (json != null && !json.isEmpty()) {
            try {
                String[] array = new Gson().fromJson(json, String[].class);
                if (array != null) {
                    Collections.addAll(this.favorites, array);
                }
            } catch (Exception e) {}
        }
        Collections.reverse(this.favorites);
        Log.d("FavoritesActivity", "Fav sync count=" + this.favorites.size());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        this.favoritesList = (RecyclerView) findViewById(R.id.favorites_list);
        this.emptyMessage = (TextView) findViewById(R.id.empty_favorites_text);
        this.emptyButton = (Button) findViewById(R.id.empty_button);
        this.backButton = (ImageView) findViewById(R.id.backButton);
        this.favoritesList.setLayoutManager(new LinearLayoutManager(this));
        this.backButton.setOnClickListener(new FavoritesNavigateListener(this, 0));
        this.emptyButton.setOnClickListener(new FavoritesNavigateListener(this, 1));
        this.favorites = new ArrayList();
        loadFavorites();
        if (this.favorites.isEmpty()) {
            // 0 is VISIBLE and 8 is GONE.
            this.emptyMessage.setVisibility(0);
            this.emptyButton.setVisibility(0);
        } else {
            this.emptyMessage.setVisibility(8);
            this.emptyButton.setVisibility(8);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(4);
        new ArrayList<>();
        // The adapter holds the very list that loadFavorites just built.
        adapter.items = this.favorites;
        adapter.activity = this;
        this.favoritesAdapter = adapter;
        this.favoritesList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the preferences are read twice on first
        // launch.
        loadFavorites();
        if (this.favorites.isEmpty()) {
            this.emptyMessage.setVisibility(0);
            this.emptyButton.setVisibility(0);
        } else {
            this.emptyMessage.setVisibility(8);
            this.emptyButton.setVisibility(8);
        }
        MultiTypeAdapter multiTypeAdapter = this.favoritesAdapter;
        if (multiTypeAdapter != null) {
            // loadFavorites made a new list, so this.favorites and adapter.items are now different
            // objects; the contents are copied into the adapter's list rather than the reference
            // being swapped.
            ArrayList newList = this.favorites;
            ArrayList list = multiTypeAdapter.items;
            list.clear();
            if (newList != null) {
                list.addAll(newList);
            }
            multiTypeAdapter.notifyDataSetChanged();
        }
    }
}
