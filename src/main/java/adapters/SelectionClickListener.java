package adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import app.tasks.DispatchRunnable;

import com.learn.bibliavalera.models.Verse;

/**
 * Toggles a row's flag in owner.selectedPositions. Only a newly selected row is reported to the
 * listener.
 */
public final class SelectionClickListener implements View.OnClickListener {

    public final ChapterChangeListener owner;
    public final VerseItemHolder2 holder;
    public final boolean selected;
    public final Verse verse;

    public SelectionClickListener(ChapterChangeListener owner, VerseItemHolder2 holder, boolean selected, Verse verse) {
        this.owner = owner;
        this.holder = holder;
        this.selected = selected;
        this.verse = verse;
    }

    @Override
    public final void onClick(View v) {
        ChapterChangeListener owner = this.owner;
        owner.getClass();
        int position = holder.getAdapterPosition();
        // -1 means the holder has no adapter position and the click is ignored. With selected
        // false the row never toggles.
        if (position != -1 && selected) {
            SparseBooleanArray sparseBooleanArray = owner.selectedPositions;
            boolean wasSelected = sparseBooleanArray.get(position, false);
            sparseBooleanArray.put(position, !wasSelected);
            owner.notifyItemChanged(position, ChapterChangeListener.SELECTION_PAYLOAD);
            if (!wasSelected && owner.selectionListener != null) {
                int verseNumber = verse.getVerse();
                // Posted to the owner's handler with the verse number, not the row position.
                owner.handler.post(new DispatchRunnable(owner, verseNumber, 9));
            }
        }
    }
}
