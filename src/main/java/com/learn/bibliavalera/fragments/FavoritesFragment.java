/*
 * Lists the dictionary words the user has starred, grouped under letter headers. onViewCreated
 * parses pd.json into entries. loadFavorites then matches the entries' trimmed titles against the
 * favourites set saved in SharedPreferences, fills favorites and resets each entry's favorito
 * flag. onResume repeats this and swaps the adapter's rows so stars changed elsewhere appear, and
 * FavoriteToggleListener does the same after an un-star.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaggedRef;
import app.listeners.MultiTypeAdapter;

import com.google.gson.Gson;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.utils.DiccionarioData;
import com.learn.bibliavalera.utils.DiccionarioItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FavoritesFragment extends Fragment {

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Parsed DiccionarioData objects; an empty list until onViewCreated parses the asset, so
     * loadFavorites finds nothing before then.
     */
    public List entries = new ArrayList();
    /**
     * Trimmed favourite titles in asset order; a title that appears twice in the asset appears
     * twice here.
     */
    public final ArrayList favorites = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads preferences each time the fragment returns to the foreground; the adapter check
        // covers calls made before onViewCreated has set it.
        loadFavorites();
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            ArrayList arrayList = this.favorites;
            ArrayList buildIndexItems = buildIndexItems(arrayList);
            this.adapter.items = buildIndexItems;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerFavorites);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        String json = null;
        try {
            // json stays null if the read throws, and also if it returns no bytes.
            InputStream is = requireContext().getAssets().open("json/pd.json");
            byte[] buffer = new byte[is.available()];
            int bytesRead = is.read(buffer);
            is.close();
            if (bytesRead > 0) {
                json = new String(buffer, "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (json == null) {
            Toast.makeText(getContext(), "No se pudo leer pd.json desde assets", Toast.LENGTH_LONG).show();
        } else {
            try {
                // Uses the DiccionarioListType token to get a typed List; a null result becomes an
                // empty list.
                entries = (List) new Gson().fromJson(json, new DiccionarioListType().getType());
                if (entries == null) entries = new ArrayList();
                for (Object obj : entries) {
                    DiccionarioData item = (DiccionarioData) obj;
                    if (item == null || item.titulo == null) continue;
                    // Trimmed in place, so titles match the trimmed form stored in the favourites
                    // set.
                    item.titulo = item.titulo.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error al parsear pd.json: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Must run after parsing. If parsing failed, entries is empty and so are the favourites.
        loadFavorites();

        ArrayList items = buildIndexItems(favorites);
        TaggedRef clickHandler = new TaggedRef(this, 16);
        adapter = new MultiTypeAdapter(items, clickHandler, 3);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the saved set, clears favorites, then for each entry with a title marks favorito true
     * and collects the title if its trimmed form is saved, or marks it false otherwise. Saved
     * titles missing from the asset are ignored. For example, saved {Abel, Zion} with entries Abel
     * and Arca gives [Abel]. The toast appears on every call that finds none.
     */
    public final void loadFavorites() {
        SharedPreferences prefs = requireContext().getSharedPreferences("diccionario_prefs", Context.MODE_PRIVATE);
        HashSet favoritosTrim = new HashSet(prefs.getStringSet("diccionario_favoritos", new HashSet()));
        favorites.clear();

        for (Object obj : this.entries) {
            DiccionarioData item = (DiccionarioData) obj;
            if (item != null && item.titulo != null) {
                String titulo = item.titulo.trim();
                if (favoritosTrim.contains(titulo)) {
                    this.favorites.add(titulo);
                    item.favorito = true;
                } else {
                    item.favorito = false;
                }
            }
        }

        if (favorites.isEmpty()) {
            Toast.makeText(getContext(), "Aún no tienes palabras en favoritos", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    public static ArrayList buildIndexItems(ArrayList words) {
        ArrayList items = new ArrayList();
        if (words == null || words.isEmpty()) {
            return items;
        }

        ArrayList sorted = new ArrayList(words);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);

        char currentLetter = 0;
        for (Object word : sorted) {
            String w = (String) word;
            if (w == null || w.isEmpty()) continue;

            char firstChar = Character.toUpperCase(w.charAt(0));
            if (firstChar != currentLetter) {
                currentLetter = firstChar;
                items.add(DiccionarioItem.crearHeader(String.valueOf(firstChar)));
            }

            items.add(DiccionarioItem.crearPalabra(w));
        }
        return items;
    }
}
