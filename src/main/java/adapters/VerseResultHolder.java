package adapters;

import android.view.View;
import android.widget.TextView;

/**
 * Holder for a title and subtitle; both stay null until the creator assigns them.
 */
public final class TwoTextHolder extends recycler.ItemKey {
    public TextView title;
    public TextView subtitle;

    public TwoTextHolder(View itemView) {
        super(itemView);
    }
}
