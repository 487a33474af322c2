/*
 * Refilters the search list on every text change. When the box is empty, the tab index that
 * SearchResultCallback stored in counterHolder[0] decides which list is used.
 */
package com.learn.bibliavalera.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import adapters.SearchAdapter;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
    public final ArrayList allItems;
    public final BibleReaderFragment fragment;
    public final ArrayList filteredItems;
    public final SearchAdapter adapter;
    public final ArrayList searchResults;

    public SearchTextWatcher(BibleReaderFragment bibleReaderFragment, SearchAdapter searchAdapter, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        this.fragment = bibleReaderFragment;
        this.adapter = searchAdapter;
        this.allItems = arrayList;
        this.filteredItems = arrayList2;
        this.searchResults = arrayList3;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The query is trimmed, so spaces alone count as empty, and null text is treated the same
        // way.
        String string = charSequence == null ? "" : charSequence.toString().trim();
        boolean empty = string.isEmpty();
        SearchAdapter searchAdapter = this.adapter;
        // Any non-empty query searches allItems, whichever tab is selected.
        if (!empty) {
            searchAdapter.setBooks(this.allItems);
            searchAdapter.filterBooks(string);
        } else {
            // Without a query, show the list of the currently selected tab.
            searchAdapter.setBooks(this.fragment.counterHolder[0] == 0 ? this.filteredItems : this.searchResults);
            searchAdapter.filterBooks("");
        }
    }
}
