/*
 * Holds a note row made of a MaterialCardView, reference and note text, and a delete button; all
 * stay null until assigned after construction.
 */
package adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class NoteHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public MaterialCardView card;
    public TextView referenceText;
    public TextView noteText;
    public ImageButton deleteButton;

    public NoteHolder(View itemView) {
        super(itemView);
    }
}
