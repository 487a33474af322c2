/*
 * Forwards each adapter change notification it receives to one screen's empty-state refresh,
 * choosing the screen type by the stored kind on every call.
 */
package ui.animation;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.activities.HighlightsActivity;
import com.learn.bibliavalera.activities.NotesActivity;

/**
 * Watches a list screen's adapter and refreshes its empty state on every change: kind 5 for
 * HighlightsActivity, kind 6 for NotesActivity.
 */
public final class FontSizeSeekListener extends RecyclerView.AdapterDataObserver {
    /**
     * Must be an instance matching kind, or the cast in update throws ClassCastException on the
     * first notification.
     */
    public final Object target;
    public final int kind;

    public FontSizeSeekListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    private void update() {
        // Any kind other than 5, not only 6, takes the NotesActivity branch.
        if (kind == 5) {
            ((HighlightsActivity) target).updateEmptyState();
        } else {
            ((NotesActivity) target).updateEmptyState();
        }
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
