// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): not served by any registry. A
// banner view: a load fills it with a plain placeholder ad of its size and reports to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.StandInAds;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** Inflated from a layout: reads the adUnitId and adSize attributes (BANNER, LARGE_BANNER, MEDIUM_RECTANGLE). */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
            if ("adUnitId".equals(attrs.getAttributeName(i))) {
                adUnitId = value;
            } else if ("adSize".equals(attrs.getAttributeName(i))) {
                // Any other value, such as FULL_BANNER, falls back to 320x50 here, while Mobile
                // Ads makes FULL_BANNER 468x60.
                adSize = "LARGE_BANNER".equals(value) ? new AdSize(320, 100)
                        : "MEDIUM_RECTANGLE".equals(value) ? new AdSize(300, 250) : new AdSize(320, 50);
            }
        }
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        StandInAds.load(getContext(), adUnitId, new StandInAds.Outcome() {
            @Override
            public void loaded() {
                if (destroyed) return;
                removeAllViews();
                TextView ad = StandInAds.placeholder(getContext(), "Anuncio");
                ad.setOnClickListener(v -> {
                    if (adListener != null) adListener.onAdClicked();
                });
                addView(ad, new LayoutParams(adSize.getWidthInPixels(getContext()),
                        adSize.getHeightInPixels(getContext()), Gravity.CENTER));
                if (adListener != null) {
                    adListener.onAdLoaded();
                    // The impression is reported right after the load here, whether or not the
                    // view is on screen, while Mobile Ads records it once the ad has been shown.
                    adListener.onAdImpression();
                }
            }

            @Override
            public void failed(LoadAdError error) {
                if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
