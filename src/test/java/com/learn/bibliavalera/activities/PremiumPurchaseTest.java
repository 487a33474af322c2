/*
 * Robolectric tests drive the paywall (SubscriptionActivity), the premium screen and the reader,
 * and check premium state through PremiumManager.isPremium and the preference flags it reads. A
 * purchase is completed or cancelled through BillingClient.finishBillingFlowForTest, and a reward
 * is earned through RewardedAd.earnRewardForTest, so each test decides what the person does.
 * Because the looper is paused, clicks are followed by idle so that billing and ad callbacks can
 * run. freshProcess runs before and after every test, so no test sees an earlier test's singletons
 * or purchases.
 */
package com.learn.bibliavalera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.idle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.listeners.RewardedAdManager;
import premium.PremiumManager;

/** Jobs B1, B2 and B4: the subscription and premium screens, and the premium state they set. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PremiumPurchaseTest {

    /**
     * The application whose shared preferences hold the premium, trial and legal settings that the
     * tests read and write.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void freshProcess() throws Exception {
        // Process-wide singletons and the billing stand-in's purchases start afresh for each test,
        // and none is left to the tests that follow.
        AdManager.instance = null;
        RewardedAdManager.instance = null;
        // BillingClient's static owned list holds the purchases that a restore can find; emptying
        // it keeps one test's purchase out of another test's restore.
        java.lang.reflect.Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
        // Ends, as unpaid, any flow an earlier test left open; the result is not checked because
        // there may be no open flow.
        BillingClient.finishBillingFlowForTest(false);
        // One 100 ms step lets the callbacks from that cancellation run before the test's first
        // screen is built.
        idle(100);
    }

    // B1: the promo that the reader's audio play brings up opens the paywall; it shows the billing
    // prices, a plan opens an unpaid billing flow, and only a completed purchase makes the user
    // premium.
    @Test
    public void subscriptionShowsPricesAndBuysOnlyWhenPaid() {
        SubscriptionActivity paywall = openPaywallFromPromo();
        // These prices are the ones the billing query reported during the second that start()
        // waits after setup.
        assertEquals("US$ 1.99", paywall.weeklyStatusView.getText().toString());
        assertEquals("US$ 4.99", paywall.monthlyStatusView.getText().toString());
        assertEquals("US$ 29.99", paywall.annualStatusView.getText().toString());
        assertEquals("US$ 49.99", paywall.lifetimeStatusView.getText().toString());

        // Choosing a plan only opens the billing flow; until that flow is finished, the user stays
        // free and the paywall stays open.
        paywall.annualOption.performClick();
        idle(500);
        assertFalse(PremiumManager.isPremium(app));
        assertFalse(paywall.isFinishing());
        // A paid finish makes the user premium, sets the flag in both premium_prefs and
        // premium_data, and closes the paywall.
        assertTrue(BillingClient.finishBillingFlowForTest(true));
        idle(500);
        assertTrue(PremiumManager.isPremium(app));
        assertTrue(app.getSharedPreferences("premium_prefs", 0).getBoolean("biblia_premiun", false));
        assertTrue(app.getSharedPreferences("premium_data", 0).getBoolean("is_premium", false));
        assertTrue(paywall.isFinishing());
    }

    // B1: a cancelled flow and the lifetime plan's flow leave the user free; restore finds nothing.
    @Test
    public void cancelledPurchaseAndRestoreWithNothingBoughtStayFree() {
        SubscriptionActivity paywall = openPaywall();
        // The lifetime plan's flow is finished unpaid, so nothing changes and the paywall stays
        // open.
        paywall.lifetimeOption.performClick();
        idle(500);
        assertTrue(BillingClient.finishBillingFlowForTest(false));
        idle(500);
        assertFalse(PremiumManager.isPremium(app));
        assertFalse(paywall.isFinishing());

        // With nothing bought, subscribeButton here runs a restore. A second later it reports by
        // toast that there is no active subscription, and the user stays free.
        paywall.subscribeButton.performClick();
        idle(1000);
        assertEquals("❌ No tienes una suscripción activa", ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumManager.isPremium(app));
        assertFalse(paywall.isFinishing());
    }

    // B1: the legal words open the addresses of the legal settings.
    @Test
    public void legalLinksOpenTheConfiguredAddresses() {
        // The link addresses are stored in legal_prefs before the paywall is built.
        app.getSharedPreferences("legal_prefs", 0).edit()
                .putString("terms_url", "http://127.0.0.1:9/terminos.html")
                .putString("privacy_url", "http://127.0.0.1:9/politicas.html").apply();
        SubscriptionActivity paywall = openPaywall();
        TextView legal = paywall.findViewById(R.id.txtSub);
        // Each word carries its own ClickableSpan, whose click starts a VIEW intent for the
        // matching stored address.
        assertEquals("http://127.0.0.1:9/terminos.html", clickLink(legal, "Términos").getDataString());
        assertEquals("http://127.0.0.1:9/politicas.html", clickLink(legal, "Privacidad").getDataString());
    }

    // B1 and B4: Back offers the 24-hour trial for a rewarded ad; it is granted only once the
    // reward is earned, and ends after 24 hours.
    @Test
    public void backOffersTrialGrantedOnlyForAnEarnedReward() {
        SubscriptionActivity paywall = openPaywall();
        // Back on the paywall shows the trial offer instead of leaving, and the yes button starts
        // the rewarded ad.
        Dialog offer = backToTrialOffer(paywall);
        offer.findViewById(R.id.btn_trial_yes).performClick();
        idle(500);
        // The reward (amount 1, type trial) is earned while the ad is open. Closing the ad then
        // grants the trial, closes the paywall and marks trial_redeemed.
        assertTrue(RewardedAd.earnRewardForTest(1, "trial"));
        closeAd();
        assertTrue(PremiumManager.isPremium(app));
        assertTrue(paywall.isFinishing());
        SharedPreferences trial = app.getSharedPreferences("trial_offer_prefs", 0);
        assertTrue(trial.getBoolean("trial_redeemed", false));

        // Moving the trial start to TRIAL_MS plus one second ago puts it past its end, so
        // isPremium turns false.
        trial.edit().putLong("last_offer_ms", System.currentTimeMillis() - PremiumManager.TRIAL_MS - 1000).apply();
        assertFalse(PremiumManager.isPremium(app));
        // A start 60 s in the future is not counted as an active trial either.
        trial.edit().putLong("last_offer_ms", System.currentTimeMillis() + 60_000).apply();
        assertFalse(PremiumManager.isPremium(app));
    }

    // B1's trial rules: an ad closed without the reward grants nothing; the offer then waits 72 h
    // and Back leaves the screen; "no thanks" also waits.
    @Test
    public void trialNotGrantedWithoutRewardAndOfferedOnceIn72Hours() {
        SubscriptionActivity paywall = openPaywall();
        backToTrialOffer(paywall).findViewById(R.id.btn_trial_yes).performClick();
        idle(500);
        // The ad is closed without earning the reward, which leaves the user free and the trial
        // unredeemed.
        closeAd();
        assertFalse(PremiumManager.isPremium(app));
        assertFalse(app.getSharedPreferences("trial_offer_prefs", 0).getBoolean("trial_redeemed", false));

        // Clearing Robolectric's record of dialogs means later checks see only dialogs shown from
        // here on.
        ShadowDialog.reset();
        SubscriptionActivity again = openPaywall();
        // Soon after the last offer, Back shows no dialog and the paywall simply finishes.
        again.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(again.isFinishing());

        // Clearing trial_offer_prefs forgets the last offer, so Back offers the trial again.
        app.getSharedPreferences("trial_offer_prefs", 0).edit().clear().apply();
        SubscriptionActivity third = openPaywall();
        // No thanks closes the paywall without premium and stores the offer time in last_offer_ms.
        backToTrialOffer(third).findViewById(R.id.btn_trial_no).performClick();
        assertTrue(third.isFinishing());
        assertFalse(PremiumManager.isPremium(app));
        assertTrue(app.getSharedPreferences("trial_offer_prefs", 0).getLong("last_offer_ms", 0) > 0);
    }

    // B2: the premium screen shows the weekly and lifetime prices, the trial switch changes the
    // weekly offer, and the purchase of the chosen plan needs a completed flow.
    @Test
    public void premiumScreenPricesTrialSwitchAndPurchase() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class,
                new Intent(app, PremiumActivity.class)).setup().get();
        idle(1000);
        // Built with the trial switch on, the screen shows the trial price wording and a
        // free-trial button.
        assertEquals("Gratis por 3 días, luego US$ 1.49/semana", premium.priceText.getText().toString());
        assertEquals("US$ 49.99 (pago único)", premium.oneTimePriceText.getText().toString());
        assertEquals("Iniciar Prueba Gratuita", premium.subscribeButton.getText().toString());
        assertTrue(premium.subscribeButton.isEnabled());

        premium.subscribeButton.performClick();
        // With the trial on, the flow is opened with the weekly plan's trial offer token. That
        // flow is then cancelled, so the next choice can open its own.
        assertEquals("biblia_plus:semana:semana2", openFlowOfferToken());
        assertTrue(BillingClient.finishBillingFlowForTest(false));
        idle(300);
        assertFalse(PremiumManager.isPremium(app));

        premium.trialSwitch.setChecked(false);
        assertEquals("US$ 1.49 / semana", premium.priceText.getText().toString());
        assertEquals("Suscribirse Ahora", premium.subscribeButton.getText().toString());
        premium.subscribeButton.performClick();
        // With the trial off, the price and button switch to a plain subscription and the token
        // drops its last part.
        assertEquals("biblia_plus:semana:", openFlowOfferToken());
        assertTrue(BillingClient.finishBillingFlowForTest(false));
        idle(300);
        premium.trialSwitch.setChecked(true);
        // Choosing the one-time card sets selectedPlan to lifetime and turns the trial switch off,
        // even though it was just turned on.
        premium.oneTimeCard.performClick();
        assertEquals("lifetime", premium.selectedPlan);
        assertFalse(premium.trialSwitch.isChecked());

        // The lifetime purchase also waits for a paid finish; it then sets biblia_vida and closes
        // the screen.
        premium.subscribeButton.performClick();
        idle(300);
        assertFalse(PremiumManager.isPremium(app));
        assertTrue(BillingClient.finishBillingFlowForTest(true));
        idle(500);
        assertTrue(PremiumManager.isPremium(app));
        assertTrue(app.getSharedPreferences("premium_prefs", 0).getBoolean("biblia_vida", false));
        assertTrue(premium.isFinishing());
    }

    // B1 and B4: restore finds a purchase made earlier, and premium turns the reader's "go premium"
    // notice into the premium status.
    @Test
    public void restoreFindsAPurchaseAndThePremiumStatusShows() throws Exception {
        SubscriptionActivity paywall = openPaywall();
        // A weekly plan is bought, then both premium flag files are cleared. Only the billing
        // record of the purchase remains, and the reader again shows its go-premium notice.
        paywall.weeklyOption.performClick();
        idle(500);
        BillingClient.finishBillingFlowForTest(true);
        idle(500);
        app.getSharedPreferences("premium_prefs", 0).edit().clear().apply();
        app.getSharedPreferences("premium_data", 0).edit().clear().apply();
        assertFalse(PremiumManager.isPremium(app));
        assertEquals(View.VISIBLE, proButton(reader()));

        SubscriptionActivity restore = openPaywall();
        // Restore finds that purchase, makes the user premium again with a welcome toast, and
        // closes the paywall.
        restore.subscribeButton.performClick();
        idle(1000);
        assertTrue(PremiumManager.isPremium(app));
        assertEquals("✅ Bienvenido a modo Premium", ShadowToast.getTextOfLatestToast());
        assertTrue(restore.isFinishing());
        View reader = reader();
        // A newly built reader then hides the notice and shows status_premium in textView65.
        assertEquals(View.GONE, proButton(reader));
        assertEquals(app.getString(R.string.status_premium),
                ((TextView) reader.findViewById(R.id.textView65)).getText().toString());

        // a cold start: the process starts afresh, and the splash's first premium question passes
        // no context
        java.lang.reflect.Field lastContext = PremiumManager.class.getDeclaredField("appContext");
        lastContext.setAccessible(true);
        // appContext is cleared by reflection and the application's onCreate is run again, as when
        // the process starts anew.
        lastContext.set(null, null);
        app.onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The premium splash must show an image other than the eight day icons; the test checks
        // only which images it is not.
        int icon = shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId();
        assertFalse(java.util.Arrays.asList(R.drawable.ic_dom, R.drawable.ic_lun, R.drawable.ic_mar, R.drawable.ic_mie,
                R.drawable.ic_jue, R.drawable.ic_vie, R.drawable.ic_sab, R.drawable.ic_dom_2).contains(icon));
    }

    /** The reader tab of a Home opened on the Bible, as the audio notification opens it. */
    private View reader() {
        // The goTo extra set to bible opens Home on its reader tab, and 1.5 s lets the fragment
        // build its view.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("goTo", "bible")).setup().get();
        idle(1500);
        return home.bibleFragment.getView();
    }

    /**
     * Visibility of the reader's go-premium notice, which these tests expect to be VISIBLE or
     * GONE.
     */
    private static int proButton(View reader) {
        return reader.findViewById(R.id.verAvisoPro).getVisibility();
    }

    private SubscriptionActivity openPaywallFromPromo() {
        // Two clicks on the reader's nextNavLayout bring up the promo dialog.
        BibleReaderFragment reader = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("goTo", "bible")).setup().get().bibleFragment;
        idle(1500);
        reader.nextNavLayout.performClick();
        reader.nextNavLayout.performClick();
        idle(500);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // Earlier started activities are dropped, so the first intent read comes from the
        // subscribe click; intents without a component are skipped before it.
        shadowOf(app).clearNextStartedActivities();
        promo.findViewById(R.id.btn_subscribe).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private SubscriptionActivity openPaywall() {
        return start(new Intent(app, SubscriptionActivity.class));
    }

    /**
     * One second after setup lets the billing answers arrive before a test reads prices or clicks
     * a plan.
     */
    private SubscriptionActivity start(Intent intent) {
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        idle(1000);
        return paywall;
    }

    private Dialog backToTrialOffer(SubscriptionActivity paywall) {
        // The trial offer is expected only with a rewarded ad loaded, so without one the test
        // fails here with this message.
        assertNotNull("a rewarded ad is loaded", RewardedAdManager.getInstance().rewardedAd);
        paywall.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        assertNotNull(offer.findViewById(R.id.tv_trial_message));
        // The paywall must stay open while the offer is showing.
        assertFalse(paywall.isFinishing());
        return offer;
    }

    /** The offer of the billing flow the stand-in holds open (the subscription's chosen offer). */
    private static String openFlowOfferToken() {
        try {
            // Reads the static flowParams, then the first entry of its productDetailsParamsList,
            // then that entry's offerToken, all by reflection. Any missing field becomes an
            // AssertionError, which fails the test.
            java.lang.reflect.Field flow = BillingClient.class.getDeclaredField("flowParams");
            flow.setAccessible(true);
            java.lang.reflect.Field list = BillingFlowParams.class.getDeclaredField("productDetailsParamsList");
            list.setAccessible(true);
            Object params = ((List<?>) list.get(flow.get(null))).get(0);
            java.lang.reflect.Field token = params.getClass().getDeclaredField("offerToken");
            token.setAccessible(true);
            return (String) token.get(params);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Intent clickLink(TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        // Finds the word's first occurrence and requires exactly one ClickableSpan over it. The
        // span's click must start a VIEW intent, which is returned so its data can be checked.
        int at = spanned.toString().indexOf(word);
        ClickableSpan[] spans = spanned.getSpans(at, at + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    private void closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one close control must be present; after the click, 500 ms let the ad's closing
        // callbacks run.
        assertEquals(1, close.size());
        close.get(0).performClick();
        idle(500);
    }

}
