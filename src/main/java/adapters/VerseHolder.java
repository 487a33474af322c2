/*
 * Holds one share-card row: the reference and verse text, the two alternative background images
 * and the row's background view, all assigned by VerseAdapter.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class VerseHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView referenceText;
    public TextView verseText;
    public ImageView plainIcon;
    public ImageView themeIcon;
    public View rowBackground;

    public VerseHolder(View itemView) {
        super(itemView);
    }
}
