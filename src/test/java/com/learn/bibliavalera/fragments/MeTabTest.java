/*
 * Drives the Me tab of HomeActivity under Robolectric and checks what it shows and starts. It
 * covers reading statistics computed from stored preferences, theme and night-mode switches that
 * recreate the screen, the four saved-item lists, cloud backup, restore and relink through
 * Firebase, and the donation dialog. Each test seeds SharedPreferences or the BibleDbAdapter
 * database, opens the tab through openMeTab, then taps views and follows the started activities or
 * the latest dialog. freshProcess runs before every test and clears process-wide singletons,
 * sign-in and night mode, so no test inherits another's state. The helpers follow each step with a
 * call to idle before anything is asserted.
 */
package com.learn.bibliavalera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.learn.bibliavalera.TestDevice.idle;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BookmarksActivity;
import com.learn.bibliavalera.activities.FavoritesActivity;
import com.learn.bibliavalera.activities.HighlightsActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.NotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads.AppMiscHelper;
import app.bible.store.BibleDbAdapter;

/** Me tab (jobs M1-M5), run from Home's Me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    /**
     * Holds the Home activity built by openMeTab; home() reads it, and the pending-sync test
     * pauses and resumes it to make the Me tab run its resume work.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Runs before each test. Nulling BibleDbAdapter.instance and AppMiscHelper.sharedInstance
     * makes the next getInstance build a fresh object, and signing out of FirebaseAuth starts
     * every test as a signed-out reader.
     */
    @Before
    public void freshProcess() throws Exception {
        // singletons of one app process; each test is a fresh install
        BibleDbAdapter.instance = null;
        com.learn.bibliavalera.TestDevice.forgetEarlierScreens();
        // as a device with animations off: the Today tab's bubbles move without end
        android.animation.ValueAnimator.setDurationScale(0f);
        AppMiscHelper.sharedInstance = null;
        FirebaseAuth.getInstance().signOut();
        // Resets to following the system so the theme test's dark or light choice cannot leak into
        // later tests, even if that test fails before its own reset.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private Context app() {
        return ApplicationProvider.getApplicationContext();
    }


    private HomeActivity home() {
        return controller.get();
    }

    /**
     * Builds and sets up a new HomeActivity, taps the bottom-bar item navTarjetMenu and returns
     * the fragment then in fragmentContainer; the cast throws ClassCastException if that tap did
     * not show a MeFragment.
     */
    private MeFragment openMeTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(200);
        home().findViewById(R.id.navTarjetMenu).performClick();
        idle(600);
        return (MeFragment) shown();
    }

    /**
     * Reads the fragment currently in Home's container; after a recreate this is a new instance,
     * which is how the theme test detects the recreation.
     */
    private Fragment shown() {
        return home().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * performClick returns false when the view has no click listener, so the assert catches taps
     * that do nothing; the 300 ms idle lets the tap's effects show before the caller asserts.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle(300);
    }

    /**
     * The most recent dialog Robolectric saw; callers read it right after the tap that opened it,
     * so it refers to that dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A RecyclerView creates view holders only when laid out, so the list is measured and laid out
     * at a fixed 1080 x 2000 pixels first; the result is null for a position outside the rows that
     * fit.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Takes the next activity Home started, checks its class, and builds that activity from the
     * same Intent so its extras reach it; the caller gets a set-up instance to inspect.
     */
    private <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(home()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(600);
        return activity;
    }

    /**
     * Formats today plus offset days as yyyyMMdd in the default locale, the form the tests store
     * dates in; day(-1) gives yesterday and day(0) today.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(cal.getTime());
    }

    // M1
    @Test
    public void meTabShowsReadingStatistics() {
        // All 50 chapters of book 1 are read, so that book counts as the one completed book.
        HashSet<String> genesis = new HashSet<>();
        for (int c = 1; c <= 50; c++) genesis.add(String.valueOf(c));
        // Last active yesterday with a 4-day run: opening the tab today extends the streak to 5.
        app().getSharedPreferences("BookMetrics", 0).edit()
                .putStringSet("read_chapters_book_1", genesis)
                .putString("lastActiveDate", day(-1)).putInt("consecutiveActiveDays", 4).apply();
        // One more chapter, of book 19, kept in a different preference file; the total becomes 50
        // + 1 = 51.
        app().getSharedPreferences("your_pref_name", 0).edit()
                .putStringSet("read_chapters_book_19", new HashSet<>(Arrays.asList("23"))).apply();
        // today_time_ms 120,000 ms is 2 min; total_time_ms 3,725,000 ms is 3,725 s, or 62 min 5 s,
        // shown as 1 h 02 min with the seconds dropped. last_date is today, so the today value
        // counts.
        app().getSharedPreferences("reading_time_prefs", 0).edit()
                .putLong("total_time_ms", 3_725_000L).putLong("today_time_ms", 120_000L)
                .putString("last_date", day(0)).apply();

        MeFragment me = openMeTab();
        // 51 of 1189 chapters: 51 / 1189 = 0.04289, shown below as 4.29%.
        assertEquals("51 / 1189", me.chaptersReadText.getText().toString());
        assertEquals("1", me.booksCompletedText.getText().toString());
        assertEquals("5", me.streakText.getText().toString());
        assertEquals("2 min", me.todayTimeText.getText().toString());
        assertEquals("1 h 02 min", me.totalTimeText.getText().toString());
        assertEquals("4.29%", me.percentText.getText().toString());
        assertEquals(me.getString(2131952243), me.motivationText.getText().toString());
    }

    // M2
    @Test
    public void themeCardsAndNightSwitchRecreateTheScreenInTheChosenTheme() {
        MeFragment me = openMeTab();
        // Tapping the sky card stores theme_key and recreates the activity; the idle that follows
        // lets the recreation finish.
        click(me.skyThemeCard);
        assertEquals("sky", app().getSharedPreferences("theme_prefs", 0).getString("theme_key", null));
        idle(1000);
        // recreated on the Me tab, with the sky colours
        MeFragment again = (MeFragment) shown();
        // A different instance proves the fragment was rebuilt, while the Me tab is still the one
        // shown.
        assertTrue(again != me);
        TypedValue primary = new TypedValue();
        // colorPrimary resolved from the recreated activity's theme must equal the sky colour, so
        // the chosen theme is really applied.
        home().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(home().getColor(R.color.theme_sky), primary.data);
        // The chosen card is drawn with a 3 dp stroke and an unchosen one with 2 dp.
        assertEquals(again.dpToPx(3), again.skyThemeCard.getStrokeWidth());
        assertEquals(again.dpToPx(2), again.oliveThemeCard.getStrokeWidth());

        idle(400);
        // Flips the switch whatever its starting value: checked must store dark and
        // MODE_NIGHT_YES, unchecked light and MODE_NIGHT_NO.
        again.themeSwitch.setChecked(!again.themeSwitch.isChecked());
        assertEquals(again.themeSwitch.isChecked() ? "dark" : "light",
                app().getSharedPreferences("config", 0).getString("night_mode", null));
        assertEquals(again.themeSwitch.isChecked() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.getDefaultNightMode());
        idle(1000);
        // The night-mode change recreates the screen once more, on yet another MeFragment.
        assertTrue(shown() instanceof MeFragment && shown() != again);
        // the night mode is the process's; the next test starts as a fresh install
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    // M3
    @Test
    public void theFourListsShowRemoveAndOpenWhatTheReaderSaved() {
        // Stored oldest first; the favourites list shows them reversed.
        app().getSharedPreferences("your_pref_name", 0).edit()
                .putString("favorite_images_json", "[\"no1\",\"plan18\"]").apply();
        BibleDbAdapter db = BibleDbAdapter.getInstance(app());
        // Book 1, chapter 1, verse 2, as the bookmark row title Génesis 1:2 confirms; the
        // highlight is on verse 3 and the note on verse 4.
        db.updateBookmark(true, 1, 1, 2);
        db.updateHighlight(1, 1, "#FFEB3B", 3);
        db.updateTextNote(1, 1, "Una nota", 4);
        MeFragment me = openMeTab();
        // The reader's default preferences, where tapping a highlight row writes the verse to
        // open.
        SharedPreferences reader = PreferenceManager.getDefaultSharedPreferences(app());

        // favourite images, newest first; the star removes one from the stored list
        click(me.chaptersLayout);
        FavoritesActivity favorites = follow(FavoritesActivity.class);
        assertEquals(Arrays.asList("plan18", "no1"), favorites.favoritesAdapter.items);
        // Row 0 is plan18, so its star leaves only no1 in the stored JSON and one item in the
        // adapter.
        click(((adapters.ImageGridHolder) row(favorites.favoritesList, 0)).favoriteIcon);
        assertEquals("[\"no1\"]", app().getSharedPreferences("your_pref_name", 0).getString("favorite_images_json", null));
        assertEquals(1, favorites.favoritesAdapter.getItemCount());

        // notes: a row opens its verse in the reader; the icon clears the note
        click(me.booksLayout);
        NotesActivity notes = follow(NotesActivity.class);
        RecyclerView.ViewHolder note = row(notes.notesList, 0);
        assertEquals("Una nota", ((adapters.ReadingHolder) note).subtitleView.getText().toString());
        click(((adapters.ReadingHolder) note).iconView);
        // Clearing the only note empties the list, and the empty text becomes visible.
        assertTrue(db.getNotedVerses().isEmpty());
        assertEquals(View.VISIBLE, notes.emptyText.getVisibility());

        // bookmarks: a row opens its verse; the icon removes the bookmark
        click(me.streakLayout);
        BookmarksActivity bookmarks = follow(BookmarksActivity.class);
        RecyclerView.ViewHolder mark = row(bookmarks.bookmarksList, 0);
        assertEquals("Génesis 1:2", ((adapters.BookmarkViewHolder) mark).title.getText().toString());
        click(((adapters.BookmarkViewHolder) mark).icon);
        assertTrue(db.getBookmarkedVerses().isEmpty());
        assertEquals(0, bookmarks.bookmarksAdapter.getItemCount());

        // highlights: a row opens its verse in the reader
        click(me.timeLayout);
        HighlightsActivity highlights = follow(HighlightsActivity.class);
        RecyclerView.ViewHolder marked = row(highlights.highlightsList, 0);
        assertEquals("Génesis 1:3", ((adapters.VerseItemHolder) marked).titleView.getText().toString());
        // Tapping the highlight row starts Home with action verse, stores book 1 and verse 3 as
        // the last read position, and finishes the highlights screen.
        click(marked.itemView);
        Intent open = shadowOf(highlights).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("verse", open.getStringExtra("action"));
        assertEquals(1, reader.getInt("last_book_id", 0));
        assertEquals(3, reader.getInt("last_book_verse", 0));
        assertTrue(highlights.isFinishing());
    }

    /**
     * Gives the active network the INTERNET and VALIDATED capabilities so connectivity checks see
     * the device as online; each backup test calls this before signing in.
     */
    private void online() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Taps the account card and picks the device's Google account in the chooser. */
    private void signIn(MeFragment me, String email) {
        click(me.googleSignInCard);
        answerSignIn(email);
    }

    /**
     * Answers the account chooser that Home started for a result with RESULT_OK and a Google
     * account name and type, in the AccountManager extras; it fails if nothing was started for a
     * result.
     */
    private void answerSignIn(String email) {
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(home()).getNextStartedActivityForResult();
        assertNotNull(chooser);
        shadowOf(home()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        idle(500);
    }

    /**
     * Checks the signed-in user's email, then reads users/{uid}/backup/main; getResult is read at
     * once, so the read must already be complete. Returns null when no backup document exists.
     */
    private static Map<String, Object> backupOf(String email) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        com.google.firebase.firestore.DocumentSnapshot doc = FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection("backup").document("main").get().getResult();
        return doc.exists() ? doc.getData() : null;
    }

    /**
     * Firestore returns stored whole numbers as Long, so the verse is boxed as Long before
     * comparing; a row matches only when it has that verse and bookmark set to true.
     */
    @SuppressWarnings("unchecked")
    private static boolean backsUpBookmark(Map<String, Object> backup, long verse) {
        for (Map<String, Object> row : (List<Map<String, Object>>) backup.get("verses_user_data")) {
            if (Long.valueOf(verse).equals(row.get("verse")) && Boolean.TRUE.equals(row.get("bookmark"))) return true;
        }
        return false;
    }

    // M4
    @Test
    public void signInBacksUpAndRestoresTheReadersMarksThroughTheCloud() {
        // The device starts with chapters 1 and 2 of book 1 read and verse 2 bookmarked.
        online();
        app().getSharedPreferences("BookMetrics", 0).edit()
                .putStringSet("read_chapters_book_1", new HashSet<>(Arrays.asList("1", "2"))).apply();
        BibleDbAdapter db = BibleDbAdapter.getInstance(app());
        db.updateBookmark(true, 1, 1, 2);
        MeFragment me = openMeTab();

        // After sign-in the card shows the account's email and a visible status, and no loading
        // dialog is left showing.
        signIn(me, "ana@example.com");
        assertEquals("ana@example.com", me.emailView.getText().toString());
        assertEquals(View.VISIBLE, me.statusView.getVisibility());
        assertFalse(me.loadingDialog != null && me.loadingDialog.isShowing());

        // backup menu: upload
        click(me.googleSignInCard);
        // The backup menu's positive button uploads.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Map<String, Object> backup = backupOf("ana@example.com");
        assertNotNull(backup);
        assertTrue(backsUpBookmark(backup, 2));
        // The read-chapter set is stored under prefs, then BookMetrics; passing it through a
        // TreeSet fixes the order for the comparison.
        assertEquals(Arrays.asList("1", "2"), new java.util.ArrayList<>(new java.util.TreeSet<>(
                (List<String>) ((Map<String, Map<String, Object>>) backup.get("prefs")).get("BookMetrics").get("read_chapters_book_1"))));
        assertFalse(me.loadingDialog != null && me.loadingDialog.isShowing());

        // the mark is lost on the device
        db.updateBookmark(false, 1, 1, 2);
        // a first-install check whose fetch fails: Retry asks again and uploads nothing over the backup
        new BackupStateConsumer(me, true).accept(new Exception("offline"));
        idle(100);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(me.getString(R.string.backup_sub_options),
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Verse 2 is still bookmarked in the cloud although the device removed it, which shows the
        // retry uploaded nothing.
        assertTrue(backsUpBookmark(backupOf("ana@example.com"), 2));
        dialog().dismiss();

        // backup menu: restore, confirmed
        click(me.googleSignInCard);
        // Negative on the backup menu chooses restore, which first asks for confirmation with the
        // message below.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Los datos de este dispositivo se reemplazarán por la copia en la nube.",
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        idle(500);
        // The restore brings back verse 2 as the only bookmark.
        assertEquals(1, db.getBookmarkedVerses().size());
        assertEquals(2, db.getBookmarkedVerses().get(0).getVerse());
    }

    /**
     * Bookmark 5 and a read chapter on the device, signed in as first, then relinked to second,
     * an account with no backup: the dialog that offers to keep this device's data or start empty.
     */
    private MeFragment relinkToANewAccount(String first, String second) {
        // Seeds chapter 1 of book 1 as read and verse 5 as bookmarked.
        online();
        app().getSharedPreferences("BookMetrics", 0).edit()
                .putStringSet("read_chapters_book_1", new HashSet<>(Arrays.asList("1"))).apply();
        BibleDbAdapter.getInstance(app()).updateBookmark(true, 1, 1, 5);
        MeFragment me = openMeTab();
        signIn(me, first);

        // In the backup menu, neutral starts the relink and positive confirms it; the chooser then
        // returns the second account, and the next positive leaves the keep-or-empty dialog
        // showing.
        click(me.googleSignInCard);
        click(dialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        answerSignIn(second);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        return me;
    }

    // M4: relink to another account keeps this device's data and uploads it there
    @Test
    public void relinkToANewAccountUploadsTheCurrentData() {
        MeFragment me = relinkToANewAccount("carla@example.com", "diego@example.com");
        // the new account has no backup: keep this device's data
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        idle(500);
        // The new account's backup holds verse 5 from this device, and the card now shows the new
        // account's email.
        Map<String, Object> backup = backupOf("diego@example.com");
        assertNotNull(backup);
        assertTrue(backsUpBookmark(backup, 5));
        assertEquals("diego@example.com", me.emailView.getText().toString());
        assertFalse(me.loadingDialog != null && me.loadingDialog.isShowing());
    }

    // M4: relink to another account and start it empty: this device's marks are cleared and uploaded
    @Test
    public void relinkToANewAccountCanStartItEmpty() {
        relinkToANewAccount("bea@example.com", "elena@example.com");
        // Negative starts the new account empty: the local bookmark is cleared and the uploaded
        // backup lacks verse 5.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        idle(500);
        assertTrue(BibleDbAdapter.getInstance(app()).getBookmarkedVerses().isEmpty());
        Map<String, Object> backup = backupOf("elena@example.com");
        assertNotNull(backup);
        assertFalse(backsUpBookmark(backup, 5));
    }

    // M4: a pending sync runs when the Me tab resumes; the reader syncs a minute after a splash launch
    @Test
    public void pendingSyncAndTheAutoSyncAfterSplashUploadTheMarks() {
        // Signed in, then verse 7 is bookmarked and the pending_sync flag is set directly.
        online();
        BibleDbAdapter db = BibleDbAdapter.getInstance(app());
        MeFragment me = openMeTab();
        signIn(me, "eva@example.com");
        db.updateBookmark(true, 1, 1, 7);
        app().getSharedPreferences("sync_queue", 0).edit().putBoolean("pending_sync", true).apply();
        // Pausing and resuming Home resumes the Me tab, which runs the pending sync, uploads verse
        // 7 and clears the flag.
        controller.pause().resume();
        idle(500);
        assertTrue(backsUpBookmark(backupOf("eva@example.com"), 7));
        assertFalse(app().getSharedPreferences("sync_queue", 0).getBoolean("pending_sync", true));

        // Verse 9 is added after the last sync, so only the auto sync after a splash launch can
        // bring it to the cloud.
        db.updateBookmark(true, 1, 1, 9);
        shadowOf((android.app.Application) app()).clearNextStartedActivities();
        // The splash is launched with goTo set to lectura; the 6 s idle lets it move on.
        Robolectric.buildActivity(com.learn.bibliavalera.activities.SplashActivity.class,
                new Intent(app(), com.learn.bibliavalera.activities.SplashActivity.class).putExtra("goTo", "lectura")).setup();
        idle(6000);
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        Dialog ad = ShadowDialog.getLatestDialog();
        // A free user may be shown an ad dialog; if one is showing, its Cerrar button is tapped
        // before Home is started.
        if (ad != null && ad.isShowing()) {
            ad.getWindow().getDecorView().findViewsWithText(close, "Cerrar", View.FIND_VIEWS_WITH_TEXT);
            click(close.get(0));
            idle(2000);
        }
        // Home is built from the Intent the splash started, so it gets the splash's extras.
        Intent next = shadowOf((android.app.Application) app()).getNextStartedActivity();
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // At 59 s verse 9 is not yet in the backup, and by 61 s it is, so the sync fires about one
        // minute after Home starts.
        idle(59_000);
        assertFalse(backsUpBookmark(backupOf("eva@example.com"), 9));
        idle(2000);
        assertTrue(backsUpBookmark(backupOf("eva@example.com"), 9));
        // Equal session_id and synced_session_id mark this launch's session as synced.
        SharedPreferences session = app().getSharedPreferences("SYNC_SESSION", 0);
        assertEquals(session.getLong("session_id", 0), session.getLong("synced_session_id", -1));
    }

    /**
     * Polls the AppEvents log tag up to 50 times with 20 ms sleeps, about one second in all, for a
     * line ending in event=<name>; returns false if none appears by then.
     */
    private static boolean logged(String event) {
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEvents")) {
                if (item.msg.endsWith("event=" + event)) return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    // M5
    @Test
    public void donationDialogOpensThePaymentPageAndLogsItsEvents() {
        MeFragment me = openMeTab();
        // Tapping the analytics card opens the donation dialog and logs don_visit.
        View card = me.getView().findViewById(R.id.analyticsCard);
        click(card);
        assertTrue(logged("don_visit"));
        Dialog donation = ShadowDialog.getLatestDialog();
        // Donate logs don_click, closes the dialog, starts an ACTION_VIEW page and stores the
        // click time in donation_prefs.
        click(donation.findViewById(R.id.btn_donate_action));
        assertTrue(logged("don_click"));
        assertFalse(donation.isShowing());
        Intent page = shadowOf(home()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.paypal.com/"));
        assertTrue(app().getSharedPreferences("donation_prefs", 0).getLong("last_donation_click", 0) > 0);
        // Donating must not also be logged as a cancel.
        assertFalse(logged("don_cancel"));

        // closing it with Back counts as a cancel
        click(card);
        // cancel() runs the dialog's cancel path, the same one Back takes, which logs don_cancel.
        ShadowDialog.getLatestDialog().cancel();
        idle(200);
        assertTrue(logged("don_cancel"));
    }
}
