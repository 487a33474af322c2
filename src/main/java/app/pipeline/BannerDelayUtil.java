package app.pipeline;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Grace windows, kept as start times in prefs "banner_delay_prefs", during which ads wait:
 * - the theme window starts on a theme, night-mode or background change and before a sign-out
 *   (onThemeChange, prepare, delayNext, resetDelay); AdManager skips interstitials while it runs;
 * - the sync window starts around a cloud sync (beforeSync, afterSync).
 * remainingDelay/computeDelay give the ms still to wait before a banner may load, measured from the
 * latest window start against the given threshold (HomeActivity's 7000 ms).
 */
public final class BannerDelayUtil {

    public static final String PREFS = "banner_delay_prefs";
    public static final String KEY_THEME_START = "theme_grace_start";
    public static final String KEY_SYNC_START = "sync_grace_start";
    public static final String KEY_THEME_GRACE_MS = "theme_grace_ms";
    public static final long THEME_GRACE_MS = 8000L;
    public static final long SYNC_GRACE_MS = 8000L;

    private BannerDelayUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void start(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    private static long remaining(long start, long length) {
        if (start <= 0L) return 0L;
        return Math.max(0L, start + length - System.currentTimeMillis());
    }

    public static void onThemeChange(Context context) {
        start(context, KEY_THEME_START);
    }

    public static void prepare(Context context) {
        start(context, KEY_THEME_START);
    }

    public static void delayNext(Context context) {
        start(context, KEY_THEME_START);
    }

    /** Restarts the theme window at its full length. */
    public static void resetDelay(Context context) {
        start(context, KEY_THEME_START);
    }

    public static void beforeSync(Context context) {
        start(context, KEY_SYNC_START);
    }

    public static void afterSync(Context context) {
        start(context, KEY_SYNC_START);
    }

    /** The theme window's length; defaultMs unless one is stored. */
    public static long getThemeGraceMs(Context context, long defaultMs) {
        return prefs(context).getLong(KEY_THEME_GRACE_MS, defaultMs);
    }

    public static long getThemeGraceRemainingMs(Context context) {
        return remaining(prefs(context).getLong(KEY_THEME_START, 0L), getThemeGraceMs(context, THEME_GRACE_MS));
    }

    public static long getSyncGraceRemainingMs(Context context) {
        return remaining(prefs(context).getLong(KEY_SYNC_START, 0L), SYNC_GRACE_MS);
    }

    public static long remainingDelay(Context context, long thresholdMs) {
        SharedPreferences p = prefs(context);
        long latest = Math.max(p.getLong(KEY_THEME_START, 0L), p.getLong(KEY_SYNC_START, 0L));
        return remaining(latest, thresholdMs);
    }

    /** The name HomeActivity uses for remainingDelay. */
    public static long computeDelay(Context context, long thresholdMs) {
        return remainingDelay(context, thresholdMs);
    }
}
