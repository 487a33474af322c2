package com.learn.bibliavalera.fragments;

import android.text.style.BackgroundColorSpan;

/**
 * VerseMenuClickListener finds saved highlights by this class, so other background spans in the
 * text are left alone.
 */
public final class HighlightSpan extends BackgroundColorSpan {
    // Semi-transparent background used for saved verse highlights
    public HighlightSpan() {
        super(-1493175946);
    }
}
