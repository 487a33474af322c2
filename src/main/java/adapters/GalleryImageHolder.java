package adapters;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemKey;

/**
 * The adapter assigns both views in onCreateViewHolder.
 */
public final class GalleryImageHolder extends ItemKey {
   public ImageView imageView;
   public View overlayView;

   public GalleryImageHolder(View itemView) {
      super(itemView);
   }
}
