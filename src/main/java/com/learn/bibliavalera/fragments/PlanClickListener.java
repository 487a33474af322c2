/*
 * Handles clicks on the plan day screen, with the action code choosing back, the font size dialog,
 * or marking the current day complete; any other code opens SubscriptionActivity. Marking writes
 * per-plan progress keys to SpiritualPlansPrefs and, for premium users, also enforces a rolling
 * limit on completions. The font dialog pairs FontSizeSeekListener for the preview with
 * FontSizeConfirmListener for saving.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import premium.PremiumManager;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SubscriptionActivity;

// Clicks of the plan day screen: back, font size dialog, marking the day done and subscription.
public final class PlanClickListener implements View.OnClickListener {

    public final int action;
    public final PlanDayFragment fragment;

    public PlanClickListener(PlanDayFragment fragment, int n) {
        this.action = n;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                PlanDayFragment f = this.fragment;
                // Reuses the registered back callback, so the button and system back share one
                // path; while it is null the click does nothing.
                if (f.backCallback != null) {
                    f.backCallback.handleOnBackPressed();
                }
                return;
            }
            case 1: {
                PlanDayFragment fragment = this.fragment;
                View dialogView = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.dialog_font_size, null);
                TextView sample = dialogView.findViewById(R.id.txt_font_preview);
                SeekBar seek = dialogView.findViewById(R.id.seekbar_font_size);

                seek.setMax(10);
                float fontSize = fragment.fontSize;
                // Converts the stored sp size to seek progress and clamps it to 0..max: 12.5 sp
                // gives -2, clamped to 0, and 30 sp gives 16, clamped to 10.
                int progress = (int) fontSize - 14;
                int min = progress < 0 ? 0 : progress;
                int max = seek.getMax();
                progress = min > max ? max : min;
                seek.setProgress(progress);
                // The preview starts at the stored size, not the clamped one, until the seek bar
                // moves.
                sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.fontSize);

                SeekBar.OnSeekBarChangeListener seekListener = new FontSizeSeekListener(sample, 0);
                seek.setOnSeekBarChangeListener(seekListener);

                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());
                dialog.setTitle(R.string.font_size_title);
                dialog.setView(dialogView)
                        .setPositiveButton(R.string.validate, new FontSizeConfirmListener(fragment, seek, 0))
                        .setNegativeButton(R.string.delete_no, null)
                        .show();
                return;
            }
            case 2: {
                PlanDayFragment fragment = this.fragment;
                SharedPreferences prefs = fragment.requireActivity()
                        .getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Keys are built from planName and the day, so a plan named Salmos on day 3 writes
                // PLAN_Salmos_DIA_COMPLETADO_3.
                String key = "PLAN_" + fragment.planName + "_DIA_COMPLETADO_" + fragment.currentDay;
                String keyD = "PLAN_" + fragment.planName + "_LAST_DAY";
                String keyT = "PLAN_" + fragment.planName + "_LAST_TIME";
                long now = System.currentTimeMillis();

                PremiumManager.getInstance();
                Context ctx = fragment.requireContext();
                if (PremiumManager.isPremium(ctx)) {
                    // at most 5 days may be completed per 24 hours
                    String keyW = "PLAN_" + fragment.planName + "_WINDOW_START";
                    String keyC = "PLAN_" + fragment.planName + "_WINDOW_COUNT";
                    long windowStart = prefs.getLong(keyW, 0L);
                    int windowCount = prefs.getInt(keyC, 0);

                    // The window restarts when none was stored or when 24 hours have passed since
                    // it began; window and count are kept per plan.
                    if (windowStart == 0L || now - windowStart >= 86400000L) {
                        windowStart = now;
                        windowCount = 0;
                    }
                    // Counts 0 to 4 each allow one more mark; at 5 the toast shows and the method
                    // returns before apply, so nothing is written and the day stays unmarked.
                    if (windowCount >= 5) {
                        Toast.makeText(fragment.requireContext(),
                                "Has llegado al límite de 5 días por hoy. Espera 24 horas.",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    editor.putLong(keyW, windowStart);
                    editor.putInt(keyC, windowCount + 1);
                }

                // Non-premium users skip the window check and always reach this point.
                editor.putBoolean(key, true);
                int lastDay = prefs.getInt(keyD, 0);
                int today = fragment.currentDay;
                // The last day and its time only move forward; marking an earlier day leaves them
                // unchanged.
                if (today > lastDay) {
                    editor.putInt(keyD, today);
                    editor.putLong(keyT, now);
                }
                // Records this plan and its length as the current plan.
                editor.putString("CURRENT_PLAN_TITLE", fragment.planName);
                editor.putInt("CURRENT_PLAN_TOTAL_DAYS", fragment.totalDays);
                editor.apply();

                // Once the day is saved, the button is disabled, relabelled and dimmed to 60%
                // opacity.
                fragment.markButton.setEnabled(false);
                fragment.markButton.setText(fragment.getString(R.string.completed));
                fragment.markButton.setAlpha(0.6f);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                Intent intent = new Intent(fragment.requireContext(), SubscriptionActivity.class);
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
