/*
 * Handles the splash screen's consent info update. Success records the time in ump_cache and shows
 * the consent form if required, handing off to SplashConsentCallback. Failure goes straight to ad
 * loading when existing consent already permits it.
 */
package app.listeners;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final SplashActivity activity;

    public SplashConsentListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        SplashActivity activity = this.activity;
        if (activity.consentInformation.canRequestAds()) {
            activity.pollSdkThenLoadAd();
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        SplashActivity activity = this.activity;
        // last_ump_ms stores the wall-clock time of the last successful update, in milliseconds.
        activity.getSharedPreferences("ump_cache", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_ump_ms", System.currentTimeMillis())
                .apply();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new SplashConsentCallback(activity));
    }
}
