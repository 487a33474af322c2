package app.callbacks;

import android.util.Log;

import com.learn.bibliavalera.activities.SubscriptionActivity;

import app.listeners.SubscriptionActionRunnable;

/**
 * Kinds 16 and 17 of the merged app.callbacks.DispatchRunnable.kt, which stays out of the build.
 * Kind 16 (SubscriptionActivity, base plan id, formatted price) shows a plan's price in its status
 * line. Kind 17 (SubscriptionActivity, boolean[] settled, SubscriptionActionRunnable) is the
 * restore timeout.
 */
public final class SubscriptionDispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SubscriptionDispatchRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        SubscriptionActivity activity = (SubscriptionActivity) first;
        if (kind == 17) {
            boolean[] guard = (boolean[]) second;
            // guard[0] marks the restore as settled. The timeout acts only while it is still
            // false, and sets it so later checks skip.
            if (!guard[0]) {
                guard[0] = true;
                Log.w("SubscriptionActivity", "restorePremium: TIMEOUT");
                activity.runOnUiThread((SubscriptionActionRunnable) third);
            }
            return;
        }
        String productId = (String) second;
        // Unknown product ids change no view.
        String statusText = (String) third;
        switch (productId) {
            case "biblia-semanal": activity.weeklyStatusView.setText(statusText); break;
            case "biblia-mensual": activity.monthlyStatusView.setText(statusText); break;
            case "biblia-anual": activity.annualStatusView.setText(statusText); break;
            default: break;
        }
    }
}
