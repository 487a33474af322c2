package adapters;

import android.view.View;
import android.widget.TextView;

import recycler.ItemKey;

/**
 * The text view starts null and is assigned after construction.
 */
public final class LabelHolder extends ItemKey {
    public TextView textView;

    public LabelHolder(View itemView) {
        super(itemView);
    }
}
