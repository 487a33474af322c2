/*
 * Tracks PresenceActivity's paging. pagerScrolling stays true while a drag or settle runs, and
 * each selected page sets currentPage and checks the matching category chip.
 */
package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * The gallery's category pager (kind 2): a swipe to another page checks that category's chip and
 * brings it into view.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PresenceActivity activity;
    public final int kind;

    public PageChangeListener(PresenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Dragging and settling both count as scrolling; only idle clears it.
        activity.pagerScrolling = state != ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageSelected(int position) {
        PresenceActivity act = this.activity;
        // currentPage is stored before the range check, so a page without a chip is still
        // recorded.
        act.currentPage = position;
        if (position < 0 || position >= act.chipIds.length) {
            return;
        }
        act.selectedCategory = position;
        // When this changes the checked chip, PresenceCallback's chip handler runs. It finds the
        // pager already on this page and does not move it.
        act.categoryChips.check(act.chipIds[position]);
        act.scrollToChip(act.chipIds[position]);
    }
}
