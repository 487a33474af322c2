/*
 * When an animation ends, posts runnables[0] on the view after a random delay. nextInt(170) yields
 * 0 to 169, so the delay is 90 to 259 ms, and a chain of animations continues with irregular
 * pauses.
 */
package com.learn.bibliavalera.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import java.util.Random;

public final class JitterAnimatorListener extends AnimatorListenerAdapter {

    public final ImageView view;

    /**
     * The slot is read when the animation ends, so whatever runnable it holds at that moment is
     * the one posted.
     */
    public final Runnable[] runnables;

    public final Random random;

    public JitterAnimatorListener(ImageView view, Runnable[] runnables, Random random) {
        this.view = view;
        this.runnables = runnables;
        this.random = random;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.view.postDelayed(this.runnables[0], (long) (random.nextInt(170) + 90));
    }
}
