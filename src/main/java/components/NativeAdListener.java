package components;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.learn.bibliavalera.activities.PresenceActivity;

/**
 * The gallery's native-ad listener (kind 1): a failed load clears the request flag, so a later
 * visit may ask again once the 25-second spacing has passed.
 */
public final class NativeAdListener extends AdListener {
    public final PresenceActivity activity;
    public final int kind;

    public NativeAdListener(PresenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        activity.adRequested = false;
        Log.d("PresenceActivity", "Native ad failed: " + error.getMessage());
    }
}
