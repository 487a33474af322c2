/*
 * Updates the title and arrow views through PresenceActivity.bindPageItem each time the gallery
 * pager settles on a page, passing the page count along.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * Keeps the full-screen gallery's title and arrows in step with the page shown.
 */
public final class PageIndicatorCallback extends ViewPager2.OnPageChangeCallback {
    public final PresenceActivity activity;
    public final TextView title;
    public final ImageView previous;
    public final ImageView next;

    public PageIndicatorCallback(PresenceActivity activity, TextView title, ImageView previous, ImageView next) {
        this.activity = activity;
        this.title = title;
        this.previous = previous;
        this.next = next;
    }

    @Override
    public final void onPageSelected(int position) {
        // mixedAdapter is null once the gallery dialog is dismissed, and the count then falls back
        // to the size of pageItems.
        int count = activity.mixedAdapter != null ? activity.mixedAdapter.getItemCount() : activity.pageItems.size();
        PresenceActivity.bindPageItem(activity.pageItems, position, title, previous, next, count);
    }
}
