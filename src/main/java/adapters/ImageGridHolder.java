package adapters;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemKey;

/**
 * All four image views start null until assigned.
 */
public final class ImageGridHolder extends ItemKey {
    public ImageView thumbnail;
    public ImageView removeIcon;
    public ImageView favoriteIcon;
    public ImageView shareIcon;

    public ImageGridHolder(View itemView) {
        super(itemView);
    }
}
