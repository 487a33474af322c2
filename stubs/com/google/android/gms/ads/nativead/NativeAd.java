// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd): not served by any
// registry. A plain placeholder ad (AdLoader makes it): a headline, a body, a call to action and a
// solid-colour icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.internal.StandInAds;

public class NativeAd {
    private final Image icon = new Image() {
        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(StandInAds.PLACEHOLDER_COLOR);
        }
    };
    boolean destroyed;

    public NativeAd() {
    }

    public String getHeadline() {
        return destroyed ? null : "Anuncio";
    }

    public String getBody() {
        return destroyed ? null : "Espacio publicitario";
    }

    public String getCallToAction() {
        return destroyed ? null : "Abrir";
    }

    public Image getIcon() {
        return destroyed ? null : icon;
    }

    public void destroy() {
        destroyed = true;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
