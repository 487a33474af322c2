package com.learn.bibliavalera.fragments;

import com.learn.bibliavalera.activities.HomeActivity;

import result.ResultCallback;

public final class ActivityResultHandler implements ResultCallback {
    public final BibleReaderFragment fragment;

    public ActivityResultHandler(BibleReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result value is ignored. A detached fragment has a null activity and fails this
        // check.
        if (fragment.getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) fragment.getActivity();
            // Preferences reload before the UI refresh, so the refresh sees the new values.
            activity.reloadPreferences();
            activity.refreshUi();
        }
    }
}
