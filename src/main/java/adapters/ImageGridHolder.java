/*
 * Favourite image cell holder. The click listeners read its thumbnail and remove icon, and every
 * field starts null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageGridHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView removeIcon;
    public ImageView favoriteIcon;
    public ImageView shareIcon;

    public ImageGridHolder(View itemView) {
        super(itemView);
    }
}
