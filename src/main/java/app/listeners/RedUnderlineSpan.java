/*
 * Underline span that draws its text red; the color is set after the superclass runs, so it takes
 * effect.
 */
package app.listeners;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public final class RedUnderlineSpan extends UnderlineSpan {
    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.RED);
        ds.setUnderlineText(true);
    }
}
