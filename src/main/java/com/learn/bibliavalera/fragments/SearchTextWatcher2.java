package com.learn.bibliavalera.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.learn.bibliavalera.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;

import search.QueryListener;
import app.tracking.SearchQueryListener;

/**
 * Text watcher with two modes chosen by kind: 0 filters a DictionaryFragment's word list, and any
 * other value handles a SearchView. The owner must match the mode or the cast throws.
 */
public final class SearchTextWatcher2 implements TextWatcher {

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
        // Both branches go to the same empty handler, so the kind does not matter here.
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
                // Example: "  AB " becomes "ab", which matches "Saber" and "abad" but not "Beta".
                // Lowercasing uses the default locale.
                String query = s.toString();
                DictionaryFragment dictionaryFragment = (DictionaryFragment) this.owner;
                String q = query.trim().toLowerCase();
                ArrayList results = new ArrayList();
                boolean isEmpty = q.isEmpty();
                ArrayList arrayList = dictionaryFragment.allWords;
                // A blank query shows the first-words sample if there is one, otherwise every
                // word.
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
                        // Null words are skipped, so a null entry in the source list cannot throw.
                        if (word != null && word.toLowerCase().contains(q)) {
                            results.add(word);
                        }
                    }
                }
                // The order of results does not matter, because buildIndexItems sorts and groups
                // them itself.
                ArrayList buildIndexItems = DictionaryFragment.buildIndexItems(results);
                dictionaryFragment.adapter.items = buildIndexItems;
                dictionaryFragment.adapter.refresh();
                return;
            default:
                SearchView searchView = (SearchView) this.owner;
                searchView.s0 = searchView.H.getText();
                boolean isEmpty2 = TextUtils.isEmpty(searchView.s0);
                searchView.x(!isEmpty2);
                int visibility = View.GONE;
                if (searchView.q0 && !searchView.j0 && isEmpty2) {
                    searchView.M.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.O.setVisibility(visibility);
                searchView.t();
                searchView.w();
                // The listener is notified only when the text differs from the value stored at the
                // end of the previous call, so the same text is forwarded once. The listener must
                // be a SearchQueryListener whose activity is a SearchActivity, or the casts throw.
                if (searchView.f0 != null && !TextUtils.equals(s, searchView.r0)) {
                    QueryListener p = searchView.f0;
                    String it2 = s.toString();
                    SearchActivity.handleQueryTextChange((SearchActivity) ((SearchQueryListener) p).activity, it2);
                }
                searchView.r0 = s.toString();
                return;
        }
    }
}
