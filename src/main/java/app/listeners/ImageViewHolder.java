/*
 * RecyclerView row holder whose iconView stays null until it is set outside the constructor.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

public final class ImageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
    public ImageView iconView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
