/*
 * Robolectric tests for the Bible reader tab inside Home: position and page turns, the book and
 * chapter pickers, jumps to a verse, verse marks, copy and share, the settings sheet, audio
 * playback through AudioPlaybackService, reading metrics, prompts, and fallbacks for bad saved
 * state. openBibleTab starts Home and brings the reader forward, and loadedPage waits for the
 * verses, which are bound asynchronously, before rowHolder reads any row. Main-looper time moves
 * only through idle, in 100 ms or 500 ms steps. The audio tests stream from a local HTTP server
 * whose unfinished responses block until streamsHeld is counted down, and forward hands the
 * commands Home sends to a service built by the test.
 */
package com.learn.bibliavalera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.SearchActivity;
import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.utils.AudioPlaybackService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import adapters.ReaderViewHolder;
import adapters.VerseItemHolder2;
import app.ads.ChapterDescriptions;
import app.ads.AdManager;
import app.bible.store.BibleDbAdapter;
import prefs.PrefsUtil;
import selection.VerseSelection;

/** The Bible tab's reader, driven from Home's bottom bar or the extras Home is started with. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BibleReaderTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The Home under test, replaced by each openBibleTab; the After step tears down the last one
     * built.
     */
    private ActivityController<HomeActivity> controller;
    /** Holds the local stream host's unfinished chapters open until the test ends. */
    private final CountDownLatch streamsHeld = new CountDownLatch(1);

    @Before
    public void freshDatabase() throws Exception {
        com.learn.bibliavalera.TestDevice.forgetEarlierScreens();
        // The adapter is a process-wide singleton: each test opens its own copy of the database.
        BibleDbAdapter.instance = null;
        // VerseSelection and AdManager are cleared the same way, so one test's selected verses or
        // ad state do not reach the next.
        VerseSelection.instance = null;
        AdManager.instance = null;
    }

    @After
    public void dayMode() {
        // Taking Home through pause, stop and destroy ends its lifecycle-bound work; the night
        // mode is process-wide and is set back to follow the system.
        if (controller != null) controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    // R1
    @Test
    public void readsFromTheLastPositionAndTurnsTheChapters() {
        // Book 43, chapter 2: pages are zero-based, chapter n at index n - 1, so the reader opens
        // at index 1.
        setPosition(43, 2, 1);
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        assertEquals("Juan 2", reader.bookTitleView.getText().toString());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(rowText(loadedPage(reader), 1).startsWith("Al tercer día"));

        // As the asserts show, sizeNavLayout turns to the next chapter and fontNavLayout to the
        // previous one, and each turn stores the new last position.
        reader.sizeNavLayout.performClick();
        idle(1500);
        assertEquals("Juan 3", reader.bookTitleView.getText().toString());
        assertTrue(rowText(loadedPage(reader), 1).startsWith("Había un fariseo"));
        assertEquals(3, PrefsUtil.getInt(app, "last_book_chapter"));
        assertEquals(43, PrefsUtil.getInt(app, "last_book_id"));

        reader.fontNavLayout.performClick();
        idle(1500);
        assertEquals("Juan 2", reader.bookTitleView.getText().toString());
        assertEquals(2, PrefsUtil.getInt(app, "last_book_chapter"));
    }

    // R2
    @Test
    public void picksABookFromTheTestamentTabsOrSearchAndAChapterFromTheGrid() {
        // Chapters 1 and 2 of book 43 are marked read; out of its 21 chapters that is 9.5%, shown
        // as "9%", so the percentage is cut, not rounded.
        app.getSharedPreferences("BookMetrics", 0).edit()
                .putStringSet("read_chapters_book_43", new java.util.HashSet<>(java.util.Arrays.asList("1", "2"))).apply();
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        assertEquals("Génesis 1", reader.bookTitleView.getText().toString());

        // prevNavLayout opens the book dialog: 39 books in the first tab and 27 in the second, and
        // "jua" then narrows the second tab to one book.
        reader.prevNavLayout.performClick();
        idle(500);
        Dialog books = reader.bookDialog;
        assertTrue(books.isShowing());
        RecyclerView list = books.findViewById(R.id.rcyBooks);
        assertEquals(39, list.getAdapter().getItemCount());
        ((TabLayout) books.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle(300);
        assertEquals(27, list.getAdapter().getItemCount());
        ((EditText) books.findViewById(R.id.txtSearchBook)).setText("jua");
        idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        View juan = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("9%", ((TextView) juan.findViewById(R.id.status)).getText().toString());
        juan.performClick();
        idle(500);
        assertFalse(books.isShowing());

        Dialog chapters = reader.chapterDialog;
        assertTrue(chapters.isShowing());
        RecyclerView grid = chapters.findViewById(R.id.rcyChapters);
        // Grid positions are chapter - 1, so readState(grid, 2) looks at position 1; chapter 2 is
        // read and chapter 3 is not.
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_chapter_read, readState(grid, 2));
        assertEquals(R.drawable.bg_chapter_unread, readState(grid, 3));
        // Génesis 1 was read for 25 s: it counts as read, not the chapter picked.
        reader.chapterStartMillis -= 26_000;
        // Position 2 is chapter 3. Picking it records Génesis 1 as read, because its start was
        // moved 26 s back, past the 25 s it needs; Juan 3 is not marked, since it has only just
        // been opened.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(1000);
        assertTrue(app.getSharedPreferences("BookMetrics", 0).getStringSet("read_chapters_book_1", null).contains("1"));
        assertFalse(app.getSharedPreferences("BookMetrics", 0).getStringSet("read_chapters_book_43", null).contains("3"));
        assertFalse(chapters.isShowing());
        assertEquals("Juan 3", reader.bookTitleView.getText().toString());
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertTrue(rowText(loadedPage(reader), 1).startsWith("Había un fariseo"));
    }

    // R3: a verse given in the extras, and one chosen in search while the reader is the shown tab
    @Test
    public void jumpsToTheVerseGivenAndFlashesIt() {
        // goTo bible with book 19, chapter 23 and verse 4 opens Salmos 23 and is expected to flash
        // verse 4.
        Intent toVerse = new Intent(app, HomeActivity.class).putExtra("goTo", "bible")
                .putExtra("bookId", 19).putExtra("chapterId", 23).putExtra("verseId", 4);
        BibleReaderFragment reader = openBibleTab(toVerse);
        assertEquals("Salmos 23", reader.bookTitleView.getText().toString());
        assertTrue(flashes(reader, 4));

        // nextButton starts SearchActivity; Home is paused and stopped as it would be beneath the
        // search screen.
        reader.nextButton.performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        controller.pause().stop();
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((SearchView) searchActivity.findViewById(R.id.search_view)).setQuery("viejo", true);
        idle(1000);
        RecyclerView results = searchActivity.findViewById(R.id.versesresultslist);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        // The chosen result comes back as a new intent to the same Home, which restarts and
        // flashes verse 4 of Juan 3.
        controller.newIntent(back).restart().resume();
        assertTrue(flashes(reader, 4));
        assertEquals("Juan 3", reader.bookTitleView.getText().toString());

        // a new Home for the search's intent, as Android starts one over the search screen
        controller.pause().stop();
        // The second result is opened in a fresh Home built from the search's intent, so the jump
        // has to work from the extras read at creation: Juan 2, verse 6.
        searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((SearchView) searchActivity.findViewById(R.id.search_view)).setQuery("tinajas", true);
        idle(1000);
        results = searchActivity.findViewById(R.id.versesresultslist);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        reader = openBibleTab(shadowOf(app).getNextStartedActivity());
        assertEquals("Juan 2", reader.bookTitleView.getText().toString());
        assertTrue(flashes(reader, 6));
    }

    // R4: highlight with a palette colour, clear it, bookmark, note
    @Test
    public void marksTheSelectedVerses() {
        setPosition(43, 1, 1);
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();
        BibleDbAdapter db = BibleDbAdapter.getInstance(app);

        // Selecting a verse shows the actions card; clicking the first entry in verseRecycler
        // highlights the verse in #FFF59D and clears the selection.
        select(reader, 2);
        assertEquals(View.VISIBLE, home.promoCard.getVisibility());
        assertEquals(1, home.verseList.size());
        home.verseRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        ArrayList<Verse> marked = db.getHighlightedVerses();
        assertEquals(1, marked.size());
        assertEquals(2, marked.get(0).getVerse());
        assertEquals("#FFF59D", marked.get(0).getHighlight());
        assertTrue(home.verseList.isEmpty());

        // With the highlighted verse selected, nextChapterButton clears its highlight.
        select(reader, 2);
        assertEquals(View.VISIBLE, home.nextChapterButton.getVisibility());
        home.nextChapterButton.performClick();
        idle(500);
        assertTrue(db.getHighlightedVerses().isEmpty());

        // verseMenuButton bookmarks the one selected verse.
        select(reader, 3);
        home.verseMenuButton.performClick();
        idle(500);
        assertEquals(3, db.getBookmarkedVerses().get(0).getVerse());

        // bibleMenuButton opens the note dialog, headed by the reference "Juan 1:4 " and the verse
        // text.
        select(reader, 4);
        home.bibleMenuButton.performClick();
        idle(300);
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) note.findViewById(R.id.note_verse_text)).getText().toString().startsWith("Juan 1:4 "));
        ((EditText) note.findViewById(R.id.note_content)).setText("La vida es luz");
        note.findViewById(R.id.btn_save).performClick();
        idle(500);
        assertEquals("La vida es luz", db.getNotedVerses().get(0).getTextNote());
        // Rows are looked up again after each save, since the page may rebind with new holders;
        // the noted row shows its note in the footer.
        VerseItemHolder2 noted = rowHolder(loadedPage(reader), 4);
        assertEquals(View.VISIBLE, noted.footerLayout.getVisibility());
        assertEquals("La vida es luz", noted.thirdText.getText().toString());

        // Tapping the note text opens the editor showing the reference and the full verse text;
        // saving replaces the stored note.
        noted.thirdText.performClick();
        idle(300);
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals("Juan 1:4 " + verseText(43, 1, 4), ((TextView) editor.findViewById(R.id.tv_verse)).getText().toString());
        ((EditText) editor.findViewById(R.id.edt_note)).setText("Luz de la gente");
        editor.findViewById(R.id.btn_save).performClick();
        idle(500);
        assertEquals("Luz de la gente", db.getNotedVerses().get(0).getTextNote());
        noted = rowHolder(loadedPage(reader), 4);

        // thirdIcon asks for confirmation; the AlertDialog's positive button deletes the note, and
        // the row's footer is hidden.
        noted.thirdIcon.performClick();
        idle(300);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertTrue(db.getNotedVerses().isEmpty());
        assertEquals(View.GONE, rowHolder(loadedPage(reader), 4).footerLayout.getVisibility());
    }

    // R4: copy, and share as an image
    @Test
    public void copiesAndSharesTheSelectedVersesAsAnImage() {
        setPosition(43, 1, 1);
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();

        // With two verses selected the single-verse actions are disabled; quizMenuButton copies
        // both texts joined with nothing between them, in verse order, and clears the selection.
        select(reader, 2);
        select(reader, 3);
        assertFalse(home.verseMenuButton.isEnabled());
        home.quizMenuButton.performClick();
        idle(300);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(verseText(43, 1, 2) + verseText(43, 1, 3),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(home.verseList.isEmpty());

        // Tapping the verse number expands the row's action layout; its secondIcon shares verse 1
        // as text: reference, a blank line, then the verse.
        rowHolder(loadedPage(reader), 1).referenceText.performClick();
        idle(500);
        VerseItemHolder2 expanded = rowHolder(loadedPage(reader), 1);
        assertEquals(View.VISIBLE, expanded.rowLayout.getVisibility());
        expanded.secondIcon.performClick();
        // The started intent is a chooser; getParcelableExtra(EXTRA_INTENT) unwraps it to the SEND
        // intent inside.
        Intent text = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Juan 1:1\n\n" + verseText(43, 1, 1)));

        select(reader, 2);
        // readMenuButton opens ShareActivity with the one selected verse as its preview.
        home.readMenuButton.performClick();
        idle(500);
        Intent shareScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareScreen.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
        idle(500);
        RecyclerView preview = share.findViewById(R.id.share_list);
        assertEquals(1, preview.getAdapter().getItemCount());
        RecyclerView backgrounds = share.findViewById(R.id.shareBackgroundList);
        // The background at position 1 and the font at position 0 are chosen; the font is stored
        // as a resource id in share_prefs.
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((RecyclerView) share.findViewById(R.id.shareFontList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2131296257, app.getSharedPreferences("share_prefs", 0).getInt("share_font_res", 0));
        ((SeekBar) share.findViewById(R.id.shareFontSize)).setProgress(100);
        assertEquals(30f, app.getSharedPreferences("share_prefs", 0).getFloat("share_font_size_sp", 0), 0.01);
        assertTrue(app.getSharedPreferences("share_prefs", 0).getInt("share_bg_res", 0) != 0);

        // Sharing writes the image to the cache's share folder and sends it as a PNG stream
        // through a chooser.
        share.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new java.io.File(app.getCacheDir(), "share/verse_share.png").length() > 0);
    }

    // R5
    @Test
    public void settingsSheetSetsSizeStyleBackgroundAndNightMode() {
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        // prevButton opens the settings sheet.
        reader.prevButton.performClick();
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        ((SeekBar) sheet.findViewById(R.id.seekFontSize)).setProgress(100);
        idle(300);
        // Progress 100, the bar's end, gives 48 sp; the row's pixel size divided by scaledDensity
        // turns back into sp, checked to within 0.5.
        assertEquals(48, prefs().getInt("verse_font_size", 0));
        assertEquals(48f, rowHolder(loadedPage(reader), 1).contentText.getTextSize()
                / app.getResources().getDisplayMetrics().scaledDensity, 0.5);

        RecyclerView styles = sheet.findViewById(R.id.rvFontStyles);
        View other = styles.getChildAt(0);
        // Looks for a laid-out row whose style number, position + 1, is not 4: if the first child
        // is style 4, later children are taken until one differs.
        for (int i = 0; i < styles.getChildCount() && styles.getChildAdapterPosition(other) + 1 == 4; i++) {
            other = styles.getChildAt(i);
        }
        int style = styles.getChildAdapterPosition(other) + 1;
        other.performClick();
        // Two seconds cover the style change; the page's typeface must then equal what
        // createTypeface builds for that style number.
        idle(2000);
        assertEquals(style, prefs().getInt("verse_font_style", 0));
        assertEquals(reader.createTypeface(style), loadedPage(reader).typeface);

        RecyclerView backgrounds = sheet.findViewById(R.id.rvDayBackgrounds);
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        // Day backgrounds are shown in day mode; position 1 is sepia, stored as bg_day_res and
        // painted on rootView.
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        SharedPreferences ui = app.getSharedPreferences("ui_prefs", 0);
        assertTrue(ui.getBoolean("bg_day_custom_active", false));
        assertEquals(R.color.bg_day_sepia, ui.getInt("bg_day_res", 0));
        assertEquals(app.getColor(R.color.bg_day_sepia), ((ColorDrawable) reader.rootView.getBackground()).getColor());

        // txtDayNight switches to night: config's night_mode becomes "dark" and the process-wide
        // default follows.
        sheet.findViewById(R.id.txtDayNight).performClick();
        idle(1000);
        assertEquals("dark", app.getSharedPreferences("config", 0).getString("night_mode", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    // R6
    @Test
    public void listensToTheChapterWithThePanelAndNotificationControls() throws Exception {
        // frames wait for the test's idle: otherwise each frame a view asks for moves Robolectric's
        // clock on by itself, at times far enough to fire the player's 15-minute sleep timer
        ShadowChoreographer.setPaused(true);
        // Copy-on-write because the server's threads add paths while the test reads them.
        List<String> requested = new CopyOnWriteArrayList<>();
        // Only chapter 43/3 ends by itself; every other chapter stays loading, so the player's
        // state is whatever the commands leave it in.
        HttpServer server = audioServer(requested, "/43/3.mp3");
        try {
            // stream_base points the audio at the local server.
            app.getSharedPreferences("audio_prefs", 0).edit()
                    .putString("stream_base", "http://127.0.0.1:" + server.getAddress().getPort() + "/").apply();
            setPosition(43, 2, 1);
            BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
            HomeActivity home = controller.get();
            // getNextStartedService removes the intent it returns, so the empty loop drains the
            // queue before the play check.
            while (shadowOf(app).getNextStartedService() != null) {
                // the PINGs of Home's start and of the tab change find nothing playing
            }

            // nextNavLayout starts playback: PLAY_BOOK for the current chapter, Juan 2, and the
            // panel appears.
            reader.nextNavLayout.performClick();
            idle(500);
            assertEquals(View.VISIBLE, home.audioPanel.getVisibility());
            Intent play = shadowOf(app).getNextStartedService();
            assertEquals("audio.PLAY_BOOK", play.getAction());
            assertEquals(43, play.getIntExtra("bookId", 0));
            assertEquals(2, play.getIntExtra("chapter", 0));
            // Robolectric only records started services, so the PLAY intent is delivered to a
            // service built here; the player loads without playing until told to.
            ServiceController<AudioPlaybackService> service =
                    Robolectric.buildService(AudioPlaybackService.class, play).create().startCommand(0, 1);
            AudioPlaybackService audio = service.get();
            assertFalse(audio.player.getPlayWhenReady());
            // The player requests 43/2.mp3 on a background thread; awaitRequest waits until the
            // server has seen it.
            awaitRequest(requested, "/43/2.mp3");
            assertEquals("1.0x", home.shuffleButton.getText().toString());

            // Each panel control sends an intent that forward delivers: TOGGLE starts playing, and
            // SPEED raises 1.0x to 1.3x, stored and shown on the label.
            home.playPauseIcon.performClick();
            assertEquals("audio.TOGGLE", forward(service));
            assertTrue(audio.player.getPlayWhenReady());
            home.shuffleButton.performClick();
            assertEquals("audio.SPEED", forward(service));
            idle(300);
            assertEquals(1.3f, app.getSharedPreferences("audio_prefs", 0).getFloat("speed", 0), 0.001);
            assertEquals("1.3x", home.shuffleButton.getText().toString());
            SeekBar seek = home.progressSeekBar;
            // The listener is called directly, as when a drag ends; the SEEK intent carries the
            // bar's progress as milliseconds.
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            Intent seekTo = shadowOf(app).getNextStartedService();
            assertEquals("audio.SEEK", seekTo.getAction());
            assertEquals(seek.getProgress(), seekTo.getLongExtra("seekMs", -1));

            // Next chapter from the panel; it plays to its end and the following one starts by
            // itself. The reader follows the audio.
            home.nextIcon.performClick();
            // NEXT loads chapter 3, the ending one: its short WAV plays out, and with auto-next on
            // the service moves to chapter 4, requests it and plays, while the reader follows to
            // Juan 4.
            assertEquals("audio.NEXT", forward(service));
            awaitRequest(requested, "/43/4.mp3");
            assertEquals(4, audio.chapter);
            assertTrue(audio.player.getPlayWhenReady());
            idle(1500);
            assertEquals("Juan 4", reader.bookTitleView.getText().toString());

            // Without auto-next a chapter that ends just stops; the notification's controls reach
            // the service too.
            home.findViewById(R.id.autoNextCheckBox).performClick();
            // UPDATE_AUTO_NEXT turns autoNext off on the service.
            assertEquals("audio.UPDATE_AUTO_NEXT", forward(service));
            assertFalse(audio.autoNext);
            Notification shown = shadowOf(audio).getLastForegroundNotification();
            assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Juan"));
            // The notification's first action is PREV; its pending intent is taken out and
            // delivered to the service as Android would.
            Intent prev = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
            assertEquals("audio.PREV", prev.getAction());
            // PREV from 4 loads chapter 3, which ends after its short WAV; with auto-next off the
            // player stops instead of going on, and the loop waits up to 50 rounds for
            // playWhenReady to drop.
            service.withIntent(prev).startCommand(0, 9);
            for (int i = 0; i < 50 && audio.player.getPlayWhenReady(); i++) {
                Thread.sleep(20);
                idle(100);
            }
            assertFalse(audio.player.getPlayWhenReady());
            assertEquals(3, audio.chapter);
            idle(1500);
            assertEquals("Juan 3", reader.bookTitleView.getText().toString());

            // Turning the page by hand stops the chapter's audio.
            reader.sizeNavLayout.performClick();
            // A manual page turn sends STOP: the service stops itself and empties the player.
            assertEquals("audio.STOP", forward(service));
            assertTrue(shadowOf(audio).isStoppedBySelf());
            assertEquals(0, audio.player.getMediaItemCount());

            // The panel's close hides it; a tap on the notification opens Home with the panel.
            home.searchContainer.performClick();
            // searchContainer acts as the panel's close here; the notification's content intent,
            // delivered as a new intent to Home, shows the panel again.
            idle(500);
            assertEquals(View.GONE, home.audioPanel.getVisibility());
            controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
            idle(500);
            assertEquals(View.VISIBLE, home.audioPanel.getVisibility());
        } finally {
            // Releases the server threads still holding unfinished streams before the server
            // stops.
            streamsHeld.countDown();
            server.stop(0);
        }
    }

    // R7
    @Test
    public void countsReadingAndShowsTheDailyCardAndTheSharePrompt() {
        setPosition(43, 2, 1);
        // An open count of 5 in AppOpenPrefs makes this open the sixth, when the share prompt
        // shows.
        app.getSharedPreferences("AppOpenPrefs", 0).edit().putInt("app_open_count", 5).apply();
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));

        // The share prompt on the sixth opening; its button shares a message.
        Dialog prompt = reader.promptDialog;
        assertTrue(prompt.isShowing());
        // btnDismiss shares a text that ends with a string resource the test looks up by its id,
        // and closes the prompt.
        prompt.findViewById(R.id.btnDismiss).performClick();
        assertFalse(prompt.isShowing());
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(2131952390)));

        // The daily card shows ten seconds after the reader opens, asking to turn notifications on.
        assertEquals(View.GONE, reader.noticeCard.getVisibility());
        // 10.5 s passes the card's 10 s delay; its day key is stored, and after another 10.5 s the
        // card has hidden again.
        idle(10_500);
        assertEquals(View.VISIBLE, reader.noticeCard.getVisibility());
        assertEquals(BibleReaderFragment.todayKey(),
                app.getSharedPreferences("daily_noti_card", 0).getString("last_shown_day", ""));
        TextView notify = reader.rootView.findViewById(R.id.tvNotifyPrompt);
        assertEquals(app.getString(R.string.notis_text6), notify.getText().toString());
        idle(10_500);
        assertEquals(View.GONE, reader.noticeCard.getVisibility());

        // Reading time ticks while the reader is shown; a chapter read for 25 s counts.
        assertTrue(app.getSharedPreferences("reading_time_prefs", 0).getLong("total_time_ms", 0) >= 15_000);
        // About 21 s of looper time have passed while the reader was shown, hence at least 15 s
        // counted; moving the start 26 s back makes chapter 2 count on the next turn.
        reader.chapterStartMillis -= 26_000;
        reader.sizeNavLayout.performClick();
        idle(1500);
        SharedPreferences metrics = app.getSharedPreferences("BookMetrics", 0);
        assertTrue(metrics.getStringSet("read_chapters_book_43", null).contains("2"));
        // Pausing writes the metrics: one chapter completed and a streak of one day.
        controller.pause();
        assertEquals(1, metrics.getInt("chaptersCompleted", 0));
        assertEquals(1, metrics.getInt("consecutiveActiveDays", 0));

        // The next day's reader, a new one, goes on from the stored totals and streak.
        metrics.edit().putLong("lastReadingDay", System.currentTimeMillis() - 86_400_000L).apply();
        // With the last reading day set one day back, the new reader keeps chaptersCompleted at 1
        // and raises the streak from 1 to 2.
        openBibleTab(new Intent(app, HomeActivity.class));
        controller.pause();
        assertEquals(1, metrics.getInt("chaptersCompleted", 0));
        assertEquals(2, metrics.getInt("consecutiveActiveDays", 0));
    }

    // R8
    @Test
    public void splashOpensARandomChapterForLectura() {
        Intent splash = new Intent(app, com.learn.bibliavalera.activities.SplashActivity.class).putExtra("goTo", "lectura");
        Robolectric.buildActivity(com.learn.bibliavalera.activities.SplashActivity.class, splash).setup();
        // Ten seconds cover consent, the ad load and the splash's limit; a showing ad is dismissed
        // directly.
        idle(10_000);
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) ad.dismiss();
        idle(2000);
        // Started intents with no component are skipped until the one for Home.
        Intent toHome = shadowOf(app).getNextStartedActivity();
        while (toHome != null && toHome.getComponent() == null) toHome = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("lectura", toHome.getStringExtra("goTo"));

        BibleReaderFragment reader = openBibleTab(toHome);
        // The chapter the splash chose must have a description under bookId:chapterNum, and the
        // page index must be chapterNum - 1.
        ChapterDescriptions.loadDescriptions(app);
        String key = reader.bookId + ":" + reader.chapterNum;
        assertTrue(key, ChapterDescriptions.descriptions.containsKey(key));
        assertEquals(reader.currentBook.getNameBook() + " " + reader.chapterNum, reader.bookTitleView.getText().toString());
        assertEquals(reader.bookId, PrefsUtil.getInt(app, "last_book_id"));
        assertEquals(reader.chapterNum, PrefsUtil.getInt(app, "last_book_chapter"));
        assertEquals(reader.chapterNum - 1, reader.viewPager.getCurrentItem());
        loadedPage(reader);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void badSavedStateFallsBackAndTheFirstChapterHasNoPrevious() {
        // Book 99 has no entry, so the reader falls back to Génesis 1; a stored size of 60 reads
        // back as 48, and a verse_bg_color of colorPrimary is replaced with transparent.
        setPosition(99, 7, 3);
        prefs().edit().putInt("verse_font_size", 60).putInt("verse_bg_color", R.color.colorPrimary).apply();
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        assertEquals("Génesis 1", reader.bookTitleView.getText().toString());
        assertEquals(48, loadedPage(reader).fontSize);
        assertEquals(R.color.transparent, prefs().getInt("verse_bg_color", 0));

        while (shadowOf(app).getNextStartedService() != null) {
            // Home's start pings the audio service
        }
        // fontNavLayout on the first chapter stays at index 0 and sends no audio command.
        reader.fontNavLayout.performClick();
        idle(500);
        assertEquals(0, reader.viewPager.getCurrentItem());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void selectionTogglesAndKeepsSingleVerseActionsForOneVerse() {
        setPosition(43, 1, 1);
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();
        // With nothing selected, nextChapterButton only shows a toast from a string resource.
        home.nextChapterButton.performClick();
        assertEquals(app.getString(2131952375), ShadowToast.getTextOfLatestToast());

        select(reader, 2);
        assertEquals(View.VISIBLE, home.promoCard.getVisibility());
        assertEquals(View.GONE, home.nextChapterButton.getVisibility());
        // A selected row shows a stroke on its card; a second selected verse disables the
        // single-verse actions, and deselecting it enables them again.
        assertTrue(rowHolder(loadedPage(reader), 2).cardView.getStrokeWidth() > 0);
        select(reader, 3);
        assertFalse(home.verseMenuButton.isEnabled());
        assertFalse(home.bibleMenuButton.isEnabled());
        select(reader, 3);
        assertTrue(home.verseMenuButton.isEnabled());
        // Deselecting the last verse empties the selection, hides the actions card and shows the
        // bottom bar again.
        select(reader, 2);
        assertTrue(home.verseList.isEmpty());
        assertEquals(View.GONE, home.promoCard.getVisibility());
        assertEquals(View.VISIBLE, home.bottomNav.getVisibility());

        select(reader, 4);
        // prevChapterButton clears the selection and the row's stroke.
        home.prevChapterButton.performClick();
        idle(300);
        assertTrue(home.verseList.isEmpty());
        assertEquals(0, rowHolder(loadedPage(reader), 4).cardView.getStrokeWidth());
    }

    @Test
    public void aBookCountsAsCompletedFromEitherReadingRecord() {
        // Each book's chapters are gathered from both preference files: book 37 has chapter 1 in
        // BookMetrics and chapter 2 in your_pref_name. Books 37 and 31 are expected to count as
        // completed, 43 is not, and the total is 2.
        app.getSharedPreferences("BookMetrics", 0).edit()
                .putStringSet("read_chapters_book_37", java.util.Collections.singleton("1"))
                .putStringSet("read_chapters_book_31", java.util.Collections.singleton("1"))
                .putStringSet("read_chapters_book_43", java.util.Collections.singleton("1")).apply();
        app.getSharedPreferences("your_pref_name", 0).edit()
                .putStringSet("read_chapters_book_37", java.util.Collections.singleton("2")).apply();
        openBibleTab(new Intent(app, HomeActivity.class));
        SharedPreferences metrics = app.getSharedPreferences("BookMetrics", 0);
        assertTrue(metrics.getBoolean("book_completed_37", false));
        assertTrue(metrics.getBoolean("book_completed_31", false));
        assertFalse(metrics.getBoolean("book_completed_43", true));
        assertEquals(2, metrics.getInt("total_books_completed", 0));
    }

    @Test
    public void theNotificationPromptFollowsThePermission() {
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();
        TextView notify = reader.rootView.findViewById(R.id.tvNotifyPrompt);
        // The card opens the app's notification settings for this package.
        reader.noticeCard.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // With POST_NOTIFICATIONS granted and the settings result delivered while Home is stopped,
        // the resumed reader changes the prompt's text, and a tap then opens PresenceActivity.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        controller.pause().stop();
        shadowOf(home).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        controller.restart().resume();
        idle(500);
        assertEquals(app.getString(R.string.notis_text3), notify.getText().toString());
        notify.performClick();
        assertEquals(com.learn.bibliavalera.activities.PresenceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlayerNeedsANetworkAndOffersThePromoOnTheSecondPlay() {
        BibleReaderFragment reader = openBibleTab(new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        while (shadowOf(app).getNextStartedService() != null) {
            // Home's start pings the audio service
        }
        // Offline, the play button only shows a toast: no service command and no panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        reader.nextNavLayout.performClick();
        assertEquals("Sin internet. Conéctate ahora.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(View.GONE, home.audioPanel.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The first play shows no promo; the second shows promoDialog and still sends PLAY_BOOK.
        reader.nextNavLayout.performClick();
        idle(300);
        assertTrue(home.promoDialog == null || !home.promoDialog.isShowing());
        reader.nextNavLayout.performClick();
        idle(300);
        assertTrue(home.promoDialog.isShowing());
        assertEquals("audio.PLAY_BOOK", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void theAudioServiceResumesTheLastChapterAndStopsWhenIdle() throws Exception {
        List<String> requested = new CopyOnWriteArrayList<>();
        // No chapter ends here, so every stream stays loading.
        HttpServer server = audioServer(requested, null);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            app.getSharedPreferences("audio_prefs", 0).edit().putString("stream_base", base)
                    .putInt("lastBookId", 43).putInt("lastChapter", 3).putString("lastBookName", "Juan").apply();
            // PING with nothing playing makes the service stop itself at once.
            Intent ping = new Intent(app, AudioPlaybackService.class).setAction("audio.PING");
            AudioPlaybackService idleService = Robolectric.buildService(AudioPlaybackService.class, ping)
                    .create().startCommand(0, 1).get();
            assertTrue(shadowOf(idleService).isStoppedBySelf());

            // TOGGLE with nothing loaded resumes the last chapter from audio_prefs: 43/3 under the
            // stream base, book name Juan, playing.
            Intent toggle = new Intent(app, AudioPlaybackService.class).setAction("audio.TOGGLE");
            ServiceController<AudioPlaybackService> service =
                    Robolectric.buildService(AudioPlaybackService.class, toggle).create().startCommand(0, 1);
            AudioPlaybackService audio = service.get();
            assertEquals(base + "43/3.mp3", streamed(audio));
            assertEquals("Juan", audio.bookName);
            assertTrue(audio.player.getPlayWhenReady());

            // PAUSE starts a sleep timer; 15 minutes of looper time make the service stop itself
            // and empty the player.
            service.withIntent(new Intent(app, AudioPlaybackService.class).setAction("audio.PAUSE")).startCommand(0, 2);
            assertFalse(audio.player.getPlayWhenReady());
            assertNotNull(audio.sleepTimer);
            assertFalse(shadowOf(audio).isStoppedBySelf());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            assertTrue(shadowOf(audio).isStoppedBySelf());
            assertEquals(0, audio.player.getMediaItemCount());
        } finally {
            streamsHeld.countDown();
            server.stop(0);
        }
    }

    // ---- helpers ----

    /**
     * A local stream host. The chapter at endingPath is a short silent WAV that plays to its end;
     * any other chapter keeps loading, so its player stays as the commands leave it.
     */
    private HttpServer audioServer(List<String> requested, String endingPath) throws Exception {
        // A 44-byte WAV header plus 8000 data bytes: PCM, one channel, 8000 samples per second at
        // 8 bits, so one second of sound; 128 is the 8-bit midpoint, silence. The RIFF size 36 +
        // 8000 is the file length minus 8.
        byte[] wav = new byte[44 + 8000];
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 128);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool so a held stream does not block later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // The ending chapter gets the whole file; any other gets only the header, and its
                // thread then waits on streamsHeld for up to 30 s, so the player keeps loading.
                boolean ends = path.equals(endingPath);
                out.write(wav, 0, ends ? wav.length : 44);
                out.flush();
                if (!ends) streamsHeld.await(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                // the player let go of the stream
            }
        });
        server.start();
        return server;
    }

    private static void awaitRequest(List<String> requested, String path) throws InterruptedException {
        // Up to 50 rounds of 20 ms real sleep and 100 ms of looper time, then a failing assert
        // that lists the paths seen.
        for (int i = 0; i < 50 && !requested.contains(path); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(requested.toString(), requested.contains(path));
    }

    private static String streamed(AudioPlaybackService audio) {
        // The URI of the player's current item, i.e. the stream it was given.
        return audio.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Hands the commands Home sent to the service, as Android would; returns the last action. */
    private String forward(ServiceController<AudioPlaybackService> service) {
        String action = null;
        // Delivers every queued start intent in order, as separate start ids do not matter here;
        // with nothing queued it returns null.
        for (Intent sent = shadowOf(app).getNextStartedService(); sent != null; sent = shadowOf(app).getNextStartedService()) {
            service.withIntent(sent).startCommand(0, 2);
            action = sent.getAction();
        }
        idle(200);
        return action;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void setPosition(int book, int chapter, int verse) {
        // Writes the keys the reader reads its start position from.
        PrefsUtil.putInt(app, "last_book_id", book);
        PrefsUtil.putInt(app, "last_book_chapter", chapter);
        PrefsUtil.putInt(app, "last_book_verse", verse);
    }

    private static void idle(long ms) {
        // Moves the looper in 500 ms steps for 2 s or more, else in 100 ms steps, so timers due in
        // between run in order; a remainder rounds up to a whole step, so 250 ms runs three steps,
        // 300 ms.
        long step = ms >= 2000 ? 500 : 100;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Starts Home with the intent and, unless the intent already led there, taps the Bible tab. */
    private BibleReaderFragment openBibleTab(Intent intent) {
        // Home is rebuilt for each call, replacing the controller torn down in the After step.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle(300);
        HomeActivity home = controller.get();
        // a full-screen ad on the way to the tab waits for the person to close it
        com.learn.bibliavalera.TestDevice.closeAd();
        // Home may already show the reader when the intent's goTo led there; otherwise navFeedMenu
        // is the button for the Bible tab.
        if (!home.bibleFragment.isResumed()) {
            home.findViewById(R.id.navFeedMenu).performClick();
            idle(300);
        }
        assertTrue(home.bibleFragment.isResumed());
        loadedPage(home.bibleFragment);
        return home.bibleFragment;
    }

    /** The page shown, once its verses (loaded off the main thread) are bound. */
    private static ReaderViewHolder loadedPage(BibleReaderFragment reader) {
        // Up to 100 rounds of 10 ms real sleep and 100 ms of looper time; the page counts as
        // loaded once its adapter has items and more than one row is laid out.
        for (int i = 0; i < 100; i++) {
            ReaderViewHolder page = reader.currentPageHolder();
            if (page != null && page.getItemCount() > 0 && page.recyclerView != null
                    && page.recyclerView.getChildCount() > 1) {
                return page;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(100);
        }
        fail("the chapter's verses were not shown");
        return null;
    }

    private static int readState(RecyclerView grid, int chapter) {
        // Chapter n is at grid position n - 1; the read state is the drawable behind the label's
        // parent.
        View label = grid.findViewHolderForAdapterPosition(chapter - 1).itemView.findViewById(R.id.chapter_label);
        return shadowOf(((View) label.getParent()).getBackground()).getCreatedFromResId();
    }

    private static VerseItemHolder2 rowHolder(ReaderViewHolder page, int verse) {
        // Matches rows by their reference text, the verse number, among laid-out children only, so
        // the verse has to be on screen.
        RecyclerView rv = page.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(rv.getChildAt(i));
            if (vh instanceof VerseItemHolder2
                    && ((VerseItemHolder2) vh).referenceText.getText().toString().equals(String.valueOf(verse))) {
                return (VerseItemHolder2) vh;
            }
        }
        fail("verse " + verse + " is not shown");
        return null;
    }

    private static String rowText(ReaderViewHolder page, int verse) {
        return rowHolder(page, verse).contentText.getText().toString();
    }

    private static void select(BibleReaderFragment reader, int verse) {
        // Clicks the verse's card and gives the selection 500 ms to update the actions.
        rowHolder(loadedPage(reader), verse).cardView.performClick();
        idle(500);
    }

    /** Whether the shown page flashes the verse (marks it) and the flash then ends. */
    private static boolean flashes(BibleReaderFragment reader, int verse) {
        // Waits up to 40 rounds for the page to mark the verse and set highlightIndex to it, then
        // after 1.5 s expects both to be cleared, highlightIndex back at -1.
        for (int i = 0; i < 40; i++) {
            ReaderViewHolder page = reader.currentPageHolder();
            if (page != null && page.markedItems.contains(verse) && page.highlightIndex == verse) {
                idle(1500);
                return !page.markedItems.contains(verse) && page.highlightIndex == -1;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(100);
        }
        return false;
    }

    private String verseText(int book, int chapter, int verse) {
        // Walks the chapter's verses in the database and keeps the text of the matching one; null
        // if none matches.
        android.database.Cursor c = BibleDbAdapter.getInstance(app).getChapterVerses(book, chapter);
        String text = null;
        while (c.moveToNext()) {
            Verse v = Verse.fromCursor(c);
            if (v.getVerse() == verse) text = v.getText();
        }
        c.close();
        return text;
    }
}
