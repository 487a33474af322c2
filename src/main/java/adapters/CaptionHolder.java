package adapters;

import android.view.View;
import android.widget.TextView;

import recycler.ItemKey;

/**
 * The text view starts null and is assigned after construction.
 */
public final class CaptionHolder extends ItemKey {
    public TextView textView;

    public CaptionHolder(View itemView) {
        super(itemView);
    }
}
