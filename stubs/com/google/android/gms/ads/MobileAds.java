// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): not served by any
// registry. Initialization has nothing to set up here; it reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.StandInAds;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            StandInAds.runOnMain(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
