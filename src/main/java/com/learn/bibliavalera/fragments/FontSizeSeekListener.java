/*
 * Resizes the dialog's sample text in sp as the seek bar moves, using the same progress-plus-14
 * mapping the confirm listener saves, so the preview matches the stored size. Both action codes
 * behave the same, and touch start and stop do nothing.
 */
package com.learn.bibliavalera.fragments;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

// Previews the chosen font size on the sample text while the seek bar moves.
public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int action;
    public final TextView textView;

    public FontSizeSeekListener(TextView sample, int n) {
        this.action = n;
        this.textView = sample;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (action) {
            case 0: {
                // fromUser is not checked, so programmatic changes also resize the preview;
                // PlanClickListener attaches this listener after its setProgress call, so the
                // starting value does not fire it.
                float size = progress + 14;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                return;
            }
            default: {
                float size = progress + 14;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (action) {
            case 0: return;
            default: return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (action) {
            case 0: return;
            default: return;
        }
    }
}
