package app.listeners;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds a single ImageView; iconView stays null until it is assigned.
 */
public final class ImageViewHolder extends N1.X_2
{
    public ImageView iconView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
