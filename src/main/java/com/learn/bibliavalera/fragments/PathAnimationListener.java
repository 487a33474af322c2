/*
 * Moves an ImageView on each animation frame along a quadratic Bézier curve from the start point,
 * pulled toward the control point and ending at the mid point. When wobble is set, a sine sway is
 * added that is zero at both ends and largest halfway.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startX;
    public final float controlX;
    /**
     * End point of the curve, reached at t = 1.
     */
    public final float midX;
    public final float startY;
    public final float controlY;
    public final float midY;
    public final boolean wobble;
    public final float wobbleAmplitude;
    public final float wobbleFrequency;
    public final ImageView view;

    /**
     * f8 becomes wobbleFrequency and f9 wobbleAmplitude, the reverse of the field order.
     */
    public PathAnimationListener(float f2, float f3, float f4, float f5, float f6, float f7, boolean z, float f8, float f9, ImageView imageView) {
        this.startX = f2;
        this.controlX = f3;
        this.midX = f4;
        this.startY = f5;
        this.controlY = f6;
        this.midY = f7;
        this.wobble = z;
        this.wobbleFrequency = f8;
        this.wobbleAmplitude = f9;
        this.view = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator built with ofFloat.
        float t = (float) valueAnimator.getAnimatedValue(); // 0.0 to 1.0

        float ti = 1.0f - t;
        // B(t) = (1-t)² start + 2(1-t)t control + t² end; at t = 0.5 the weights are 0.25, 0.5 and
        // 0.25.
        float lerpX = (2.0f * ti * t * this.controlX) + (ti * ti * this.startX);
        float lerpX2 = (t * t * this.midX) + lerpX;

        float lerpY = (2.0f * ti * t * this.controlY) + (this.startY * (ti * ti));
        float lerpY2 = (t * t * this.midY) + lerpY;

        if (this.wobble) {
            double angle = t * 3.141592653589793d;
            // sin(πt) is zero at t = 0 and t = 1, so the sway never shifts the start or end point.
            float sin = (float) Math.sin(angle);
            // Phase is 2π·t·frequency; a frequency of 1 gives one full cycle over the move.
            double radians = (float) (angle * 2.0d * this.wobbleFrequency);

            // Sideways sway, strongest in the middle of the path
            lerpX2 = (float) ((this.wobbleAmplitude * Math.cos(radians) * sin) + lerpX2);

            // Smaller vertical sway
            lerpY2 = (float) (Math.sin(radians) * this.wobbleAmplitude * 0.55f * sin + lerpY2);
        }

        ImageView imageView = this.view;
        imageView.setTranslationX(lerpX2);
        imageView.setTranslationY(lerpY2);
    }
}
