/*
 * Supplies a two-page pager in which each page is a bookmark list fragment given its position as a
 * string key. The page count and the titles both come from tabTitles, so they stay in step with
 * the cases in getItem.
 */
package com.Evtelor.zulu.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.Evtelor.zulu.fragments.BookmarkListFragment;

public class BookMarkAdapter extends FragmentPagerAdapter {
    // Tab Titles
    private String tabTitles[] = new String[]{"Marcadores", "Historial"};

    public BookMarkAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build fragments, matching the two titles; the null default is not
        // reached while getCount returns two.
        switch (position) {
            case 0:
                return BookmarkListFragment.newInstance("0");
            case 1:
                return BookmarkListFragment.newInstance("1");
            default:
                return null;
        }
    }

}
