/*
 * Handles the two buttons of Zoom's rate dialog. Both dismiss it and store has_rated in
 * ZoomRatePrefs2. Mode 0 continues straight to launchZoom2, while any other mode starts the in-app
 * review flow.
 */
package app.listeners;

import android.app.Dialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import android.view.View;

import handlers.ConfigSuccessHandler;
import com.learn.bibliavalera.activities.Zoom;

public final class ZoomRateClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int mode;
    public final Zoom zoom;

    public ZoomRateClickListener(Zoom zoom, Dialog dialog, int mode) {
        this.mode = mode;
        this.zoom = zoom;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog2 = this.dialog;
        Zoom zoom = this.zoom;
        switch (mode) {
            case 0 :
                int privateMode = Zoom.MODE_PRIVATE;
                dialog2.dismiss();
                zoom.getSharedPreferences("ZoomRatePrefs2", 0).edit().putBoolean("has_rated", true).apply();
                zoom.launchZoom2();
                return;
            default:
                int ratePrivateMode = Zoom.MODE_PRIVATE;
                dialog2.dismiss();
                // RATE_PENDING_NAV is saved before the asynchronous review request. Unlike mode 0,
                // this path does not call launchZoom2 here; the completion goes to
                // ConfigSuccessHandler together with the same manager.
                zoom.getSharedPreferences("ZoomRatePrefs2", 0).edit().putBoolean("has_rated", true).putBoolean("RATE_PENDING_NAV", true).apply();
                ReviewManager manager = ReviewManagerFactory.create(zoom);
                manager.requestReviewFlow().addOnCompleteListener(new ConfigSuccessHandler(20, zoom, manager));
        }

    }
}
