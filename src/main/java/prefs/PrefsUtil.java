package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default SharedPreferences, the same file that the reader reads through
 * PreferenceManager.getDefaultSharedPreferences (verse_font_size, verse_font_style,
 * app_usage_bible). The reading position last_book_id, last_book_chapter and last_book_verse is
 * stored as int; a missing int reads as 0.
 */
public final class PrefsUtil {

    private PrefsUtil() {
    }

    public static SharedPreferences.Editor edit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        edit(context).putInt(key, value).apply();
    }

    /** The name ChapterPageListener uses for putInt. */
    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        edit(context).putBoolean(key, value).apply();
    }

    /** The name HomeActivity uses for putBoolean. */
    public static void putFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /** The name DialogCancelListener uses for putBoolean. */
    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
