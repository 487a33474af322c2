/*
 * RecyclerView row holder for a native ad. The constructor binds no views, so the ad view,
 * headline, body, call-to-action and icon fields stay null until they are assigned elsewhere.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
    public NativeAdView nativeAdView;
    public TextView headlineView;
    public TextView bodyView;
    public Button callToActionButton;
    public ImageView iconView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
    }
}
