/*
 * Fades an image view to a fixed alpha over 300 ms; ViewPropertyAnimator starts by itself, so no
 * start() call is needed.
 */
package com.learn.bibliavalera.fragments;

import android.widget.ImageView;

public final class FadeAnimationRunnable implements Runnable {
    public final ImageView view;
    public final float alpha;

    public FadeAnimationRunnable(ImageView view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        this.view.animate().alpha(this.alpha).setDuration(300L);
    }
}
