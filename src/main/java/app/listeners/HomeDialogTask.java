/*
 * Runs one of three home-screen jobs chosen by mode: 0 builds and shows the rate prompt, 1
 * requests a tab switch, and any other value scrolls to a verse. The chip value changes meaning
 * with the mode. It is the count handed to the prompt's not-now button, the requested tab id, or
 * the verse passed to scrollToVerse. Tab requests share tabLock, requestedTabId and
 * tabSwitchPending with the activity, so a burst of requests posts a single deferred switch to the
 * UI thread.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.SubscriptionDialog;

public final class HomeDialogTask implements Runnable {

    public final int mode;
    public final HomeActivity activity;
    public final int chip;

    public HomeDialogTask(HomeActivity activity, int chip, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.chip = chip;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int noTab = HomeActivity.NO_TAB;
                HomeActivity homeActivity = this.activity;
                // The prompt is only built while the activity is neither finishing nor destroyed;
                // otherwise the task does nothing.
                if (!homeActivity.isFinishing() && !homeActivity.isDestroyed() && !homeActivity.isFinishing() && !homeActivity.isDestroyed()) {
                    SharedPreferences sharedPreferences = homeActivity.getSharedPreferences("HomeRatePrefs", 0);
                    Dialog dialog = new Dialog(homeActivity);
                    // Feature 1 is Window.FEATURE_NO_TITLE.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_rate_layout);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // The window is sized to full width and content height; ColorDrawable(0)
                        // makes the window background fully transparent.
                        window.setLayout(-1, -2);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Button button = (Button) dialog.findViewById(R.id.btnRate);
                    Button button2 = (Button) dialog.findViewById(R.id.btnNotNow);
                    button.setOnClickListener(new SubscriptionDialog(homeActivity, sharedPreferences, dialog, 2));
                    // The not-now listener runs in mode 0 and receives chip as its count, which it
                    // uses to set the next prompt at count plus 2.
                    button2.setOnClickListener(new RateDialogClickListener(sharedPreferences, this.chip, dialog, 0));
                    dialog.show();
                    return;
                }
                return;
            }
            case 1: {
                HomeActivity homeActivity2 = this.activity;
                int chipId = this.chip;
                int noTab = HomeActivity.NO_TAB;
                String str = "chip_" + chipId;
                synchronized (homeActivity2.tabLock) {
                    // Each request overwrites the id, so when several arrive before the switch
                    // runs, the last one is the tab used.
                    homeActivity2.requestedTabId = chipId;
                    // A switch is already in progress; only the requested tab is updated
                    if (homeActivity2.tabSwitchPending) {
                        Log.d("BANNER_DBG", "NAV queued -> " + chipId + " reason=" + str);
                        return;
                    }
                    // Setting the flag inside the lock means only the first caller of a burst goes
                    // on to post the deferred runnable.
                    homeActivity2.tabSwitchPending = true;
                }
                // The reason string travels with the runnable, for example chip_3 for tab 3.
                homeActivity2.runOnUiThread(new HomeDeferredRunnable(homeActivity2, str, 0));
                return;
            }
            default: {
                int noTab = HomeActivity.NO_TAB;
                this.activity.scrollToVerse(this.chip);
                return;
            }
        }
    }
}
