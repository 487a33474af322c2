/*
 * Saves the seek bar's size as the plan font size when the font dialog's confirm button is
 * pressed, for either plan screen. The action code picks the fragment cast: 0 for PlanDayFragment
 * and any other value for PlanReadingFragment2, so a mismatched code and fragment throws
 * ClassCastException. Both branches write the same key in SpiritualPlansPrefs, so the two screens
 * share one stored size.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

// Saves and applies the plan font size chosen in the font dialog.
public final class FontSizeConfirmListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Fragment fragment;
    public final SeekBar seekBar;

    public FontSizeConfirmListener(Fragment host, SeekBar seek, int n) {
        this.action = n;
        this.fragment = host;
        this.seekBar = seek;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                PlanDayFragment dayFragment = (PlanDayFragment) fragment;
                int progress = seekBar.getProgress();
                // Progress maps to sp by adding 14; with a max of 10, as PlanClickListener sets,
                // this gives 14 to 24, so progress 4 saves 18 sp.
                float size = progress + 14;
                dayFragment.fontSize = size;
                SharedPreferences prefs = dayFragment.requireActivity()
                        .getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);
                prefs.edit().putFloat("plan_font_size_sp", size).apply();
                // The field is set and the value queued for saving before applyTextSize runs.
                dayFragment.applyTextSize(size);
                return;
            }
            default: {
                PlanReadingFragment2 readingFragment = (PlanReadingFragment2) fragment;
                int progress = seekBar.getProgress();
                float size = progress + 14;
                readingFragment.fontSizeSp = size;
                SharedPreferences prefs = readingFragment.requireActivity()
                        .getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);
                prefs.edit().putFloat("plan_font_size_sp", size).apply();
                readingFragment.applyTextSize(size);
                return;
            }
        }
    }
}
