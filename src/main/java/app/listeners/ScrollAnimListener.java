/*
 * Turns an animator's absolute values into relative RecyclerView scrolls. Each update scrolls by
 * the change since the value stored in offsets[0] and then saves the new value, so values 0, 40
 * and 100 scroll by 40 and then 60. offsets is a one-element holder that must start at the
 * animation's start value. Both codes give the same scrolls and differ only in whether the value
 * is stored before or after scrolling.
 */
package app.listeners;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.activities.HomeActivity;

public final class ScrollAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;

    public final RecyclerView recyclerView;

    public final int[] offsets;

    public ScrollAnimListener(int[] offsets, RecyclerView recyclerView, int type) {
        this.type = type;
        this.offsets = offsets;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        RecyclerView recyclerView = this.recyclerView;
        int[] offsets = this.offsets;

        switch (type) {

            case 0: {
                final int NO_TAB = HomeActivity.NO_TAB;
                // The animator must produce Integer values, because a float animator would fail
                // this cast.
                int value = (int) animation.getAnimatedValue();
                recyclerView.scrollBy(0, value - offsets[0]);
                offsets[0] = value;
            }
            break;

            default: {
                int value = (int) animation.getAnimatedValue();
                int dy = value - offsets[0];
                offsets[0] = value;
                recyclerView.scrollBy(0, dy);
            }
        }
    }
}
