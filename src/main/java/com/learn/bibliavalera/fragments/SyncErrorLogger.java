/*
 * Logs a failed auto-sync with the exception's message; the argument must be an Exception.
 */
package com.learn.bibliavalera.fragments;

import android.util.Log;

import java.util.function.Consumer;

public final class SyncErrorLogger implements Consumer {
    @Override public final void accept(Object obj) {
        Log.e("SYNC", "Auto-sync FAIL: " + ((Exception) obj).getMessage());
    }
}
