/*
 * Handles dismissal of a rate prompt: closes the dialog, increments the dismissal count, stores
 * the prompt time and sets a has-rated flag in a separate preferences file, then continues to
 * `launchZoom2`.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.learn.bibliavalera.activities.Zoom;

public final class RatePromptDismissListener implements View.OnClickListener {
    public final Zoom activity;
    public final Dialog dialog;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    public final long promptTime;

    public RatePromptDismissListener(Zoom activity, Dialog dialog, SharedPreferences prefs,
                                     SharedPreferences.Editor editor, long promptTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.prefs = prefs;
        this.editor = editor;
        this.promptTime = promptTime;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
        // The count is read from `prefs` but written through `editor`, so both must refer to the
        // same store; for example, a stored 2 becomes 3.
        final int dismissCount = prefs.getInt("rate_dismiss_count", 0) + 1;
        // This flag goes to its own preferences file, separate from the one holding the count.
        activity.getSharedPreferences("ZoomRatePrefs2", Context.MODE_PRIVATE)
                .edit().putBoolean("has_rated", true).apply();
        editor.putInt("rate_dismiss_count", dismissCount);
        editor.putLong("last_rate_prompt_time", promptTime);
        // `apply` writes asynchronously, so `launchZoom2` runs without waiting for the values to
        // reach disk.
        editor.apply();
        activity.launchZoom2();
    }
}
