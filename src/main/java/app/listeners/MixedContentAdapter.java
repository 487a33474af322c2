/*
 * Feeds a RecyclerView from a list of ParamSet items that are either asset images or native-ad
 * slots, chosen by each item's type field. onCreateViewHolder inflates a layout per view type and
 * registers the ad's asset views once, and onBindViewHolder then loads the image with Glide or
 * fills the slot from the single shared nativeAd. setNativeAd swaps that ad and rebinds every row,
 * deferring to the main thread when needed. Recycled image rows have their Glide load cleared.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import adapters.GalleryImageHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.learn.bibliavalera.R;

import java.util.ArrayList;

public final class MixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_NATIVE_AD = 1;

    /**
     * Raw list of ParamSet elements; every lookup casts to ParamSet. getItemCount reports 0 when
     * the list is null.
     */
    public final ArrayList items;
    /**
     * One ad shared by every ad slot, so all slots show the same content; while null, the slots
     * are invisible but still take up their space.
     */
    public NativeAd nativeAd;
    public NativeAd lastAd;

    public MixedContentAdapter(ArrayList items, NativeAd nativeAd) {
        this.items = items;
        this.nativeAd = nativeAd;
        // Stable IDs let the RecyclerView keep views across notifyDataSetChanged, so getItemId
        // must return the same value for the same item.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ParamSet item = (ParamSet) items.get(position);
        int type = getItemViewType(position);
        // Ad IDs depend on position and image IDs on the file name. For example, an ad at position
        // 3 gets the hash of "AD_3", so moving an ad slot changes its ID.
        if (type == TYPE_NATIVE_AD) {
            // ID estable por posición para el anuncio
            return ("AD_" + position).hashCode();
        } else {
            return ("IMG_" + item.assetName).hashCode();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ParamSet item = (ParamSet) items.get(position);
        // Any type other than 1 is treated as an image.
        return item.type == 1 ? TYPE_NATIVE_AD : TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParamSet item = (ParamSet) items.get(position);

        if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;

            // With no ad yet the slot stays hidden until setNativeAd rebinds it.
            if (nativeAd == null) {
                adHolder.nativeAdView.setVisibility(View.INVISIBLE);
                return;
            }
            adHolder.nativeAdView.setVisibility(View.VISIBLE);
            // Bind de contenido
            NativeAd ad = nativeAd;

            String headline = ad.getHeadline();
            adHolder.headlineView.setText(headline);

            // Each optional asset is hidden with GONE when absent, so the layout collapses around
            // it, and made visible again when present because holders are reused across binds.
            if (ad.getBody() != null) {
                adHolder.bodyView.setText(ad.getBody());
                adHolder.bodyView.setVisibility(View.VISIBLE);
            } else {
                adHolder.bodyView.setVisibility(View.GONE);
            }

            if (ad.getIcon() != null) {
                adHolder.iconView.setImageDrawable(ad.getIcon().getDrawable());
                adHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                adHolder.iconView.setVisibility(View.GONE);
            }

            if (ad.getCallToAction() != null) {
                adHolder.callToActionButton.setText(ad.getCallToAction());
                adHolder.callToActionButton.setVisibility(View.VISIBLE);
            } else {
                adHolder.callToActionButton.setVisibility(View.GONE);
            }

            // Muy importante: asocia los views con el ad
            NativeAdView adView = adHolder.nativeAdView;
            // The asset views, the media view among them, were registered once, when the holder
            // was created.
            adView.setNativeAd(ad);

        } else {
            // 👇 IMAGEN NORMAL
            GalleryImageHolder imgHolder = (GalleryImageHolder) holder;

            // Images are read from the app's assets by file name.
            // The image fades in over 150 ms.
            Glide.with(imgHolder.imageView)
                    .load("file:///android_asset/" + item.assetName)
                    .transition(DrawableTransitionOptions.withCrossFade(150))
                    .into(imgHolder.imageView);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_adv_layout, parent, false);

            // 🔥 Fuerza el tamaño explícito del root
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // Asset views are looked up and registered with the NativeAdView here, once per
            // holder, so binding only needs to call setNativeAd.
            NativeAdViewHolder holder = new NativeAdViewHolder(view);

            NativeAdView adView = view.findViewById(R.id.ad_view);
            holder.nativeAdView = adView;
            adView.setMediaView(view.findViewById(R.id.ad_media));
            holder.headlineView = view.findViewById(R.id.ad_headline);
            holder.bodyView = view.findViewById(R.id.ad_body);
            holder.iconView = view.findViewById(R.id.ad_app_icon);
            holder.callToActionButton = view.findViewById(R.id.ad_call_to_action);

            adView.setHeadlineView(holder.headlineView);
            adView.setBodyView(holder.bodyView);
            adView.setIconView(holder.iconView);
            adView.setCallToActionView(holder.callToActionButton);

            return holder;
        } else {


            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_item, parent, false);
            // Both view types are forced to match the parent in width and height, replacing the
            // inflated root's own parameters.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            GalleryImageHolder holder = new GalleryImageHolder(view);
            holder.imageView = view.findViewById(R.id.image);

            return holder;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof GalleryImageHolder) {
            GalleryImageHolder ih = (GalleryImageHolder) holder;
            ImageView imageView = ih.imageView;
            // Cancels any pending Glide request and drops the drawable, so a reused holder does
            // not briefly show the previous image.
            Glide.with(imageView).clear(imageView);
            ih.imageView.setImageDrawable(null);
        }
    }

    public final void setNativeAd(NativeAd ad) {
        nativeAd = ad;

        // The ad field is set at once, but the rebind happens only on the main thread, where
        // notifyDataSetChanged must run; from any other thread it is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 1));
        }
    }

    /** Rebinds every row; posted by setNativeAd from other threads (DispatchRunnable kind 1). */
    public final void refreshItems() {
        notifyDataSetChanged();
    }
}
