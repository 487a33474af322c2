/*
 * Runs a runnable after the activity's next draw, using a one-time draw listener on the decor
 * view. c(view) registers the listener once. execute stores the runnable, then either posts it for
 * the next animation frame or forces a redraw so onDraw runs it. The listener is removed once the
 * fully-drawn reporter says it has reported, or once 10 seconds have passed with nothing pending.
 * Removal is posted through run(), not done inside onDraw.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class p_2 implements o_2, ViewTreeObserver.OnDrawListener, Runnable {
    public Runnable b;
    public final ComponentActivity d;
    /**
     * Deadline 10 seconds after construction, after which an idle listener unregisters itself.
     */
    public final long a;
    /**
     * True while the draw listener is registered.
     */
    public boolean c;

    public p_2(ComponentActivity componentActivity) {
        this.d = componentActivity;
        this.a = SystemClock.uptimeMillis() + 10000L;
        this.c = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.b = runnable;
        View decorView = this.d.getWindow().getDecorView();
        if (!this.c) {
            decorView.postOnAnimation(new d_2(this, 1));
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            decorView.invalidate();
        } else {
            decorView.postInvalidate();
        }
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.b;
        if (runnable != null) {
            runnable.run();
            this.b = null;
            s_2 fullyDrawnReporter = this.d.mFullyDrawnReporter;
            boolean reported;
            synchronized (fullyDrawnReporter.a) {
                reported = fullyDrawnReporter.b;
            }
            if (reported) {
                this.c = false;
                // Removing a draw listener from inside onDraw is not allowed, so removal is posted
                // to run() instead.
                this.d.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > this.a) {
            this.c = false;
            this.d.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.d.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public final void c(View view) {
        if (this.c) {
            return;
        }
        this.c = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }
}
