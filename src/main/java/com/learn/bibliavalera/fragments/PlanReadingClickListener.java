/*
 * Handles taps on the plan reading screen of PlanReadingFragment2, one listener per control, with
 * the integer action fixed at construction choosing the branch in onClick. Action 0 opens a
 * font-size dialog, 1 opens SubscriptionActivity, 2 toggles text-to-speech, 3 runs the fragment's
 * back callback, and 4 opens the verse menu for the last touch point. Any other value records the
 * current day as completed in SpiritualPlansPrefs and confirms it in a dialog. The branches work
 * directly on the fragment's public fields and methods, and the listener keeps no state beyond the
 * action and the fragment.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.SubscriptionActivity;

import java.util.Iterator;

public final class PlanReadingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 4 fall to the day-completion branch.
     */
    public final int action;
    public final PlanReadingFragment2 fragment;

    public PlanReadingClickListener(PlanReadingFragment2 planReadingFragment, int action) {
        this.action = action;
        this.fragment = planReadingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PlanReadingFragment2 fragment = this.fragment;
                View dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_font_size, null);
                TextView textView = (TextView) dialogView.findViewById(R.id.txt_font_preview);
                SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekbar_font_size);
                // The bar spans 0 to 20 and the thumb sits at the truncated current size minus 14,
                // clamped to that span: 18.7 gives 4, 10 gives 0 and 40 gives 20.
                seekBar.setMax(20);
                int progress = ((int) fragment.fontSizeSp) - 14;
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > seekBar.getMax()) {
                    progress = seekBar.getMax();
                }
                seekBar.setProgress(progress);
                // The preview is set to the current size before the seek listener is attached, so
                // it starts out matching the thumb.
                textView.setTextSize(2, fragment.fontSizeSp);
                seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(textView, 1));
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setTitle(2131952209);
                // Only the confirm listener receives the fragment, together with the seek bar; the
                // seek listener gets just the preview view, and cancelling passes null, so the
                // dialog simply closes.
                builder.setView(dialogView).setPositiveButton(2131952187, new FontSizeConfirmListener(fragment, seekBar, 1)).setNegativeButton(R.string.cancelar, null).show();
                return;
            }
            case 1: {
                Fragment fragment = this.fragment;
                fragment.startActivity(new Intent(fragment.requireContext(), (Class<?>) SubscriptionActivity.class));
                return;
            }
            case 2: {
                PlanReadingFragment2 fragment = this.fragment;
                StringBuilder message = new StringBuilder("toggleSpeak() tts=");
                message.append(fragment.tts != null);
                message.append(" ttsReady=");
                message.append(fragment.isSpeaking);
                message.append(" isSpeaking=");
                message.append(fragment.isActive);
                Log.d("PlanReadingTTS", message.toString());
                // Speech counts as available only when tts exists and isSpeaking is true;
                // otherwise a short toast is shown and no flag changes.
                boolean ttsReady = fragment.tts != null && fragment.isSpeaking;
                if (!ttsReady) {
                    Toast.makeText(fragment.requireContext(), "Voz no disponible", 0).show();
                    return;
                }
                String text = fragment.bodyView != null ? fragment.bodyView.getText().toString() : "";
                // A missing body view gives an empty string, so both that case and whitespace-only
                // text stop here without touching any flags.
                if (text == null || text.trim().isEmpty()) {
                    Log.w("PlanReadingTTS", "No text to speak");
                    return;
                } else if (fragment.isActive) {
                    Log.d("PlanReadingTTS", "Pausing...");
                    if (fragment.tts != null) {
                        fragment.pendingRestart = true;
                        // Each step has its own catch, so a failing offset lookup does not block
                        // stop, and a failing stop does not keep the flags from switching to
                        // paused.
                        try {
                            fragment.chunkOffsetBase = fragment.getVisibleTextOffset();
                        } catch (Exception ignored) {
                        }
                        try {
                            fragment.tts.stop();
                        } catch (Exception ignored) {
                        }
                        fragment.isActive = false;
                        fragment.isPaused = true;
                        // The button refresh is posted through PlanReadingTtsRunnable action 0
                        // with runOnUiThread, in addition to the direct refresh at the end of this
                        // branch.
                        fragment.requireActivity().runOnUiThread(new PlanReadingTtsRunnable(fragment, 0));
                    }
                } else if (fragment.isPaused) {
                    fragment.pendingRestart = false;
                    int visibleTextOffset = fragment.getVisibleTextOffset();
                    fragment.chunkOffsetBase = visibleTextOffset;
                    fragment.startSpeaking(visibleTextOffset);
                } else {
                    fragment.pendingRestart = false;
                    fragment.startSpeaking(fragment.chunkOffsetBase);
                }
                // Runs after every branch that passed the checks, so the button reflects the new
                // isActive and isPaused values.
                fragment.updateSpeakButton();
                return;
            }
            case 3:
                this.fragment.backCallback.handleOnBackPressed();
                return;
            case 4: {
                PlanReadingFragment2 fragment = this.fragment;
                float touchX = fragment.lastX;
                int offset;
                // A negative lastX or lastY means there is no usable touch, and the offset comes
                // from the visible text instead.
                if (touchX >= 0.0f) {
                    float touchY = fragment.lastY;
                    if (touchY >= 0.0f) {
                        // Sin vista o sin layout el offset queda en 0
                        offset = 0;
                        if (fragment.bodyView != null) {
                            Layout layout = fragment.bodyView.getLayout();
                            if (layout != null) {
                                // Touch coordinates are moved into layout space by subtracting
                                // padding and adding scroll; y 300 with top padding 20 and scrollY
                                // 500 asks for the line at 780.
                                int lineForVertical = layout.getLineForVertical((int) ((touchY - fragment.bodyView.getTotalPaddingTop()) + fragment.bodyView.getScrollY()));
                                float horizontal = (touchX - fragment.bodyView.getTotalPaddingLeft()) + fragment.bodyView.getScrollX();
                                // Touches left of the text are clamped to 0 so they map to the
                                // start of the line.
                                if (horizontal < 0.0f) {
                                    horizontal = 0.0f;
                                }
                                int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, horizontal);
                                int length = fragment.bodyView.length();
                                // The offset is clamped to the last character, so a tap past the
                                // end of a 500-character body gives 499; an empty body keeps 0.
                                if (length > 0) {
                                    offset = Math.max(0, Math.min(offsetForHorizontal, length - 1));
                                }
                            }
                        }
                    } else {
                        offset = fragment.getVisibleTextOffset();
                    }
                } else {
                    offset = fragment.getVisibleTextOffset();
                }
                VerseSelection verseSelection = null;
                // Verse spans are half-open, with the start included and the end excluded. The
                // first entry that contains the offset wins, and an offset inside no verse opens
                // nothing.
                if (!fragment.verseEntries.isEmpty()) {
                    Iterator it = fragment.verseEntries.iterator();
                    while (it.hasNext()) {
                        VerseSelection candidate = (VerseSelection) it.next();
                        if (offset >= candidate.verseStart && offset < candidate.verseEnd) {
                            verseSelection = candidate;
                            break;
                        }
                    }
                }
                if (verseSelection != null) {
                    // The same title string is shown in the dialog and passed to the menu listener
                    // along with the matched verse.
                    String title = "Cap " + verseSelection.book + " : " + verseSelection.chapter;
                    String[] stringArray = fragment.getResources().getStringArray(R.array.verse_actions);
                    new AlertDialog.Builder(fragment.requireContext()).setTitle(title).setItems(stringArray, new VerseMenuClickListener(fragment, title, verseSelection)).show();
                    return;
                }
                return;
            }
            default: {
                PlanReadingFragment2 fragment = this.fragment;
                // Nothing is written or shown unless hasSavedState is set.
                if (!fragment.hasSavedState) {
                    return;
                }
                if (fragment.isAdded()) {
                    // Mode 0 is MODE_PRIVATE. Completion is written under both the trimmed-title
                    // key and the id key, the same pair PlanReadingFragment.refreshProgress reads.
                    // For title "Biblia en 90 días", id "biblia_en_90_dias" and day 3, the flags
                    // are PLAN_Biblia en 90 días_DIA_COMPLETADO_3 and
                    // PLANID_biblia_en_90_dias_DIA_COMPLETADO_3, and a null id gives the prefix
                    // PLANID_null.
                    SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("SpiritualPlansPrefs", 0);
                    String title = fragment.planTitle;
                    if (title == null) {
                        title = "";
                    }
                    String titleKey = "PLAN_" + title.trim();
                    String idKey = "PLANID_" + fragment.planId;
                    String doneTitleKey = titleKey + "_DIA_COMPLETADO_" + fragment.currentDay;
                    String doneIdKey = idKey + "_DIA_COMPLETADO_" + fragment.currentDay;
                    String lastDayTitleKey = titleKey + "_LAST_DAY";
                    String lastTimeTitleKey = titleKey + "_LAST_TIME";
                    String lastDayIdKey = idKey + "_LAST_DAY";
                    String lastTimeIdKey = idKey + "_LAST_TIME";
                    // One timestamp is stored under both LAST_TIME keys; refreshProgress measures
                    // the non-subscriber 24-hour wait from it.
                    long currentTimeMillis = System.currentTimeMillis();
                    sharedPreferences.edit().putBoolean(doneTitleKey, true).putBoolean(doneIdKey, true).putInt(lastDayTitleKey, fragment.currentDay).putLong(lastTimeTitleKey, currentTimeMillis).putInt(lastDayIdKey, fragment.currentDay).putLong(lastTimeIdKey, currentTimeMillis).apply();
                }
                // Progress is refreshed after the write and before the confirmation dialog.
                fragment.updateProgress();
                if (fragment.isAdded()) {
                    // The dialog cannot be cancelled by back or an outside tap, so its one button,
                    // which runs the back callback to leave the reading, is the only way out.
                    new AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(2131951821)).setMessage(fragment.getString(2131951820, Integer.valueOf(fragment.currentDay))).setCancelable(false).setPositiveButton(fragment.getString(R.string.aceptar), (dialog, which) -> fragment.backCallback.handleOnBackPressed()).show();
                    return;
                }
                return;
            }
        }
    }
}
