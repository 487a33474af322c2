package adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.learn.bibliavalera.activities.DiccionarioTabsActivity;
import com.learn.bibliavalera.fragments.DictionaryFragment;
import com.learn.bibliavalera.fragments.FavoritesFragment;

/**
 * Pager with exactly two pages, whatever the activity holds.
 * Page 0 is the word list, page 1 the favourite words.
 */
public final class DictionaryTabsAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new DictionaryFragment() : new FavoritesFragment();
    }

    public DictionaryTabsAdapter(DiccionarioTabsActivity activity) {
        super(activity);
    }
}
