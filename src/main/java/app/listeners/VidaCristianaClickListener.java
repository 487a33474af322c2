/*
 * Drives the day steps of a Christian life plan in VidaCristiana2Activity. Action 0 flips the done
 * check box. Any other action goes to the next day. On or after the last day it resets: it removes
 * the per-day progress keys for the current theme, sets the stored day back to 1 and shows day 1.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.learn.bibliavalera.activities.VidaCristiana2Activity;

public final class VidaCristianaClickListener implements View.OnClickListener {
   public final int action;
   public final VidaCristiana2Activity activity;

   public VidaCristianaClickListener(VidaCristiana2Activity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      VidaCristiana2Activity v2 = this.activity;
      switch(this.action) {
      case 0:
         MaterialCheckBox cb = v2.doneCheckBox;
         // XOR with true flips the checked state.
         cb.setChecked(cb.isChecked() ^ true);
         break;
      default:
         // On the last day or later, the next step starts over rather than moving on.
         if (v2.currentDay >= v2.totalDays) {
            v2.cancelCountdown();
            String theme = v2.themeKey;
            SharedPreferences prefs = v2.getSharedPreferences("vida_progress_prefs", 0);
            SharedPreferences.Editor editor = prefs.edit();

            // Keys are named per theme and day, such as "done_<theme>_3". The bound is at least 1,
            // so day 1 is cleared even when totalDays is 0.
            for(int day = 1; day <= Math.max(1, v2.totalDays); ++day) {
               editor.remove("done_" + theme + "_" + day);
               editor.remove("done_time_" + theme + "_" + day);
               editor.remove("wait_used_" + theme + "_" + day);
            }

            // The theme's stored day is set to 1 in the same edit before apply.
            editor.putInt("day_" + theme, 1);

            for(int day = 1; day <= Math.max(1, v2.totalDays); ++day) {
               editor.remove("done_" + theme + "_" + day);
               editor.remove("done_time_" + theme + "_" + day);
            }

            editor.apply();
            v2.currentDay = 1;
            v2.saveCurrentDay(1, v2.themeKey);
            v2.showRandomPhrase();
            theme = v2.themeKey;
            v2.showDay(v2.currentDay, theme);
         } else {
            // The next day is capped at totalDays: on day 3 of 7 it becomes 4.
            int nextDay = v2.currentDay + 1;
            nextDay = Math.min(nextDay, v2.totalDays);
            // A new phrase is shown before the day is changed and saved, then the day is
            // displayed.
            v2.showRandomPhrase();
            v2.currentDay = nextDay;
            v2.saveCurrentDay(nextDay, v2.themeKey);
            String theme = v2.themeKey;

            v2.showDay(v2.currentDay, theme);
         }
      }

   }
}
