/*
 * Supplies a two-tab pager for a settings page and a profile page. The tab titles and count come
 * from tabTitles, and getItem builds a different fragment class for each position, passing it the
 * position index and a page label.
 */
package com.Evtelor.zulu.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.Evtelor.zulu.fragments.SettingFragmentOne;
import com.Evtelor.zulu.fragments.SettingFragmentTwo;

public class SettingAdapter extends FragmentPagerAdapter {
    // Tab Titles
    private String tabTitles[] = new String[]{"Configuracón", "Perfil"};

    public SettingAdapter(FragmentManager fm) {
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
        // Only positions 0 and 1 produce fragments; the null default is not reached while getCount
        // returns two.
        switch (position) {
            case 0:
                return SettingFragmentOne.newInstance("0", "Page # 1");
            case 1:
                return SettingFragmentTwo.newInstance("1", "Page # 2");
            default:
                return null;
        }
    }

}
