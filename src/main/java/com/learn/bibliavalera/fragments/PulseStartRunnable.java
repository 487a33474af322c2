/*
 * Starts an idle animation for an icon inside a TodayFragment container. It plays the drawable's
 * own vector animation if there is one, applies a base scale, and replaces any breathing animators
 * held in shared one-element arrays with new endless ones. Once both container and icon have a
 * measured size, it places the icon at a random spot inside the container and fades it in over 300
 * ms. 320 ms later it starts a BubbleAnimator, which gets the holder array it was stored in.
 * Before measurement the icon is neither placed nor shown.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public final class PulseStartRunnable implements Runnable {
    public final TodayFragment fragment;
    public final ImageView icon;
    public final float scale;
    /**
     * One-element holders shared with the creator, so a later run can cancel the animators an
     * earlier run started.
     */
    public final ObjectAnimator[] scaleXAnimators;
    public final ObjectAnimator[] scaleYAnimators;
    public final FrameLayout container;
    public final ValueAnimator[] floatAnimators;

    public PulseStartRunnable(TodayFragment fragment, ImageView icon, float scale, ObjectAnimator[] scaleXAnimators, ObjectAnimator[] scaleYAnimators, FrameLayout container, ValueAnimator[] floatAnimators) {
        this.fragment = fragment;
        this.icon = icon;
        this.scale = scale;
        this.scaleXAnimators = scaleXAnimators;
        this.scaleYAnimators = scaleYAnimators;
        this.container = container;
        this.floatAnimators = floatAnimators;
    }

    @Override
    public final void run() {
        TodayFragment todayFragment = this.fragment;
        ImageView imageView = this.icon;
        if (imageView.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) imageView.getDrawable()).start();
        }
        float scale = this.scale;

        icon.setScaleX(scale);
        imageView.setScaleY(scale);

        ObjectAnimator[] objectAnimatorArr = this.scaleXAnimators;
        // The previous animators are cancelled before being replaced, so two endless animators
        // never drive the same property.
        ObjectAnimator objectAnimator = objectAnimatorArr[0];
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }

        ObjectAnimator[] objectAnimatorArr2 = this.scaleYAnimators;
        ObjectAnimator objectAnimator2 = objectAnimatorArr2[0];
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }

        float scale2 = scale;


        // X swells to 103% while Y shrinks to 97% of the base scale; with scale 1.2, X runs 1.2,
        // 1.236, 1.2. The 950 and 1050 ms durations let the two axes drift out of step.
        objectAnimatorArr[0] = ObjectAnimator.ofFloat(imageView, View.SCALE_X, new float[]{scale2, 1.03f * scale2, scale2});
        objectAnimatorArr2[0] = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, new float[]{scale2, 0.97f * scale2, scale2});

        objectAnimatorArr[0].setDuration(950L);
        objectAnimatorArr2[0].setDuration(1050L);

        objectAnimatorArr[0].setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorArr2[0].setInterpolator(new AccelerateDecelerateInterpolator());

        objectAnimatorArr[0].setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorArr2[0].setRepeatCount(ValueAnimator.INFINITE);

        objectAnimatorArr[0].setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorArr2[0].setRepeatMode(ValueAnimator.REVERSE);

        objectAnimatorArr[0].start();
        objectAnimatorArr2[0].start();

        // Sizes are 0 before layout; in that case the pulse still runs but no placement or fade
        // happens.
        float width = container.getWidth();
        float height = container.getHeight();
        float width2 = icon.getWidth();
        float height2 = icon.getHeight();

        boolean z = width <= 0.0f || height <= 0.0f;
        if (z || width2 <= 0.0f) {
            // nada
        } else if (height2 > 0.0f) {
            // Free room is the container size minus the icon size, clamped at 0. For example, a
            // 300 px container and an 80 px icon give a translation in [0, 220).
            float max = Math.max(0.0f, width - width2);
            float max2 = Math.max(0.0f, height - height2);

            float randomX = (float) (Math.random() * max);
            imageView.setTranslationX(randomX);

            float max2Random = (float) (Math.random() * max2);
            imageView.setTranslationY(max2Random);

            Random jitterRandom = new Random();
            float travel = 1.0f;
            float alpha = 0.12f;

            Runnable[] nextJitterHolder = new Runnable[1];
            // The holder array is passed in too, so the BubbleAnimator can look up the runnable
            // stored there; travel 1.0 and alpha 0.12 are packed into one float array.
            nextJitterHolder[0] = new BubbleAnimator(todayFragment, imageView, jitterRandom, container, new float[]{travel, alpha}, floatAnimators, nextJitterHolder);

            float randomXParent = (float) (Math.random() * max);
            imageView.setTranslationX(randomXParent);
            float randomYParent = (float) (Math.random() * max2);
            imageView.setTranslationY(randomYParent);

            // The icon starts fully transparent; the 320 ms delay below starts the first bubble
            // step just after the 300 ms fade-in ends.
            imageView.setAlpha(0.0f);
            imageView.setVisibility(View.VISIBLE);
            imageView.animate().alpha(1.0f).setDuration(300L).start();

            imageView.postDelayed(nextJitterHolder[0], 320L);
        }
    }
}
