package app.tracking;

import android.util.Log;

/**
 * The app's analytics event, sent on its own thread: kind 2 is a Me-tab zone event (the donation
 * dialog's don_visit, don_click and don_cancel), kind 4 a step of the subscription funnel (view,
 * sale, cancel). The service the events went to is not known, so each is written to the log.
 */
public final class AppEventTask implements Runnable {
    public final String event;
    public final int kind;

    public AppEventTask(String event, int kind) {
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("AppEvents", (kind == 4 ? "subscription" : "zone") + " event=" + event);
    }
}
