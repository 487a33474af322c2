/*
 * Handles the check change of a day's done box. Once it is checked, it records completion for the
 * activity's current theme and day in the vida_progress_prefs store, locks the box and posts UI
 * work on the content view. It then starts the wait before the next day. The wait length given at
 * construction is saved, shown in the timer and passed to the countdown, so all three use the same
 * value.
 */
package app.listeners;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

public final class DoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VidaCristiana2Activity activity;
    /**
     * Wait length for this day; the same value is saved as wait_used, formatted into the timer
     * text and passed to startCountdown.
     */
    public final long time;

    public DoneCheckListener(VidaCristiana2Activity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VidaCristiana2Activity vidaCristiana2Activity = this.activity;
        if (!isChecked) {
            // Once marked as done the item stays checked
            vidaCristiana2Activity.doneCheckBox.setChecked(true);
            return;
        }
        // Keys are scoped by theme and day: theme "fe", day 5 gives "done_fe_5",
        // "done_time_fe_5" and "wait_used_fe_5". Each write is applied asynchronously.
        vidaCristiana2Activity.getSharedPreferences("vida_progress_prefs", 0).edit()
                .putBoolean("done_" + vidaCristiana2Activity.themeKey + "_" + vidaCristiana2Activity.currentDay, true).apply();
        vidaCristiana2Activity.getSharedPreferences("vida_progress_prefs", 0).edit()
                .putLong("done_time_" + vidaCristiana2Activity.themeKey + "_" + vidaCristiana2Activity.currentDay, System.currentTimeMillis()).apply();
        vidaCristiana2Activity.getSharedPreferences("vida_progress_prefs", 0).edit()
                .putLong("wait_used_" + vidaCristiana2Activity.themeKey + "_" + vidaCristiana2Activity.currentDay, this.time).apply();
        // Disabling the box after the writes keeps this day's completion from being toggled again
        // through it.
        vidaCristiana2Activity.doneCheckBox.setEnabled(false);
        ViewGroup content = (ViewGroup) vidaCristiana2Activity.findViewById(android.R.id.content);
        // The posted work is skipped when the content root or the done box is null.
        if (content != null && vidaCristiana2Activity.doneCheckBox != null) {
            content.post(new BackgroundTaskRunnable(24, vidaCristiana2Activity, content));
        }
        ViewGroup content2 = (ViewGroup) vidaCristiana2Activity.findViewById(android.R.id.content);
        if (content2 != null && vidaCristiana2Activity.doneCheckBox != null) {
            content2.post(new BackgroundTaskRunnable(24, vidaCristiana2Activity, content2));
        }
        // The next button is enabled only after the three progress writes have been queued. The
        // timer label is then set before the countdown starts and progress is refreshed.
        vidaCristiana2Activity.updateNextButton(true);
        TextView textView = vidaCristiana2Activity.timerView;
        if (textView != null) {
            textView.setText("⏱ ".concat(VidaCristiana2Activity.formatMillis(this.time)));
        }
        vidaCristiana2Activity.startCountdown(this.time);
        vidaCristiana2Activity.refreshProgress();
    }
}
