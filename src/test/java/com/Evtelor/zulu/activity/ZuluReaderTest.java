/*
 * Robolectric tests drive the WebView reader, its history and bookmarks, and its side pages under
 * a paused main looper. Page loads are simulated by calling the WebView client's onPageFinished
 * directly. Reading statistics, favourites and settings are checked in the shared preference files
 * the screens write. Each launched screen is followed by taking the next started intent from the
 * application shadow and building that activity from it. Fragments with no screen of their own are
 * placed inside a bare AppCompatActivity.
 */
package com.Evtelor.zulu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.fragments.BookListFragment;
import com.Evtelor.zulu.fragments.FavoriteFragment;
import com.Evtelor.zulu.fragments.ImageGalleryFragment;
import com.Evtelor.zulu.fragments.SettingFragmentOne;
import com.Evtelor.zulu.fragments.SettingFragmentTwo;
import com.example.jean.jcplayer.view.JcPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;

/** Z1: the older version's web reader with its audio, reading statistics, history and side pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ZuluReaderTest {
    /**
     * Stored as the reader's audio base. openReader registers a media entry under it for book 19,
     * chapter 23, which is the chapter PAGE shows.
     */
    private static final String AUDIO_BASE = "http://127.0.0.1:8089/rvr1909_numero/";
    private static final String PAGE = "file:///android_asset/web/pag/19-23.htm";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void webReaderPlaysThePageAudioAndListsItInTheHistory() {
        // openReader already loads PAGE from its intent, and finishLoading then reports that load
        // as finished.
        FullScreenActivity reader = openReader();
        finishLoading(reader, PAGE);

        JcPlayerView player = reader.findViewById(R.id.jcplayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child is used here as its play control.
        player.getChildAt(0).performClick();
        idle(1);
        assertTrue("the page's audio plays from the audio host", player.isPlaying());

        shadowOf(reader).clickMenuItem(R.id.historial);
        // The history menu item starts BookmarkActivity, which is built here from the intent it
        // sent.
        BookmarkActivity history = Robolectric.buildActivity(BookmarkActivity.class, nextStarted()).setup().get();
        ViewPager pager = history.findViewById(R.id.bookmarkPager);
        // The pager's second page lists the pages that have been read.
        pager.setCurrentItem(1);
        idle(1);
        ListView pages = pager.getChildAt(1).findViewById(R.id.listView);
        // Only PAGE was finished, so exactly one read page is listed.
        assertEquals(1, pages.getAdapter().getCount());
        View row = pages.getAdapter().getView(0, null, pages);
        assertEquals(PAGE, ((TextView) row.findViewById(R.id.chapterTxt)).getText().toString());
        row.performClick();
        Intent open = nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the row reopens the page in MainActivity, with its address passed in the weburl
        // extra.
        assertEquals(PAGE, open.getStringExtra("weburl"));
    }

    /** The reader's own System.currentTimeMillis calls follow the test's clock, set to today. */
    @Test
    @Config(instrumentedPackages = "com.Evtelor.zulu.activity")
    public void readingStatisticsCountEachPageOnceAfterItsReadingTime() {
        // The instrumented clock is set to the real present, so the reader's day of year matches
        // the Calendar in the assertions.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A day of -1 matches no real day, so the first page counted starts a new day and moves
        // hoy's 5 into ayer.
        app.getSharedPreferences("dia", 0).edit().putInt("dia", -1).commit();
        app.getSharedPreferences("hoy", 0).edit().putInt("hoy", 5).commit();
        FullScreenActivity reader = openReader();

        // each page counts when it is left after its reading time
        finishLoading(reader, PAGE);
        // Left at once, before 10 s of reading, 19-23 is not counted.
        finishLoading(reader, "file:///android_asset/web/pag/43-3.htm"); // 19-23 left within 10 s: not counted
        // 11 s of looper time is more than the reading time, so the page shown now counts when it
        // is left.
        idle(11);
        finishLoading(reader, "file:///android_asset/web/pag/1-1.htm"); // 43-3 counted, on a new day
        idle(11);
        finishLoading(reader, "file:///android_asset/web/pag/43-3.htm"); // 1-1 counted
        idle(11);
        finishLoading(reader, PAGE); // 43-3 counted before: a repeat

        SharedPreferences counted = app.getSharedPreferences("Todocapitulos", 0);
        // Keys are the page's book and chapter digits without the dash: 43-3 gives "433" and 1-1
        // gives "11". "1923" is absent.
        assertNull(counted.getString("1923", null));
        assertEquals("433", counted.getString("433", null));
        assertEquals("11", counted.getString("11", null));
        assertEquals(5, app.getSharedPreferences("ayer", 0).getInt("ayer", 0));
        // Two new pages were counted today, 43-3 and 1-1, and yesterday's 5 moved to ayer.
        assertEquals(2, app.getSharedPreferences("hoy", 0).getInt("hoy", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), app.getSharedPreferences("dia", 0).getInt("dia", 0));
        SharedPreferences totals = app.getSharedPreferences("MyPrefsFile", 0);
        assertEquals(2, totals.getInt("capitulos", 0));
        assertNotNull(totals.getString("primertiempo", null));
        // Leaving 43-3 a second time after its reading time counts as one repeat, not as a new
        // chapter.
        assertEquals(1, app.getSharedPreferences("repetidos", 0).getInt("repetidos", 0));
    }

    @Test
    public void playerHidesOnTheIndexPageAndOfflineWithoutALocalCopy() {
        FullScreenActivity reader = openReader();
        JcPlayerView player = reader.findViewById(R.id.jcplayerView);
        // each page queues its own chapter in place of the one before
        finishLoading(reader, "file:///android_asset/web/pag/1-1.htm");
        finishLoading(reader, "file:///android_asset/web/pag/43-3.htm");
        finishLoading(reader, PAGE);
        // The player's second child shows the queued chapter, which is 19-23 after the three
        // loads.
        assertEquals("19-23", ((TextView) player.getChildAt(1)).getText().toString());
        player.getChildAt(0).performClick();
        idle(1);
        assertTrue(player.isPlaying());
        finishLoading(reader, "file:///android_asset/web/pag/index.htm");
        assertFalse(player.isPlaying());
        // The index page stops playback and hides the player.
        assertEquals(View.GONE, player.getVisibility());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, with no local copy of the chapter, the player stays hidden on a chapter page.
        shadowOf(network).setActiveNetworkInfo(null);
        finishLoading(reader, PAGE);
        assertEquals(View.GONE, player.getVisibility());

        // storage permission refused: OK on the explanation asks for it again
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The refusal is reported with request code 101, and the explanation dialog follows.
        reader.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // OK on the explanation requests the permission again with the same code, 101.
        assertEquals(101, shadowOf(reader).getLastRequestedPermission().requestCode);
    }

    @Test
    public void quoteOfTheDayStaysForTheDayAndItsFavouriteIsListed() {
        AppCompatActivity host = host(new ImageGalleryFragment());
        // The quote of the day, read before it is marked as a favourite.
        String quote = ((TextView) host.findViewById(R.id.txtQuote)).getText().toString();
        host.findViewById(R.id.favBtn).performClick();
        host = host(new ImageGalleryFragment());
        // A second, fresh host of the fragment shows the same quote, so the choice holds for the
        // day.
        assertEquals(quote, ((TextView) host.findViewById(R.id.txtQuote)).getText().toString());
        host.findViewById(R.id.ll_quote_share).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sub_image, 0);
        // The share is wrapped in a chooser, whose inner intent carries the image as EXTRA_STREAM.
        Uri image = nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's content provider authority.
        assertEquals("com.learn.bibliavalera.provider", image.getAuthority());

        host = host(new FavoriteFragment());
        assertEquals(View.GONE, host.findViewById(R.id.emptyText).getVisibility());
        RecyclerView favourites = host.findViewById(R.id.rec);
        // Measuring and laying out the list at 1080 by 1920 makes RecyclerView create its child
        // rows.
        favourites.measure(0, 0);
        favourites.layout(0, 0, 1080, 1920);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // The one favourite listed is the quote saved above.
        assertEquals(quote, ((TextView) favourites.getChildAt(0).findViewById(R.id.favQuoteText)).getText().toString());
    }

    @Test
    public void bookListOpensTheTappedCategoryAndCountsTheTap() {
        AppCompatActivity host = host(new BookListFragment());
        ListView categories = host.findViewById(R.id.listView);
        // Position 1 is the category being tapped.
        categories.performItemClick(null, 1, 1);
        // The tap is counted in the host activity's own preferences under count_key.
        assertEquals(1, host.getPreferences(Context.MODE_PRIVATE).getInt("count_key", 0));
        frases phrases = Robolectric.buildActivity(frases.class, nextStarted()).setup().get();
        ListView list = phrases.findViewById(R.id.listFrases);
        // The category opens frases, and its first phrase is the one asserted.
        assertEquals("El amor es paciente y es bondadoso.", list.getAdapter().getItem(0));
    }

    @Test
    public void profileAvatarChoiceIsStoredAndMarked() {
        AppCompatActivity host = host(new SettingFragmentTwo());
        // Avatar 1 is shown as chosen before any tap is made.
        assertEquals(View.VISIBLE, host.findViewById(R.id.perfil1_check).getVisibility());
        host.findViewById(R.id.perfil3).performClick();
        assertEquals(3, app.getSharedPreferences("perfil", 0).getInt("perfil", 0));
        assertEquals(View.VISIBLE, host.findViewById(R.id.perfil3_check).getVisibility());
        // Choosing avatar 3 stores 3 and moves the check mark from avatar 1 to avatar 3.
        assertEquals(View.GONE, host.findViewById(R.id.perfil1_check).getVisibility());
    }

    @Test
    public void bookmarksListNewestFirstRemoveOneAndHistoryShowsFifteen() {
        SharedPreferences stored = app.getSharedPreferences("bookmark_history", 0);
        StringBuilder pages = new StringBuilder("[");
        // Sixteen read pages, p1 to p16, each with its index as its timestamp.
        for (int i = 1; i <= 16; i++) {
            pages.append(i > 1 ? "," : "").append("{\"chapter_name\":\"p").append(i).append("\",\"timestamp\":").append(i).append('}');
        }
        stored.edit().putString("book_mark", "[{\"chapter_name\":\"old\",\"timestamp\":1},{\"chapter_name\":\"new\",\"timestamp\":2}]")
                .putString("page_read", pages + "]").commit();
        BookmarkActivity history = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ViewPager pager = history.findViewById(R.id.bookmarkPager);
        ListView marks = pager.getChildAt(0).findViewById(R.id.listView);
        View first = marks.getAdapter().getView(0, null, marks);
        // Bookmarks are listed newest first, so "new" with timestamp 2 comes before "old".
        assertEquals("new", ((TextView) first.findViewById(R.id.chapterTxt)).getText().toString());
        first.findViewById(R.id.closeBtn).performClick();
        assertEquals(1, marks.getAdapter().getCount());
        // The close button removes the row from the list and removes it from the stored JSON as
        // well.
        assertFalse(stored.getString("book_mark", "").contains("new"));

        pager.setCurrentItem(1);
        idle(1);
        ListView read = pager.getChildAt(1).findViewById(R.id.listView);
        // Of the 16 stored pages, 15 are shown.
        assertEquals(15, read.getAdapter().getCount());
        View newest = read.getAdapter().getView(0, null, read);
        assertEquals("p16", ((TextView) newest.findViewById(R.id.chapterTxt)).getText().toString());
        // The newest, p16, is listed first, and history rows have no close button.
        assertEquals(View.GONE, newest.findViewById(R.id.closeBtn).getVisibility());
    }

    @Test
    public void chosenColourPaintsTheReaderBarsAndTheHintShowsOnce() {
        AppCompatActivity host = host(new SettingFragmentOne());
        SeekBar red = host.findViewById(R.id.seekBarRed);
        // Calls the listener directly, as if the user had dragged red to 200.
        shadowOf(red).getOnSeekBarChangeListener().onProgressChanged(red, 200, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.rgb(200, 40, 0), ((ColorDrawable) main.findViewById(R.id.toolBar).getBackground()).getColor());
        // MainActivity paints both its toolbar and the status bar with the stored colour.
        assertEquals(Color.rgb(200, 40, 0), main.getWindow().getStatusBarColor());
        assertNotNull(ShadowToast.getLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The hint toast shows on the first opening only. A second MainActivity shows none.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void readerMenuOpensSearchFullScreenAndHelp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String start = main.getString(R.string.site_base_url);
        // MainActivity starts on the address held in site_base_url.
        assertEquals(start, shadowOf(main.getWebView()).getLastLoadedUrl());
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent search = nextStarted();
        assertEquals("com.learn.bibliavalera.activities.SearchActivity", search.getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_full);
        Intent full = nextStarted();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        // Full screen opens FullScreenActivity with the current address in its url extra.
        assertEquals(start, full.getStringExtra("url"));
        shadowOf(main).clickMenuItem(R.id.action_preguntas);
        assertEquals(QuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private FullScreenActivity openReader() {
        // commit rather than apply, so the setting is written before the reader reads it.
        app.getSharedPreferences("zulu_settings", Context.MODE_PRIVATE).edit()
                .putString("audio_base_url", AUDIO_BASE).commit();
        // Gives the chapter's audio a 60 s duration and no preparation delay, so it can start
        // playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_BASE + "19/23.mp3"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Storage permission is granted beforehand, so the reader does not ask for it on start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FullScreenActivity.class)
                .putExtra("title", "Salmos 23").putExtra("url", PAGE);
        FullScreenActivity reader = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        idle(1);
        return reader;
    }

    /** The page has loaded in the WebView: its client hears it as on a device. */
    private static void finishLoading(FullScreenActivity reader, String url) {
        WebView web = reader.getWebView();
        // The WebView does not load pages under Robolectric, so its client is told the page
        // finished, just as it would be on a device.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle(1);
    }

    /** These pages have no screen of their own in the program: a plain activity holds each. */
    private static AppCompatActivity host(Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        // The container needs an id for the fragment transaction, and a generated one cannot clash
        // with the app's ids.
        root.setId(View.generateViewId());
        host.setContentView(root);
        // commitNow attaches the fragment at once, so its views exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        idle(1);
        return host;
    }

    private Intent nextStarted() {
        // Each call takes the next intent out of the queue of started activities, so successive
        // calls return successive launches.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        // Advances the main looper by whole seconds, which runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
