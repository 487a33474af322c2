/*
 * Toggles the expanded state of a tapped verse row in ReaderViewHolder and redraws that row with a
 * partial payload. When a row opens and a cursor is available, it also posts action 9 for that
 * verse.
 */
package adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import app.tasks.ReaderActionRunnable;

import com.learn.bibliavalera.models.Verse;

public final class SelectionClickListener implements View.OnClickListener {

    public final ReaderViewHolder owner;
    public final VerseItemHolder2 holder;
    public final boolean selected;
    public final Verse verse;

    public SelectionClickListener(ReaderViewHolder owner, VerseItemHolder2 holder, boolean selected, Verse verse) {
        this.owner = owner;
        this.holder = holder;
        this.selected = selected;
        this.verse = verse;
    }

    @Override
    public final void onClick(View v) {
        ReaderViewHolder owner = this.owner;
        // Throws if owner is null, before any state changes.
        owner.getClass();
        int position = holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which is returned when the row is not bound. Rows built
        // with selected false ignore taps.
        if (position != -1 && selected) {
            SparseBooleanArray sparseBooleanArray = owner.expandedStates;
            boolean wasSelected = sparseBooleanArray.get(position, false);
            sparseBooleanArray.put(position, !wasSelected);
            owner.notifyItemChanged(position, ReaderViewHolder.PAYLOAD);
            if (!wasSelected && owner.cursor != null) {
                int verseNumber = verse.getVerse();
                owner.handler.post(new ReaderActionRunnable(owner, verseNumber, 9));
            }
        }
    }
}
