/*
 * Holder with an image view and an overlay view, both left null by the constructor for the
 * creating code to set.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerViewHolder extends RecyclerView.ViewHolder {
   public ImageView imageView;
   public View overlayView;

   public DividerViewHolder(View itemView) {
      super(itemView);
   }
}
