/*
 * Bridges a finished activity or a fragment result back to the home screen: either callback ends
 * with the hosting HomeActivity reloading its preferences and then refreshing its UI. The incoming
 * result object and request key are ignored.
 */
package com.learn.bibliavalera.fragments;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.learn.bibliavalera.activities.HomeActivity;

public final class ActivityResultHandler implements ActivityResultCallback, FragmentResultListener {
    public final BibleReaderFragment fragment;

    public ActivityResultHandler(BibleReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The instanceof test also fails when getActivity() returns null, such as for a detached
        // fragment, so nothing happens then.
        if (fragment.getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) fragment.getActivity();
            // Preferences are reloaded before the refresh, so the refresh works from the reloaded
            // values.
            activity.reloadPreferences();
            activity.refreshUi();
        }
    }

    /** The reader's "night_mode_changed" result refreshes Home the same way. */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        onActivityResult(result);
    }
}
