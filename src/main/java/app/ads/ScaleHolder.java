package app.ads;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds one mutable float. Nothing here bounds or initialises scale beyond 0.
 */
public final class ScaleHolder implements ViewPager2.PageTransformer {
    public float scale;

    /** Pages shrink by scale per page away from the centre; a scale of 0 or less keeps their size. */
    @Override
    public void transformPage(View page, float position) {
        float s = scale > 0f ? Math.max(0f, 1f - scale * Math.abs(position)) : 1f;
        page.setScaleX(s);
        page.setScaleY(s);
    }
}
