package com.learn.bibliavalera.fragments;

import com.google.android.material.textfield.TextInputEditText;

import adapters.SearchAdapter;

import java.util.ArrayList;

/**
 * Keeps the selected tab index in counterHolder[0], where SearchTextWatcher reads it when the
 * query is cleared.
 */
public final class SearchResultCallback implements G5.d_2 {
    public final ArrayList allItems;
    public final BibleReaderFragment fragment;
    public final ArrayList filteredItems;
    public final SearchAdapter items;
    public final ArrayList adapter;
    public final TextInputEditText layoutManager;

    public SearchResultCallback(BibleReaderFragment bibleReaderFragment, ArrayList arrayList, ArrayList arrayList2, SearchAdapter searchAdapter, TextInputEditText textInputEditText, ArrayList arrayList3) {
        this.fragment = bibleReaderFragment;
        this.allItems = arrayList;
        this.filteredItems = arrayList2;
        this.items = searchAdapter;
        this.layoutManager = textInputEditText;
        this.adapter = arrayList3;
    }

    @Override
    public final void a(G5.g_2 tab) {
        this.fragment.counterHolder[0] = tab.b;
        // Tab 0 shows allItems. Any other tab shows filteredItems.
        ArrayList arrayList = tab.b == 0 ? this.allItems : this.filteredItems;
        SearchAdapter searchAdapter = this.items;
        searchAdapter.setBooks(arrayList);
        o.u_2 editText = this.layoutManager;
        // A missing field or missing text reads as an empty query.
        String string = (editText == null || editText.getText() == null) ? "" : editText.getText().toString();
        if (string == null || string.trim().isEmpty()) {
            searchAdapter.filterBooks("");
            return;
        }
        // A non-empty query searches the third list, not the tab's list.
        searchAdapter.setBooks(this.adapter);
        searchAdapter.filterBooks(string);
    }
}
