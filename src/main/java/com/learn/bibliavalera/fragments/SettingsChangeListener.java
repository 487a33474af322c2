/*
 * Reacts to a switch change, either the theme switch on MeFragment or the trial switch on
 * PremiumActivity, and casts target to match. The theme path passes two time gates and a busy flag
 * kept on the fragment. It then saves the choice, applies the night mode and posts a delayed
 * follow-up that is reached even if a step throws.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import app.ads.AdManager;
import app.splash.SplashTransitionState;
import com.learn.bibliavalera.activities.PremiumActivity;

// Check changes of the theme switch and the premium trial switch.
public final class SettingsChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final Object target;

    /**
     * n picks the handler: 0 theme switch on a MeFragment, any other value the trial switch on
     * PremiumActivity.
     */
    public SettingsChangeListener(Object obj, int n) {
        this.action = n;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton sender, boolean isChecked) {
        switch (action) {
            case 0: {
                MeFragment fragment = (MeFragment) target;
                long now = System.currentTimeMillis();
                long delta = now - fragment.lastSyncTime;
                // Changes within 700 ms of the last accepted one are ignored; a second flip 300 ms
                // later returns here without updating any timestamp.
                if (delta < 700L) return;
                fragment.lastSyncTime = now;
                SplashTransitionState.recordInteraction(fragment.requireActivity());

                if (!fragment.isAdded()) return;
                now = System.currentTimeMillis();
                delta = now - fragment.lastRefreshTime;
                // A second gate of 500 ms on lastRefreshTime, checked only once the fragment is
                // attached.
                if (delta < 500L) return;
                fragment.lastRefreshTime = now;
                // syncRunning blocks re-entry while a change is being applied.
                if (fragment.syncRunning) return;

                fragment.syncRunning = true;
                View themeSwitch = fragment.themeSwitch;
                if (themeSwitch != null) {
                    // The switch is disabled while the change is applied, so it cannot fire again
                    // meanwhile.
                    themeSwitch.setEnabled(false);
                }
                try {
                    Context ctx = fragment.requireContext();
                    SharedPreferences prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
                    String mode = isChecked ? "dark" : "light";
                    prefs.edit().putString("night_mode", mode).apply();
                    // mode here is only dark or light, which map to MODE_NIGHT_YES or
                    // MODE_NIGHT_NO.
                    int nightMode = "dark".equals(mode) ? AppCompatDelegate.MODE_NIGHT_YES
                            : "light".equals(mode) ? AppCompatDelegate.MODE_NIGHT_NO
                            : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    // setDefaultNightMode makes AppCompat recreate started activities under the
                    // new mode.
                    AppCompatDelegate.setDefaultNightMode(nightMode);
                    AdManager.getInstance().skipNextNav = true;
                    fragment.scheduleRefresh();
                    // Records that the user picked a theme, in a preferences file separate from
                    // the night_mode value.
                    fragment.requireContext()
                            .getSharedPreferences("ab_theme_test", Context.MODE_PRIVATE)
                            .edit().putBoolean("theme_user_selected", true).apply();
                } finally {
                    // The finally block runs even when a step above throws: with a switch,
                    // SettingsDelayedAction code 1 is posted after 400 ms; without one,
                    // syncRunning is cleared at once.
                    View view = fragment.themeSwitch;
                    if (view != null) {
                        view.postDelayed(new SettingsDelayedAction(fragment, 1), 400L);
                    } else {
                        fragment.syncRunning = false;
                    }
                }
                return;
            }
            default: {
                PremiumActivity activity = (PremiumActivity) target;
                activity.trialEnabled = isChecked;
                if (isChecked) {
                    // Turning the trial on forces the weekly plan; turning it off keeps the
                    // current selection.
                    activity.selectedPlan = "weekly";
                }
                activity.refreshPlanUi();
                return;
            }
        }
    }
}
