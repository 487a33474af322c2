/*
 * Holder for a verse row: a selection view, a color bar layout, title and reference text views and
 * a marker icon, all assigned after construction.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VerseItemHolder extends RecyclerView.ViewHolder {
    public View selectionView;
    public LinearLayout colorBar;
    public TextView titleView;
    public TextView referenceView;
    public ImageView markerIcon;

    public VerseItemHolder(View itemView) {
        super(itemView);
    }
}
