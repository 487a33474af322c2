/*
 * Handles taps on verse rows in the reader. Selection keeps two lists in step: the fragment's
 * verseList, matched by equals, and the host activity's verseList, matched by book, chapter and
 * verse numbers. The host list drives the bottom action panel, the menu buttons and the pages. The
 * note actions open either a delete confirmation or a bottom editor dialog built on the host
 * activity.
 */
package adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.HomeActivityTask;
import app.ui.handlers.ClickDispatcher;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.Verse;

import dialogs.DeleteNoteListener;
import com.learn.bibliavalera.fragments.ActionClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Click handler for verse rows: action 0 toggles selection, 1 asks to delete a note, and any other
 * value opens the note editor. Actions 1 and above need owner.fragment.hostActivity to be non-null.
 */
public final class VerseActionListener implements View.OnClickListener {

    /**
     * Picks the onClick branch and is set once at construction.
     */
    public final int action;
    public final ReaderViewHolder owner;
    public final Verse verse;

    public VerseActionListener(ReaderViewHolder owner, Verse verse, int action) {
        this.action = action;
        this.owner = owner;
        this.verse = verse;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                BibleReaderFragment bibleReaderFragment = owner.fragment;
                Verse verse = this.verse;
                // The toggle on the fragment list uses equals, so it removes the same object or an
                // equal one.
                if (bibleReaderFragment.verseList.contains(verse)) {
                    bibleReaderFragment.verseList.remove(verse);
                } else {
                    bibleReaderFragment.verseList.add(verse);
                }
                HomeActivity homeActivity = bibleReaderFragment.hostActivity;
                if (homeActivity != null) {
                    // The host list is matched by numbers, so a different Verse object for the
                    // same reference still counts as selected.
                    ArrayList selection = homeActivity.verseList;
                    boolean alreadySelected = false;
                    if (selection != null) {
                        Iterator it = selection.iterator();
                        while (it.hasNext()) {
                            Verse candidate = (Verse) it.next();
                            if (candidate != null && candidate.getIdBook() == verse.getIdBook() && candidate.getChapter() == verse.getChapter() && candidate.getVerse() == verse.getVerse()) {
                                alreadySelected = true;
                                break;
                            }
                        }
                    }
                    if (!alreadySelected) {
                        // verseList must be non-null here; the null check above only guards
                        // the scan.
                        homeActivity.verseList.add(verse);
                    } else {
                        ArrayList current = homeActivity.verseList;
                        if (current != null) {
                            // Scans from the end and removes only the last matching entry; if
                            // there are duplicates, the earlier ones remain.
                            for (int index = current.size() - 1; index >= 0; index--) {
                                Verse existing = (Verse) current.get(index);
                                if (existing != null && existing.getIdBook() == verse.getIdBook() && existing.getChapter() == verse.getChapter() && existing.getVerse() == verse.getVerse()) {
                                    current.remove(index);
                                    break;
                                }
                            }
                        }
                    }

                    // With nothing left selected, the activity closes the panel and restores
                    // navigation.
                    if (homeActivity.verseList.isEmpty()) {
                        homeActivity.resetNavigationState();
                    } else {
                        // Navigation counts as already hidden if it is not VISIBLE or is flagged.
                        // That is recorded when the panel opens, before it is hidden here; a further
                        // verse must not take the panel's own hiding for a hidden bar.
                        boolean alreadyHidden = homeActivity.bottomNav.getVisibility() != 0 || homeActivity.navHidden;
                        if (homeActivity.promoCard.getVisibility() != 0) homeActivity.chipNavHidden = alreadyHidden;
                        if (!alreadyHidden) {
                            homeActivity.bottomNav.setVisibility(8);
                        }
                        // The panel fades in over 270 ms from 50 px below only on its first
                        // appearance and only when no navigation animation is running. Otherwise
                        // it is snapped fully visible, so a further tap never restarts the
                        // animation.
                        if (homeActivity.promoCard.getVisibility() != 0 && !homeActivity.navAnimating) {
                            homeActivity.promoCard.setAlpha(0f);
                            homeActivity.promoCard.setTranslationY(50f);
                            homeActivity.promoCard.setVisibility(0);
                            homeActivity.promoCard.animate().alpha(1f).translationY(0f).setDuration(270).setInterpolator(new DecelerateInterpolator()).withEndAction(new HomeActivityTask(homeActivity, 9)).start();
                        } else {
                            homeActivity.promoCard.setVisibility(0);
                            homeActivity.promoCard.setAlpha(1f);
                            homeActivity.promoCard.setTranslationY(0f);
                        }
                        // Both menu buttons stay enabled only while exactly one verse is selected;
                        // two or more verses disable them.
                        if (homeActivity.verseList.size() > 1) {
                            homeActivity.bibleMenuButton.setEnabled(false);
                            homeActivity.verseMenuButton.setEnabled(false);
                        } else {
                            homeActivity.bibleMenuButton.setEnabled(true);
                            homeActivity.verseMenuButton.setEnabled(true);
                        }
                        Iterator it2 = homeActivity.verseList.iterator();
                        boolean hasHighlight = false;
                        // Shows the next-chapter button when any selected verse carries a
                        // non-empty highlight.
                        while (it2.hasNext()) {
                            Verse item = (Verse) it2.next();
                            if (item.getHighlight() != null && !item.getHighlight().isEmpty()) {
                                hasHighlight = true;
                                break;
                            }
                        }
                        ((TextView) homeActivity.findViewById(R.id.nextChapterButton)).setVisibility(hasHighlight ? View.VISIBLE : View.GONE);
                        // Posted to the panel's message queue, so task 10 runs after this handler
                        // returns.
                        homeActivity.promoCard.post(new HomeActivityTask(homeActivity, 10));
                    }

                    BibleReaderFragment bibleReaderFragment2 = homeActivity.bibleFragment;
                    if (bibleReaderFragment2 != null) {
                        // Pushes the host list to the fragment's pages and refreshes the current
                        // page holder.
                        bibleReaderFragment2.applyVerseListToPages(homeActivity.verseList);
                        bibleReaderFragment2.currentPageHolder().refresh();
                    }
                }
                return;
            case 1:
                HomeActivity homeActivity2 = this.owner.fragment.hostActivity;
                Verse verse2 = this.verse;
                // getClass acts as a null check: a missing host activity throws here, before any
                // dialog is built.
                homeActivity2.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity2);
                builder.setTitle("");
                builder.setMessage(homeActivity2.getString(R.string.message_confirmar_eliminar_nota));
                builder.setPositiveButton(homeActivity2.getString(R.string.button_eliminar), new DeleteNoteListener(homeActivity2, verse2));
                // A null listener means this button only dismisses the dialog.
                builder.setNegativeButton(homeActivity2.getString(R.string.button_cancelar), (DialogInterface.OnClickListener) null);
                // The note is deleted only through DeleteNoteListener, when the positive button is
                // pressed.
                builder.show();
                return;
            default:
                HomeActivity homeActivity3 = this.owner.fragment.hostActivity;
                Verse verse3 = this.verse;
                homeActivity3.getClass();
                Dialog dialog = new Dialog(homeActivity3);
                // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView adds
                // content, or the platform throws.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.note_mode);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // 80 is Gravity.BOTTOM, so the editor sits at the bottom of the screen; -1 and -2
                // below are MATCH_PARENT width and WRAP_CONTENT height.
                attributes.gravity = 80;
                dialog.getWindow().setLayout(-1, -2);
                EditText editText = (EditText) dialog.findViewById(R.id.edt_note);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.btn_save);
                TextView textView = (TextView) dialog.findViewById(R.id.tv_verse);
                // Prefills the existing note. The header shows the book name, then chapter:verse
                // such as "3:16", then the verse text.
                editText.setText(verse3.getTextNote());
                textView.setText(homeActivity3.getBookName(verse3.getIdBook()) + " " + verse3.getChapter() + ":" + verse3.getVerse() + " " + verse3.getText());
                // Save uses ActionClickListener with action 1 and the editor text; cancel uses
                // ClickDispatcher with code 5 on the dialog.
                linearLayout2.setOnClickListener(new ActionClickListener(homeActivity3, editText, dialog, verse3, 1));
                linearLayout.setOnClickListener(new ClickDispatcher(dialog, 5));
                dialog.show();
                // Opening the editor replaces the selection with a new empty list and pushes that
                // list to the pages, which clears the selection.
                homeActivity3.verseList = new ArrayList();
                homeActivity3.bibleFragment.applyVerseListToPages(homeActivity3.verseList);
                return;
        }
    }
}
