package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.learn.bibliavalera.activities.HomeActivity;

/**
 * The reader sheet's day/night toggle (BibleClickListener kind 3): saves the mode where the Me
 * tab's switch saves it, tells the listeners of "night_mode_changed", applies the mode, and lets
 * the toggle run again after the change has settled.
 */
public final class NightModeToggleTask implements Runnable {
    public final BibleReaderFragment fragment;
    public final HomeActivity activity;
    public final boolean toNight;

    public NightModeToggleTask(BibleReaderFragment fragment, HomeActivity activity, boolean toNight) {
        this.fragment = fragment;
        this.activity = activity;
        this.toNight = toNight;
    }

    @Override
    public final void run() {
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("night_mode", toNight ? "dark" : "light").apply();
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().setFragmentResult("night_mode_changed", new Bundle());
        }
        AppCompatDelegate.setDefaultNightMode(toNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        fragment.mainHandler.postDelayed(new FragmentActionRunnable(fragment, 9), 600);
    }
}
