/*
 * Keeps the auto-next switch and the audio playback service in step: each change is saved under
 * the auto_next preference and then sent to the service as an UPDATE_AUTO_NEXT action carrying the
 * new value.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.utils.AudioPlaybackService;

public final class AutoNextListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeActivity activity;
    public final SharedPreferences prefs;

    public AutoNextListener(HomeActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int NO_TAB = HomeActivity.NO_TAB;
        Context mainActivity = activity;

        // apply writes in the background, so the intent carries the value itself instead of
        // depending on the stored preference.
        prefs.edit().putBoolean("auto_next", isChecked).apply();

        Intent updateIntent = new Intent(mainActivity, AudioPlaybackService.class);
        updateIntent.setAction("audio.UPDATE_AUTO_NEXT");
        updateIntent.putExtra("autoNext", isChecked);

        // startService delivers the action to the running service, or starts the service if it is
        // not running.
        mainActivity.startService(updateIntent);
    }
}
