/*
 * Restyles a bottom sheet dialog as it appears: a transparent, full-width sheet that opens fully
 * expanded.
 */
package com.learn.bibliavalera.fragments;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.learn.bibliavalera.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        // If the dialog has no design_bottom_sheet view, the sheet is shown with its default
        // styling.
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(0);
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet spans the parent's width.
            params.width = -1;
            bottomSheet.setLayoutParams(params);

            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // With collapsing skipped, dragging the sheet down goes from expanded to hidden with
            // no stop at the collapsed height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
