package premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.learn.bibliavalera.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Premium state. A user is premium when a purchase or a restore stored premium_prefs/is_premium
 * (BillingUpdateListener, SubscriptionRestoreListener), or during the 24-hour trial that the
 * rewarded ad grants: SubscriptionActionRunnable kind 0 sets trial_offer_prefs/trial_redeemed
 * after the reward, and the window runs from trial_offer_prefs/last_offer_ms, the time the offer
 * was taken (TrialOfferClickListener). A clock set before that time does not count as inside the
 * window.
 */
public final class PremiumManager {

    public static final String PREFS = "premium_prefs";
    public static final String KEY_PREMIUM = "is_premium";
    public static final String TRIAL_PREFS = "trial_offer_prefs";
    public static final String KEY_TRIAL_REDEEMED = "trial_redeemed";
    public static final String KEY_TRIAL_OFFER_MS = "last_offer_ms";
    public static final long TRIAL_MS = 24L * 60L * 60L * 1000L;

    private static PremiumManager instance;
    /** The application context of the last call that passed one, for the calls without one. */
    private static Context appContext;

    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public static boolean isPremium(Context context) {
        if (context == null) return false;
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false)) {
            return true;
        }
        return isTrialActive(appContext);
    }

    /** Without a context this answers from the last one seen; before any, the user is free. */
    public boolean isPremium() {
        return appContext != null && isPremium(appContext);
    }

    public boolean isPremiumActive() {
        return isPremium();
    }

    public static boolean isAdFree(Context context) {
        return isPremium(context);
    }

    /** Billing results are stored by the billing listeners; this answers from what they stored. */
    public boolean checkPremium(Context context) {
        return isPremium(context);
    }

    private static boolean isTrialActive(Context context) {
        SharedPreferences trial = context.getSharedPreferences(TRIAL_PREFS, Context.MODE_PRIVATE);
        if (!trial.getBoolean(KEY_TRIAL_REDEEMED, false)) return false;
        long start = trial.getLong(KEY_TRIAL_OFFER_MS, 0L);
        long now = System.currentTimeMillis();
        return start > 0L && now >= start && now - start < TRIAL_MS;
    }

    /** Night is 18:00 to 05:59 local time, the rule VersesActivity uses for its wallpaper. */
    public boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }

    /** Verse background colour resources; transparent first, the value a bad choice resets to. */
    public ArrayList<Integer> getVerseBgColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.transparent);
        colors.add(R.color.verse_bg_color1);
        colors.add(R.color.verse_bg_color2);
        colors.add(R.color.verse_bg_color3);
        colors.add(R.color.verse_bg_color4);
        colors.add(R.color.verse_bg_color5);
        colors.add(R.color.verse_bg_color6);
        return colors;
    }

    /** Reader day background colour resources; the first is the default (ui_prefs/bg_day_res). */
    public ArrayList<Integer> getBackgrounds() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.bg_day_default);
        colors.add(R.color.bg_day_sepia);
        colors.add(R.color.bg_day_mint);
        colors.add(R.color.bg_day_sky);
        colors.add(R.color.bg_day_rose);
        return colors;
    }

    /** The reader's pro notice: premium users see their status and no button. */
    public static void bindProNotice(Context context, TextView text, View button) {
        boolean premium = isPremium(context);
        if (text != null && premium) text.setText(R.string.status_premium);
        if (button != null) button.setVisibility(premium ? View.GONE : View.VISIBLE);
    }

    /** The premium badge shows for premium users, the other view for free users. */
    public static void applyPremiumVisibility(Context context, View badge, View button) {
        boolean premium = isPremium(context);
        if (badge != null) badge.setVisibility(premium ? View.VISIBLE : View.GONE);
        if (button != null) button.setVisibility(premium ? View.GONE : View.VISIBLE);
    }

    /** The name PlansFragment uses for applyPremiumVisibility. */
    public static void setupBanner(Context context, View badge, View button) {
        applyPremiumVisibility(context, badge, button);
    }

    /** Quiz header: accent colour for premium users, the primary colour otherwise. */
    public static void applyHeaderColors(Context context, TextView title, View accent) {
        boolean premium = isPremium(context);
        int color = context.getColor(premium ? R.color.colorAccent : R.color.colorPrimary);
        if (title != null) title.setTextColor(color);
        if (accent != null) accent.setBackgroundColor(color);
    }

    /** The Me tab's banner tells the premium status, or invites free users to premium. */
    public static void bindBanner(Context context, TextView banner, View.OnClickListener onClick) {
        if (banner == null) return;
        banner.setText(isPremium(context) ? R.string.status_premium : R.string.go_premium);
        if (onClick != null) banner.setOnClickListener(onClick);
    }

    /**
     * Called after the banner slot changes. Premium state does not depend on the banner; this
     * re-reads it for the given context, which later calls without a context answer from.
     */
    public static void refreshAdState(Context context, Object unusedA, Object unusedB) {
        isPremium(context);
    }

    /** The name BannerFailRunnable uses for refreshAdState. */
    public static void checkPurchaseStatus(Context context, Object unusedA, Object unusedB) {
        refreshAdState(context, unusedA, unusedB);
    }

    /** The name HomeActivity.hideBannerSlot uses for refreshAdState. */
    public static void resetPremiumState(Context context, Object unusedA, Object unusedB) {
        refreshAdState(context, unusedA, unusedB);
    }
}
