/*
 * Runs when the promo dialog is dismissed: it clears the activity's reference to the dialog and
 * stores that the first promo was shown, together with the click count captured when this listener
 * was created.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.learn.bibliavalera.activities.HomeActivity;

public final class PromoDismissListener implements DialogInterface.OnDismissListener {
    public final HomeActivity activity;
    public final SharedPreferences prefs;
    /**
     * The count is fixed at construction, so dismissal records the value from when the dialog was
     * set up.
     */
    public final int clickCount;

    public PromoDismissListener(HomeActivity activity, SharedPreferences prefs, int clickCount) {
        this.activity = activity;
        this.prefs = prefs;
        this.clickCount = clickCount;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.promoDialog = null;
        prefs.edit()
                .putBoolean("has_shown_first_promo", true)
                .putInt("last_promo_click_count", clickCount)
                .apply();
    }
}
