/*
 * Holds a Google Mobile Ads NativeAdView with its headline, body, call-to-action and icon views;
 * the constructor leaves all of them null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public NativeAdView adView;
    public TextView headline;
    public TextView body;
    public TextView callToAction;
    public ImageView icon;

    public NativeAdHolder(View itemView) {
        super(itemView);
    }
}
