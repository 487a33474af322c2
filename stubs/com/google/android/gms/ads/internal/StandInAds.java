// Part of the stand-in for Google Mobile Ads, which no registry serves and which no ad server
// behind it could feed here. It answers loads on the main thread as the SDK does (an invalid
// request or no network fails, anything else fills with a plain placeholder ad) and shows
// full-screen ads as a plain screen that the user closes.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int PLACEHOLDER_COLOR = Color.rgb(0xFF, 0xE0, 0x82);

    public interface Outcome {
        void loaded();

        void failed(LoadAdError error);
    }

    private StandInAds() {
    }

    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void load(Context context, String adUnitId, Outcome outcome) {
        final LoadAdError error;
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            error = new LoadAdError(1, "Invalid request: missing ad unit id.", DOMAIN);
        } else if (!online(context)) {
            error = new LoadAdError(2, "Network error.", DOMAIN);
        } else {
            error = null;
        }
        runOnMain(() -> {
            if (error == null) outcome.loaded();
            else outcome.failed(error);
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(PLACEHOLDER_COLOR);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Shows a full-screen ad over the activity. Returns false, after telling the callback, when
     * the ad can't be shown; onDismissed runs when the user closes it.
     */
    public static boolean showFullScreen(Activity activity, boolean alreadyShown, FullScreenContentCallback callback,
                                         Runnable onDismissed) {
        AdError error = alreadyShown ? new AdError(1, "The ad has already been shown.", DOMAIN)
                : activity.isFinishing() ? new AdError(3, "The app must be in the foreground to show the ad.", DOMAIN)
                : null;
        if (error != null) {
            if (callback != null) runOnMain(() -> callback.onAdFailedToShowFullScreenContent(error));
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(PLACEHOLDER_COLOR);
        root.addView(placeholder(activity, "Anuncio"));
        Button close = new Button(activity);
        close.setText("Cerrar");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            onDismissed.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) {
            runOnMain(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            });
        }
        return true;
    }
}
