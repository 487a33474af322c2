package presence;

import android.app.Activity;

/**
 * The image gallery's options: the screen the pages belong to and whether every image is open
 * (premium) rather than the first six of each category.
 */
public final class PresenceOptions {
    public final Activity activity;
    public final boolean enabled;

    /** The third flag is always false where the screen builds its options, and nothing reads it. */
    public PresenceOptions(Activity activity, boolean enabled, boolean unused) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
