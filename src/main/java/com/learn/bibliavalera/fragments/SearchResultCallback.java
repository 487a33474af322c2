/*
 * Switches the search list when a tab is selected and records the tab position in the fragment's
 * counterHolder[0]. SearchTextWatcher reads that value to choose its list when the query is empty.
 */
package com.learn.bibliavalera.fragments;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import adapters.SearchAdapter;

import java.util.ArrayList;

public final class SearchResultCallback implements TabLayout.OnTabSelectedListener {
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
    public final void onTabSelected(TabLayout.Tab tab) {
        // Written first, so a later empty query in SearchTextWatcher sees the new tab.
        this.fragment.counterHolder[0] = tab.getPosition();
        ArrayList arrayList = tab.getPosition() == 0 ? this.allItems : this.filteredItems;
        SearchAdapter searchAdapter = this.items;
        searchAdapter.setBooks(arrayList);
        TextInputEditText editText = this.layoutManager;
        String string = (editText == null || editText.getText() == null) ? "" : editText.getText().toString();
        // A missing field, or a query of only spaces, shows the tab's list unfiltered. Any other
        // query is rerun against the adapter list instead of the tab's list, so switching tabs
        // mid-search keeps the same search.
        if (string == null || string.trim().isEmpty()) {
            searchAdapter.filterBooks("");
            return;
        }
        searchAdapter.setBooks(this.adapter);
        searchAdapter.filterBooks(string);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
