/*
 * Runs the manual upload (action 0) or restore (any other action) from the backup menu on
 * MeFragment. It shows a loading indicator and hands the matching callbacks to AppMiscHelper.
 * hasData holds the value the caller computed as atVerseZero from isBookProgressEmpty.
 */
package com.learn.bibliavalera.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ads.AppMiscHelper;
import app.remote.AppDispatchRunnable;
import com.learn.bibliavalera.R;

// Starts a manual upload or restore of the backup.
public final class RestoreChoiceListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MeFragment fragment;
    public final boolean hasData;

    public RestoreChoiceListener(MeFragment fragment, boolean atVerseZero, int n) {
        this.action = n;
        this.fragment = fragment;
        this.hasData = atVerseZero;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // upload the current data
                MeFragment fragment = this.fragment;
                // When that flag is true, the upload is refused with a reset-required toast and no
                // loading or sync starts.
                if (hasData) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_reset_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.showLoading(fragment.getString(R.string.backup_uploading_title));
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                // AppDispatchRunnable code 29 is the completion runnable and
                // SettingsResultConsumer code 3 the result consumer.
                AppDispatchRunnable cb = new AppDispatchRunnable(29, fragment, sync);
                sync.syncNowWithCallback("manual_me_fragment_upload", cb,
                        new SettingsResultConsumer(fragment, 3));
                return;
            }
            default: {
                // restore the backup
                MeFragment fragment = this.fragment;
                fragment.showLoading(fragment.getString(R.string.backup_restore_title));
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                SettingsDelayedAction delayed = new SettingsDelayedAction(fragment, 12);
                // The same flag is passed as the restoreNow boolean, with SettingsDelayedAction
                // code 12 as the completion action.
                sync.restoreNow("manual_restore_me_fragment", hasData, delayed);
                return;
            }
        }
    }
}
