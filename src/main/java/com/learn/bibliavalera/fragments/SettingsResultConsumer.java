/*
 * Receives sync and restore results for MeFragment, and the action code fixes the argument type:
 * codes 0, 3, 4 and default take an Exception, codes 1, 2 and 5 a SyncResult. Code 1 handles
 * relinking: on success it saves the sync uid, clears local reading data and restores, ending in
 * SettingsDelayedAction 8; otherwise it asks the user in a dialog. Code 2 handles a device with
 * empty progress: on success it restores through SettingsDelayedAction 7, otherwise it uploads
 * local data. Code 5 writes the last-backup line, and every branch does nothing once the fragment
 * is detached.
 */
package com.learn.bibliavalera.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.learn.bibliavalera.R;

import app.ads.AppMiscHelper;
import app.ads.SyncResult;
import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Raw Consumer, so accept casts its argument to suit the action code; a code paired with the wrong
 * argument type throws ClassCastException.
 */
public final class SettingsResultConsumer implements Consumer {
    public final int action;
    public final MeFragment fragment;

    public SettingsResultConsumer(MeFragment meFragment, int action) {
        this.action = action;
        this.fragment = meFragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                Exception exc = (Exception) obj;
                MeFragment meFragment = this.fragment;
                if (meFragment.isAdded()) {
                    // Long toast (duration 1) with the exception message formatted into the
                    // string.
                    Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_toast_linked_error, exc.getMessage()), 1).show();
                }
                break;
            case 1:
                SyncResult syncResult = (SyncResult) obj;
                MeFragment meFragment2 = this.fragment;
                if (meFragment2.isAdded()) {
                    if (syncResult.success) {
                        // The uid is saved and local reading data cleared before restoreNow, so
                        // the restore starts from an empty local state.
                        meFragment2.saveSyncUid();
                        meFragment2.showLoading(meFragment2.getString(R.string.progress_restoring));
                        meFragment2.clearReadingData();
                        AppMiscHelper.getInstance(meFragment2.requireContext()).restoreNow("relink_auto_restore", true, new SettingsDelayedAction(meFragment2, 8));
                        break;
                    } else {
                        meFragment2.dismissLoading();
                        // The loading indicator is hidden first; the positive button runs
                        // DialogActionListener code 5 and the negative button code 6.
                        new AlertDialog.Builder(meFragment2.requireContext()).setTitle(meFragment2.getString(R.string.settings_dialog_data_found)).setMessage(meFragment2.getString(R.string.settings_dialog_data_found_message)).setPositiveButton(meFragment2.getString(R.string.settings_dialog_data_found_download_button), new DialogActionListener(meFragment2, 5)).setNegativeButton(meFragment2.getString(R.string.settings_button_logout), new DialogActionListener(meFragment2, 6)).show();
                        break;
                    }
                }
                break;
            case 2:
                SyncResult syncResult2 = (SyncResult) obj;
                MeFragment meFragment3 = this.fragment;
                if (meFragment3.isAdded()) {
                    // On a non-success result, local progress is uploaded instead of restored.
                    if (!syncResult2.success) {
                        meFragment3.showLoading(meFragment3.getString(R.string.settings_upload_new_progress));
                        // Upload success goes to SettingsDelayedAction 6, and an error goes to
                        // this class with code 4.
                        AppMiscHelper.getInstance(meFragment3.requireContext()).syncNowWithCallback("first_install_upload_auto", new SettingsDelayedAction(meFragment3, 6), new SettingsResultConsumer(meFragment3, 4));
                    } else {
                        meFragment3.showLoading(meFragment3.getString(R.string.progress_restoring));
                        AppMiscHelper.getInstance(meFragment3.requireContext()).restoreNow("first_install_restore_auto", true, new SettingsDelayedAction(meFragment3, 7));
                        break;
                    }
                }
                break;
            case 3:
                Exception exc2 = (Exception) obj;
                MeFragment meFragment4 = this.fragment;
                if (meFragment4.isAdded()) {
                    meFragment4.dismissLoading();
                    // The exception itself is not shown, only a fixed validation message.
                    Toast.makeText(meFragment4.requireContext(), meFragment4.getString(R.string.error_linking_validation), 0).show();
                    break;
                }
                break;
            case 4:
                Exception exc3 = (Exception) obj;
                MeFragment meFragment5 = this.fragment;
                if (meFragment5.isAdded()) {
                    meFragment5.dismissLoading();
                    // Code 4 and the default branch behave the same way.
                    Toast.makeText(meFragment5.requireContext(), meFragment5.getString(R.string.settings_toast_sync_continue_error, exc3.getMessage()), 1).show();
                    break;
                }
                break;
            case 5:
                SyncResult syncResult3 = (SyncResult) obj;
                MeFragment meFragment6 = this.fragment;
                if (meFragment6.isAdded()) {
                    TextView textView = meFragment6.subtitleView;
                    if (textView != null) {
                        // A backup date is shown only while a user is signed in.
                        if (meFragment6.firebaseAuth != null && meFragment6.firebaseAuth.getCurrentUser() != null) {
                            if (syncResult3.success && syncResult3.date != null) {
                                // Spanish (Ecuador) locale: day, abbreviated month name in
                                // Spanish, four-digit year, a bullet, then 24-hour time.
                                textView.setText(meFragment6.getString(R.string.last_backup_prefix, new SimpleDateFormat("dd MMM yyyy • HH:mm", new Locale("es", "EC")).format(syncResult3.date)));
                                break;
                            } else {
                                // Covers a non-success result and a success with a null date.
                                textView.setText(meFragment6.getString(R.string.last_backup_none));
                                break;
                            }
                        } else {
                            // Without firebaseAuth or a current user, the default text is shown whatever
                            // the result.
                            textView.setText(meFragment6.getString(R.string.last_backup_default));
                        }
                    }
                }
                break;
            default:
                Exception exc4 = (Exception) obj;
                MeFragment meFragment7 = this.fragment;
                if (meFragment7.isAdded()) {
                    meFragment7.dismissLoading();
                    Toast.makeText(meFragment7.requireContext(), meFragment7.getString(R.string.settings_toast_sync_continue_error, exc4.getMessage()), 1).show();
                    break;
                }
                break;
        }
    }
}
