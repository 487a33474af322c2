/*
 * Sets the shared AdManager.sdkReady flag as soon as Mobile Ads initialization reports completion,
 * whatever status it reports, so code that polls the flag can go ahead and request ads.
 */
package startup;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.AdManager;

/** Marks the Mobile Ads SDK ready once its initialization completes. */
public final class InitListener implements OnInitializationCompleteListener {
    public final int kind;

    public InitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdManager.sdkReady = true;
    }
}
