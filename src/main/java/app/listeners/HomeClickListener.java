/*
 * Handles clicks on the home screen's verse actions, with an integer code choosing the action and
 * the activity's verseList holding the selected verses. Code 0 opens a bottom note dialog for the
 * first selected verse, 1 sends a speed command to audio, 2 fades out the audio panel, 3 bookmarks
 * a single selected verse, and 4 copies the selected texts to the clipboard. Any other code hands
 * the selection to VerseSelection and schedules home task 5. The bookmark, copy and hand-off
 * branches end by replacing or clearing verseList and pushing it to the reader pages.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bible.store.BibleDbAdapter;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.ActionClickListener;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.models.Verse;

import app.anim.FadeOutListener;
import interstitial.InterstitialHelper;
import selection.VerseSelection;

import java.util.ArrayList;

public final class HomeClickListener implements View.OnClickListener {

    public final int type;

    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = this.activity;
        switch (type) {

            case 0: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                mainActivity.resetNavigationState();

                // With a null or empty selection there is no verse to annotate, so no dialog
                // opens; navigation state has already been reset by then.
                if (mainActivity.verseList == null
                        || mainActivity.verseList.isEmpty()) return;

                Dialog notaDialog = new Dialog(mainActivity);
                notaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                notaDialog.setContentView(R.layout.dlg_massive_note);

                Window window = notaDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Anchors the dialog at the bottom and stretches it to full width, with its height
                // fitted to the content.
                params.gravity = Gravity.BOTTOM;
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );

                EditText etNote = notaDialog.findViewById(R.id.note_content);
                LinearLayout btnCancel = notaDialog.findViewById(R.id.btn_cancel);
                LinearLayout btnSave = notaDialog.findViewById(R.id.btn_save);
                TextView verseText = notaDialog.findViewById(R.id.note_verse_text);

                // Only the first selected verse gets the note, even when several are selected.
                Verse firstVerse = mainActivity.verseList.get(0);

                // Builds the heading as book name, then chapter:verse, then the verse text;
                // chapter 3, verse 16 reads as the book name followed by 3:16 and the text.
                String verseRef = mainActivity.getBookName(
                        firstVerse.getIdBook()
                )
                        + " "
                        + firstVerse.getChapter()
                        + ":"
                        + firstVerse.getVerse()
                        + " "
                        + firstVerse.getText();

                verseText.setText(verseRef);
                // Prefills the editor with the verse's existing note, so saving edits it rather
                // than starting blank.
                etNote.setText(firstVerse.getTextNote());

                // Action code 1 of ActionClickListener gets the editor, the dialog and the verse
                // it needs to save the note.
                btnSave.setOnClickListener(
                        new ActionClickListener(
                                mainActivity,
                                etNote,
                                notaDialog,
                                firstVerse,
                                1
                        )
                );
                btnCancel.setOnClickListener(
                        new DialogCancelListener(
                                0,
                                mainActivity,
                                notaDialog
                        )
                );
                notaDialog.show();
            }
            break;

            case 1: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                mainActivity.sendAudioCommand("audio.SPEED");
            }
            break;

            case 2: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                // Fades the panel to transparent over 300 ms, and FadeOutListener code 9 receives
                // the animation's end.
                mainActivity.audioPanel.animate().alpha(0f)
                        .setDuration(300)
                        .setListener(new FadeOutListener(mainActivity, 9));

                BibleReaderFragment bibleReaderFragment = mainActivity.bibleFragment;
                // Passes the current playing flag to the reader, and skips this when no reader
                // fragment is set.
                if (bibleReaderFragment != null) {
                    bibleReaderFragment.setNavAnimating(
                            mainActivity.audioPlaying
                    );
                }
            }
            break;

            case 3: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                mainActivity.resetNavigationState();
                Verse verse;
                BibleDbAdapter bible = BibleDbAdapter.getInstance(
                        mainActivity
                );

                // Bookmarking acts only on exactly one selected verse; with zero or several verses
                // the selection is just cleared below.
                if (mainActivity.verseList.size() == 1) {
                    verse = mainActivity.verseList.get(0);
                    int idBook = verse.getIdBook();
                    int chapter = verse.getChapter();
                    int verseNum = verse.getVerse();
                    boolean tieneMarcapagina = false;
                    Cursor cursor = null;
                    try {
                        // Reads the verse's bookmark flag before writing, to tell a new bookmark
                        // from one that was already set.
                        String query = "SELECT " + Verse.Columns.bookmark.name()
                                + " FROM verse_table"
                                + " WHERE " + Verse.Columns.id_book.name() + "=?"
                                + " AND " + Verse.Columns.chapter.name() + "=?"
                                + " AND " + Verse.Columns.verse.name() + "=?"
                                + " LIMIT 1";
                        // Bound ? parameters carry the three ids, and the finally block closes the
                        // cursor even when reading throws.
                        cursor = bible.database.rawQuery(query, new String[]{
                                String.valueOf(idBook),
                                String.valueOf(chapter),
                                String.valueOf(verseNum)
                        });

                        if (cursor.moveToFirst()) {
                            // A missing row leaves the flag false and counts as not bookmarked.
                            tieneMarcapagina = cursor.getInt(0) == 1;
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }

                    // The bookmark is written as true whether or not it was already set.
                    bible.updateBookmark(true, idBook, chapter, verseNum);

                    // Only a newly added bookmark reaches the counter and the interstitial, so
                    // bookmarking an already marked verse does nothing more.
                    if (!tieneMarcapagina) {
                        SharedPreferences prefs = mainActivity.getApplicationContext()
                                .getSharedPreferences("unlock_prefs", Context.MODE_PRIVATE);

                        // Once banner_unlocked is true, new bookmarks are neither counted nor
                        // followed by an interstitial.
                        if (!prefs.getBoolean("banner_unlocked", false)) {
                            SharedPreferences prefs3 = mainActivity.getApplicationContext()
                                    .getSharedPreferences("unlock_prefs", Context.MODE_PRIVATE);
                            // Counts fresh bookmarks starting from 0, so the first stores 1 and
                            // the second stores 2.
                            int count = prefs3.getInt("bookmark_count", 0);
                            prefs3.edit().putInt("bookmark_count", count + 1).apply();

                            InterstitialHelper.show(
                                    mainActivity,
                                    null
                            );
                        }
                    }
                }

                // Swaps in a new empty list rather than clearing the old one, pushes it to the
                // pages and reloads the chapter.
                mainActivity.verseList = new ArrayList<>();

                mainActivity.bibleFragment.applyVerseListToPages(
                        mainActivity.verseList
                );
                mainActivity.bibleFragment.reloadCurrentChapter();
            }
            break;

            case 4: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                mainActivity.resetNavigationState();

                StringBuilder sb = new StringBuilder();
                // Texts are joined with no separator, so two verses run straight together in the
                // copied string.
                for (Verse mVerse : mainActivity.verseList) {
                    sb.append(mVerse.getText());
                }

                ClipboardManager cmb = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", sb.toString());
                cmb.setPrimaryClip(clipData);
                Toast.makeText(
                        mainActivity,
                        "Copied",
                        Toast.LENGTH_SHORT
                ).show();

                // Clears the same list object in place, unlike the bookmark branch. The page
                // refresh is skipped when the fragment or its current page holder is absent.
                mainActivity.verseList.clear();

                if (mainActivity.bibleFragment != null) {
                    mainActivity.bibleFragment.applyVerseListToPages(
                            mainActivity.verseList
                    );
                    if (mainActivity.bibleFragment.currentPageHolder() != null) {
                        mainActivity.bibleFragment.currentPageHolder().refresh();
                    }
                }
            }
            break;

            default: {
                final int NO_TAB = HomeActivity.NO_TAB;
                HomeActivity mainActivity = (HomeActivity) ctx;
                mainActivity.resetNavigationState();
                // Creates the shared selection holder lazily on first use.
                if (VerseSelection.instance == null) {
                    VerseSelection selection = new VerseSelection();
                    selection.selectedVerses = new ArrayList<>();
                    VerseSelection.instance = selection;
                }

                // Hands the selected list itself to the shared holder and gives the activity a new
                // empty one, so later selection changes leave the handed-off list alone.
                VerseSelection.instance.selectedVerses = mainActivity.verseList;
                mainActivity.verseList = new ArrayList<>();
                BibleReaderFragment pager = mainActivity.bibleFragment;
                pager.applyVerseListToPages(mainActivity.verseList);
                pager.currentPageHolder().refresh();
                // Home task 5 runs 150 ms later on a Handler bound to the current thread's looper.
                new Handler().postDelayed(new HomeActivityTask(mainActivity, 5), 150);
            }

        }
    }
}
