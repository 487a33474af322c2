/*
 * Runs when the consent form closes or was not needed. If consent now allows ad requests, the
 * splash screen starts polling the ads SDK before loading its ad; otherwise it does nothing.
 */
package app.listeners;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentCallback implements ConsentForm.OnConsentFormDismissedListener {

    public final SplashActivity activity;

    public SplashConsentCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        SplashActivity activity = this.activity;
        if (activity.consentInformation.canRequestAds()) {
            Log.d("OPENN", "UMP ok -> loadOpenAsap()");
            activity.pollSdkThenLoadAd();
        }
    }
}
