/*
 * Handles a tap on the notification-permission dialog, escalating with how often it has already
 * asked. The attempt count, the settings flag and the settings count are captured at construction,
 * so each listener acts on the values that were current when the dialog was built. The dialog is
 * dismissed on every path.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.app.ActivityCompat;
import com.learn.bibliavalera.activities.HomeActivity;

public final class NotificationPermissionClickListener implements View.OnClickListener {


    public final HomeActivity activity;
    public final int attempts;
    public final Dialog dialog;
    public final SharedPreferences preferences;
    public final boolean settingsAllowed;
    public final int timesSentToSettings;


    public NotificationPermissionClickListener(HomeActivity homeActivity, int attempts, SharedPreferences sharedPreferences, boolean settingsAllowed, int timesSentToSettings, Dialog dialog) {
        this.activity = homeActivity;
        this.attempts = attempts;
        this.preferences = sharedPreferences;
        this.settingsAllowed = settingsAllowed;
        this.timesSentToSettings = timesSentToSettings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int noTab = HomeActivity.NO_TAB;
        HomeActivity homeActivity = this.activity;
        int attemptCount = this.attempts;
        SharedPreferences sharedPreferences = this.preferences;
        // Ask for the permission twice, then fall back to the system notification settings
        if (attemptCount < 2) {
            // Example: attempts 0 stores 1 and asks, attempts 1 stores 2 and asks, and attempts 2
            // goes on to the settings branch.
            sharedPreferences.edit().putInt("notiRequestAttempts", attemptCount + 1).putBoolean("esperandoPermisoDesdeDialogo", true).apply();
            // Request code 1001 identifies this request in the activity's permission-result
            // callback.
            ActivityCompat.requestPermissions(homeActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
        } else if (!this.settingsAllowed) {
            sharedPreferences.edit().putBoolean("yaLlevadoAConfiguracion", true).putInt("vecesLlevadoAConfiguracion", this.timesSentToSettings + 1).apply();
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", homeActivity.getPackageName());
            // The flag is set before startActivity so that it is already in place when the
            // activity is left for the settings screen.
            homeActivity.pendingServiceStop = true;
            homeActivity.startActivity(intent);
        }
        this.dialog.dismiss();
    }
}
