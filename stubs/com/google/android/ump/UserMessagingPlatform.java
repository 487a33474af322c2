// Stand-in for the User Messaging Platform (com.google.android.ump.UserMessagingPlatform): not
// served by any registry, and no consent server can be reached. It answers as the platform does in
// a region where no consent form is required: an update (which needs a network, like the real
// one) sets the status to NOT_REQUIRED, kept on the device; from then on ads may be requested, and
// no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class StoredConsent implements ConsentInformation {
        private final Context context;

        StoredConsent(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("ump_consent_store", Context.MODE_PRIVATE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean online = info != null && info.isConnected();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!online) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network connection"));
                    return;
                }
                if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                    prefs().edit().putInt("consent_status", ConsentStatus.NOT_REQUIRED).apply();
                }
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return prefs().getInt("consent_status", ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }
}
