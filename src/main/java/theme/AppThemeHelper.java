package theme;

import android.app.Activity;

import com.learn.bibliavalera.R;

/**
 * Applies the colour theme chosen on the Me tab (theme_prefs/theme_key: olive, sky or pink;
 * olive when none is stored) to an activity's theme. Screens call it before super.onCreate, so
 * the views they inflate take the colours; after a new choice, screens pick it up when they are
 * created again.
 */
public final class AppThemeHelper {

    private AppThemeHelper() {
    }

    public static void applyTheme(Activity activity) {
        String key = activity.getSharedPreferences("theme_prefs", Activity.MODE_PRIVATE)
                .getString("theme_key", "olive");
        int style;
        if ("sky".equals(key)) {
            style = R.style.ThemeColorSky;
        } else if ("pink".equals(key)) {
            style = R.style.ThemeColorPink;
        } else {
            style = R.style.ThemeColorOlive;
        }
        activity.getTheme().applyStyle(style, true);
    }

    /** The name PresenceActivity uses for applyTheme. */
    public static void apply(Activity activity) {
        applyTheme(activity);
    }
}
