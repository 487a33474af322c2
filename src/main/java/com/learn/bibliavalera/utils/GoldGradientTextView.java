/*
 * Draws its text as a single centered line with a black outline, a light cream fill and a soft
 * drop shadow, shrinking the font until the text fits the width.
 */
package com.learn.bibliavalera.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class GoldGradientTextView extends AppCompatTextView {
    public final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public GoldGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setColorVariant(int variant) {
        invalidate();
    }

    /**
     * Replaces the default drawing, since super.onDraw is not called, so nothing else of the text
     * view appears.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        CharSequence textSeq = getText();
        if (textSeq == null || textSeq.length() == 0) return;

        String text = textSeq.toString();

        TextPaint base = getPaint();
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float sizePx = base.getTextSize();

        // Reducir el tamaño (mínimo 14sp) hasta que el texto quepa en el ancho disponible
        if (maxWidth > 0 && new TextPaint(base) {{
            setTextSize(base.getTextSize());
        }}.measureText(text) > maxWidth) {
            float minPx = 14f * getResources().getDisplayMetrics().scaledDensity;
            // Steps down one pixel at a time from the current size to 14sp, and if no size fits,
            // sizePx keeps its original value.
            for (float s = sizePx; s >= minPx; s -= 1f) {
                TextPaint tmp = new TextPaint(base);
                tmp.setTextSize(s);
                if (tmp.measureText(text) <= maxWidth) {
                    sizePx = s;
                    break;
                }
            }
        }

        strokePaint.set(base);
        strokePaint.setTextSize(sizePx);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outline width scales with size but never drops below 2px: at 40px it is 1.8, raised to
        // 2, and at 60px it is 2.7.
        strokePaint.setStrokeWidth(Math.max(2f, sizePx * 0.045f));
        strokePaint.setColor(0xFF000000);

        fillPaint.set(base);
        fillPaint.setTextSize(sizePx);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFF4C9);
        fillPaint.setShadowLayer(sizePx * 0.08f, 0, sizePx * 0.04f, 0xAA000000);

        float measuredWidth = fillPaint.measureText(text);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (availableWidth - measuredWidth) / 2f;

        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // ascent is negative, so subtracting it moves the baseline down to where the text box,
        // from ascent to descent, sits vertically centered.
        float y = getPaddingTop() + (availableHeight - textHeight) / 2f - fm.ascent;

        // The stroke is drawn first so the fill covers its inner half, leaving the outline only
        // around the glyph edges.
        canvas.drawText(text, x, y, strokePaint);
        canvas.drawText(text, x, y, fillPaint);
    }
}
