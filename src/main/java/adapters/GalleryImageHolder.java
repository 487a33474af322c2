/*
 * Gallery cell holder. ImageGalleryAdapter fills both fields after inflating the layout and reads
 * them when binding and recycling.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class GalleryImageHolder extends RecyclerView.ViewHolder {
   public ImageView imageView;
   public View overlayView;

   public GalleryImageHolder(View itemView) {
      super(itemView);
   }
}
