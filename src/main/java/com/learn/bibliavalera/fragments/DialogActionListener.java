/*
 * Runs one step of the backup and account flows, picked by the action code given at construction.
 * Codes 0 to 2 answer the first-install dialog: upload, restore, or reset to empty. Code 3 asks to
 * relink, and code 4 signs out of Firebase and Google and registers SignInResultHandler with code
 * 5 on the Google sign-out. Code 5 shows a dialog offering code 6, reset to empty, or code 7,
 * handled by the default branch, which uploads the current data to the new account.
 */
package com.learn.bibliavalera.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.AppMiscHelper;
import app.bible.store.BibleDbAdapter;
import app.pipeline.BannerDelayUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.learn.bibliavalera.R;

// Button actions of the backup, reset and account relink dialogs.
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Action code; any value above 6 falls to the default branch, which the keep-data button
     * reaches with 7.
     */
    public final int action;
    public final MeFragment fragment;

    public DialogActionListener(MeFragment fragment, int n) {
        this.action = n;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                MeFragment fragment = this.fragment;
                // In codes 0 to 2 the sync uid is saved before any sync, restore or reset starts.
                fragment.saveSyncUid();
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                sync.syncNow("first_install_upload");
                return;
            }
            case 1: {
                MeFragment fragment = this.fragment;
                fragment.saveSyncUid();
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                // true is passed as the restoreNow flag and SettingsDelayedAction code 4 as its
                // completion action.
                sync.restoreNow("first_install_restore", true, new SettingsDelayedAction(fragment, 4));
                return;
            }
            case 2: {
                MeFragment fragment = this.fragment;
                fragment.saveSyncUid();
                fragment.showLoading(fragment.getString(R.string.backup_reset_title));
                fragment.clearReadingData();
                // A database failure is dropped, so the plan prefs are still cleared and the
                // loading indicator is still dismissed.
                try {
                    BibleDbAdapter dbHelper = BibleDbAdapter.getInstance(fragment.requireContext());
                    dbHelper.openDatabase();
                    dbHelper.clearUserMarks();
                } catch (Exception e) {}
                fragment.clearPlansPrefs();
                fragment.dismissLoading();
                fragment.updateStats();
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_reset_done), Toast.LENGTH_SHORT).show();
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                // The sync starts only after every clear step, tagged as the first-install empty
                // baseline.
                sync.syncNow("first_install_new_empty_baseline");
                Handler handler = new Handler(Looper.getMainLooper());
                // SettingsDelayedAction code 5 runs 250 ms later on the main thread, after the
                // toast and the sync call have been made.
                handler.postDelayed(new SettingsDelayedAction(fragment, 5), 250L);
                return;
            }
            case 3: {
                MeFragment fragment = this.fragment;
                // Codes 3 and 4 stop if the fragment is detached, since requireContext would
                // throw.
                if (!fragment.isAdded()) return;
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.relink_title))
                        .setMessage(fragment.getString(R.string.relink_msg))
                        .setPositiveButton(fragment.getString(R.string.relink_confirm), new DialogActionListener(fragment, 4))
                        .setNegativeButton(fragment.getString(R.string.cancel), null)
                        .show();
                return;
            }
            case 4: {
                MeFragment fragment = this.fragment;
                if (!fragment.isAdded()) return;
                // Marks the relink: the next sign-in success loads the new account's backup.
                fragment.dirty = true;
                AdManager ads = AdManager.getInstance();
                ads.skipNextNav = true;
                BannerDelayUtil.resetDelay(fragment.requireContext());
                // firebaseAuth may be null and any exception from signOut() is dropped, so the
                // Google sign-out still runs.
                try {
                    FirebaseAuth auth = fragment.firebaseAuth;
                    if (auth != null) auth.signOut();
                } catch (Exception e) {}
                GoogleSignInClient gc = fragment.googleClient;
                // The listener runs when the sign-out task completes, whether it succeeded or
                // failed.
                gc.signOut().addOnCompleteListener(new SignInResultHandler(fragment, 5));
                return;
            }
            case 5: {
                MeFragment fragment = this.fragment;
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sync_new_account_signed_in), Toast.LENGTH_SHORT).show();
                // Keep runs the default branch through action 7. The reset button runs action 6.
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.confirm_title))
                        .setMessage(fragment.getString(R.string.msg_relink_new_account))
                        .setPositiveButton(fragment.getString(R.string.relink_keep_current_app_data), new DialogActionListener(fragment, 7))
                        .setNegativeButton(fragment.getString(R.string.relink_reset_empty), new DialogActionListener(fragment, 6))
                        .show();
                return;
            }
            case 6: {
                MeFragment fragment = this.fragment;
                // Same clearing steps as code 2, but without saving the sync uid, and with its own
                // sync tag and SettingsDelayedAction code 11.
                fragment.showLoading(fragment.getString(R.string.backup_reset_title));
                fragment.clearReadingData();
                try {
                    BibleDbAdapter dbHelper = BibleDbAdapter.getInstance(fragment.requireContext());
                    dbHelper.openDatabase();
                    dbHelper.clearUserMarks();
                } catch (Exception e) {}
                fragment.clearPlansPrefs();
                fragment.dismissLoading();
                fragment.updateStats();
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_reset_done), Toast.LENGTH_SHORT).show();
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                sync.syncNow("relink_new_account_empty_baseline");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new SettingsDelayedAction(fragment, 11), 250L);
                return;
            }
            default: {
                MeFragment fragment = this.fragment;
                // Shows loading, then starts the upload with SettingsDelayedAction code 13 as the
                // callback runnable and SettingsResultConsumer code 6 as the result consumer.
                fragment.showLoading(fragment.getString(R.string.relink_uploading_current_data));
                AppMiscHelper sync = AppMiscHelper.getInstance(fragment.requireContext());
                SettingsDelayedAction restoreUiRefresh = new SettingsDelayedAction(fragment, 13);
                sync.syncNowWithCallback("relink_upload_to_new_account", restoreUiRefresh,
                        new SettingsResultConsumer(fragment, 6));
                return;
            }
        }
    }
}
