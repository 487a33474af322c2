/*
 * Routes clicks from several views to one of three actions picked by kind: dismissing a dialog,
 * firing VersesActivity's back dispatch, or advancing the Zoom screen. The Zoom path chooses
 * between showing a rating prompt, calling launchZoom2 directly, or handing off to AdManager's
 * interstitial flow. It reads its rating state from the "ZoomRatePrefs2" preferences file.
 */
package app.ui.handlers;

import premium.PremiumManager;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;


import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.VersesActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.fragments.SubscriptionDialog;

import app.ads.AdManager;
import app.listeners.RatePromptDismissListener;
import app.listeners.ZoomFinishTask;
import app.listeners.ZoomRateClickListener;


/** Single click listener shared by several views; {@code kind} selects which target is handled. */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * The app's kinds: 5 dismisses a Dialog, 6 is VersesActivity's toolbar back, 7 is Zoom's body
     * tap.
     */
    public final int kind;
    /**
     * Cast to a concrete type only at click time, based on kind, so a mismatched target and kind
     * throws ClassCastException on the first click.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 5, 6 or 7 matches no case, and the click does nothing.
        switch (this.kind) {
            case 5:
                ((Dialog) this.target).dismiss();
                return;
            case 6:
                ((VersesActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                Zoom zoom = (Zoom) this.target;
                // Returns early while zoom.navigating is true, so no prompt, launch or ad is
                // started during that time.
                if (zoom.navigating) {
                    return;
                }
                // A notification launch uses the throttled prompt path. Any other launch decides
                // from premium status and the stored rating flag.
                if (zoom.getIntent().getBooleanExtra("fromNotification", false)) {
                    SharedPreferences prefs = zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE);
                    boolean hasRated = prefs.getBoolean("has_rated", false);
                    int dismissCount = prefs.getInt("rate_dismiss_count", 0);
                    // A stored time of 0 means no prompt has been recorded, and the 48-hour check
                    // below then lets the prompt show.
                    long lastPromptTime = prefs.getLong("last_rate_prompt_time", 0);
                    long currentTime = System.currentTimeMillis();

                    // Skip the rate prompt if already rated, dismissed twice, or shown within the last 48 hours
                    if (hasRated) {
                        zoom.launchZoom2();
                    } else if (dismissCount >= 2) {
                        zoom.launchZoom2();
                    } else if (lastPromptTime > 0 && (currentTime - lastPromptTime) < (48 * 60 * 60 * 1000)) {
                        zoom.launchZoom2();
                    } else {
                        Dialog dialog = new Dialog(zoom);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_zoom_rate_prompt);
                        dialog.setCancelable(true);
                        // The background is set only when getWindow returns a window, which avoids
                        // a NullPointerException.
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        Button btnYes = dialog.findViewById(R.id.btn_rate_yes);
                        Button btnNo = dialog.findViewById(R.id.btn_rate_no);
                        SharedPreferences ratePrefs = zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE);
                        SharedPreferences.Editor editor = ratePrefs.edit();
                        // The prompt time is taken when the dialog is built and passed to the Yes
                        // listener. Both listeners share the same editor.
                        long promptTime = System.currentTimeMillis();
                        btnYes.setOnClickListener(new RatePromptDismissListener(zoom, dialog, ratePrefs, editor, promptTime));
                        btnNo.setOnClickListener(new SubscriptionDialog(zoom, dialog, editor, 3));
                        dialog.show();
                    }
                } else {
                    // Outside the notification path, a non-premium user who has not rated sees the
                    // prompt on every tap, with no count or time limit.
                    if (!PremiumManager.getInstance().isPremium(zoom)
                            && !zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE).getBoolean("has_rated", false)) {
                        Dialog dialog = new Dialog(zoom);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_zoom_rate_prompt);
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        Button btnYes = dialog.findViewById(R.id.btn_rate_yes);
                        Button btnNo = dialog.findViewById(R.id.btn_rate_no);
                        btnYes.setOnClickListener(new ZoomRateClickListener(zoom, dialog, 0));
                        btnNo.setOnClickListener(new ZoomRateClickListener(zoom, dialog, 1));
                        dialog.show();
                    } else if (PremiumManager.getInstance().isPremium(zoom)) {
                        zoom.launchZoom2();
                    } else if (AdManager.getInstance().consumeSkipNext(zoom)) {
                        AdManager.getInstance().preloadInterstitial(zoom);
                        zoom.launchZoom2();
                    } else {
                        // ZoomFinishTask with argument 1 is handed to AdManager together with the
                        // "ZOOM_NEXT" tag.
                        AdManager.getInstance().showInterstitialIfAvailable(zoom, new ZoomFinishTask(zoom, 1), "ZOOM_NEXT");
                    }
                }
                return;
        }
    }
}
