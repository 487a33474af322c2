package app.listeners;

import android.util.Log;

import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentCallback implements P5.b_2 {

    public final SplashActivity activity;

    public SplashConsentCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        SplashActivity activity = this.activity;
        // Ads load only when consent allows requests; otherwise nothing happens here.
        if (activity.consentInformation.canRequestAds()) {
            Log.d("OPENN", "UMP ok -> loadOpenAsap()");
            activity.pollSdkThenLoadAd();
        }
    }
}
