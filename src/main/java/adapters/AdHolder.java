package adapters;

import android.view.View;

import recycler.ItemKey;

/**
 * Holds no fields. The ad content is reached through itemView.
 */
public final class AdHolder extends ItemKey {
    public AdHolder(View itemView) {
        super(itemView);
    }
}
