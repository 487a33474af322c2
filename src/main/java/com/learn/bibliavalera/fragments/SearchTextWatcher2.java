/*
 * Sends TextWatcher callbacks by kind; only onTextChanged with kind 0 does any work, and the
 * before and after callbacks go to empty helpers. With kind 0 the owner must be a
 * DictionaryFragment whose adapter already exists, which onViewCreated arranges by creating it
 * before attaching the watcher.
 */
package com.learn.bibliavalera.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import java.util.ArrayList;
import java.util.Iterator;


/**
 * Text watcher; kind 0 filters a DictionaryFragment's word list as the text changes. (The
 * SearchView's own watcher, another kind once merged here, is the library's.)
 */
public final class SearchTextWatcher2 implements TextWatcher {

    /**
     * Any value other than 0 makes onTextChanged do nothing.
     */
    public final int kind;
    public final Object owner;

    public SearchTextWatcher2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onEditableBefore(Editable s) {
    }

    private final void onEditableAfter(Editable s) {
    }

    private final void onChangeBefore(int start, int count, int after, CharSequence s) {
    }

    private final void onChangeAfter(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                onEditableAfter(editable);
                return;
            default:
                onEditableAfter(editable);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                onChangeBefore(i, i2, i3, charSequence);
                return;
            default:
                onChangeBefore(i, i2, i3, charSequence);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                String query = s.toString();
                DictionaryFragment dictionaryFragment = (DictionaryFragment) this.owner;
                // Trimmed and lowercased, so surrounding spaces and case are ignored and a
                // whitespace-only query counts as empty. Matching is a substring test, so "ab"
                // matches Abel and Nabal but not Arca.
                String q = query.trim().toLowerCase();
                ArrayList results = new ArrayList();
                boolean isEmpty = q.isEmpty();
                ArrayList arrayList = dictionaryFragment.allWords;
                // An empty query restores the same default list onViewCreated shows: firstWords,
                // or allWords when that is empty.
                if (isEmpty) {
                    ArrayList arrayList2 = dictionaryFragment.firstWords;
                    if (!arrayList2.isEmpty()) {
                        results.addAll(arrayList2);
                    } else {
                        results.addAll(arrayList);
                    }
                } else {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        String word = (String) it.next();
                        if (word != null && word.toLowerCase().contains(q)) {
                            results.add(word);
                        }
                    }
                }
                // The adapter's rows are replaced wholesale and fully redrawn on every change.
                ArrayList buildIndexItems = DictionaryFragment.buildIndexItems(results);
                dictionaryFragment.adapter.items = buildIndexItems;
                dictionaryFragment.adapter.notifyDataSetChanged();
                return;
        }
    }
}
