/*
 * Turns the result of a backup-state fetch into one of two dialogs on the MeFragment. With
 * isBackup set it builds the first-install dialog, whose buttons hand off to DialogActionListener
 * actions 0, 1 or 2. Otherwise it builds the manual backup menu, which hands off to
 * RestoreChoiceListener, UploadConfirmListener and DialogActionListener action 3. It also passes
 * itself to AppMiscHelper.loadCurrentUserDoc as the retry, so a failed fetch can come back through
 * accept.
 */
package com.learn.bibliavalera.fragments;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import app.ads.AppMiscHelper;
import app.ads.SyncResult;
import text.VerseFormatter;
import com.learn.bibliavalera.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

// Shows the backup dialog for a fetched backup state: the first-install choices or the manual backup menu.
public final class BackupStateConsumer implements Consumer {

    public final MeFragment fragment;
    /**
     * Chooses the dialog: true for the first-install choices, false for the manual menu.
     */
    public final boolean isBackup;

    public BackupStateConsumer(MeFragment fragment, boolean isBackup) {
        this.fragment = fragment;
        this.isBackup = isBackup;
    }

    @Override
    public final void accept(Object obj) {
        // A failed fetch arrives as its exception and counts as an unsuccessful result.
        SyncResult state = obj instanceof SyncResult ? (SyncResult) obj : new SyncResult(null, false);
        MeFragment fragment = this.fragment;
        // The fetch can finish after the fragment is detached, and requireContext and getString
        // below would then throw, so nothing is shown.
        if (!fragment.isAdded()) {
            return;
        }

        if (isBackup) {
            // first-install choice: upload, restore or start empty
            if (!state.success) {
                // Fetch failed: Retry fetches again, so a backup that could not be read is not
                // overwritten. No backup: Retry runs action 0 of DialogActionListener, an upload
                // of the current data. Cancel has no listener.
                DialogInterface.OnClickListener retry = obj instanceof Exception
                        ? (dialog, which) -> AppMiscHelper.loadCurrentUserDoc(this)
                        : new DialogActionListener(fragment, 0);
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.backup_title))
                        .setMessage(fragment.getString(obj instanceof Exception ? R.string.backup_state_failed : R.string.backup_state_empty))
                        .setPositiveButton(fragment.getString(R.string.backup_retry), retry)
                        .setNegativeButton(fragment.getString(R.string.backup_cancel), null)
                        .show();
            } else {
                // A backup exists: restore runs action 1 and reset runs action 2, and there is no
                // cancel button.
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.backup_title))
                        .setMessage(fragment.getString(R.string.backup_sub_options))
                        .setPositiveButton(fragment.getString(R.string.backup_restore_option), new DialogActionListener(fragment, 1))
                        .setNegativeButton(fragment.getString(R.string.backup_reset_option), new DialogActionListener(fragment, 2))
                        .show();
            }
        } else {
            // manual backup menu: upload, restore or relink account
            if (!fragment.isAdded()) return;
            // True when the fragment reports no reading progress; it is passed on to the upload
            // and restore listeners, and the upload path refuses to run when it is set.
            boolean atVerseZero = fragment.isBookProgressEmpty();
            Date lastUp = state.success ? state.date : null;
            String text;
            // Status line: a known upload date gives the last-upload text, success without a date
            // gives the exists text, and a failure gives failed for an exception or empty
            // otherwise; for example an unsuccessful SyncResult that is not an exception yields
            // backup_state_empty.
            if (state.success && lastUp != null) {
                // Formats as day, short month, year and 24-hour time with a Spanish locale for
                // Ecuador.
                SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy • HH:mm", new Locale("es", "EC"));
                String when = fmt.format(lastUp);
                text = fragment.getString(R.string.backup_state_last_upload, when);
            } else {
                text = state.success
                        ? fragment.getString(R.string.backup_state_exists)
                        : fragment.getString(obj instanceof Exception ? R.string.backup_state_failed : R.string.backup_state_empty);
            }
            // The status line comes first and backup_restore_msg follows, with "\n\n" passed as
            // the separator.
            String msg = VerseFormatter.builderOf(text, "\n\n")
                    .append(fragment.getString(R.string.backup_restore_msg)).toString();
            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.backup_title))
                    .setMessage(msg)
                    .setPositiveButton(fragment.getString(R.string.backup_upload_option), new RestoreChoiceListener(fragment, atVerseZero, 0))
                    .setNegativeButton(fragment.getString(R.string.backup_restore_action), new UploadConfirmListener(fragment, state, atVerseZero))
                    .setNeutralButton(fragment.getString(R.string.backup_relink_account), new DialogActionListener(fragment, 3))
                    .show();
        }
    }
}
