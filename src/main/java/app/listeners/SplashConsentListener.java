package app.listeners;

import android.content.Context;

import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentListener implements P5.e_2, P5.d_2 {

    public final SplashActivity activity;

    public SplashConsentListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(P5.h_2 formError) {
        SplashActivity activity = this.activity;
        // Even after a failed update, ads load if the stored consent already allows requests.
        if (activity.consentInformation.canRequestAds()) {
            activity.pollSdkThenLoadAd();
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        SplashActivity activity = this.activity;
        // The time of the last successful update is saved before the next consent step starts.
        activity.getSharedPreferences("ump_cache", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_ump_ms", System.currentTimeMillis())
                .apply();
        X5.b_2.v(activity, new SplashConsentCallback(activity));
    }
}
