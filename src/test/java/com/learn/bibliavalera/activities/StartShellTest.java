/*
 * Robolectric tests, run with a paused main looper, that drive the app's launch: the splash
 * screen's date, phrase, icon, consent request, open ad and routing; the application start's ads
 * set-up; the install-referrer report to a local HTTP stats server; and Home's tabs, banner, night
 * mode, rate prompt and attribution start. Each test first clears the ad and SDK singletons and
 * waits for the ads SDK to report ready, so no test inherits another's process state. Looper time
 * moves on only through idle and waitFor. The helpers launchSplash, startHome and openHome build
 * an activity, let the looper run for a few seconds and close any showing ad through closeAd, so
 * the asserts see the screen that follows the ad.
 */
package com.learn.bibliavalera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.idle;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.learn.bibliavalera.MyApp;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.TestDevice;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.MeFragment;
import com.learn.bibliavalera.fragments.PlansFragment;
import com.learn.bibliavalera.fragments.QuizFragment;
import com.learn.bibliavalera.fragments.TodayFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.ads.ChapterDescriptions;
import app.startup.SdkHost;
import prefs.PrefsUtil;

/** Jobs S1 to S4, S7 and S8: the launch, the application start, the install report and Home's shell. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartShellTest {

    /**
     * The application context, taken again in setUp; one test casts it to MyApp, and most
     * preference reads and started-activity checks go through its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // One process per test: the singletons the program keeps for its process start afresh.
        AdManager.instance = null;
        // SdkHost keeps its singleton in a static field reached here by reflection; the target
        // object passed to set is null because the field is static, and the value written is null
        // so the next use builds a new host.
        java.lang.reflect.Field host = SdkHost.class.getDeclaredField("instance");
        host.setAccessible(true);
        host.set(null, null);
        TestDevice.forgetEarlierScreens();
        // As a device with animations turned off: the Today tab's bubbles move without end.
        ValueAnimator.setDurationScale(0f);
        // Runs the looper until the ads SDK reports ready, so ad loads in the tests do not race
        // its set-up; waitFor gives up quietly after its 200 rounds rather than failing here.
        waitFor(() -> AdManager.sdkReady);
    }

    // S1: the launcher shows the date, a phrase and the day's icon, asks consent, shows the open ad
    // to a free user and, once it is closed, opens Home.
    @Test
    public void launchShowsSplashThenAdThenHome() {
        // Built with the package's launcher intent, as a tap on the home-screen icon would start
        // it; setup() takes the activity through create, start, resume and its first layout.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        SplashActivity activity = splash.get();
        String today = new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        assertEquals(today, ((TextView) activity.findViewById(R.id.dateView)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.thirdTextView)).getText().toString().isEmpty());
        // The eight icons the splash is expected to cycle through, indexed by day of the year
        // modulo 8: day 45, for example, gives 45 % 8 = 5, the ic_vie drawable.
        int[] free = {R.drawable.ic_dom, R.drawable.ic_lun, R.drawable.ic_mar, R.drawable.ic_mie,
                R.drawable.ic_jue, R.drawable.ic_vie, R.drawable.ic_sab, R.drawable.ic_dom_2};
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        assertEquals(free[day % free.length],
                shadowOf(((ImageView) activity.findViewById(R.id.splashIcon)).getDrawable()).getCreatedFromResId());

        // Three seconds of looper time let the consent request finish and the open ad load and
        // show; last_ump_ms is nonzero only once consent has been asked, and the no-network test
        // expects it to stay 0.
        idle(3000);
        assertTrue(app.getSharedPreferences("ump_cache", 0).getLong("last_ump_ms", 0) > 0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("the open ad shows", ad);
        assertTrue(ad.isShowing());
        // While the ad shows, nothing has been started yet: Home is opened only after the ad is
        // closed.
        assertNull(shadowOf(app).getNextStartedActivity());
        closeAd();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Flags Home reads later: the open ad counted for this launch (it holds back the rate
        // prompt, see ratePromptRules), the session marked as coming from the splash, and
        // first_launch cleared.
        assertTrue(app.getSharedPreferences("openad_session", 0).getBoolean("openad_shown_this_launch", false));
        assertTrue(app.getSharedPreferences("SYNC_SESSION", 0).getBoolean("from_splash", false));
        assertFalse(app.getSharedPreferences("AdPreferences", 0).getBoolean("first_launch", true));
        // The starting position is written asynchronously, so the test waits for it; a first
        // launch is expected to start at book 1, chapter 1.
        waitFor(() -> PrefsUtil.getInt(app, "last_book_id") == 1);
        assertEquals(1, PrefsUtil.getInt(app, "last_book_chapter"));
    }

    // S1: each goTo value reaches its screen.
    @Test
    public void splashRoutesEachGoToValue() {
        // lectura carries a book and a chapter; the splash is expected to store them as the last
        // position and pass goTo on to Home, where the reader tab is shown.
        Intent lectura = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", "lectura")
                .putExtra("bookId", 43).putExtra("chapterId", 3));
        assertEquals(HomeActivity.class.getName(), lectura.getComponent().getClassName());
        assertEquals("lectura", lectura.getStringExtra("goTo"));
        assertEquals(43, PrefsUtil.getInt(app, "last_book_id"));
        assertEquals(3, PrefsUtil.getInt(app, "last_book_chapter"));
        assertEquals(BibleReaderFragment.class, shownTab(startHome(lectura).get()).getClass());

        Intent quiz = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", "quiz"));
        assertEquals("quiz", quiz.getStringExtra("goTo"));
        assertEquals(QuizFragment.class, shownTab(startHome(quiz).get()).getClass());

        // Both prayer values open the Zoom screen with fromNotification set.
        for (String prayer : new String[]{"oracionma", "oracionnoche"}) {
            Intent zoom = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", prayer));
            assertEquals(Zoom.class.getName(), zoom.getComponent().getClassName());
            assertTrue(zoom.getBooleanExtra("fromNotification", false));
        }
        Intent semana = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", "reflexion"));
        assertEquals(Semana.class.getName(), semana.getComponent().getClassName());

        Intent evaluation = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", "evaluacion"));
        assertEquals(QuizActivity.class.getName(), evaluation.getComponent().getClassName());
        // For evaluacion the splash chooses the book and chapter itself, so the test only checks
        // that the pair has a description, keyed as "book:chapter": bookId 43 and chapterId 3 give
        // "43:3".
        assertTrue(ChapterDescriptions.descriptions.containsKey(
                evaluation.getIntExtra("bookId", 0) + ":" + evaluation.getIntExtra("chapterId", 0)));

        Intent home = launchSplash(new Intent(app, SplashActivity.class).putExtra("goTo", "home"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // home opens Home with no goTo extra, so Home falls back to its start tab.
        assertNull(home.getStringExtra("goTo"));
    }

    // S1's error path: with no network there is no consent answer and no ad, and the splash leaves
    // at its 5.3 s limit.
    @Test
    public void splashWithoutNetworkLeavesAtItsLimit() {
        // With no active network both the consent request and the ad load fail, and the splash can
        // leave only through its own time limit.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        // Nothing is started at 5 s and Home is started by 6 s, which brackets the 5.3 s limit
        // between the two checks.
        idle(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1000);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, app.getSharedPreferences("ump_cache", 0).getLong("last_ump_ms", 0));
    }

    // S2: the application start initialises the ads SDK off the main thread.
    @Test
    public void applicationStartInitialisesAds() {
        // Reset because setUp already waited for it to become true; onCreate is then run again on
        // the same application object to repeat the start.
        AdManager.sdkReady = false;
        ((MyApp) app).onCreate();
        waitFor(() -> AdManager.sdkReady);
        assertTrue(AdManager.sdkReady);
    }

    // S3: the Play install campaign is reported once to the stats address of the settings.
    @Test
    public void installCampaignIsReportedOnce() throws Exception {
        // Synchronized because the server's handler thread adds to it while the test thread reads
        // it.
        List<String> queries = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = statsServer(queries, "OK");
        try {
            // The campaign parameter supplies the slug; the expected query shows it decoded and
            // lower-cased, "Spring%20Fest" becoming "spring fest".
            playStoreReferrer("utm_source=google-play&campaign=Spring%20Fest");
            launchSplash(new Intent(app, SplashActivity.class));
            SharedPreferences install = app.getSharedPreferences("install_referrer_prefs", 0);
            // The report goes out on another thread; install_sent becomes true only after the
            // server answers, here with OK.
            waitFor(() -> install.getBoolean("install_sent", false));
            assertEquals(Collections.singletonList("key=YOUR_STATS_KEY&slug=spring fest&type=install"), queries);
            assertEquals("spring fest", install.getString("install_sent_slug", null));

            // A second launch with the same referrer sends nothing more, because install_sent is
            // already stored.
            launchSplash(new Intent(app, SplashActivity.class));
            assertEquals(1, queries.size());
        } finally {
            server.stop(0);
        }
    }

    // S3's rules: no campaign sends nothing; an answer without "OK" leaves the report unsent.
    @Test
    public void installReportNeedsCampaignAndOkAnswer() throws Exception {
        List<String> queries = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = statsServer(queries, "ERROR");
        try {
            // A referrer with no campaign parameter: the seven seconds launchSplash idles pass
            // with no request.
            playStoreReferrer("utm_source=google-play&utm_medium=organic");
            launchSplash(new Intent(app, SplashActivity.class));
            assertTrue(queries.isEmpty());

            playStoreReferrer("campaign=Otono");
            launchSplash(new Intent(app, SplashActivity.class));
            waitFor(() -> queries.size() == 1);
            // One more second lets the app handle the ERROR answer before the check that
            // install_sent stayed false.
            idle(1000);
            assertEquals("key=YOUR_STATS_KEY&slug=otono&type=install", queries.get(0));
            assertFalse(app.getSharedPreferences("install_referrer_prefs", 0).getBoolean("install_sent", false));
        } finally {
            server.stop(0);
        }
    }

    // S4: the bottom bar switches the five tabs, the last tab survives a recreate, Back goes to
    // Today and then leaves; free users from the sixth open get the 60 dp banner.
    @Test
    public void homeShellTabsLastTabBackAndBanner() {
        // The sixth open qualifies for the banner; marking the app as rated keeps the rate dialog
        // from covering the tabs.
        app.getSharedPreferences("config", 0).edit().putInt("app_open_count", 6).apply();
        app.getSharedPreferences("HomeRatePrefs", 0).edit().putBoolean("home_has_rated", true).apply();
        ActivityController<HomeActivity> controller = startHome(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();
        assertEquals(TodayFragment.class, shownTab(home).getClass());
        View banner = home.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 60 dp converted to pixels at the test screen's density: 60 px at density 1.0, 120 px at
        // 2.0.
        assertEquals(Math.round(60 * home.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof AdView);

        // Tab buttons and the fragment each should show, paired by index; Today is the start tab
        // and is checked separately.
        int[] tabs = {R.id.navFeedMenu, R.id.navProfileMenu, R.id.navTarjetMenu, R.id.navPlansMenu};
        Class<?>[] screens = {BibleReaderFragment.class, QuizFragment.class, MeFragment.class, PlansFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // A tab change may bring up an ad dialog, so each switch idles and closes it before
            // the shown tab and the stored last_tab are checked.
            idle(2000);
            closeAd();
            assertEquals(screens[i], shownTab(home).getClass());
            assertEquals(tabs[i], app.getSharedPreferences("config", 0).getInt("last_tab", 0));
        }

        // After recreate, Plans, the last tab chosen, is expected to be shown and selected again.
        controller.recreate();
        idle(2000);
        home = controller.get();
        assertEquals(PlansFragment.class, shownTab(home).getClass());
        assertTrue(home.findViewById(R.id.navPlansMenu).isSelected());

        // The first Back from another tab returns to Today and stores it as last_tab; only a
        // second Back, from Today, finishes Home.
        home.getOnBackPressedDispatcher().onBackPressed();
        idle(2000);
        assertEquals(TodayFragment.class, shownTab(home).getClass());
        assertTrue(home.findViewById(R.id.navTodayMenu).isSelected());
        assertEquals(R.id.navTodayMenu, app.getSharedPreferences("config", 0).getInt("last_tab", 0));
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    // S4's night mode: the saved choice is applied, and the old default-prefs switch is carried over.
    @Test
    public void homeAppliesSavedNightMode() {
        // The older switch lives in the default preferences; Home is expected to carry it over to
        // config's night_mode as "dark".
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("nightMode", true).apply();
        startHome(new Intent(app, HomeActivity.class)).pause().stop().destroy();
        assertEquals("dark", app.getSharedPreferences("config", 0).getString("night_mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Once night_mode is set it wins: "light" gives MODE_NIGHT_NO even though the older switch
        // is still true.
        app.getSharedPreferences("config", 0).edit().putString("night_mode", "light").apply();
        startHome(new Intent(app, HomeActivity.class)).pause().stop().destroy();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static, process-wide state, so it is put back for the tests
        // that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    // S7: on the second open the rate prompt appears; "Rate" records it and asks Play for a review.
    @Test
    public void ratePromptOnSecondOpen() {
        HomeActivity home = openHome(2).get();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
        // Rate is expected to close the dialog, record the app as rated and clear any pending
        // prompt.
        rate.findViewById(R.id.btnRate).performClick();
        idle(1000);
        assertFalse(rate.isShowing());
        SharedPreferences prefs = home.getSharedPreferences("HomeRatePrefs", 0);
        assertTrue(prefs.getBoolean("home_has_rated", false));
        assertFalse(prefs.getBoolean("rate_pending", true));
    }

    // S7's rules: never on open 3, a "not now" asks again two opens later, two refusals end it,
    // and an open ad shown this launch only leaves the prompt pending.
    @Test
    public void ratePromptRules() {
        SharedPreferences prefs = app.getSharedPreferences("HomeRatePrefs", 0);
        // An open ad shown this launch: on open 2 the prompt is not shown but kept as
        // rate_pending.
        app.getSharedPreferences("openad_session", 0).edit().putBoolean("openad_shown_this_launch", true).apply();
        openHome(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("rate_pending", false));

        app.getSharedPreferences("openad_session", 0).edit().putBoolean("openad_shown_this_launch", false).apply();
        openHome(3);
        assertNull(ShadowDialog.getLatestDialog());

        // Open 4 shows the pending prompt; one "not now" sets the next allowed open to 4 + 2 = 6.
        openHome(4);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btnNotNow).performClick();
        assertEquals(1, prefs.getInt("rate_no_count", 0));
        assertEquals(6, prefs.getInt("rate_next_min_open", 0));

        ShadowDialog.reset();
        // Open 5 is below rate_next_min_open 6, so nothing shows; open 6 shows the prompt again.
        openHome(5);
        assertNull(ShadowDialog.getLatestDialog());
        openHome(6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNotNow).performClick();
        // The second refusal ends the prompt by storing it as rated.
        assertTrue(prefs.getBoolean("home_has_rated", false));

        ShadowDialog.reset();
        // Open 8 would be the next two-open step after 6, and nothing shows because home_has_rated
        // is set.
        openHome(8);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // S8: resuming Home starts the attribution SDK, which stores the Play Store referrer.
    @Test
    public void homeResumeStartsAttribution() {
        playStoreReferrer("utm_source=partner&campaign=Verano");
        startHome(new Intent(app, HomeActivity.class));
        SharedPreferences store = app.getSharedPreferences("galdelia_store", 0);
        // The attribution SDK stores the referrer asynchronously in its own preferences file, so
        // the test waits for the key to appear.
        waitFor(() -> store.contains("galdeliaGoogleInstallReferrer"));
        assertTrue(store.getString("galdeliaGoogleInstallReferrer", "").contains("campaign=Verano"));
    }

    /** Home as Splash opens it for its n-th counted open (a new splash session each time). */
    private ActivityController<HomeActivity> openHome(int open) {
        // Dialogs are reset so getLatestDialog sees only this open's; app_open_count holds the
        // count before this open (open 2 stores 1), and a new session_id per open makes each a
        // separate splash session.
        ShadowDialog.reset();
        app.getSharedPreferences("config", 0).edit().putInt("app_open_count", open - 1).apply();
        app.getSharedPreferences("SYNC_SESSION", 0).edit().putLong("session_id", 1000 + open)
                .putBoolean("from_splash", true).apply();
        return startHome(new Intent(app, HomeActivity.class));
    }

    private ActivityController<HomeActivity> startHome(Intent intent) {
        // Builds and resumes Home, gives its start-up work and ads 2 s of looper time, then closes
        // any ad so the caller sees Home itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle(2000);
        closeAd();
        return controller;
    }

    private static Fragment shownTab(HomeActivity home) {
        // The fragment now in the container is the tab on screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Launches the splash with the intent, closes its ad as a person would, returns what it opens. */
    private Intent launchSplash(Intent intent) {
        // Cleared so the intent returned is the one this splash started, not one left from an
        // earlier launch.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        idle(3000);
        closeAd();
        // Four more seconds reach past the splash's time limit, so a launch whose ad never showed
        // has still moved on.
        idle(4000);
        return shadowOf(app).getNextStartedActivity();
    }

    private void closeAd() {
        // Closes the latest dialog by clicking the first view whose text is "Cerrar"; it does
        // nothing if no dialog is showing or none of its views carries that text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        ArrayList<View> close = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
        if (!close.isEmpty()) {
            close.get(0).performClick();
            idle(1000);
        }
    }

    /** A Play Store on the device whose install-referrer service answers with the referrer. */
    private void playStoreReferrer(String referrer) {
        // Registers a Play Store package and its install-referrer service with the package
        // manager, so the app's referrer client finds the service and binds to the stub below.
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(vending);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
                answer.putLong("install_begin_timestamp_seconds", 1700000100L);
                return answer;
            }
        });
    }

    /** A local stats server answering each request with the body; its address goes in the setting. */
    private HttpServer statsServer(List<String> queries, String body) throws Exception {
        // Port 0 lets the system pick a free port, read back below to build stats_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/stats.php", exchange -> {
            // Each request's query string is recorded, and every request gets the same body, which
            // decides whether the app treats the report as accepted.
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The app reads the stats address from this preference, so pointing it at the local server
        // routes the report here.
        app.getSharedPreferences("install_referrer_prefs", Context.MODE_PRIVATE).edit()
                .putString("stats_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/stats.php").apply();
        return server;
    }


    /**
     * Polls up to 200 times, moving the main looper 100 ms and sleeping 20 ms of real time between
     * checks so background threads can progress: at most 20 s of looper time. When the rounds run
     * out it returns quietly and leaves the following asserts to fail.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
