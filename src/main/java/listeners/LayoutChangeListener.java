/*
 * Logs the banner container's width and height whenever a layout pass changes its size. Each line
 * is tagged with the manager's generation, so entries can be matched to one banner setup.
 */
package listeners;

import android.util.Log;
import android.view.View;

import app.ads.BannerManager;

/**
 * BannerManager's container observer (kind 2): logs each change of the banner container's size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BannerManager manager;
    public final int kind;

    public LayoutChangeListener(BannerManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from the edges; for example, left 0 and right 1080 give width 1080. Comparing
        // sizes rather than edges skips layouts that only move the view.
        int w = right - left;
        int h = bottom - top;
        if (w != oldRight - oldLeft || h != oldBottom - oldTop) {
            Log.d("BANNER_DBG", "[" + manager.generation + "] container size " + w + "x" + h);
        }
    }
}
