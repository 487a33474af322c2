package interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdManager;

/**
 * The unlock counter in prefs "unlock_prefs". The callers count each new bookmark
 * (bookmark_count), each new highlight (highlight_count) and store the chapters read
 * (last_total_chapters) until banner_unlocked is set. Once the marks or the chapters reach their
 * threshold, banner_unlocked is set and counting stops; until then each new mark may show an
 * interstitial, paced by AdManager.
 */
public final class InterstitialHelper {

    public static final String PREFS = "unlock_prefs";
    public static final int MARKS_TO_UNLOCK = 10;
    public static final int CHAPTERS_TO_UNLOCK = 10;

    private InterstitialHelper() {
    }

    /** Sets banner_unlocked once a threshold is reached and tells whether it is set. */
    private static boolean updateUnlock(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("banner_unlocked", false)) return true;
        int marks = prefs.getInt("bookmark_count", 0) + prefs.getInt("highlight_count", 0);
        int chapters = prefs.getInt("last_total_chapters", 0);
        if (marks >= MARKS_TO_UNLOCK || chapters >= CHAPTERS_TO_UNLOCK) {
            prefs.edit().putBoolean("banner_unlocked", true).apply();
            return true;
        }
        return false;
    }

    public static void updateChapterProgress(Context context, int totalChapters) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt("last_total_chapters", Math.max(0, totalChapters)).apply();
        updateUnlock(context);
    }

    /** After a counted mark: an interstitial, paced by AdManager, while the counter is locked; then after. */
    public static void maybeShow(Activity activity, Runnable after) {
        Runnable next = after != null ? after : new Runnable() {
            @Override
            public void run() {
            }
        };
        if (updateUnlock(activity)) {
            next.run();
            return;
        }
        AdManager.getInstance().showInterstitialIfAvailable(activity, next, "UNLOCK_MARK");
    }

    /** The name HomeClickListener uses for maybeShow. */
    public static void show(Activity activity, Runnable after) {
        maybeShow(activity, after);
    }
}
