package compat;

import android.util.Log;

/**
 * Logs an int after a fixed prefix, e.g. logInt(0, "onInit() status=", tag) logs "onInit() status=0".
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logInt(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }
}
