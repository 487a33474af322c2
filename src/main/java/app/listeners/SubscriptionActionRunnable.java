/*
 * Runs one of three follow-up steps on the subscription screen, chosen by action: record a
 * redeemed trial and close, check premium status, or announce 24-hour premium and close.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import com.learn.bibliavalera.activities.SubscriptionActivity;

import premium.PremiumManager;

public final class SubscriptionActionRunnable implements Runnable {
    public final int action;
    public final SubscriptionActivity activity;

    public SubscriptionActionRunnable(SubscriptionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
	public final void run() {
		SubscriptionActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The redeemed flag is written before closing. The announcement is queued as
                // action 2 on the UI thread.
                activity.getSharedPreferences("trial_offer_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("trial_redeemed", true)
                        .apply();

                activity.runOnUiThread(new SubscriptionActionRunnable(activity, 2));
                activity.finish();
                break;
            }
            case 1: {
                // The screen closes only when PremiumManager reports premium; otherwise it stays
                // open with an error notice.
                if (PremiumManager.getInstance().isPremium(activity)) {
                    Toast.makeText(activity, "✅ Bienvenido a modo Premium", Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, "❌ No tienes una suscripción activa", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Reached by action 2 and by any other value.
            default: {
                Toast.makeText(activity, "🎉 Premium activado por 24 horas", Toast.LENGTH_LONG).show();
                activity.finish();
                break;
            }
        }
    }
}
