/*
 * Finishes one of two jobs, chosen by mode. Mode 0 records a successful auto-sync in
 * SharedPreferences. Any other mode releases HomeActivity's navigation lock if the token still
 * matches.
 */
package com.learn.bibliavalera.fragments;

import android.content.SharedPreferences;
import android.util.Log;

import com.learn.bibliavalera.activities.HomeActivity;

public final class SyncCompleteTask implements Runnable {
    public final int mode;
    /**
     * Its type depends on mode: SharedPreferences for 0, HomeActivity otherwise. A mismatch throws
     * ClassCastException in run.
     */
    public final Object target;
    /**
     * This is the synced session id in mode 0, and the navigation token to compare otherwise.
     */
    public final long token;

    public SyncCompleteTask(Object target, long token, int mode) {
        this.mode = mode;
        this.target = target;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Log.d("SYNC", "Auto-sync OK");
                ((SharedPreferences) target).edit()
                        .putLong("last_sync_ms", System.currentTimeMillis())
                        .putLong("synced_session_id", token)
                        .apply();
                return;
            default:
                HomeActivity activity = (HomeActivity) target;
                // Only the request that set the lock may release it
                if (token == activity.navToken) {
                    activity.navLocked = false;
                    Log.d("BANNER_DBG", "NAV_LOCK released token=" + token);
                    return;
                }
        }
    }
}
