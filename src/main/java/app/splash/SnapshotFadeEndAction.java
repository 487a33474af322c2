package app.splash;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Kind 23 of the merged app.callbacks.DispatchRunnable.kt, which stays out of the build: the end of
 * HomeActivity's snapshot fade takes the holder off the screen and frees its bitmap.
 */
public final class SnapshotFadeEndAction implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SnapshotFadeEndAction(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A failed removal is ignored so the bitmap is still recycled; a bitmap already
        // recycled is skipped.
        try { ((ViewGroup) first).removeView((FrameLayout) second); } catch (Exception e) {}
        Bitmap bitmap = (Bitmap) third;
        if (!bitmap.isRecycled()) bitmap.recycle();
    }
}
