/*
 * A deferred action on the Zoom screen: mode 0 closes it, and any other mode calls launchZoom2.
 */
package app.listeners;

import com.learn.bibliavalera.activities.Zoom;

public final class ZoomFinishTask implements Runnable {
    public final int mode;
    public final Zoom zoom;

    public ZoomFinishTask(Zoom zoom, int mode) {
        this.mode = mode;
        this.zoom = zoom;
    }

    @Override
    public final void run() {
        Zoom zoom = this.zoom;
        switch (this.mode) {
            case 0 :
                // When Zoom was opened from a notification, finishAffinity also closes the
                // activities below it in the task instead of returning to them.
                if (zoom.openedFromNotification) {
                    zoom.finishAffinity();
                } else {
                    zoom.finish();
                }
                return;
            default:
                int privateMode = Zoom.MODE_PRIVATE;
                zoom.launchZoom2();
        }

    }
}
