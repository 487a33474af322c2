/*
 * Flashes an ImageView to full opacity over 120 ms, then hands the earlier alpha to
 * FadeAnimationRunnable as the end action; it does nothing once the fragment is detached.
 */
package com.learn.bibliavalera.fragments;

import android.widget.ImageView;

public final class ImageFadeRunnable implements Runnable {
    public final TodayFragment fragment;
    public final ImageView image;
    public final float startAlpha;

    public ImageFadeRunnable(TodayFragment todayFragment, ImageView imageView, float f2) {
        this.fragment = todayFragment;
        this.image = imageView;
        this.startAlpha = f2;
    }

    @Override
    public final void run() {
        if (!this.fragment.isAdded()) {
            return;
        }

        ImageView image = this.image;

        // Cancelling first stops any running fade so the flash does not compete with it.
        image.animate().cancel();
        image.animate().alpha(1f).setDuration(120).withEndAction(new FadeAnimationRunnable(image, this.startAlpha)).start();
    }
}
