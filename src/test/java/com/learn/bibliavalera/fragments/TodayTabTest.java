/*
 * Drives the Home screen's Today tab under Robolectric with a paused main looper, clicking its
 * cards and following each started Intent into the screen it opens to check what that screen shows
 * and saves. Each test gets Home through today(), which shuts down any earlier Home, runs the
 * looper and closes full-screen ad dialogs before handing back the TodayFragment. click() and
 * launch() form the usual chain: click a view, take the next started Intent from the application
 * shadow, check that it names the expected class, then build that activity from the same Intent.
 * Tests seed and check state through SharedPreferences read with prefs(). The @Before method
 * clears the static FileProvider roots and the ad singleton so no test sees another's leftovers.
 */
package com.learn.bibliavalera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import app.ads.AdManager;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BibleChronologyActivity;
import com.learn.bibliavalera.activities.ChronologyViewerActivity;
import com.learn.bibliavalera.activities.DiccionarioTabsActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.activities.Semana;
import com.learn.bibliavalera.activities.VersesActivity;
import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.activities.VidaCristianaActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.activities.Zoom2;
import com.sun.net.httpserver.HttpServer;

import prefs.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Jobs T1-T9: the Home screen's Today tab and each screen its buttons open, started as the program
 * starts them (Home, then the Intent the clicked view sends).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TodayTabTest {

    /**
     * The Robolectric application. Its shadow records every activity Intent started, in order, and
     * click() and several tests read the next one back from it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * With the looper in PAUSED mode, nothing posted to the main thread runs until this moves the
     * fake clock forward by millis and runs whatever falls due. Long delays therefore cost no real
     * time: idle(121_000) in the challenge test jumps past a wait of about two minutes at once.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, in real time too, for the app's own background threads (Volley's workers). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times. Each round sleeps 50 ms of real time so worker threads can
        // finish, then idles 100 ms so results they post to the main looper are delivered. It
        // stops as soon as the condition holds, and after about 5 s of real time it returns
        // quietly even if the condition never held, so callers assert the same condition again
        // afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    /**
     * The Home screen of the current test, replaced on every today() call. homeController keeps
     * its lifecycle so the previous Home can be shut down first, and so t5 can destroy it before
     * opening a new Home from an Intent.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> homeController;

    /** FileProvider keeps its roots in a static map; each test has its own data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reaches the private static cache by reflection. Clearing it makes the next FileProvider
        // lookup build its roots again from this test's data folder rather than reuse paths from
        // an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Drops the shared ad singleton so ad state from one test, such as a shown ad or its
        // timing, does not carry into the next.
        AdManager.instance = null;
        // As a device with animations turned off: the Today tab's bubbles move without end.
        ValueAnimator.setDurationScale(0f);
    }

    /** A full-screen ad waits for the person to close it, as on a device. */
    private static void closeAds() {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, so the
        // isShowing check below skips those already closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> close = new ArrayList<>();
            // Collects views whose text is the close label. A dialog without one, such as the rate
            // prompt or the word dialog, is left open for the test to use.
            dialog.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !close.isEmpty()) {
                // Only the first match is clicked. The idle then lets the dismissal and anything
                // it queues run before the next dialog is checked.
                close.get(0).performClick();
                idle(500);
            }
        }
    }

    private TodayFragment today() {
        // Shuts down the previous Home first so its fragments, timers and endless animations do
        // not keep running beside the new one.
        if (homeController != null) homeController.pause().stop().destroy();
        // setup() takes the activity through create, start, resume and makes it visible, so the
        // Today tab is attached by the time it is looked up below.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // 1.5 s of looper time lets delayed start-up work happen, including an ad shown on launch,
        // so closeAds has something to close.
        idle(1500);
        closeAds();
        // Found by its fragment tag. The result is null if no fragment carries that tag, and tests
        // would then fail on first use of a field.
        return (TodayFragment) home.getSupportFragmentManager().findFragmentByTag("TodayFragment");
    }

    /** Clicks a view and returns the next screen started (a chooser counts as one). */
    private Intent click(View view) {
        // performClick runs the listener at once. The idle lets navigation that is posted or
        // delayed, and any ad shown on the way, take place.
        view.performClick();
        idle(1000);
        closeAds();
        // getNextStartedActivity removes the Intent it returns, so each started screen is seen
        // once. It returns null when nothing was started, which the chronology test asserts when
        // there is no validated network.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Fails with a clear message when nothing was started. The class check then reads the
        // Intent's component, so an Intent without an explicit component would throw here instead
        // of failing the assert.
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very Intent the previous screen sent, so its extras reach
        // onCreate as they would when the system starts it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        closeAds();
        return activity;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly. contentEquals compares against any CharSequence, spanned text
     * included. It returns null when nothing matches, which tests use to prove a word has gone
     * from a list.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row holding the text (a list row or card), or the text itself. */
    private static View row(View root, String text) {
        // Fails at once when no view shows the text, so a missing list row reads as a clear
        // failure rather than a null pointer.
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the text toward the root until it reaches a view with a click listener,
        // usually the list row or card. If none has one, the climb stops at the topmost view whose
        // parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Returns the first dialog still on screen whose content holds the given id, or null when
     * there is none. The 48-hour test relies on that null to prove no rate prompt appeared.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    /**
     * Opens the same preference files the app writes, through the application context, so tests
     * can seed state before a screen opens and check what it saved afterwards.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void t1_planCardAndQuickStartPlansOpenThePlan() throws InterruptedException {
        // Plan card: before any click the title must be filled and the button enabled.
        TodayFragment today = today();
        assertFalse(today.planTitle.getText().toString().isEmpty());
        assertTrue(today.planButton.isEnabled());
        // The plan image loads on background threads, so the test waits in real time before
        // checking that a bitmap was drawn.
        waitFor(() -> today.planImage.getDrawable() instanceof BitmapDrawable);
        assertTrue("Glide draws the plan's image", today.planImage.getDrawable() instanceof BitmapDrawable);

        // The plan button swaps a PlanReadingFragment into Home's container and passes the card's
        // title as plan_title.
        today.planButton.performClick();
        idle(1000);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof PlanReadingFragment);
        assertEquals(today.planTitle.getText().toString(), shown.getArguments().getString("plan_title"));

        // Pops back to the Today tab so the same TodayFragment fields can be clicked again.
        home.getSupportFragmentManager().popBackStackImmediate();
        idle(1000);
        // cardSecond is expected to open the plan whose id is biblia_en_90_dias.
        today.cardSecond.performClick();
        idle(1000);
        shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof PlanReadingFragment);
        assertEquals("biblia_en_90_dias", shown.getArguments().getString("plan_id"));

        // the 360-day and 180-day cards open their plans, each with its description and days
        View[] cards = {today.cardFirst, today.cardThird};
        String[] plans = {"biblia_en_360_dias", "biblia_en_180_dias"};
        // Each round first pops the plan opened before it. It clicks through click() so any ad
        // shown after the click is closed before the plan fragment is read.
        for (int i = 0; i < 2; i++) {
            home.getSupportFragmentManager().popBackStackImmediate();
            idle(1000);
            click(cards[i]);
            PlanReadingFragment plan = (PlanReadingFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            assertEquals(plans[i], plan.getArguments().getString("plan_id"));
            assertFalse(plan.descriptionView.getText().toString().isEmpty());
            // Three items are expected in the list of each of these plans.
            assertEquals(3, plan.recyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void t1_dailyImageTipMessageAndQuizTeaser() throws InterruptedException {
        // a day after the install day: the day's own image, drawn by Glide
        prefs("FirstOpenPrefs").edit().putString("first_open_date", "20000101").apply();
        // A stored first-open value makes this launch count as a later day, so the background
        // comes from ImagePrefs rather than the install-day image.
        TodayFragment later = today();
        // The image key depends on which half of the day the app saw. The test reads day_image
        // when it exists and night_image otherwise, and expects that name as the view's tag.
        String half = prefs("ImagePrefs").contains("day_image") ? "day_image" : "night_image";
        assertEquals(prefs("ImagePrefs").getString(half, null), later.backgroundImage.getTag());
        waitFor(() -> later.backgroundImage.getDrawable() instanceof BitmapDrawable);
        assertTrue(later.backgroundImage.getDrawable() instanceof BitmapDrawable);
        // With the first-open record cleared, the next launch acts as the install day, whose
        // background tag is expected to be d23.
        prefs("FirstOpenPrefs").edit().clear().apply();

        TodayFragment today = today();
        assertEquals("d23", today.backgroundImage.getTag());
        // The tip must be one of the reading_tips strings. The message must be one of
        // today_messages and is also kept under motivational_msg_text.
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.reading_tips))
                .contains(today.tipText.getText().toString()));
        String message = today.messageText.getText().toString();
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.today_messages)).contains(message));
        assertEquals(message, prefs("MessagePrefs").getString("motivational_msg_text", null));

        // The first click adds d23 to the favorites JSON and switches the background to
        // bg_favorite_on. The second click takes d23 out again, so the control toggles.
        today.favoriteLayout.performClick();
        assertTrue(prefs("your_pref_name").getString("favorite_images_json", "").contains("d23"));
        assertEquals(R.drawable.bg_favorite_on, shadowOf(today.favoriteLayout.getBackground()).getCreatedFromResId());
        today.favoriteLayout.performClick();
        assertFalse(prefs("your_pref_name").getString("favorite_images_json", "").contains("d23"));

        // Sharing the day's image starts a chooser that wraps an ACTION_SEND carrying a stream.
        Intent chooser = click(today.bottomLayout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Quiz teaser: the question shown on the panel must be the question the QuizFragment shows
        // once the panel is clicked.
        String question = today.questionText.getText().toString();
        assertFalse(question.isEmpty());
        today.panelLayout.performClick();
        idle(1000);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof QuizFragment);
        assertEquals(question, ((QuizFragment) shown).questionText.getText().toString());
    }

    @Test
    public void t1_lastBookAndSubscriptionShortcuts() {
        TodayFragment today = today();
        // The login button is expected to start the subscription screen.
        Intent subscription = click(today.loginButton);
        assertEquals(com.learn.bibliavalera.activities.SubscriptionActivity.class.getName(),
                subscription.getComponent().getClassName());
        // The last-book shortcut swaps BibleReaderFragment into Home's container instead of
        // starting a screen. Nothing goes through click() here, so ads are closed by hand.
        today.getView().findViewById(R.id.layoutLibro).performClick();
        idle(1000);
        closeAds();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof BibleReaderFragment);
    }

    @Test
    public void t2_topicButtonShowsItsVerses() {
        TodayFragment today = today();
        TextView topic = today.getView().findViewById(R.id.topic1);
        // topic1 sends its own label as TAG_KEY. VersesActivity uses that label as its title and
        // lists five verses for it.
        Intent intent = click(topic);
        assertEquals(topic.getText().toString(), intent.getStringExtra("TAG_KEY"));
        VersesActivity verses = launch(VersesActivity.class, intent);
        assertEquals(topic.getText().toString(), verses.titleText.getText().toString());
        assertEquals(5, verses.recyclerView.getAdapter().getItemCount());
        // Child 0 is the first bound row. Its verseText must equal the text of the first entry in
        // the activity's verse list.
        View first = verses.recyclerView.getChildAt(0);
        assertEquals(verses.verses.get(0).getText(),
                ((TextView) first.findViewById(R.id.verseText)).getText().toString());
    }

    @Test
    public void t3_dailyPrayerThenRatePromptThenWeeklyTracker() {
        TodayFragment today = today();
        // Daily prayer screen: the prayer it shows is also stored as oracion_text in ZoomPrefs.
        Zoom zoom = launch(Zoom.class, click(today.getView().findViewById(R.id.layoutVersicule)));
        String prayer = zoom.verseText.getText().toString();
        assertFalse(prayer.isEmpty());
        assertEquals(prayer, zoom.getSharedPreferences("ZoomPrefs", 0).getString("oracion_text", null));

        // Tapping the body brings up the rate prompt. Answering yes must store has_rated, finish
        // Zoom and start the next screen.
        zoom.findViewById(R.id.bodyLayout).performClick();
        idle(500);
        Dialog prompt = dialogWith(R.id.btn_rate_yes);
        assertNotNull("the rate prompt shows", prompt);
        Intent next = click(prompt.findViewById(R.id.btn_rate_yes));
        assertTrue(prefs("ZoomRatePrefs2").getBoolean("has_rated", false));
        assertTrue(zoom.isFinishing());

        Zoom2 tracker = launch(Zoom2.class, next);
        // Days are keyed by English three-letter names such as Mon. The tracker's view ids use the
        // same names, so today's cell is found by name and must show the filled background.
        String day = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        assertTrue(prefs("OracionPrefs").getBoolean(day, false));
        int cell = tracker.getResources().getIdentifier(day, "id", tracker.getPackageName());
        assertEquals(R.drawable.bg_day_fill,
                shadowOf(tracker.findViewById(cell).getBackground()).getCreatedFromResId());
        // The quote is expected to name tomorrow's weekday in Spanish, found by adding one day to
        // the current calendar.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertTrue(((TextView) tracker.findViewById(R.id.quote)).getText().toString()
                .contains(new SimpleDateFormat("EEEE", new Locale("es", "ES")).format(tomorrow.getTime())));
    }

    @Test
    public void t4_weeklyReflectionIsKeptFor12Hours() {
        TodayFragment today = today();
        // Weekly reflection: the title must begin with Reflexion and the body must not be empty.
        Semana semana = launch(Semana.class, click(today.getView().findViewById(R.id.layoutReflection)));
        String title = semana.reflectionTitle.getText().toString();
        assertTrue(title.startsWith("Reflexion"));
        assertFalse(semana.reflectionBody.getText().toString().isEmpty());

        // Reopened at once, well inside 12 hours, the screen must show the same reflection title.
        Semana again = launch(Semana.class, new Intent(app, Semana.class));
        assertEquals(title, again.reflectionTitle.getText().toString());
    }

    @Test
    public void t5_searchFindsBooksAndVersesAndAResultOpensTheReader() {
        TodayFragment today = today();
        SearchActivity search = launch(SearchActivity.class,
                click(today.getView().findViewById(R.id.layoutSearch)));
        // pastor matches at least one verse. While verse results show, the book list is hidden.
        search.searchView.setQuery("pastor", false);
        idle(500);
        assertTrue(search.matchingVerses.size() >= 1);
        assertEquals(View.GONE, search.bookList.getVisibility());
        // row() climbs from the Salmos 23:1 text to its clickable row.
        View result = row(search.verseList, "Salmos 23:1");

        Intent open = click(result);
        assertEquals("verse", open.getStringExtra("action"));
        // The old Home is destroyed before the result's Intent opens a new Home. That Home must
        // show the reader at book 19, chapter 23.
        homeController.pause().stop().destroy();
        HomeActivity reader = launch(HomeActivity.class, open);
        // Extra time after launch lets the reader fragment be swapped in before it is read.
        idle(2000);
        Fragment shown = reader.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof BibleReaderFragment);
        assertEquals(19, ((BibleReaderFragment) shown).bookId);
        assertEquals(23, ((BibleReaderFragment) shown).chapterNum);

        SearchActivity books = launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        // juan shows the book list with exactly four matching books.
        books.searchView.setQuery("juan", false);
        idle(500);
        assertEquals(View.VISIBLE, books.bookList.getVisibility());
        assertEquals(4, books.filteredBooks.size());
    }

    @Test
    public void t6_galleryViewerShareAndFreeLimit() {
        TodayFragment today = today();
        PresenceActivity gallery = launch(PresenceActivity.class, click(today.studyLayout));
        // The first pager page sits inside ViewPager2's internal RecyclerView, which getChildAt(0)
        // returns. That page is itself a RecyclerView, expected to hold seven images.
        RecyclerView page = (RecyclerView) ((RecyclerView) gallery.mImagePager.getChildAt(0))
                .getChildAt(0);
        assertEquals(7, page.getAdapter().getItemCount());

        // For a free user position 6 is locked: its overlay shows, and a click opens the ad helper
        // instead of the viewer.
        page.scrollToPosition(6);
        idle(500);
        View locked = page.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lockOverlay).getVisibility());
        locked.performClick();
        idle(500);
        assertTrue(gallery.adHelper.isShowing());
        gallery.adHelper.dismiss();

        page.scrollToPosition(0);
        idle(500);
        // Position 0 is open, so a click shows the full-screen viewer dialog. Its counter label
        // must read Buenas Noches.
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        Dialog viewer = dialogWith(R.id.pagerGallery);
        assertNotNull("the full-screen viewer shows", viewer);
        assertEquals("Buenas Noches",
                ((TextView) viewer.findViewById(R.id.txtGalleryCounter)).getText().toString());
        // Sharing from the viewer sends a PNG with a stream.
        Intent chooser = click(viewer.findViewById(R.id.btnShare));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void t7_christianLifeTopicOpensItsDailyChallenge() {
        TodayFragment today = today();
        VidaCristianaActivity life = launch(VidaCristianaActivity.class, click(today.readingLayout));
        // The Matrimonio row sends themeKey matrimonio.
        Intent intent = click(row(life.recyclerView, "Matrimonio"));
        assertEquals("matrimonio", intent.getStringExtra("themeKey"));

        VidaCristiana2Activity challenge = launch(VidaCristiana2Activity.class, intent);
        assertTrue(challenge.detailView.getText().toString().contains("pequeños gestos"));
        // The next button stays disabled until the day is done. Checking the box saves
        // done_matrimonio_1 and the progress label must read 33%.
        assertFalse(challenge.nextButton.isEnabled());
        challenge.doneCheckBox.setChecked(true);
        assertTrue(prefs("vida_progress_prefs").getBoolean("done_matrimonio_1", false));
        assertEquals("33%", challenge.progressPercentView.getText().toString());
    }

    @Test
    public void t8_dictionaryWordDialogAndFavourites() {
        TodayFragment today = today();
        DiccionarioTabsActivity dictionary = launch(DiccionarioTabsActivity.class,
                click(today.getView().findViewById(R.id.layoutDictionary)));
        TabLayout tabs = dictionary.findViewById(R.id.tabLayout);
        // The dictionary has two tabs. The word list sits in the first and favourites in the
        // second.
        assertEquals(2, tabs.getTabCount());
        View list = dictionary.findViewById(R.id.recyclerDictionary);

        // Clicking the Alianza row opens the word dialog, whose definition must begin with
        // Compromiso solemne.
        row(list, "Alianza").performClick();
        idle(500);
        Dialog word = dialogWith(R.id.tvWord);
        assertNotNull("the word dialog shows", word);
        assertTrue(((TextView) word.findViewById(R.id.tvDefinition)).getText().toString()
                .startsWith("Compromiso solemne"));
        // The favourite button adds the word to the diccionario_favoritos set.
        word.findViewById(R.id.btnFavorito).performClick();
        assertTrue(prefs("diccionario_prefs").getStringSet("diccionario_favoritos", null)
                .contains("Alianza"));
        // Clicking the etymology block starts a chooser. The Intent inside it carries text that
        // includes the etymology line.
        Intent share = click(word.findViewById(R.id.clEtimologia));
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Etimología: Del latín alligare"));
        word.dismiss();

        ((ViewPager2) dictionary.findViewById(R.id.pager)).setCurrentItem(1, false);
        // After switching to the favourites tab, the idle lets that page bind so Alianza can be
        // found there.
        idle(1000);
        assertNotNull(findText(dictionary.findViewById(R.id.recyclerFavorites), "Alianza"));
    }

    @Test
    public void t9_chronologyGridOpensTheBookViewerWithItsListedImages() throws Exception {
        // A local server on a free port answers the list request with three file names, so the
        // viewer's network call stays on this machine.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/list.php", exchange -> {
            byte[] body = "[\"gen3.jpg\", \"gen2.jpg\", \"ex2.jpg\"]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The viewer reads its list address from chronology_prefs. Pointing it at the local
            // server makes the port in the expected image URLs known.
            prefs("chronology_prefs").edit().putString("list_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api/list.php").apply();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Capabilities with both INTERNET and VALIDATED mark the active network as usable. The
            // no-internet test below shows that INTERNET alone does not open a book.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

            TodayFragment today = today();
            BibleChronologyActivity grid = launch(BibleChronologyActivity.class, click(today.quizLayout));
            // The grid lists 66 books, and GÉNESIS sends BOOK_ID 1.
            assertEquals(66, grid.recyclerView.getAdapter().getItemCount());
            Intent open = click(row(grid.recyclerView, "GÉNESIS"));
            assertEquals(1, open.getIntExtra("BOOK_ID", -1));

            ChronologyViewerActivity viewer = launch(ChronologyViewerActivity.class, open);
            waitFor(() -> viewer.items.size() == 2);
            assertEquals(2, viewer.items.size());
            // The counter starts at 1 / 3 and the next button moves it to 2 / 3.
            assertEquals("1 / 3", viewer.pageCounterView.getText().toString());
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/api/gen2.jpg",
                    ((app.listeners.ChronologyImage) viewer.items.get(0)).source);
            viewer.nextButton.performClick();
            idle(1000);
            assertEquals("2 / 3", viewer.pageCounterView.getText().toString());
        } finally {
            // Stops the server at once, even when an assert above failed.
            server.stop(0);
        }
    }

    // ---- The rules, branches and error paths these jobs rest on ----

    @Test
    public void planCardWaitsADayForFreeUsersAndNotForPremium() {
        // Day 1 of the espiritu_santo plan is marked done one hour ago, so a free user sees the
        // wait label and a subtitle counting down to the next day.
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        prefs("SpiritualPlansPrefs").edit().putBoolean("PLANID_espiritu_santo_DIA_COMPLETADO_1", true)
                .putLong("PLANID_espiritu_santo_LAST_TIME", hourAgo).apply();
        TodayFragment today = today();
        assertEquals("Conociendo al Espíritu Santo", today.planTitle.getText().toString());
        assertEquals(home.getString(R.string.plan_btn_wait), today.planButton.getText().toString());
        assertTrue(today.planSubtitle.getText().toString().startsWith("Siguiente día en 2"));

        // With is_premium set there is no wait. The subtitle uses plan_subtitle_ready with 2 and
        // 3, and the button offers day 2.
        prefs("premium_prefs").edit().putBoolean("is_premium", true).apply();
        today = today();
        assertEquals(home.getString(R.string.plan_subtitle_ready, 2, 3), today.planSubtitle.getText().toString());
        assertEquals(home.getString(R.string.plan_btn_continue_day, 2), today.planButton.getText().toString());
    }

    @Test
    public void topicWithoutOwnVersesShowsTheDefaultPair() {
        // A topic with no verses of its own still gets its name as title and two default verses.
        // With no TAG_KEY at all, the title falls back to activity_verses_text.
        Intent intent = new Intent(app, VersesActivity.class).putExtra("TAG_KEY", "Otro tema");
        VersesActivity other = launch(VersesActivity.class, intent);
        assertEquals("Otro tema", other.titleText.getText().toString());
        assertEquals(2, other.verses.size());
        VersesActivity none = launch(VersesActivity.class, new Intent(app, VersesActivity.class));
        assertEquals(app.getString(R.string.activity_verses_text), none.titleText.getText().toString());
    }

    @Test
    public void prayerStaysForTheDayAndRatingNoMovesOnToTheTracker() {
        // Two launches on the same day must show the same prayer.
        Zoom zoom = launch(Zoom.class, new Intent(app, Zoom.class));
        String prayer = zoom.verseText.getText().toString();
        Zoom again = launch(Zoom.class, new Intent(app, Zoom.class));
        assertEquals(prayer, again.verseText.getText().toString());

        again.findViewById(R.id.bodyLayout).performClick();
        idle(500);
        // No Play Store here: the review request fails and the screen moves on at once.
        Intent next = click(dialogWith(R.id.btn_rate_no).findViewById(R.id.btn_rate_no));
        // Answering no still records has_rated and moves on to Zoom2.
        assertEquals(Zoom2.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs("ZoomRatePrefs2").getBoolean("has_rated", false));

        // Back from a review flow with the forward still pending, the screen moves on when resumed.
        prefs("ZoomRatePrefs2").edit().putBoolean("RATE_PENDING_NAV", true).apply();
        // A RATE_PENDING_NAV flag left set makes Zoom forward to Zoom2 as soon as it comes up, and
        // the flag is then cleared.
        launch(Zoom.class, new Intent(app, Zoom.class));
        // Read straight from the shadow, because launch() returns the activity, not the screens it
        // starts.
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Zoom2.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs("ZoomRatePrefs2").getBoolean("RATE_PENDING_NAV", true));
    }

    @Test
    public void prayerFromANotificationAsksToRateAtMostEvery48Hours() {
        // On the notification path, answering yes moves on to Zoom2 and raises rate_dismiss_count
        // to 1.
        Intent fromNotification = new Intent(app, Zoom.class).putExtra("fromNotification", true);
        Zoom zoom = launch(Zoom.class, fromNotification);
        zoom.findViewById(R.id.bodyLayout).performClick();
        idle(500);
        Intent next = click(dialogWith(R.id.btn_rate_yes).findViewById(R.id.btn_rate_yes));
        assertEquals(Zoom2.class.getName(), next.getComponent().getClassName());
        assertEquals(1, prefs("ZoomRatePrefs2").getInt("rate_dismiss_count", 0));

        // has_rated is cleared and the dialog records reset, so only a new prompt could be found.
        // Within 48 hours the next tap must skip the prompt and go straight to Zoom2.
        prefs("ZoomRatePrefs2").edit().putBoolean("has_rated", false).apply();
        ShadowDialog.reset();
        Zoom later = launch(Zoom.class, fromNotification);
        next = click(later.findViewById(R.id.bodyLayout));
        assertEquals(Zoom2.class.getName(), next.getComponent().getClassName());
        assertEquals(null, dialogWith(R.id.btn_rate_yes));
    }

    @Test
    public void weeklyTrackerStartsOverOnANewWeekAndAfterAFullWeek() {
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        int week = java.util.Calendar.getInstance().get(java.util.Calendar.WEEK_OF_YEAR);
        // Stores a week other than the current one, 2 when the current week is 1 and otherwise one
        // less (week 10 stores 9), with all seven days marked. Opening the tracker must start the
        // week over, keeping only today.
        SharedPreferences.Editor old = prefs("OracionPrefs").edit().putInt("SemanaGuardada", week == 1 ? 2 : week - 1);
        for (String day : days) old.putBoolean(day, true);
        old.apply();
        Zoom2 tracker = launch(Zoom2.class, new Intent(app, Zoom2.class));
        for (String day : days) {
            // The day name is the failure message. Only today's key may be true.
            assertEquals(day, day.equals(today), prefs("OracionPrefs").getBoolean(day, false));
        }

        SharedPreferences.Editor full = prefs("OracionPrefs").edit();
        // Every day but today is marked. Once the tracker marks today the week is full, so the
        // file is emptied and the weekly_reset toast shows.
        for (String day : days) full.putBoolean(day, !day.equals(today));
        full.apply();
        launch(Zoom2.class, new Intent(app, Zoom2.class));
        assertTrue(prefs("OracionPrefs").getAll().isEmpty());
        assertEquals(app.getString(R.string.weekly_reset), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The first tracker, still alive, sends Home from its face view and finishes.
        Intent back = click(tracker.findViewById(R.id.face));
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void searchNeedsTwoLettersIgnoresAccentsAndABookOpensAtItsStart() {
        SearchActivity search = launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        // One letter searches nothing and keeps the empty view hidden. Four letters with no match
        // show it.
        search.searchView.setQuery("j", false);
        assertEquals(0, search.matchingVerses.size());
        assertEquals(View.GONE, search.emptyView.getVisibility());
        search.searchView.setQuery("xyzw", false);
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());

        // Upper case without the accent still matches Génesis alone.
        search.searchView.setQuery("GENESIS", false);
        idle(500);
        assertEquals(1, search.filteredBooks.size());
        // Opening a book saves book 1, chapter 1 as the last read through PrefsUtil, sends action
        // verse and finishes search.
        Intent open = click(row(search.bookList, "Génesis"));
        assertEquals("verse", open.getStringExtra("action"));
        assertEquals(1, PrefsUtil.getInt(app, "last_book_id"));
        assertEquals(1, PrefsUtil.getInt(app, "last_book_chapter"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void premiumGalleryOpensEveryImageInTheViewer() {
        // For premium users the lock overlay on position 6 is hidden. Clicking it opens a viewer
        // with 21 images at position 6, and next shows Buenos Días.
        prefs("premium_prefs").edit().putBoolean("is_premium", true).apply();
        PresenceActivity gallery = launch(PresenceActivity.class, new Intent(app, PresenceActivity.class));
        RecyclerView page = (RecyclerView) ((RecyclerView) gallery.mImagePager.getChildAt(0)).getChildAt(0);
        page.scrollToPosition(6);
        idle(500);
        View last = page.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(View.GONE, last.findViewById(R.id.lockOverlay).getVisibility());
        last.performClick();
        idle(500);
        Dialog viewer = dialogWith(R.id.pagerGallery);
        ViewPager2 pager = viewer.findViewById(R.id.pagerGallery);
        assertEquals(21, pager.getAdapter().getItemCount());
        assertEquals(6, pager.getCurrentItem());
        viewer.findViewById(R.id.btnNext).performClick();
        idle(500);
        assertEquals("Buenos Días", ((TextView) viewer.findViewById(R.id.txtGalleryCounter)).getText().toString());
    }

    @Test
    public void challengeUnlocksTheNextDayAfterTheWaitAndStartsOverAfterTheLast() {
        // The gratitud theme starts on day 1, and the progress text is vc_day_progress_fmt
        // formatted with 1 and 2.
        Intent intent = new Intent(app, VidaCristiana2Activity.class).putExtra("themeKey", "gratitud")
                .putExtra("title", "Gratitud");
        VidaCristiana2Activity challenge = launch(VidaCristiana2Activity.class, intent);
        assertEquals(app.getString(R.string.vc_day_progress_fmt, 1, 2), challenge.reflectionView.getText().toString());
        challenge.doneCheckBox.setChecked(true);
        assertFalse(challenge.nextButton.isEnabled());
        // After the box is checked, next stays disabled until 121 s of looper time have passed.
        idle(121_000);
        assertTrue(challenge.nextButton.isEnabled());

        // next moves to day 2 and saves day_gratitud as 2. Next on the last day goes back to 1,
        // clears done_gratitud_1 and formats the progress with 1 and 2 again.
        challenge.nextButton.performClick();
        assertEquals(app.getString(R.string.vc_day_progress_fmt, 2, 2), challenge.reflectionView.getText().toString());
        assertEquals(2, prefs("vida_progress_prefs").getInt("day_gratitud", 0));
        challenge.nextButton.performClick();
        assertEquals(1, prefs("vida_progress_prefs").getInt("day_gratitud", 0));
        assertFalse(prefs("vida_progress_prefs").getBoolean("done_gratitud_1", false));
        assertEquals(app.getString(R.string.vc_day_progress_fmt, 1, 2), challenge.reflectionView.getText().toString());
    }

    @Test
    public void dictionaryFiltersWordsAndAFavouriteCanBeRemoved() {
        // Seeds Gracia as the only favourite before the screen opens.
        prefs("diccionario_prefs").edit().putStringSet("diccionario_favoritos",
                new java.util.HashSet<>(Arrays.asList("Gracia"))).apply();
        DiccionarioTabsActivity dictionary = launch(DiccionarioTabsActivity.class,
                new Intent(app, DiccionarioTabsActivity.class));
        View list = dictionary.findViewById(R.id.recyclerDictionary);
        ((TextView) dictionary.findViewById(R.id.etSearch)).setText("fari");
        // Typing fari narrows the list to rows such as Fariseo, and Alianza disappears.
        idle(500);
        assertNotNull(findText(list, "Fariseo"));
        assertEquals(null, findText(list, "Alianza"));

        ((ViewPager2) dictionary.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle(1000);
        View favourites = dictionary.findViewById(R.id.recyclerFavorites);
        // Removing the favourite from the favourites tab closes the dialog, empties the stored set
        // and removes the row.
        row(favourites, "Gracia").performClick();
        idle(500);
        Dialog word = dialogWith(R.id.tvWord);
        word.findViewById(R.id.btnFavorito).performClick();
        idle(500);
        assertFalse(word.isShowing());
        assertTrue(prefs("diccionario_prefs").getStringSet("diccionario_favoritos", null).isEmpty());
        assertEquals(null, findText(favourites, "Gracia"));
    }

    @Test
    public void chronologyNeedsInternetAndShowsTheLocalPageWhenTheListFails() throws Exception {
        // Only INTERNET, without VALIDATED: clicking a book starts nothing and shows the
        // no-connection toast.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        BibleChronologyActivity grid = launch(BibleChronologyActivity.class,
                new Intent(app, BibleChronologyActivity.class));
        assertEquals(null, click(row(grid.recyclerView, "ÉXODO")));
        assertEquals("No tienes conexión a internet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Binding port 0 picks a free port, and closing it leaves that port with nothing
        // listening, so the list request fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        prefs("chronology_prefs").edit().putString("list_url", "http://127.0.0.1:" + port + "/list.php").apply();
        ChronologyViewerActivity viewer = launch(ChronologyViewerActivity.class,
                new Intent(app, ChronologyViewerActivity.class).putExtra("BOOK_ID", 2).putExtra("BOOK_NAME", "Éxodo"));
        // When the list fails, the counter reads Sin internet and the viewer keeps a single page.
        // next then stays at index 0.
        waitFor(() -> "Sin internet".contentEquals(viewer.pageCounterView.getText()));
        assertEquals("Sin internet", viewer.pageCounterView.getText().toString());
        assertEquals(1, viewer.imageList.getAdapter().getItemCount());
        viewer.nextButton.performClick();
        assertEquals(0, viewer.currentIndex);

        // With VALIDATED added and premium set, the same row now starts the viewer for book 2.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        prefs("premium_prefs").edit().putBoolean("is_premium", true).apply();
        row(grid.recyclerView, "ÉXODO").performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("BOOK_ID", -1));
    }
}
