/*
 * Receives two kinds of install-referrer callbacks and reads owner and payload differently for
 * each. For the Play Store referrer, payload is AttributionParams and owner a CountDownLatch: the
 * referral becomes a ReferrerInfo that is stored, saved to prefs and then released through the
 * latch. For the Install Referrer setup, owner is the InstallReferrerClient and payload the
 * SplashActivity. The raw referrer's campaign parameter is trimmed, lower-cased and handed to a
 * kind 21 background task on the splash executor. Each setup outcome closes the client connection.
 */
package app.tracking;

import android.net.Uri;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import galdelia.referrer.AttributionParams;
import referrerclient.PlayStoreReferrerClient;
import referrerdata.ReferrerInfo;

/**
 * The install-referrer kinds of the merged MultiTaskHandler.kt, which stays out of the build:
 * kind 3 reports the Play install campaign from the splash, kind 13 stores the attribution SDK's
 * Play Store referrer.
 */
public final class InstallReferrerHandler implements InstallReferrerStateListener, PlayStoreReferrerClient.Listener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public InstallReferrerHandler(int kind, Object payload, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Assigns the referrer before counting down, so a thread waiting on the latch finds
     * attributionParams.googleReferrer already set.
     */
    @Override
    public void onPlayStoreReferrer(long responseCode, long referrerClickTimestampSeconds, String referral) {
        Log.d("GaldeliaAttributionParams", "Retrieved referral from Play Store - " + referral);

        AttributionParams attributionParams = (AttributionParams) payload;
        ReferrerInfo googleReferrer = new ReferrerInfo(1, referral, responseCode, referrerClickTimestampSeconds);
        attributionParams.googleReferrer = googleReferrer;
        googleReferrer.save(attributionParams.prefs);
        CountDownLatch referrerLatch = (CountDownLatch) owner;
        referrerLatch.countDown();
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // The cast assumes the constructor received the client as owner for this callback; any
        // other object throws here.
        InstallReferrerClient referrerClient = (InstallReferrerClient) owner;
        // Response code 0 is the library's OK; every other code is only logged before closing.
        if (responseCode == 0) {
            try {
                String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                Log.d("INSTALL_REF", "Raw referrer: " + referrer);

                if (referrer != null && !referrer.trim().isEmpty()) {
                    // The referrer is a bare query string, so putting a placeholder URL in front
                    // lets Uri parse it. For example, "utm_source=x&campaign=Spring" yields
                    // "Spring".
                    Uri parsedUri = Uri.parse("https://dummy.com/?" + referrer);
                    String campaignCode = parsedUri.getQueryParameter("campaign");

                    if (campaignCode != null && !campaignCode.trim().isEmpty()) {
                        // Lower-casing follows the device's default locale; " Spring " becomes
                        // "spring".
                        String sanitizedCampaignCode = campaignCode.trim().toLowerCase(Locale.getDefault());
                        Log.d("INSTALL_REF", "Campaign detected: " + sanitizedCampaignCode);

                        SplashActivity activity = (SplashActivity) payload;
                        // On this path the connection is left open until the finally block closes
                        // it, after the task has been queued.
                        SplashActivity.backgroundExecutor.execute(new BackgroundTaskRunnable(21, activity, sanitizedCampaignCode));
                    } else {
                        Log.d("INSTALL_REF", "No campaign found");
                        referrerClient.endConnection();
                    }
                } else {
                    referrerClient.endConnection();
                }
            } catch (Exception e) {
                // Any failure in reading or parsing is logged, and the finally block still closes
                // the client.
                Log.e("INSTALL_REF", "Error reading referrer", e);
            } finally {
                // This runs on every path, including after endConnection() was already called
                // above. A failure here is swallowed so it cannot mask the earlier outcome.
                try {
                    referrerClient.endConnection();
                } catch (Exception e) {
                    // ignore
                }
            }
        } else {
            // A failed setup is logged with its code. Errors from closing are ignored, so the
            // callback never throws.
            Log.w("INSTALL_REF", "Referrer responseCode=" + responseCode);
            try {
                referrerClient.endConnection();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Disconnection is only logged; nothing reconnects the client here.
        Log.w("INSTALL_REF", "Install Referrer service disconnected");
    }
}
