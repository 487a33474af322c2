package updates;

import android.animation.ValueAnimator;

import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * Kind 6: each frame of the chip-centring animation scrolls the gallery's chip row to the
 * animated x.
 */
public final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PresenceActivity activity;
    public final int kind;

    public ScrollUpdateListener(PresenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.chipScroll.scrollTo((Integer) animation.getAnimatedValue(), 0);
    }
}
