/*
 * Closes the given Dialog when the view is clicked; every type value, 0, 1 or any other, ends in
 * the same dismiss() call.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.view.View;

import com.learn.bibliavalera.activities.PresenceActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.type = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            default:
                int defaultIndex = PresenceActivity.DEFAULT_INDEX;
                this.dialog.dismiss();
                break;
        }
    }
}
