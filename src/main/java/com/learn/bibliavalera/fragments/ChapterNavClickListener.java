/*
 * Handles the reader's navigation buttons, with the action picked by the type given at
 * construction. Types 0 and 1 step one page back or forward in the chapter ViewPager, stopping
 * audio first, and do nothing at either end. Types 2 and 3 both clear HomeActivity's verse list
 * and open the book dialog, and any other type opens SearchActivity with a slide transition.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.R;

public final class ChapterNavClickListener implements View.OnClickListener {
    public final BibleReaderFragment fragment;
    public final int type;

    public ChapterNavClickListener(BibleReaderFragment bibleReaderFragment, int i) {
        this.type = i;
        this.fragment = bibleReaderFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Go to previous chapter
                BibleReaderFragment fragment = this.fragment;
                // The pager is null before the view exists; the tap is then ignored.
                if (fragment.viewPager != null) {
                    int current = fragment.viewPager.getCurrentItem();
                    // On the first page nothing happens; there is no wrap to the last chapter.
                    if (current > 0) {
                        // Audio is stopped before the page is changed.
                        fragment.notifyChapterChangedStopAudio();
                        fragment.viewPager.setCurrentItem(current - 1, true);
                    }
                }
                break;
            case 1:
                // Go to next chapter
                BibleReaderFragment fragment2 = this.fragment;
                if (fragment2.viewPager != null && fragment2.currentBook != null) {
                    int current2 = fragment2.viewPager.getCurrentItem();
                    // Pages run from 0 to getNumChapter() - 1; in a 50-chapter book a tap on page
                    // 49 does nothing.
                    if (current2 < fragment2.currentBook.getNumChapter() - 1) {
                        fragment2.notifyChapterChangedStopAudio();
                        fragment2.viewPager.setCurrentItem(current2 + 1, true);
                    }
                }
                break;
            case 2:
                // Show book dialog (same as case 3)
                BibleReaderFragment fragment3 = this.fragment;
                // The instanceof check is false for a null activity, so clearing is skipped but
                // the book dialog is still requested.
                if (fragment3.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) fragment3.getActivity()).clearVerseList();
                }
                BibleReaderFragment.showBookDialog(fragment3);
                break;
            case 3:
                // Open book picker dialog
                BibleReaderFragment fragment4 = this.fragment;
                if (fragment4.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) fragment4.getActivity()).clearVerseList();
                }
                BibleReaderFragment.showBookDialog(fragment4);
                break;
            default:
                // Open SearchActivity
                BibleReaderFragment fragment5 = this.fragment;
                Intent intent = new Intent(fragment5.getActivity(), SearchActivity.class);
                fragment5.getActivity().startActivity(intent);
                // Called right after startActivity, this sets the enter and exit slide animations
                // for that switch.
                fragment5.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }
}
