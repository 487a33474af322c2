/*
 * After the consent form closes, loads ads if consent now allows requests, and otherwise asks for
 * consent information again with the same parameters.
 */
package app.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentListener2 implements ConsentForm.OnConsentFormDismissedListener {

    public final SplashActivity activity;
    public final ConsentRequestParameters consentInfo;

    public SplashConsentListener2(final SplashActivity activity, final ConsentRequestParameters ci) {
        this.activity = activity;
        this.consentInfo = ci;
    }
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // The form error is ignored and only canRequestAds decides, so each dismissal without
        // consent goes back into requestConsentInfo.
        if(activity.consentInformation.canRequestAds()){
            activity.pollSdkThenLoadAd();
        } else {
            activity.requestConsentInfo(consentInfo);
        }
    }
}
