package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Kind 3: when the emoji burst's animation ends, its view is taken out of the container.
 */
public final class RemoveViewListener extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final View view;
    public final int kind;

    public RemoveViewListener(ViewGroup container, View view, int kind) {
        this.container = container;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeView(view);
    }
}
