/*
 * Handles the rate prompt's not-now tap (mode 0) or another dialog's dismiss tap (any other mode).
 * It records the choice in the shared preferences passed in and closes the dialog. In both modes,
 * count is the caller's counter.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.learn.bibliavalera.activities.HomeActivity;

public final class RateDialogClickListener implements View.OnClickListener {


    public final Dialog dialog;
    public final int count;
    public final SharedPreferences preferences;
    public final int mode;

    public RateDialogClickListener(SharedPreferences sharedPreferences, int count, Dialog dialog, int mode) {
        this.mode = mode;
        this.preferences = sharedPreferences;
        this.count = count;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        int count = this.count;
        SharedPreferences sharedPreferences = this.preferences;
        switch (this.mode) {
            case 0:
                int noTab = HomeActivity.NO_TAB;
                // Example: a stored 0 becomes 1, so the prompt stays pending until the open count
                // reaches count plus 2. A stored 1 becomes 2, so the prompt is marked as rated and
                // stops.
                int noCount = sharedPreferences.getInt("rate_no_count", 0) + 1;
                // After the second refusal the rate prompt is no longer shown
                if (noCount >= 2) {
                    sharedPreferences.edit().putInt("rate_no_count", noCount).putBoolean("rate_pending", false).putBoolean("home_has_rated", true).apply();
                } else {
                    sharedPreferences.edit().putInt("rate_no_count", noCount).putBoolean("rate_pending", true).putInt("rate_next_min_open", count + 2).apply();
                }
                dialog.dismiss();
                return;
            default:
                int noTabValue = HomeActivity.NO_TAB;
                // The stored shown count is the caller's value plus one, replacing whatever was
                // stored before.
                sharedPreferences.edit().putInt("notiDialogShownTimes", count + 1).apply();
                dialog.dismiss();
        }
    }
}
