package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemKey;

/**
 * All views start null until assigned after construction.
 */
public final class CardHolder extends ItemKey {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;

    public CardHolder(View itemView) {
        super(itemView);
    }
}
