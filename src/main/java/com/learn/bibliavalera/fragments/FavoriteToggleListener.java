/*
 * Handles the star in a word's detail dialog opened from FavoritesFragment. Each click flips a
 * shared one-element boolean, copies it to the item's favorito flag and the star icon, and adds or
 * removes the item's trimmed title in the saved favourites set. Un-starring also reloads the
 * fragment's favourites, rebuilds its adapter rows and dismisses the dialog, because the word no
 * longer belongs on that screen.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.listeners.MultiTypeAdapter;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.utils.DiccionarioData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class FavoriteToggleListener implements View.OnClickListener {

    public final FavoritesFragment fragment;
    /**
     * One-element array shared with the code that built the dialog, so both see the flipped state
     * across repeated clicks.
     */
    public final boolean[] isFav;
    public final DiccionarioData item;
    public final ImageView ivStar;
    public final Dialog dialogDic;

    public FavoriteToggleListener(FavoritesFragment fragment, boolean[] state, DiccionarioData item, ImageView imageView, Dialog dialog) {
        this.fragment = fragment;
        this.isFav = state;
        this.item = item;
        this.ivStar = imageView;
        this.dialogDic = dialog;
    }

    @Override
    public final void onClick(View view) {
        FavoritesFragment favoritesFragment = this.fragment;
        boolean[] isFav = this.isFav;
        boolean z = !isFav[0];
        isFav[0] = z;

        DiccionarioData item = this.item;
        item.favorito = z;

        ImageView ivStar = this.ivStar;
        if (ivStar != null) {
            if (z) {
                ivStar.setImageResource(R.drawable.ic_star_white);
            } else {
                ivStar.setImageResource(R.drawable.ic_star_border);
            }
        }

        android.content.SharedPreferences prefs = favoritesFragment.requireContext().getSharedPreferences("diccionario_prefs", 0);
        // The set returned by getStringSet must not be modified, so changes go to a copy. A null
        // title is added or removed as the empty string.
        Set favoritos = new HashSet(prefs.getStringSet("diccionario_favoritos", new HashSet()));

        Set favoritos2 = new HashSet(favoritos);
        String trim = item.titulo != null ? item.titulo.trim() : "";
        boolean isFav2 = isFav[0];
        if (isFav2) {
            favoritos2.add(trim);
        } else {
            favoritos2.remove(trim);
        }
        // apply updates the in-memory preferences at once, so loadFavorites below already sees the
        // change even though the disk write is asynchronous.
        favoritesFragment.requireContext().getSharedPreferences("diccionario_prefs", 0).edit().putStringSet("diccionario_favoritos", favoritos2).apply();

        // Starring keeps the dialog open; only un-starring refreshes the list and closes it.
        if (!isFav2) {
            favoritesFragment.loadFavorites();
            if (favoritesFragment.adapter != null) {
                ArrayList buildIndexItems = FavoritesFragment.buildIndexItems(favoritesFragment.favorites);
                MultiTypeAdapter adapter = favoritesFragment.adapter;
                adapter.items = buildIndexItems;
                adapter.notifyDataSetChanged();
            }
            this.dialogDic.dismiss();
        }
    }
}
