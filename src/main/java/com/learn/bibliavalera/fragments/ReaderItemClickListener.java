/*
 * Jumps the reader's pager to the tapped list position with a smooth scroll, then closes the
 * picker dialog.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager2.widget.ViewPager2;

public final class ReaderItemClickListener implements AdapterView.OnItemClickListener {
    public final BibleReaderFragment fragment;
    public final Dialog dialog;

    public ReaderItemClickListener(BibleReaderFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ViewPager2 pager = fragment.viewPager;
        // If the pager is not set, the dialog is still dismissed.
        if (pager != null) {
            // The list position is used directly as the page index, so the list order must match
            // the pager's pages.
            pager.setCurrentItem(position, true);
        }
        dialog.dismiss();
    }
}
