/*
 * Applies each frame of a value animation as the text colour of the reader fragment's book title.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Both switch branches do the same thing, so any mode value gives the same result.
     */
    public final int mode;
    public final BibleReaderFragment fragment;

    public ColorAnimatorListener(BibleReaderFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                // The animated value is cast to Integer, so the animator must produce int values,
                // such as colours from ValueAnimator.ofArgb.
                fragment.bookTitleView.setTextColor((Integer) valueAnimator.getAnimatedValue());
                return;
            default:
                fragment.bookTitleView.setTextColor((Integer) valueAnimator.getAnimatedValue());
                return;
        }
    }
}
