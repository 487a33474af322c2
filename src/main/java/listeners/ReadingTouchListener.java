package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.learn.bibliavalera.fragments.PlanReadingFragment2;

/**
 * Kind 1: keeps the last touch position on the plan-day text in lastX/lastY, which the verse menu
 * (PlanReadingClickListener 4) turns into a text offset. The touch is not consumed, so the click
 * still fires.
 */
public final class ReadingTouchListener implements View.OnTouchListener {
    public final PlanReadingFragment2 fragment;
    public final int kind;

    public ReadingTouchListener(PlanReadingFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.lastX = event.getX();
        fragment.lastY = event.getY();
        return false;
    }
}
