package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.learn.bibliavalera.activities.HomeActivity;

/** Runs the end step of a fade chosen by kind: 9 hides Home's audio panel once it has faded out. */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public FadeOutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind == 9) {
            ((HomeActivity) target).hideAudioPanel();
        }
    }
}
