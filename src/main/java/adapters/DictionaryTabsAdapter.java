package adapters;

import com.learn.bibliavalera.activities.DiccionarioTabsActivity;

import pager.FragmentPagerBase;

/**
 * Pager with exactly two pages, whatever the activity holds.
 */
public final class DictionaryTabsAdapter extends FragmentPagerBase {
    @Override
    public final int getCount() {
        return 2;
    }

    public DictionaryTabsAdapter(DiccionarioTabsActivity activity) {
        super(activity);
    }
}
