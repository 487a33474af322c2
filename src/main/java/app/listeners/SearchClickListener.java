/*
 * Handles search-screen clicks: action 0 closes the screen with the stay animations, and any other
 * action sorts the matches with ItemComparator(8) and shows them.
 */
package app.listeners;

import android.view.View;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SearchActivity;
import sorting.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish(); // cierra solo esta activity
                activity.overridePendingTransition(R.anim.stay, R.anim.stay_no);
                break;
            default:
                // The sort happens in place, so the adapter gets the same list object, now
                // reordered, and then rebinds every row.
                Collections.sort(activity.matchingVerses, new ItemComparator(8));
                activity.verseAdapter.source = activity.matchingVerses != null ? activity.matchingVerses : new ArrayList<>();
                activity.verseAdapter.notifyDataSetChanged();
                break;
        }
    }
}
