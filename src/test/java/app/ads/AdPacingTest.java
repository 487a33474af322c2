/*
 * Robolectric tests that run HomeActivity, SplashActivity, the Bible reader and
 * VidaCristianaActivity under a paused main looper, and check the ad pacing that AdManager keeps
 * in its own shared preferences. Each test starts by clearing the static AdManager and waiting for
 * the SDK flag. Screens open through startHome, and looper time moves on through idle. Real sleeps
 * separate taps. goBack moves stored timestamps into the past so that the wall-clock pacing
 * windows can be crossed without waiting. An ad counts as showing when the latest dialog is open
 * and holds a view whose text contains "Cerrar".
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.idle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.AdView;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.SplashActivity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.MeFragment;
import com.learn.bibliavalera.fragments.PlansFragment;
import com.learn.bibliavalera.fragments.QuizFragment;
import com.learn.bibliavalera.models.VidaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.pipeline.BannerDelayUtil;

/** Job B3: ad pacing (interstitials, open-ad failure gate, banners, native ads, the promo dialog). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdPacingTest {

    /**
     * The application context, whose shared preferences are the same files the code under test
     * reads and writes.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void freshProcess() {
        // The static AdManager would otherwise outlive one test and carry its state and its loaded
        // ad into the next.
        AdManager.instance = null;
        // waitFor never fails on its own. If the flag never turns true, the test carries on and
        // fails at a later assertion.
        waitFor(() -> AdManager.sdkReady);
    }

    // B3: a tab switch goes through AdManager.navigateWithAd: the first one of the day is free, the
    // next shows the loaded interstitial and moves on once it is closed, the click after an ad is
    // free, none shows within 165 s of an ad, and the next one after that does. (The pacing runs on
    // the wall clock: waiting is done by moving the stored times back.)
    @Test
    public void tabSwitchesShowInterstitialsPaced() {
        // goTo "quiz" makes Home open on the quiz tab, as the next assertion checks.
        HomeActivity home = startHome("quiz");
        assertEquals(QuizFragment.class, shownTab(home).getClass());
        waitFor(() -> AdManager.getInstance().interstitialAd != null);
        assertNotNull(AdManager.getInstance().interstitialAd);

        // Real time passes before the first tap, the same way tab waits before every later one.
        pause();
        home.findViewById(R.id.navFeedMenu).performClick();
        idle(500);
        assertTrue("the interstitial shows", adShowing());
        // The ad shows before the navigation happens, so the quiz tab stays in place until the ad
        // is closed.
        assertEquals(QuizFragment.class, shownTab(home).getClass());
        closeAd();
        // Closing the ad runs the delayed navigation, and the feed tab turns out to be the reader
        // fragment.
        assertEquals(BibleReaderFragment.class, shownTab(home).getClass());
        assertNull("the black cover laid over Home for the ad is gone", home.unusedOverlay);
        SharedPreferences ads = AdManager.prefs(app);
        // ads_shown_today counts this first interstitial. The key is read through the same
        // preferences AdManager uses.
        assertEquals(1, ads.getInt("ads_shown_today", 0));

        // Ages the last load attempt so that a further interstitial can load, which the waitFor on
        // the next lines waits for.
        goBack(ads, "last_load_attempt_ms", 30_000);
        tab(home, R.id.navTarjetMenu);
        // This tap comes right after an ad was closed, so it goes through without one.
        assertFalse(adShowing());
        assertEquals(MeFragment.class, shownTab(home).getClass());
        waitFor(() -> AdManager.getInstance().interstitialAd != null);
        tab(home, R.id.navPlansMenu);
        assertFalse("within the 165 s cycle", adShowing());
        assertEquals(PlansFragment.class, shownTab(home).getClass());

        // Moving the last ad 166 s back puts it one second past the 165 s cycle, so the next
        // navigation may show an ad again.
        goBack(ads, "last_ad_time_ms", 166_000);
        tab(home, R.id.navProfileMenu);
        assertTrue("the cycle has passed: the next interstitial shows", adShowing());
        closeAd();
        assertEquals(QuizFragment.class, shownTab(home).getClass());
        // Two interstitials shown: the one on the feed tab and this one on the profile tab, whose
        // tab turns out to be the quiz fragment.
        assertEquals(2, ads.getInt("ads_shown_today", 0));
    }

    // B3's rules: the third ad starts a 3-hour wait, four a day is the cap, a new day starts over,
    // and the theme grace window lets a navigation through without an ad.
    @Test
    public void dailyCapThreeHourWaitNewDayAndThemeGrace() {
        HomeActivity home = startHome("quiz");
        AdManager manager = AdManager.getInstance();
        // Three recorded NAV ads bring the day's count to three, and that third ad starts the
        // three-hour wait.
        for (int i = 0; i < 3; i++) manager.recordAdShown(home, "NAV");
        SharedPreferences ads = AdManager.prefs(app);
        // 200 s back clears the 165 s cycle, so only the three-hour wait is left to block the next
        // ad.
        goBack(ads, "last_ad_time_ms", 200_000);
        assertFalse(manager.canShowInterstitial(home));
        long wait = manager.getMsUntilNextAd(home);
        // The wait is checked as a range, from three hours minus one minute up to three hours,
        // because time has passed since the third ad was recorded.
        assertTrue(wait > 3 * 3600_000L - 60_000 && wait <= 3 * 3600_000L);

        // Moving third_allowed_at_ms back three hours ends the wait, so a fourth ad is allowed.
        goBack(ads, "third_allowed_at_ms", 3 * 3600_000L);
        assertTrue(manager.canShowInterstitial(home));
        manager.recordAdShown(home, "NAV");
        goBack(ads, "last_ad_time_ms", 200_000);
        // With four ads shown, getMsUntilNextAd returns -1 rather than a wait, even though the 165
        // s cycle is over.
        assertEquals(-1, manager.getMsUntilNextAd(home));
        assertFalse(manager.canShowInterstitial(home));

        // A stored reset date of 1 is taken as a past day: the next check starts the day over and
        // zeroes ads_shown_today, as the assertion two lines down reads.
        ads.edit().putInt("last_reset_date", 1).apply();
        assertTrue(manager.canShowInterstitial(home));
        // A default of -1 makes the assertion fail if the key is missing, so a zero here was
        // really written.
        assertEquals(0, ads.getInt("ads_shown_today", -1));

        waitFor(() -> manager.interstitialAd != null);
        // Marking the day's free first navigation as used leaves the theme grace window as the
        // only thing that can let the next tap through.
        ads.edit().putBoolean("nav_first_free_done", true).apply();
        BannerDelayUtil.onThemeChange(home);
        tab(home, R.id.navTarjetMenu);
        assertFalse(adShowing());
        assertEquals(MeFragment.class, shownTab(home).getClass());
    }

    // B3: a failed open ad gates interstitials for 30 s and backs further loads off; once the gate
    // is over the navigations pace as usual.
    @Test
    public void openAdFailureGatesInterstitialsAndBacksOffLoads() {
        // Consent was answered on an earlier launch; this launch has no network.
        app.getSharedPreferences("ump_consent_store", 0).edit().putInt("consent_status", 1).apply();
        // The active network is saved, then removed, so this launch has no connection and the
        // splash's app-open ad fails to load.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The launcher intent for the package starts the splash the way a tap on the app icon
        // would.
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle(8000);
        SharedPreferences ads = AdManager.prefs(app);
        // now is read once, after the failure, and every stored deadline below is checked as an
        // offset from it.
        long now = System.currentTimeMillis();
        assertEquals(1, ads.getInt("open_fail_attempts", 0));
        assertTrue(ads.getLong("open_fail_next_at", 0) - now > 5_000);
        long gate = ads.getLong("open_fail_gate_until", 0) - now;
        // The gate must be more than 20 s and at most 30 s away. This allows up to 10 s between
        // the moment the gate was set and this read.
        assertTrue("gate " + gate, gate > 20_000 && gate <= 30_000);
        assertEquals(1, ads.getInt("load_fail_streak", 0));
        // The failed load also starts the load backoff: a streak of 1 and a next-allowed time that
        // lies in the future.
        assertTrue(ads.getLong("next_load_allowed_ms", 0) > now);

        shadowOf(cm).setActiveNetworkInfo(online);
        HomeActivity home = startHome("quiz");
        // Both load throttles are aged by 30 s, so Home may load an interstitial as soon as it is
        // asked to.
        goBack(ads, "last_load_attempt_ms", 30_000);
        goBack(ads, "next_load_allowed_ms", 30_000);
        tab(home, R.id.navFeedMenu);
        waitFor(() -> AdManager.getInstance().interstitialAd != null);
        // A successful load resets the failure streak. The default of -1 proves the 0 was actually
        // stored.
        assertEquals(0, ads.getInt("load_fail_streak", -1));
        tab(home, R.id.navTarjetMenu);
        // The open-ad gate from the failed launch is still running, so the navigation goes through
        // without an ad.
        assertFalse("no interstitial inside the gate", adShowing());
        assertEquals(MeFragment.class, shownTab(home).getClass());

        // Aging the gate by its full 30 s ends it, and normal pacing takes over from here.
        goBack(ads, "open_fail_gate_until", 30_000);
        tab(home, R.id.navPlansMenu);
        assertFalse("the first navigation of the day is free", adShowing());
        tab(home, R.id.navProfileMenu);
        // The next navigation after the free one shows the loaded interstitial.
        assertTrue(adShowing());
    }

    // B3: playing the reader's audio shows the premium promo on the second click, it counts down
    // and closes itself after 60 s, and comes back eight clicks later; "later" closes it.
    @Test
    public void promoDialogOnAudioPlayCountsDownAndComesBack() {
        // goTo "bible" opens Home on the reader. Its nextNavLayout is the audio play control these
        // clicks use.
        BibleReaderFragment reader = startHome("bible").bibleFragment;
        reader.nextNavLayout.performClick();
        idle(300);
        // The first click plays without any promo.
        assertNull(ShadowDialog.getLatestDialog());
        reader.nextNavLayout.performClick();
        idle(1500);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo instanceof PromoDialog && promo.isShowing());
        // The check accepts any countdown from 00:50 to 00:59 rather than one exact second.
        assertTrue(((TextView) promo.findViewById(R.id.countdown)).getText().toString().matches("00:5[0-9]"));
        idle(60_000);
        // After 60 s more of looper time the promo has closed itself.
        assertFalse(promo.isShowing());
        SharedPreferences prefs = app.getSharedPreferences("promo_prefs", 0);
        assertTrue(prefs.getBoolean("has_shown_first_promo", false));
        // The promo stores the click that showed it: 2. The next promo is counted from that click.
        assertEquals(2, prefs.getInt("last_promo_click_count", 0));

        // Clicks 3 through 9 fall inside the eight-click gap, so none of them brings the promo
        // back.
        for (int click = 3; click <= 9; click++) {
            reader.nextNavLayout.performClick();
            idle(200);
        }
        // The latest dialog is still the first promo, which has closed, so no new one has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        reader.nextNavLayout.performClick();
        idle(300);
        Dialog again = ShadowDialog.getLatestDialog();
        // Click 10 is eight clicks after click 2, so a new promo dialog opens.
        assertTrue(again != promo && again.isShowing());
        again.findViewById(R.id.btn_cancel).performClick();
        idle(300);
        assertFalse(again.isShowing());
        // Dismissing with the cancel button still records click 10 as the last promo click.
        assertEquals(10, prefs.getInt("last_promo_click_count", 0));
    }

    // B3: an interstitial for a placement runs the action once it is closed and counts the
    // reflection ads; a loaded ad older than 45 minutes is dropped and the action runs at once.
    @Test
    public void placementInterstitialRunsTheActionAfterwardsAndDropsStaleAds() {
        HomeActivity home = startHome("quiz");
        AdManager manager = AdManager.getInstance();
        waitFor(() -> manager.interstitialAd != null);
        // A one-element array lets the lambda count how many times the action runs.
        int[] ran = {0};
        manager.showInterstitialIfAvailable(home, () -> ran[0]++, "REFLECTION");
        idle(500);
        assertTrue(adShowing());
        // The action waits while the ad is showing and runs once, when the ad is closed.
        assertEquals(0, ran[0]);
        closeAd();
        assertEquals(1, ran[0]);
        SharedPreferences ads = AdManager.prefs(app);
        assertEquals(1, ads.getInt("reflection_shown_today", 0));
        // A REFLECTION ad counts both in its own daily counter and in the overall ads_shown_today.
        assertEquals(1, ads.getInt("ads_shown_today", 0));

        // The cycle and the load throttle are both aged so that a fresh interstitial can load and
        // show.
        goBack(ads, "last_ad_time_ms", 166_000);
        goBack(ads, "last_load_attempt_ms", 30_000);
        manager.preloadInterstitial(home);
        waitFor(() -> manager.interstitialAd != null);
        // 46 minutes back makes the loaded ad one minute older than the 45-minute limit.
        manager.loadedAtMs -= 46 * 60_000L;
        // Resetting the dialogs means adShowing can only see a dialog opened by the call below.
        ShadowDialog.reset();
        manager.showInterstitialIfAvailable(home, () -> ran[0]++, "OTHER");
        idle(500);
        assertFalse(adShowing());
        assertEquals(2, ran[0]);
        // The stale ad was dropped without being shown, so the action ran at once and the day's
        // count stays at 1.
        assertEquals(1, ads.getInt("ads_shown_today", 0));
    }

    // B3: free users get the banner and native ads in lists (a failed native load is tried again
    // 1.5 s later); premium users get no banner, no promo, no interstitial and no native ad.
    @Test
    public void bannerAndNativeAdsForFreeUsersNoneForPremium() {
        app.getSharedPreferences("config", 0).edit().putInt("app_open_count", 6).apply();
        HomeActivity free = startHome("bible");
        // The long idle gives the banner time to load after Home opens.
        idle(9000);
        ViewGroup banner = free.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The slot must hold exactly one child, and that child is the AdView.
        assertTrue("a banner ad fills the slot", banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without a network the native ads in the list fail to load.
        shadowOf(cm).setActiveNetworkInfo(null);
        VidaCristianaActivity life = Robolectric.buildActivity(VidaCristianaActivity.class,
                new Intent(app, VidaCristianaActivity.class)).setup().get();
        idle(300);
        assertEquals(0, nativeAdRows(life, "Anuncio"));
        // While offline, native rows carry the "Publicidad" headline and none carry "Anuncio".
        assertTrue(nativeAdRows(life, "Publicidad") > 0);
        shadowOf(cm).setActiveNetworkInfo(online);
        idle(2000);
        // 2000 ms of looper time is more than the 1.5 s retry, which has now filled the rows with
        // "Anuncio" ads.
        assertTrue(nativeAdRows(life, "Anuncio") > 0);

        app.getSharedPreferences("premium_prefs", 0).edit().putBoolean("is_premium", true).apply();
        // The premium flag is set and a new AdManager is forced, so the checks below see a premium
        // user from the start.
        AdManager.instance = null;
        HomeActivity premium = startHome("bible");
        idle(9000);
        // Any visibility other than VISIBLE passes, whether the banner slot is GONE or INVISIBLE.
        assertTrue(premium.findViewById(R.id.bannerContainer).getVisibility() != View.VISIBLE);
        premium.bibleFragment.nextNavLayout.performClick();
        premium.bibleFragment.nextNavLayout.performClick();
        idle(500);
        // Two play clicks would bring up the promo for a free user. For a premium user no dialog
        // opens.
        assertNull(ShadowDialog.getLatestDialog());
        tab(premium, R.id.navTarjetMenu);
        tab(premium, R.id.navPlansMenu);
        assertNull(ShadowDialog.getLatestDialog());
        // No interstitial was loaded for the premium user.
        assertNull(AdManager.getInstance().interstitialAd);
        VidaCristianaActivity premiumLife = Robolectric.buildActivity(VidaCristianaActivity.class,
                new Intent(app, VidaCristianaActivity.class)).setup().get();
        idle(1000);
        // Neither headline appears, so the list holds no native ad rows at all.
        assertEquals(0, nativeAdRows(premiumLife, "Anuncio") + nativeAdRows(premiumLife, "Publicidad"));
    }

    private HomeActivity startHome(String goTo) {
        // Clearing the dialog record means the latest dialog always belongs to the screen started
        // here.
        ShadowDialog.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("goTo", goTo)).setup().get();
        // The idle lets Home finish its delayed start-up before the test checks it.
        idle(1500);
        return home;
    }

    /**
     * The shown tab is the fragment that currently sits in Home's fragment container.
     */
    private static Fragment shownTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Moves a stored time back, as if that long had passed on the wall clock the pacing reads. */
    private static void goBack(SharedPreferences prefs, String key, long ms) {
        // A key that is missing reads as 0, so goBack on it stores -ms. For example, 30_000 on a
        // missing key stores -30000.
        prefs.edit().putLong(key, prefs.getLong(key, 0) - ms).apply();
    }

    /** Taps a tab after the 700 ms in which a second tap counts as a double tap. */
    private static void tab(HomeActivity home, int id) {
        pause();
        home.findViewById(id).performClick();
        // One full second of looper time lets the tap's navigation, or the ad it triggers, run.
        idle(1000);
    }

    private static int nativeAdRows(VidaCristianaActivity life, String headlineText) {
        RecyclerView list = life.recyclerView;
        int ads = 0;
        // The loop walks every adapter position and counts only native rows whose headline text
        // matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != VidaItem.TYPE_NATIVE) continue;
            // Scrolling each native row into view makes the list bind it. A row that still has no
            // holder is not counted.
            list.scrollToPosition(i);
            idle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView headline = row == null ? null : row.itemView.findViewById(R.id.ad_headline);
            if (headline != null && headlineText.contentEquals(headline.getText())) ads++;
        }
        return ads;
    }

    private static boolean adShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an open dialog with a "Cerrar" view counts as an ad, so other dialogs are not
        // mistaken for ads.
        return dialog != null && dialog.isShowing() && !closeButtons(dialog).isEmpty();
    }

    private static ArrayList<View> closeButtons(Dialog dialog) {
        ArrayList<View> close = new ArrayList<>();
        // findViewsWithText matches any view whose text contains "Cerrar", ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
        return close;
    }

    private static void closeAd() {
        // Taps the first close button found. If no ad is showing, the get call throws.
        closeButtons(ShadowDialog.getLatestDialog()).get(0).performClick();
        idle(1000);
    }

    private static void pause() {
        try {
            // 750 ms of real time is 50 ms past the 700 ms double-tap window. Idling the looper
            // would not move the wall clock forward.
            Thread.sleep(750);
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }


    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds, each with 100 of looper idle and 20 ms of real sleep. The loop ends
        // quietly when the condition holds or when the rounds run out.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
