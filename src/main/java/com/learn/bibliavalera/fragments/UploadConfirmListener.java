/*
 * Handles the restore-labelled button of the manual backup menu, using the SyncResult captured
 * when that menu was built. An unsuccessful result only shows an error toast. A successful one
 * opens a confirmation whose positive button runs RestoreChoiceListener action 1, the restore,
 * with the same hasData flag.
 */
package com.learn.bibliavalera.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.ads.SyncResult;
import com.learn.bibliavalera.R;

// result -> next step or error
//
public final class UploadConfirmListener implements DialogInterface.OnClickListener {

    public final MeFragment fragment;
    public final SyncResult state;
    public final boolean hasData;

    public UploadConfirmListener(MeFragment fragment, SyncResult state, boolean atVerseZero) {
        this.fragment = fragment;
        this.state = state;
        // hasData takes the caller's atVerseZero value and is passed on unchanged.
        this.hasData = atVerseZero;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MeFragment fragment = this.fragment;
        // No new fetch is made; the check relies on the state from the menu's own fetch.
        if (!state.success) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_uploading_error), Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.backup_upload_replace_title))
                .setMessage(fragment.getString(R.string.backup_upload_msg))
                .setPositiveButton(fragment.getString(R.string.backup_upload_replace_btn), new RestoreChoiceListener(fragment, hasData, 1))
                .setNegativeButton(fragment.getString(R.string.cancel), null)
                .show();
    }
}
