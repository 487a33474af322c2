package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.ItemKey;

/**
 * All views start null until assigned after construction.
 */
public final class VerseItemHolder extends ItemKey {
    public View selectionView;
    public LinearLayout colorBar;
    public TextView titleView;
    public TextView referenceView;
    public ImageView markerIcon;

    public VerseItemHolder(View itemView) {
        super(itemView);
    }
}
