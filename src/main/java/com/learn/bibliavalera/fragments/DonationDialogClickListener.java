/*
 * Handles clicks on the three clickable parts of the donation dialog that SettingsClickListener
 * builds, and the action code picks the branch. Code 0 saves a click time, logs "don_click" and
 * opens a payment page in a browser. Code 1 and every other code log "don_cancel" and close the
 * dialog. Each branch first sets the shared flag, so the dialog's dismiss listener does not log a
 * second event.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AlertDialog;

public final class DonationDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    /**
     * One-element array shared with DonationDismissListener for the same dialog; index 0 set to
     * true means this close has already been logged.
     */
    public final boolean[] dismissedFlags;
    public final MeFragment fragment;

    public DonationDialogClickListener(MeFragment meFragment, boolean[] flags, AlertDialog dialog, int action) {
        this.action = action;
        this.fragment = meFragment;
        this.dismissedFlags = flags;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MeFragment meFragment = this.fragment;
                // Set before dismiss(), because dismiss() runs DonationDismissListener, which logs
                // "don_cancel" only while this flag is still false.
                this.dismissedFlags[0] = true;
                meFragment.sendAnalyticsEvent("don_click");
                this.dialog.dismiss();
                String url = "https://www.paypal.com/ncp/payment/EXAMPLE";
                try {
                    // The timestamp, in milliseconds, is written before the browser launch, so it
                    // is kept even when no activity can open the link.
                    meFragment.requireContext().getSharedPreferences("donation_prefs", 0).edit().putLong("last_donation_click", System.currentTimeMillis()).apply();
                    meFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    break;
                } catch (Exception unused) {
                    // Reached if the preference write or startActivity throws, for example when no
                    // app handles the VIEW intent; by then the dialog is already closed.
                    Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.toast_error_no_browser), 0).show();
                }
                break;
            case 1:
                MeFragment meFragment1 = this.fragment;
                this.dismissedFlags[0] = true;
                meFragment1.sendAnalyticsEvent("don_cancel");
                this.dialog.dismiss();
                break;
            default:
                MeFragment meFragment2 = this.fragment;
                this.dismissedFlags[0] = true;
                meFragment2.sendAnalyticsEvent("don_cancel");
                this.dialog.dismiss();
                break;
        }
    }
}
