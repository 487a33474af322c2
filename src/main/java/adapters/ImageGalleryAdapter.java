/*
 * Feeds a grid of asset images to a RecyclerView. Each path is loaded from the app's assets with
 * Glide, and each cell gets a PlanDialogClickListener built with its position and path. From
 * position 6 on, the overlay's visibility depends on adsEnabled. Item ids are derived from
 * positions, with stable ids enabled. onCreateViewHolder also has an ad layout branch for view
 * type 1; ad holders are hidden when bound, and recycled image cells have their Glide load
 * cleared.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.learn.bibliavalera.fragments.PlanDialogClickListener;

import gallery.ItemListener;

import java.util.List;

public final class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Asset paths relative to the assets folder. A null list counts as empty.
     */
    public final List items;
    public final boolean adsEnabled;
    public final ItemListener listener;

    public ImageGalleryAdapter(List images, boolean adsEnabled, ItemListener onImageClick) {
        this.items = images;
        this.adsEnabled = adsEnabled;
        this.listener = onImageClick;
        // This must be set before the adapter gets observers. The ids come from getItemId.
        this.setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        // The id depends only on the position. Position 3 always maps to the hash of IMG_3,
        // whatever image sits there.
        return ("IMG_" + position).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports view type 0, so this method always selects the image branch
        // below.
        return 0;
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // For view type 1, the ad layout is inflated and each asset view found in it is
            // registered with the NativeAdView.
            View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(2131558528, parent, false);
            AdHolder holder = new AdHolder(nativeAdView);
            NativeAdView adView = (NativeAdView)nativeAdView.findViewById(2131362514);
            MediaView mediaView = (MediaView)nativeAdView.findViewById(2131361875);
            TextView headline = (TextView)nativeAdView.findViewById(2131361874);
            TextView body = (TextView)nativeAdView.findViewById(2131361872);
            ImageView icon = (ImageView)nativeAdView.findViewById(2131361870);
            Button cta = (Button)nativeAdView.findViewById(2131361873);
            // Each registration is skipped when its view is missing, so the layout may omit any of
            // them.
            if (adView != null) {
               if (headline != null) {
                  adView.setHeadlineView(headline);
               }

               if (body != null) {
                  adView.setBodyView(body);
               }

               if (icon != null) {
                  adView.setIconView(icon);
               }

               if (cta != null) {
                  adView.setCallToActionView(cta);
               }

               if (mediaView != null) {
                  adView.setMediaView(mediaView);
               }
            }

            return holder;
        }

        View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(2131558525, parent, false);
        GalleryImageHolder holder = new GalleryImageHolder(nativeAdView);
        holder.imageView = (ImageView)nativeAdView.findViewById(2131362327);
        holder.overlayView = nativeAdView.findViewById(2131362390);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An ad holder is bound only by setting its visibility to 8.
        if (holder instanceof AdHolder) {
            ((AdHolder)holder).itemView.setVisibility(8);
            return;
        }

        GalleryImageHolder imageHolder = (GalleryImageHolder)holder;
        // An out-of-range position or a null list leaves the cell untouched.
        if (position >= 0 && position < (this.items == null ? 0 : this.items.size())) {
            String assetPath = (String)this.items.get(position);
            View overlay = imageHolder.overlayView;
            if (overlay != null) {
                // The value is 0 only when adsEnabled is false and the position is 6 or more;
                // otherwise it is 8. For example, position 5 gets 8, and position 6 gets 0 when
                // ads are disabled.
                overlay.setVisibility(!this.adsEnabled && position >= 6 ? 0 : 8);
            }

            ImageView targetImageView = imageHolder.imageView;
            // The asset is faded in over 120 ms.
            Glide.with(targetImageView)
                    .load("file:///android_asset/" + assetPath).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(120)).into(targetImageView);
            // A new listener is attached on every bind, carrying the currently bound position and
            // path.
            PlanDialogClickListener clickListener = new PlanDialogClickListener(this, position, assetPath);
            imageHolder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof GalleryImageHolder) {
            GalleryImageHolder imgHolder = (GalleryImageHolder)holder;
            ImageView target = imgHolder.imageView;
            // Clearing the Glide request stops a pending load from landing in a reused view. The
            // drawable is also nulled so no old image stays.
            Glide.with(target).clear(target);
            target.setImageDrawable(null);
        }
    }
}
