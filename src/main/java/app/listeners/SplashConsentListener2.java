package app.listeners;

import com.learn.bibliavalera.activities.SplashActivity;

public final class SplashConsentListener2 implements P5.b_2 {

    public final SplashActivity activity;
    public final P5.g_2 consentInfo;

    public SplashConsentListener2(final SplashActivity activity, final P5.g_2 ci) {
        this.activity = activity;
        this.consentInfo = ci;
    }
    /**
     * Loads ads once consent allows it. Otherwise consent info is requested again with the stored
     * consentInfo.
     */
    @Override
    public final void a() {
        if(activity.consentInformation.canRequestAds()){
            activity.pollSdkThenLoadAd();
        } else {
            activity.requestConsentInfo(consentInfo);
        }
    }
}
