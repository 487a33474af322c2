/*
 * Runs work from a display frame callback, with an integer code choosing what to do. Code 0 posts
 * a code-2 callback for the next frame, and that callback queues home task 12 through
 * runOnUiThread, which delays the task by one more frame. Code 1 detaches the home screen's
 * overlay view and drops the reference to it. Any other code runs target as a Runnable, so target
 * must be the HomeActivity for codes 0 to 2 and a Runnable otherwise.
 */
package app.listeners;

import android.view.Choreographer;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.learn.bibliavalera.activities.HomeActivity;

public final class FrameTask implements Choreographer.FrameCallback {

    public final Object target;

    public final int type;

    public FrameTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Object target = this.target;
        switch (type) {

            case 0: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity principal = (HomeActivity) target;

                Choreographer.getInstance().postFrameCallback(
                        new FrameTask(principal, 2)
                );
            }
            break;

            case 1: {
                HomeActivity principal = (HomeActivity) target;

                // Removes the overlay from whichever ViewGroup holds it and then nulls the field,
                // so a second run finds null and does nothing.
                if (principal.unusedOverlay != null) {
                    final ViewParent parent = principal.unusedOverlay.getParent();

                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(principal.unusedOverlay);
                    }

                    principal.unusedOverlay = null;
                }
            }
            break;

            case 2: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity principal = (HomeActivity) target;

                principal.runOnUiThread(
                        new HomeActivityTask(
                                principal,
                                12
                        )
                );
            }
            break;
            // Any other type treats target as a Runnable and runs it.
            default:
                ((Runnable) target).run();

        }
    }
}
