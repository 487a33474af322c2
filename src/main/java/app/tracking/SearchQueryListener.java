/*
 * Passes each SearchView text event straight to SearchActivity.performSearch, so results follow
 * every keystroke as well as an explicit submit; only a submit also takes focus away from the
 * search field.
 */
package app.tracking;

import androidx.appcompat.widget.SearchView;

import com.learn.bibliavalera.activities.SearchActivity;

/**
 * SearchActivity's query listener: every change of the text, and a submit, runs the search.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchActivity activity;

    public SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        SearchActivity.performSearch(activity, newText);
        // Returning true tells SearchView the event was handled here, so it takes no default
        // action of its own.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        SearchActivity.performSearch(activity, query);
        activity.searchView.clearFocus();
        return true;
    }
}
