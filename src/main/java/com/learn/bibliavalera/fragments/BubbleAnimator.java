/*
 * Plans and starts one wandering move of an image inside a FrameLayout while TodayFragment is
 * attached. Each run turns the stored heading by a small random angle, takes a random step, clamps
 * the end point inside the container, picks a random control point and starts a ValueAnimator
 * whose PathAnimationListener moves the view along a curve. The one-slot arrays are shared cells:
 * direction keeps the heading between runs and animators[0] holds the running animator so the next
 * run cancels it. Now and then it also schedules an ImageFadeRunnable flash.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public final class BubbleAnimator implements Runnable {
    public final TodayFragment fragment;
    public final ImageView bubble;
    public final Random random;
    public final FrameLayout container;

    /**
     * Two-element unit vector {x, y}, rewritten in place after each step.
     */
    public final float[] direction;
    /**
     * One-slot holder for the current animator, replaced on every run.
     */
    public final ValueAnimator[] animators;
    /**
     * Passed unchanged to JitterAnimatorListener.
     */
    public final Runnable[] onEnd;

    public BubbleAnimator(TodayFragment todayFragment, ImageView imageView, Random random, FrameLayout frameLayout, float[] fArr, ValueAnimator[] valueAnimatorArr, Runnable[] runnableArr) {
        this.fragment = todayFragment;
        this.bubble = imageView;
        this.random = random;
        this.container = frameLayout;
        this.direction = fArr;
        this.animators = valueAnimatorArr;
        this.onEnd = runnableArr;
    }

    @Override
    public final void run() {
        // Now and then (18% of the runs) the ball briefly flashes brighter
        TodayFragment todayFragment = this.fragment;
        ImageView imageView = this.bubble;
        // The alpha before any flash is captured so ImageFadeRunnable can return the image to it.
        float alpha = imageView.getAlpha();
        Random random = this.random;

        if (random.nextFloat() < 0.18f) {
            // nextInt(600) gives 0 to 599, so the flash comes 400 to 999 ms later.
            int nextInt = random.nextInt(600) + 400;
            // This is scheduled before the isAdded check; ImageFadeRunnable checks attachment
            // itself.
            imageView.postDelayed(new ImageFadeRunnable(todayFragment, imageView, alpha), nextInt);
        }

        if (todayFragment.isAdded()) {
            FrameLayout frameLayout = this.container;
            float width = frameLayout.getWidth();
            float height = frameLayout.getHeight();
            float width2 = imageView.getWidth();
            float height2 = imageView.getHeight();

            // Sizes are zero before layout; in that case this run starts no move.
            if (width > 0.0f && height > 0.0f && width2 > 0.0f && height2 > 0.0f) {
                // Largest translation that keeps the image fully inside; if the image is larger
                // than the container the range collapses to 0.
                float max = Math.max(0.0f, width - width2);
                float max2 = Math.max(0.0f, height - height2);
                float translationX = imageView.getTranslationX();
                float translationY = imageView.getTranslationY();
                // Random step length
                float nextFloat = (random.nextFloat() * 260.0f) + 90.0f;

                // Slight random wobble in the direction
                float nextFloat2 = (random.nextFloat() - 0.5f) * 0.95f;
                // The turn factor lies between -0.475 and 0.475.
                float[] fArr = this.direction;

                // We rotate the ball's current direction and add this new vector
                float f9 = fArr[0];
                float f10 = fArr[1];
                float f11 = -f10;
                float f12 = f11 * nextFloat2;
                // (f13, f14) is d plus s times the perpendicular (-dy, dx); for d = (1, 0) and s =
                // 0.4 it gives (1, 0.4).
                float f13 = (f12 + f9);
                float f14 = (f9 * nextFloat2) + f10;
                // Since d is a unit vector, m squared is 1 + s squared, so m is at least 1 and the
                // division below is safe.
                float m = (float) Math.sqrt((f14 * f14) + (f13 * f13));
                // End point is the current position moved a full step along the turned heading,
                // clamped to 0..max.
                float m2 = Math.max(0.0f, Math.min((f13 / m * nextFloat) + translationX, max));
                float m3 = Math.max(0.0f, Math.min((f14 / m * nextFloat) + translationY, max2));
                // The actual deltas after clamping, shorter than the step when the image meets an
                // edge.
                float f15 = m2 - translationX; // delta X
                float f16 = m3 - translationY; // delta Y

                float m4 = (float) Math.sqrt((f16 * f16) + (f15 * f15));

                // If clamping left the image in place, as in a corner, the old heading is kept
                // instead of dividing by a near-zero length.
                if (m4 > 0.001f) {
                    // Normalize so the direction stays a unit vector
                    fArr[0] = f15 / m4;
                    fArr[1] = f16 / m4;
                }

                // Midpoint of start and end on each axis.
                float f17 = (translationX + m2) / 2.0f;
                // The control point is the midpoint shifted by up to a quarter of the free range
                // either way, then clamped.
                float nextFloat3 = ((random.nextFloat() - 0.5f) * max * 0.5f) + f17;
                float nextFloat4 = ((random.nextFloat() - 0.5f) * max2 * 0.5f) + ((translationY + m3) / 2.0f);
                float max3 = Math.max(0.0f, Math.min(nextFloat3, max));
                float max4 = Math.max(0.0f, Math.min(nextFloat4, max2));

                // Duration grows with the distance, clamped between 2.4 s and 9.5 s
                long max5 = (long) Math.max(2400.0f, Math.min(9500.0f, (((float) Math.sqrt((f16 * f16) + (f15 * f15))) * 10.0f) + 2200.0f));
                if (random.nextFloat() < 0.22f) { // Brief burst of speed every so often
                    // 5200 ms becomes 3224 ms; this cut comes after the clamp, so a 2400 ms move
                    // can drop to 1488 ms.
                    max5 = (long) (max5 * 0.62f);
                }

                // Wobble happens on 40% of the moves, with amplitude 14 to 42 px and frequency 0.8
                // to 2.3 cycles.
                boolean z = random.nextFloat() < 0.4f;
                float nextFloat6 = (random.nextFloat() * 28.0f) + 14.0f;
                float nextFloat5 = (random.nextFloat() * 1.5f) + 0.8f;
                ValueAnimator[] valueAnimatorArr = this.animators;
                // Cancelling the previous animator keeps two animations from writing the
                // translation at the same time.
                if (valueAnimatorArr[0] != null) {
                    valueAnimatorArr[0].cancel();
                }

                float nextFloat7 = random.nextFloat();
                float nextFloat8 = random.nextFloat();

                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.setDuration(max5);
                ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                // Per axis the arguments are start, control point and end point, then the wobble
                // flag, frequency, amplitude and view.
                ofFloat.addUpdateListener(new PathAnimationListener(translationX, max3, m2, translationY, max4, m3, z, nextFloat5, nextFloat6, imageView));
                ofFloat.addListener(new JitterAnimatorListener(imageView, this.onEnd, random));
                // Stored before start() so the next run can cancel this animator.
                valueAnimatorArr[0] = ofFloat;
                ofFloat.start();
            }
        }
    }
}
