/*
 * Handles the choice made in a verse action dialog of the plan reading fragment, using the tapped
 * item index. Index 0 copies and index 1 shares the verse text followed by the book name; index 2
 * adds and index 3 removes a saved highlight; other indexes do nothing. Highlights are kept in two
 * places that must stay in step. One is a string set in the SpiritualPlansPrefs preferences, keyed
 * by buildHighlightKey. The other is HighlightSpan objects on the fragment's shared textBuilder,
 * between the verse's start and end offsets.
 */
package com.learn.bibliavalera.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.bibliavalera.R;

import java.util.HashSet;

import text.VerseFormatter;

public final class VerseMenuClickListener implements DialogInterface.OnClickListener {
    public final PlanReadingFragment2 fragment;
    /**
     * This text is placed before the book name when copying and sharing.
     */
    public final String verseText;
    /**
     * Supplies the book name and the character range used for highlight spans.
     */
    public final VerseSelection verse;

    public VerseMenuClickListener(PlanReadingFragment2 fragment, String verseText, VerseSelection verse2) {
        this.fragment = fragment;
        this.verseText = verseText;
        this.verse = verse2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlanReadingFragment2 fragment2 = this.fragment;
        String verseText2 = this.verseText;
        VerseSelection verse2 = this.verse;
        if (i == 0) {
            // Copy
            String formatted = VerseFormatter.begin(verseText2, "\n").append(verse2.bookName).toString();
            ClipboardManager cm = (ClipboardManager) fragment2.requireContext().getSystemService("clipboard");
            if (cm != null) {
                // With no clipboard service nothing is copied, yet the copied toast still shows.
                cm.setPrimaryClip(ClipData.newPlainText("verse", formatted));
            }
            Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.copied), 0).show();
        } else if (i == 1) {
            // Share
            String shareText = VerseFormatter.begin(verseText2, "\n").append(verse2.bookName).toString();
            Intent i2 = new Intent("android.intent.action.SEND");
            i2.setType("text/plain");
            i2.putExtra("android.intent.extra.TEXT", shareText);
            // Sharing always goes through a chooser, so the user picks the target app.
            fragment2.startActivity(Intent.createChooser(i2, fragment2.getString(R.string.share_via)));
        } else if (i != 2) {
            if (i == 3) {
                // Remove highlight
                HashSet<String> set = fragment2.loadHighlights();
                // Removing a key that is not in the set leaves the set unchanged, but it is still
                // written back.
                set.remove(fragment2.buildHighlightKey(verse2));
                fragment2.requireContext().getSharedPreferences("SpiritualPlansPrefs", 0).edit().putStringSet(fragment2.getHighlightsKey(), set).apply();
                int vini = verse2.verseStart;
                int vfin = verse2.verseEnd;
                // Removal needs an existing builder and view; unlike adding, it never wraps the
                // view's text.
                if (!(fragment2.textBuilder == null || fragment2.bodyView == null)) {
                    int fullLength = fragment2.textBuilder.length();
                    // Offsets are clamped to the text: with a length of 200, start 180 and end 250
                    // give 180 to 200. An empty or inverted range leaves the text unchanged.
                    int s = Math.max(0, Math.min(vini, fullLength));
                    int e = Math.max(0, Math.min(vfin, fullLength));
                    if (e > s) {
                        // Only HighlightSpan objects in the range are removed; other span types,
                        // such as the speech bold and background spans, stay.
                        for (HighlightSpan span : fragment2.textBuilder.getSpans(s, e, HighlightSpan.class)) {
                            fragment2.textBuilder.removeSpan(span);
                        }
                        fragment2.bodyView.setText(fragment2.textBuilder, TextView.BufferType.SPANNABLE);
                        fragment2.bodyView.invalidate();
                        fragment2.bodyView.requestLayout();
                    }
                }
            }
        } else {
            // Add highlight
            HashSet<String> set2 = fragment2.loadHighlights();
            // Adding a key that is already present leaves the set the same, but a new span is
            // still applied.
            set2.add(fragment2.buildHighlightKey(verse2));
            fragment2.requireContext().getSharedPreferences("SpiritualPlansPrefs", 0).edit().putStringSet(fragment2.getHighlightsKey(), set2).apply();
            int vini2 = verse2.verseStart;
            int vfin2 = verse2.verseEnd;
            if (fragment2.bodyView != null) {
                if (fragment2.textBuilder == null) {
                    CharSequence current = fragment2.bodyView.getText();
                    // Text that is not already a SpannableStringBuilder is wrapped and set back on
                    // the view, so later spans land on the text that is displayed.
                    fragment2.textBuilder = current instanceof SpannableStringBuilder ? (SpannableStringBuilder) current : new SpannableStringBuilder(current);
                    fragment2.bodyView.setText(fragment2.textBuilder, TextView.BufferType.SPANNABLE);
                }
                int fullLength2 = fragment2.textBuilder.length();
                int s2 = Math.max(0, Math.min(vini2, fullLength2));
                int e2 = Math.max(0, Math.min(vfin2, fullLength2));
                if (e2 > s2) {
                    fragment2.textBuilder.setSpan(new HighlightSpan(), s2, e2, 33);
                    fragment2.bodyView.setText(fragment2.textBuilder, TextView.BufferType.SPANNABLE);
                    fragment2.bodyView.invalidate();
                    fragment2.bodyView.requestLayout();
                }
            }
        }
    }
}
