package adapters;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemKey;

/**
 * Both fields start null and must be assigned before binding.
 */
public final class ImageViewHolder extends ItemKey {
   public ImageView imageView;
   public View overlayView;

   public ImageViewHolder(View itemView) {
      super(itemView);
   }
}
