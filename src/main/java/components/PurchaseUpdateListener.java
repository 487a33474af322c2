/*
 * Takes PremiumActivity's purchase updates. For each purchase in the PURCHASED state it writes the
 * premium flags to two preference files. It then acknowledges the purchase through the activity's
 * billingClient if needed, thanks the user and finishes the activity. Non-OK results and null
 * lists stop with a log. Other purchase states store nothing.
 */
package components;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.learn.bibliavalera.activities.PremiumActivity;

import java.util.List;

/**
 * PremiumActivity's purchase updates. A completed purchase stores the premium state as the
 * subscription screen does (premium_data and premium_prefs "is_premium", plus each product id),
 * is acknowledged, and closes the screen; a pending one only tells the user.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final PremiumActivity activity;

    public PurchaseUpdateListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK code, such as a cancelled purchase, only logs the code. So does a null list;
        // no preference is touched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d("PremiumActivity", "onPurchasesUpdated code=" + billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            // A pending purchase only shows a toast; nothing is stored for it here.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(activity, "Compra pendiente…", Toast.LENGTH_SHORT).show();
                continue;
            }
            // Any other state is skipped without a message.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            activity.getSharedPreferences("premium_data", Context.MODE_PRIVATE).edit().putBoolean("is_premium", true).apply();
            SharedPreferences.Editor prefs = activity.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE).edit();
            prefs.putBoolean("is_premium", true);
            // One key per product id is added beside is_premium, all in the same apply.
            for (String product : purchase.getProducts()) prefs.putBoolean(product, true);
            prefs.apply();
            // The acknowledgement result is only logged. The premium flags are already stored
            // whether or not it succeeds.
            if (!purchase.isAcknowledged()) {
                activity.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        ackResult -> Log.d("PremiumActivity", "acknowledge code=" + ackResult.getResponseCode()));
            }
            Toast.makeText(activity, "✨ Gracias por hacerte Premium 🙏", Toast.LENGTH_LONG).show();
            // The loop goes on after finish, so a list with several purchases still stores and
            // acknowledges each one.
            activity.finish();
        }
    }
}
