/*
 * One click listener shared by several TodayFragment views, with kind choosing the action. Kind 0
 * opens the Zoom activity, 1 opens SearchActivity, and any other value selects the navFeedMenu
 * item on the host activity's bottom ChipNavigationBar. Activities are started from the fragment,
 * with its current activity as the context.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.activities.Zoom;

public final class TodayClickListener3 implements View.OnClickListener {


    public final int kind;
    public final TodayFragment fragment;

    public TodayClickListener3(TodayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Fragment getActivity = this.fragment;
                getActivity.startActivity(new Intent(getActivity.getActivity(), (Class<?>) Zoom.class));
            }
            break;
            case 1: {
                Fragment requireActivity = this.fragment;
                requireActivity.startActivity(new Intent(requireActivity.getActivity(), (Class<?>) SearchActivity.class));
            }
            break;
            default: {
                // The bar is looked up on the host activity; if no view has that id, the click
                // does nothing.
                ChipNavigationBar bar = (ChipNavigationBar) this.fragment.getActivity().findViewById(R.id.bottomNav);
                if (bar != null) {
                    bar.setItemSelected(R.id.navFeedMenu, true);
                }
            }
            break;
        }
    }
}
