/*
 * Handles two Zoom buttons: mode 0 opens the subscription screen, and any other mode is back
 * navigation. Back closes Zoom through ZoomFinishTask in mode 0. That happens at once for premium
 * users or notification launches; otherwise it happens when AdTask runs after the interstitial
 * step.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import premium.PremiumManager;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.activities.Zoom;

public final class ZoomNavClickListener implements View.OnClickListener {

    public final int mode;
    public final Zoom zoom;

    public ZoomNavClickListener(Zoom zoom, int mode) {
        this.mode = mode;
        this.zoom = zoom;
    }

    @Override
    public final void onClick(View v) {
        Zoom zoom = this.zoom;
        switch (mode) {
            case 0 :
                int privateMode = Zoom.MODE_PRIVATE;
                Intent intent = new Intent(zoom, SubscriptionActivity.class);
                zoom.startActivity(intent);
                return;
            default:
                int backPrivateMode = Zoom.MODE_PRIVATE;
                ZoomFinishTask action = new ZoomFinishTask(zoom, 0);
                // The flag comes from the launching intent, and a missing extra counts as false.
                boolean fromNotification = zoom.getIntent().getBooleanExtra("fromNotification", false);

                PremiumManager.getInstance();
                if (PremiumManager.isPremium(zoom) || fromNotification) {
                    action.run();
                    return;
                }

                // evitar doble click
                if (zoom.navigating) return;
                // This listener never clears the flag, so later back taps return above until
                // something else resets it.
                zoom.navigating = true;
                AdTask onClose = new AdTask(0, zoom, action);

                AdManager.getInstance();
                // When a skip is consumed, no ad is shown: the next ad is preloaded and the close
                // path runs at once.
                if (AdManager.consumeSkipNext(zoom)) {
                    AdManager.getInstance().preloadInterstitial(zoom);
                    onClose.run();
                    return;
                }

                AdManager.getInstance().showInterstitialIfAvailable(zoom, onClose, "ZOOM_BACK");
        }

    }
}
