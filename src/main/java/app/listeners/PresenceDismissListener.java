package app.listeners;

import android.content.DialogInterface;

import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * Closing the full-screen gallery drops its adapter; the next tap builds a new one.
 */
public final class PresenceDismissListener implements DialogInterface.OnDismissListener {
    public final PresenceActivity activity;

    public PresenceDismissListener(PresenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.mixedAdapter = null;
    }
}
