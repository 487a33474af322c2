package dialogs;

import android.content.DialogInterface;

import app.bible.store.BibleDbAdapter;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Verse;

/**
 * The reader's "delete note" confirmation: clears the verse's note in the database and on the
 * verse, then redraws the current chapter page.
 */
public final class DeleteNoteListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;
    public final Verse verse;

    public DeleteNoteListener(HomeActivity activity, Verse verse) {
        this.activity = activity;
        this.verse = verse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BibleDbAdapter.getInstance(activity).updateTextNote(verse.getIdBook(), verse.getChapter(), "", verse.getVerse());
        verse.setTextNote("");
        if (activity.bibleFragment != null && activity.bibleFragment.currentPageHolder() != null) {
            activity.bibleFragment.currentPageHolder().refresh();
        }
    }
}
