/*
 * Draws a rounded-rectangle outline whose colour is a gold highlight sweeping left to right in an
 * endless loop. A ValueAnimator started in the constructor writes its 0 to 1 value into phase and
 * invalidates each frame, and onDraw turns phase into the position of a horizontal gradient
 * shader. onSizeChanged supplies the inset rectangle that onDraw needs, and attaching and
 * detaching start and cancel the animator.
 */
package com.learn.bibliavalera.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ShimmerBorderView extends View {

    public static final int DEFAULT_MODE = 0;
    public final ValueAnimator animator;
    public final Paint paint;
    public final float strokeWidth;
    public final float cornerRadius;
    public float phase;
    public RectF bounds;
    public ShimmerBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and corner sizes are given in dp and converted with the screen density; for
        // example, density 2 gives a 6 px stroke and 48 px corners.
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth  = 3f * density;
        cornerRadius = 24f * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
            animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        // Starting here means the first attach finds the animator already running and leaves it
        // alone.
        animator.start();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The outline is inset by a full stroke width on every side; a 200 x 100 view with a 6 px
        // stroke gets bounds from (6, 6) to (194, 94).
        float half = strokeWidth;
        bounds = new RectF(half, half, w - half, h - half);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST the size asked for is the spec size plus two stroke widths, which
        // resolveSize keeps within the spec. EXACTLY and UNSPECIFIED sizes are used as given.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            w += (int) (strokeWidth * 2);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            h += (int) (strokeWidth * 2);
        }

        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bounds == null) return;
            // The gradient is one bounds width long, and its start moves from minus one width to
            // plus one width as phase goes from 0 to 1. With width 188, phase 0.5 places it over 0
            // to 188, so the bright 0.4 to 0.6 stops sit mid-shape, while CLAMP paints the
            // transparent end colour outside the band.
            float viewW    = bounds.width();
            float travel   = viewW;
            float startX   = (phase * 2f - 1f) * travel;
            float endX     = startX + viewW;
        paint.setShader(new LinearGradient(startX, 0f, endX, 0f,
                new int[]{
                        0x00FFD27A, // transparente
                        0xFFFFF3C4,
                        0xFFFFC857,
                        0x00FFD27A, // transparente
                },
                new float[]{0f, 0.4f, 0.6f, 1f},
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the sweep, so a view attached again starts it anew.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling ends the infinite repeat, so no frame updates or invalidate calls happen
        // while the view is off the window.
        if (animator != null) animator.cancel();
    }
}
