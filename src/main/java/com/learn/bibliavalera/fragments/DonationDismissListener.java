/*
 * Logs "don_cancel" when the donation dialog closes in a way that no button listener already
 * logged, such as a back press or a touch outside. It checks the flag shared with
 * DonationDialogClickListener so one close produces one event.
 */
package com.learn.bibliavalera.fragments;

import android.content.DialogInterface;

public final class DonationDismissListener implements DialogInterface.OnDismissListener {
    public final boolean[] dismissedFlags;
    public final MeFragment fragment;

    public DonationDismissListener(MeFragment meFragment, boolean[] flags) {
        this.fragment = meFragment;
        this.dismissedFlags = flags;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        MeFragment meFragment = this.fragment;
        if (this.dismissedFlags[0]) {
            return;
        }
        meFragment.sendAnalyticsEvent("don_cancel");
    }
}
