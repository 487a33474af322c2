/*
 * Posted Runnable that acts on one view: types 0 to 6 re-enable it, and any other type asks the
 * input method to show the soft keyboard for it.
 */
package com.learn.bibliavalera.fragments;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewEnabler implements Runnable {
    public final View view;
    public final int type;

    public ViewEnabler(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Cases 0 through 6 all have this same effect.
                this.view.setEnabled(true);
                break;
            case 1:
                this.view.setEnabled(true);
                break;
            case 2:
                this.view.setEnabled(true);
                break;
            case 3:
                this.view.setEnabled(true);
                break;
            case 4:
                this.view.setEnabled(true);
                break;
            case 5:
                this.view.setEnabled(true);
                break;
            case 6:
                this.view.setEnabled(true);
                break;
            default:
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService(InputMethodManager.class)).showSoftInput(view, 1);
                break;
        }
    }
}
