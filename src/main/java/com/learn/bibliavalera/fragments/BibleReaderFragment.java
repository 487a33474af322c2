/*
 * Shows one book of the Bible as a horizontal pager of chapters, with each page a verse list
 * supplied by BibleChapterAdapter. The start position comes from the arguments (a specific chapter
 * or a random one) or from the last position saved in preferences. loadVerse2 is the shared load
 * path: it reuses or rebuilds the adapter, moves the pager, applies font and size, saves the
 * position and restarts the chapter clock. The lifecycle methods also keep reading metrics in the
 * "BookMetrics" preferences (chapters read, total time, daily streak), schedule a daily notice
 * card, a delayed sync check and periodic prompt dialogs, and remove their pending main-thread
 * callbacks on pause or view teardown. The book and chapter pickers, click listeners and runnables
 * are helper objects built with this fragment.
 */
package com.learn.bibliavalera.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.core.DeferredAction;
import adapters.BibleChapterAdapter;
import adapters.OptionsAdapter;
import adapters.ReaderViewHolder;
import adapters.SearchAdapter;
import app.bible.store.BibleDbAdapter;
import app.ads.ChapterDescriptions;
import app.ads.AppMiscHelper;
import app.ads.ScaleHolder;
import prefs.PrefsUtil;
import premium.PremiumManager;
import sync.SyncCheckRunnable;
import app.tasks.ReaderActionRunnable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Most fields are public, and the helper objects created here (page listener, click listeners,
 * runnables, result handler, search adapter) each receive this fragment in their constructor.
 */
public class BibleReaderFragment extends Fragment {
    /**
     * Pager adapter with one page per chapter of the loaded book. loadVerse2 builds a new one only
     * when bookId differs from loadedBookId. It outlives the view, because onDestroyView only
     * clears its recyclerViews and verseAdapters maps; verseAdapters is keyed by page position,
     * which currentPageHolder relies on.
     */
    public BibleChapterAdapter pageAdapter;

    public ViewPager2 viewPager;
    public TextView headerTextView;
    public ImageView prevButton, nextButton, shareButton;
    /**
     * The position being read, all 1-based; the pager page is chapterNum - 1. onCreateView raises
     * any value below 1 to 1.
     */
    public int bookId, chapterNum, verseId;
    public LinearLayout prevNavLayout, nextNavLayout, fontNavLayout;
    public Book currentBook;
    public boolean firstRun = true;
    /**
     * Set true in onResume and false in onPause; this is separate from Fragment.isResumed(), which
     * canShowDialog uses.
     */
    public boolean isResumed = false;
    public ArrayList<Verse> verseList = new ArrayList<>();
    /**
     * Day of the last reading, used for the streak in onPause; it is first loaded from
     * "lastReadingDay" on this instance's first pause.
     */
    public Date lastReadDate;
    public TextView bookTitleView;
    /**
     * Runs pendingRunnable; onDestroyView removes it from this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * reload() reads pendingPosition as a zero-based page index; onDestroyView sets it back to -1
     * and drops the runnable.
     */
    public ReaderActionRunnable pendingRunnable = null;
    public int pendingPosition = -1;

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, which registerForActivityResult requires (it may not be called once the
     * fragment is already created). The same ActivityResultHandler type also serves the
     * fragment-result listener in onViewCreated.
     */
    public final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this)
            );

    public LinearLayout sizeNavLayout;

    public int verseRefId;
    /**
     * Loaded in onCreateView; setNavAnimating starts it on nextNavLayout.
     */
    public Animation slideAnimation;
    /**
     * True while slideAnimation is running on nextNavLayout, so a second setNavAnimating(true)
     * does not restart it.
     */
    public boolean isDimmed = false;

    /**
     * Built in onCreate, once the fragment is attached and requireContext() is valid.
     */
    public AppMiscHelper verseCache;
    /**
     * Maps a zero-based chapter index to that chapter's first verse; chapter 1 is stored under key
     * 0. onCreateView rebuilds it for the current book.
     */
    public final HashMap<Integer, Verse> chapterVerses = new HashMap<>();
    /**
     * Incremented on every loadVerse2 call, and again just before the first-time hint is posted;
     * that second value is passed to DeferredAction.
     */
    public int loadCount = 0;

    /**
     * Read from the "randomChapter" argument; when true, onViewCreated replaces the initial
     * chapter with a chosen one.
     */
    public boolean randomChapterMode = false;


    /**
     * onCreateView registers it on the pager; onDestroyView unregisters it and sets it to null.
     */
    public ChapterPageListener pageChangeListener;
    public int hintShownCount = 0;

    /**
     * When set, applyDefaultBackgroundColor marks the saved colour resource as selected in it.
     */
    public OptionsAdapter colorPicker;

    /**
     * noticeRunnable is posted here 10 s after a resume; cancelPendingCallbacks removes it along
     * with fadeRunnable.
     */
    public final Handler noticeHandler = new Handler(Looper.getMainLooper());
    public FragmentActionRunnable noticeRunnable;
    public FragmentActionRunnable fadeRunnable;

    public View noticeCard;
    /**
     * Guards against scheduling the notice card more than once per resumed session;
     * cancelPendingCallbacks clears it on pause.
     */
    public boolean noticeShown = false;


    /**
     * A ReadingTimer started in every onResume and cancelled in onPause, so at most one runs at a
     * time.
     */
    public CountDownTimer autoAdvanceTimer;


    /**
     * Boolean key in the "BibleOnboarding" preferences; loadVerse2 shows the first-read hint only
     * while this key is unset.
     */
    private static final String PREF_FIRST_HINT = "explanation_hint_shown";
    /**
     * Dialog created in onResume; always closed through dismissPromptDialog, which also sets it to
     * null.
     */
    public Dialog promptDialog;
    /**
     * onDestroyView dismisses both dialogs and sets them to null; showBookDialog assigns
     * bookDialog.
     */
    public Dialog bookDialog, chapterDialog;
    /**
     * Start of the time slice not yet added to totalReadingMillis. It is reset in onResume and at
     * the end of onPause, so one slice is never added twice.
     */
    public long sessionStartMillis;
    /**
     * Start of the current chapter's reading clock; 0 means no clock is running. loadVerse2 sets
     * it, and crediting a chapter resets it to the current time.
     */
    public long chapterStartMillis;
    /**
     * These three totals are merged with the stored values in BookMetrics on this instance's first
     * onPause.
     */
    public long totalReadingMillis;
    public int chaptersReadCount;
    public int consecutiveDays;
    /**
     * The last book and chapter credited by recordChapterRead, so staying on one chapter cannot
     * credit it twice in a row.
     */
    public int lastTrackedChapter = -1;
    private int lastTrackedBookId = -1;
    /**
     * The chapter whose clock chapterStartMillis measures, set together with that clock in
     * loadVerse2. reload changes chapterNum before loadVerse2 calls recordChapterRead, so these
     * still point at the chapter just left, and that chapter is the one credited.
     */
    private int timedBookId = -1;
    private int timedChapter = -1;
    public int lastTrackedVerse = -1;
    public final int[] counterHolder = {0};
    /**
     * Book id that pageAdapter was built for; -1 until the first adapter exists.
     */
    public int loadedBookId = -1;
    /**
     * Carries syncRunnable; onPause, onDestroyView and each new scheduling remove the previous
     * one.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public SyncCheckRunnable syncRunnable;
    /**
     * Stays null until the first onPause, and that null state is what makes the stored totals be
     * merged exactly once per instance.
     */
    public SharedPreferences metricsPrefs;

    public final int defaultBgColor = 0xFFCCCCCC;

    /**
     * Set in onAttach when the host is a HomeActivity, otherwise null, and cleared in onDetach;
     * notifyChapterChangedStopAudio reads it.
     */
    public HomeActivity hostActivity;
    public HomeActivity homeActivity;
    public HomeActivity mainActivity;

    /**
     * Null after onDestroyView; applyBackground and updateNotificationPrompt return early when it
     * is null.
     */
    public View rootView;

    /**
     * Asks the next loadVerse2 (or onResume) to scroll to verseId even when verseId is 1; each of
     * them sets it back to false once the scroll is posted.
     */
    public boolean hasPendingVerseJump = false;

    public Integer savedColorRes = null;

    /** The title's original text colour, kept when the title view is first laid out. */
    public int spareCounter;

    public boolean isStarted = false;

    /**
     * instanceof also gives null for any non-HomeActivity host, so later code only needs a null
     * check.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) hostActivity = (HomeActivity) context;
        else hostActivity = null;
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // randomChapterMode is read here from the arguments, and onCreateView can set it again
        // from the same key.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            randomChapterMode = getArguments().getBoolean("randomChapter", false);
        }

        verseCache = new AppMiscHelper(requireContext(), 28);
    }


    /**
     * Builds the view and picks the starting position. Arguments asking for a specific chapter
     * win; otherwise a random-chapter request leaves the ids at 0 so they fall back to Genesis 1
     * until onViewCreated chooses; otherwise the last saved position is used. It then loads the
     * book, wires views and listeners, and calls loadVerse2 so the pager has pages before the view
     * is returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bible_reader, container, false);

        // rootView is already assigned and the fragment is added at this point, so applyBackground
        // passes its early-return checks.
        applyBackground(); // ✅ Aplica fondo correcto según modo día/noche (fallback)

        androidx.activity.BackPressCallback backCallback = new androidx.activity.BackPressCallback(this, 2);
        OnBackPressedDispatcherOwner dispatcher =
                requireActivity();

        // Bound to the view lifecycle, so the callback is removed automatically when this view is
        // destroyed, and a recreated view does not stack a second one.
        dispatcher.getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                backCallback
        );


        TextView tv = rootView.findViewById(R.id.textView65);
        View btn = rootView.findViewById(R.id.verAvisoPro);
        rootView.findViewById(R.id.headerText);
        ConstraintLayout constraintNavLayoutPrincipal = rootView.findViewById(R.id.constraintNavLayoutPrincipal);

        // The notice card starts hidden; onResume schedules it to be shown once per day.
        noticeCard = rootView.findViewById(R.id.cardTodayNotis);
        noticeCard.setVisibility(View.GONE);
        noticeCard.setOnClickListener(new BibleClickListener(this, 0));


        PremiumManager.bindProNotice(requireContext(), tv, btn);

        // Iconos de la barra de estado según el modo día/noche
        if (isAdded()) {
            boolean isNight = isNightMode();
            Window window = requireActivity().getWindow();
            View decor = requireActivity().getWindow().getDecorView();
            // Passing true asks for dark status bar icons, which suit a light bar, so day mode
            // gets dark icons and night mode light ones.
            WindowCompat.getInsetsController(window, decor).setAppearanceLightStatusBars(!isNight);
        }


        Bundle args = getArguments();
        boolean openSpecificChapter = args != null && args.getBoolean("openSpecificChapter", false);

        if (openSpecificChapter) {
            // Missing "bookId" or "chapterId" default to 1. The "verseId" argument alone arms the
            // verse jump, even when its value is 1.
            bookId = args.getInt("bookId", 1);
            chapterNum = args.getInt("chapterId", 1);
            if (args.containsKey("verseId")) {
                verseId = args.getInt("verseId", 1);
                hasPendingVerseJump = true;   // 👈 LO MARCAMOS
            } else {
                verseId = 1;
                // OJO: NO tocamos hasPendingVerseJump aquí
            }
        } else if (args != null && args.getBoolean("randomChapter", false)) {
            // bookId, chapterNum and verseId are still 0 in this branch, so the clamping below
            // loads Genesis 1 until onViewCreated picks the random chapter.
            randomChapterMode = true;
        } else {
            // APERTURA NORMAL: SIEMPRE desde prefs
            bookId = PrefsUtil.getInt(getActivity(), "last_book_id");
            chapterNum = PrefsUtil.getInt(getActivity(), "last_book_chapter");
            verseId = PrefsUtil.getInt(getActivity(), "last_book_verse");
            // A verse saved with fromSpecialAction (search, notes, highlights, bookmarks) is jumped
            // to from here, as the page change below saves verse 1 before onResume would read it.
            hasPendingVerseJump = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("fromSpecialAction", false);
            // The flag is cleared here so the fromSpecialAction branch in onResume does not load
            // the same verse again; hasPendingVerseJump carries the jump into loadVerse2 instead.
            if (hasPendingVerseJump) PrefsUtil.putBoolean(requireContext(), "fromSpecialAction", false);
            Log.d(
                    "BibleFragment",
                    "📚 Última lectura guardada: " + bookId + ":" + chapterNum + ", verso: " + verseId
            );
        }


        // Valores mínimos válidos
        if (bookId <= 0) bookId = 1;
        // For example, a saved chapter of 0 becomes chapter 1 of the same book.
        if (chapterNum <= 0) chapterNum = 1;
        if (verseId <= 0) verseId = 1;


        BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(getContext());
        currentBook = dbAdapter.getBookById(bookId);


        // An unknown book id resets the whole position to Genesis 1, so currentBook is non-null
        // below as long as book 1 exists.
        if (currentBook == null) {
            Log.e("BibleFragment", "🚫 No se encontró el libro para id: " + bookId + ". Cargando Génesis 1.");
            bookId = 1; // Génesis
            chapterNum = 1;
            verseId = 1;
            currentBook = dbAdapter.getBookById(1L);
        }


        // Inicializar vistas
        viewPager = rootView.findViewById(R.id.viewPager);
        // From API 25 the pager gets a ScaleHolder transformer whose scale is set to -1f; older
        // versions get no transformer.
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            ScaleHolder tx = new ScaleHolder();
            tx.scale = -1f;
            viewPager.setPageTransformer(tx);
        } else {
            // Sin transformador de páginas
            viewPager.setPageTransformer(null);
        }
        prevNavLayout = rootView.findViewById(R.id.prevNavLayout);
        shareButton = rootView.findViewById(R.id.shareButton);
        bookTitleView = rootView.findViewById(R.id.bookTitleView);
        prevButton = rootView.findViewById(R.id.prevButton);
        nextButton = rootView.findViewById(R.id.nextButton);
        nextNavLayout = rootView.findViewById(R.id.nextNavLayout);
        fontNavLayout = rootView.findViewById(R.id.fontNavLayout);
        sizeNavLayout = rootView.findViewById(R.id.sizeNavLayout);
        slideAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up);
        LinearLayout linearLayoutNotificaMenu = rootView.findViewById(R.id.linearLayoutNotificaMenu);

        // Posting to the title view queues the runnable until after the view is attached and laid
        // out.
        bookTitleView.post(new FragmentActionRunnable(this, 0));


        // Añadir listener al ViewPager2
        if (pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        }

        pageChangeListener = new ChapterPageListener(this);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        // Primer verso de cada capítulo
        chapterVerses.clear();
        for (int i = 1; i <= currentBook.getNumChapter(); i++) {
            Cursor cursor = BibleDbAdapter.getInstance(getContext()).getChapterVerses(bookId, i);
            if (cursor.moveToFirst()) {
                Verse firstVerse = Verse.fromCursor(cursor);
                chapterVerses.put(i - 1, firstVerse);
            }
            cursor.close();
        }

        // Sets the prompt text and its click action from the current notification permission
        // state.
        updateNotificationPrompt();
        applyBackground();


        // Configurar botones de navegación e Libros
        fontNavLayout.setOnClickListener(new ChapterNavClickListener(this, 0));
        sizeNavLayout.setOnClickListener(new ChapterNavClickListener(this, 1));

        nextNavLayout.setOnClickListener(
                new BibleClickListener(this, 1)
        );
        prevButton.setOnClickListener(
                new BibleClickListener(this, 2)
        );
        shareButton.setOnClickListener(
                new ChapterNavClickListener(this, 2)
        );
        prevNavLayout.setOnClickListener(
                new ChapterNavClickListener(this, 3)

        );


        nextButton.setOnClickListener(
                new ChapterNavClickListener(this, 4)

        );


        // Cargar versículos
        loadVerse2();

        if (isAdded() && rootView != null && viewPager != null) {
            // Runs after applyBackground, so this colour replaces the one applyBackground just
            // set: in day mode it is the saved verse background, in night mode the theme colour.
            applyDefaultBackgroundColor(requireContext());
        }

        requireContext().getColor(R.color.quote_bg_light);
        requireContext().getColor(R.color.quote_bg_night);

        return rootView;
    }

    /**
     * Releases everything tied to the destroyed view: the notice runnables, the sync check, a
     * pending chapter reload, the pager callback and open dialogs. pageAdapter itself is kept;
     * only its holder maps are cleared, and loadVerse2 reattaches it to a recreated pager when the
     * book is unchanged.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        cancelPendingCallbacks();

        if (syncRunnable != null) {
            delayHandler.removeCallbacks(syncRunnable);
        }
        syncRunnable = null;

        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = null;
        pendingPosition = -1;

        if (viewPager != null && pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        }
        pageChangeListener = null;

        dismissPromptDialog();

        try {
            // Any exception from dismissing is ignored so the rest of teardown still runs, and the
            // reference is dropped either way.
            if (bookDialog != null && bookDialog.isShowing()) bookDialog.dismiss();
        } catch (Exception ignore) {
        }
        bookDialog = null;

        try {
            if (chapterDialog != null && chapterDialog.isShowing()) chapterDialog.dismiss();
        } catch (Exception ignore) {
        }
        chapterDialog = null;

        if (pageAdapter != null) {
            // Clearing these maps keeps the adapter from holding views of the destroyed layout.
            pageAdapter.recyclerViews.clear();
            pageAdapter.verseAdapters.clear();
        }
        rootView = null;
        viewPager = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        hostActivity = null;

    }

    /**
     * Runs on every return to the reader. It may schedule a sync check, restarts the reading
     * timer, schedules the daily notice card, counts resumes for the prompt dialog, and refreshes
     * the title, bottom navigation and completed-book flags. It then opens a verse saved by
     * another screen, aligns the pager with chapterNum, posts a verse scroll if one is due, and
     * reapplies the typeface.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (isAdded()) {
            SharedPreferences syncPrefs = requireContext().getSharedPreferences("SYNC_SESSION", Context.MODE_PRIVATE);

            Log.d("SYNC",
                    "fromSplash=" + syncPrefs.getBoolean("from_splash", false) +
                            " sessionId=" + syncPrefs.getLong("session_id", 0L) +
                            " lastSync=" + syncPrefs.getLong("last_sync_ms", 0L) +
                            " syncedSession=" + syncPrefs.getLong("synced_session_id", -1L)
            );

            // A sync check is only queued for a splash-started session that has a non-zero id, is
            // not yet marked synced, and whose last sync is at least 600000 ms (10 minutes) old.
            // For example, a last sync 9 minutes ago gives 540000, and nothing is queued.
            if (syncPrefs.getBoolean("from_splash", false)) {
                long sessionId = syncPrefs.getLong("session_id", 0L);
                if (sessionId != 0 && syncPrefs.getLong("synced_session_id", -1L) != sessionId) {
                    long last = syncPrefs.getLong("last_sync_ms", 0L);
                    if (System.currentTimeMillis() - last >= 600000L) {

                        // Only one sync check waits at a time; it runs 60000 ms after this resume
                        // unless a pause or teardown removes it first.
                        if (syncRunnable != null)
                            delayHandler.removeCallbacks(syncRunnable);

                        syncRunnable = new SyncCheckRunnable(this, syncPrefs, sessionId, 2);
                        delayHandler.postDelayed(syncRunnable, 60000);
                    }
                }
            }
        }

        // Starts the time slice that the next onPause adds to totalReadingMillis.
        sessionStartMillis = System.currentTimeMillis();
        isResumed = true;
        PrefsUtil.putBoolean(requireContext(), "bible_visible", true);


        if (autoAdvanceTimer != null) autoAdvanceTimer.cancel();
        autoAdvanceTimer = new ReadingTimer(this, 0).start();


        updateNotificationPrompt();


        if (isAdded() && rootView != null && noticeCard != null) {

            Context appCtx = requireContext();
            // This local variable shadows the metricsPrefs field, which stays unchanged here; it
            // reads the "daily_noti_card" file.
            SharedPreferences metricsPrefs = appCtx.getSharedPreferences(
                    "daily_noti_card", Context.MODE_PRIVATE
            );

            String lastShown = metricsPrefs.getString("last_shown_day", "");

            // Scheduled only when "last_shown_day" is not today's yyyyMMdd key. Because onPause
            // clears noticeShown, each resume on such a day can schedule it again.
            if (!todayKey().equals(lastShown) && !noticeShown) {

                noticeShown = true; // candado para esta sesión

                // The card stays invisible with alpha 0 until noticeRunnable runs 10 s later.
                noticeCard.setAlpha(0f);
                noticeCard.setVisibility(View.GONE);

                noticeRunnable = new FragmentActionRunnable(this, 10);
                noticeHandler.postDelayed(noticeRunnable, 10_000);
            }
        }


        SharedPreferences prefs = requireContext()
                .getSharedPreferences("AppOpenPrefs", Context.MODE_PRIVATE);
        // Counts resumes of this fragment, not app launches, so every return to the reader adds
        // one.
        int count = prefs.getInt("app_open_count", 0);
        count++;
        prefs.edit().putInt("app_open_count", count).apply();

        // The prompt appears only at the 6th, 12th, 18th and 24th count. Counts 12 and 24 pick
        // variant 1, and 6 and 18 pick variant 0; from 25 onwards it never shows again.
        if (count == 6 || count == 12 || count == 18 || count == 24) {
            int variant = (count == 12 || count == 24) ? 1 : 0;
            // canShowDialog is checked once before the dialog is built and again just before
            // show().
            if (canShowDialog()) {
                dismissPromptDialog(); // por si hubiera uno abierto de antes
                FragmentActivity host = getActivity();
                if (host != null) {
                    promptDialog = new Dialog(host);
                    promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    promptDialog.setContentView(R.layout.dialog_prompt_percentage);
                    promptDialog.setCancelable(true);
                    if (promptDialog.getWindow() != null) {
                        // A transparent window background lets the layout's own card shape show;
                        // the width is set to fill the screen.
                        promptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        promptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    ImageView promptImage = promptDialog.findViewById(R.id.promptImage);
                    Button button = promptDialog.findViewById(R.id.btnDismiss);
                    ImageView btnClose = promptDialog.findViewById(R.id.btnCloseX2);
                    if (promptImage != null) promptImage.setImageResource(
                            variant == 0 ? R.drawable.dialog01noti : R.drawable.dialog02reves
                    );
                    // The image and the button share one listener; the close icon gets a listener
                    // with a different code.
                    BibleClickListener safeDismiss = new BibleClickListener(this, 8);
                    if (promptImage != null) promptImage.setOnClickListener(safeDismiss);
                    if (button != null) button.setOnClickListener(safeDismiss);
                    if (btnClose != null) btnClose.setOnClickListener(new BibleClickListener(this, 9));
                    if (canShowDialog()) promptDialog.show();
                    else dismissPromptDialog(); // llegó el pause justo ahora
                }
            }
        }
        // The title is rewritten on each resume, so a chapter changed while the reader was hidden
        // is shown correctly.
        if (currentBook != null && bookTitleView != null) {
            updateTitle();
        }


        ChipNavigationBar chipNavigationBar = requireActivity()
                .findViewById(R.id.bottomNav);

        // Selecciona la pestaña "Home" en la barra inferior
        if (chipNavigationBar != null) {
            // Marks the home tab as selected in the host's bottom navigation bar whenever the
            // reader resumes.
            chipNavigationBar.setItemSelected(R.id.navFeedMenu, true);
        }

        Context ctx = requireContext();
        BibleDbAdapter db = BibleDbAdapter.getInstance(ctx);
        ArrayList<Book> books = db.getAllBooks();

        SharedPreferences metrics = ctx.getSharedPreferences("BookMetrics", Context.MODE_PRIVATE);
        SharedPreferences recon = ctx.getSharedPreferences("your_pref_name", Context.MODE_PRIVATE);

        int booksCompleted = 0;

        // A book counts as completed when the union of its read-chapter sets from "BookMetrics"
        // and "your_pref_name" has at least as many entries as the book has chapters. For example,
        // with 3 chapters, {1,2} and {2,3} union to {1,2,3}, which is completed. Books reporting 0
        // chapters are skipped and keep their old flag.
        for (Book b : books) {
            int id = b.getIdBook();
            int total = b.getNumChapter();
            if (total <= 0) continue;

            String key = "read_chapters_book_" + id;

            // Sets de capítulos leídos
            Set<String> read = metrics.getStringSet(key, new HashSet<String>());
            Set<String> reconSet = recon.getStringSet(key, new HashSet<String>());

            // Unión de capítulos completados
            HashSet<String> union = new HashSet<String>();
            if (read != null) union.addAll(read);
            if (reconSet != null) union.addAll(reconSet);

            // Totalmente completo: todos los capítulos marcados
            boolean completed = union.size() >= total;

            // Guardar flag de libro completado
            metrics.edit().putBoolean("book_completed_" + id, completed).apply();
            if (completed) booksCompleted++;
        }

        // Guardar total de libros completados
        metrics.edit().putInt("total_books_completed", booksCompleted).apply();

        applyBackground();

        // Search, highlights, notes and bookmarks save the verse as the last position with
        // fromSpecialAction set; it is opened here, also when the reader was already the shown tab.
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("fromSpecialAction", false)) {
            PrefsUtil.putBoolean(ctx, "fromSpecialAction", false);
            // loadVerse2 first credits the chapter that was being timed, and rebuilds the adapter
            // if the saved book differs. Because hasPendingVerseJump is true it posts the scroll
            // itself; the block below still posts its own scroll when verseId is above 1.
            Book saved = db.getBookById(PrefsUtil.getInt(ctx, "last_book_id"));
            if (saved != null) {
                currentBook = saved;
                bookId = saved.getIdBook();
                chapterNum = Math.max(1, PrefsUtil.getInt(ctx, "last_book_chapter"));
                verseId = Math.max(1, PrefsUtil.getInt(ctx, "last_book_verse"));
                hasPendingVerseJump = true;
                loadVerse2();
            }
        }

        if (viewPager != null) {
            // setCurrentItem with false jumps straight to the page without a smooth scroll.
            int targetPos = Math.max(0, chapterNum - 1);
            if (viewPager.getCurrentItem() != targetPos) {
                viewPager.setCurrentItem(targetPos, false);
            }

            // The scroll is posted so it runs after the pager has laid out the target page;
            // verseId 1 with no pending flag needs no scroll.
            if (hasPendingVerseJump || verseId > 1) {
                int chapterToJump = chapterNum;
                int verseToJump = Math.max(1, verseId);

                hasPendingVerseJump = false; // consumimos el salto

                viewPager.post(new VerseScrollRunnable(this, chapterToJump, verseToJump, 1));
            }

            // Reapplies the font choice, which may have changed on another screen while the reader
            // was hidden.
            int fontStyle = resolveFontStyle();
            Typeface typeface = createTypeface(fontStyle);

            if (pageAdapter != null) {
                pageAdapter.setTypeface(typeface);
            }
        }

    }


    @Override
    public final void onStart() {
        super.onStart();
        long startTimeMillis = System.currentTimeMillis();
        // onStop reads this start time back, adds the elapsed time to "app_usage_bible_time", then
        // resets it to 0.
        PrefsUtil.edit(getActivity()).putLong("app_usage_bible", startTimeMillis).apply();

        Log.e("startTime=============", String.valueOf(startTimeMillis));

    }

    /**
     * Adds the time since onStart to the stored reading total. For example, a start at 1,000,000
     * ms and a stop at 1,090,000 ms adds 90,000 ms. The start is reset to 0 afterwards, so a stop
     * without a matching start adds nothing.
     */
    @Override
    public final void onStop() {
        super.onStop();
        long stopTimeMillis = System.currentTimeMillis();

        PremiumManager.getInstance();
        FragmentActivity activity = getActivity();

        long startTimeMillis = PreferenceManager.getDefaultSharedPreferences(activity).getLong("app_usage_bible", 0);
        if (startTimeMillis != 0) {
            long previousUsageTimeMillis = PreferenceManager.getDefaultSharedPreferences(activity).getLong("app_usage_bible_time", 0);
            long newUsageTimeMillis = previousUsageTimeMillis + (stopTimeMillis - startTimeMillis);
            PrefsUtil.edit(activity).putLong("app_usage_bible_time", newUsageTimeMillis).apply();
            PrefsUtil.edit(activity).putLong("app_usage_bible", 0).apply();


        }
    }

    /**
     * Registers the night-mode result listener, and in random mode replaces the Genesis 1 opened
     * by onCreateView with the chosen chapter.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Escucha el resultado "night_mode_changed" ligado al ciclo de vida del fragmento
        FragmentManager parentFragmentManager = getParentFragmentManager();
        ActivityResultHandler resultHandler = new ActivityResultHandler(this);
        // Listens for "night_mode_changed" while this fragment's lifecycle is not destroyed; a new
        // listener under that key replaces the previous one.
        parentFragmentManager.setFragmentResultListener("night_mode_changed", this, resultHandler);

        if (randomChapterMode) {
            BibleDbAdapter dbAdapter = BibleDbAdapter.getInstance(getContext());
            Bundle args = getArguments();
            // A specific chapter passed with random mode wins when it lies between 1 and the
            // book's chapter count. The position is saved with verse 1 and loaded; an invalid pair
            // is logged and falls through to the random pick.
            if (args != null && args.getBoolean("openSpecificChapter", false)) {
                int specificBookId = args.getInt("bookId", -1);
                int specificChapter = args.getInt("chapterId", -1);
                if (specificBookId != -1 && specificChapter != -1) {
                    Book book = dbAdapter.getBookById(specificBookId);
                    if (book != null && specificChapter > 0 && specificChapter <= book.getNumChapter()) {
                        currentBook = book;
                        bookId = specificBookId;
                        chapterNum = specificChapter;
                        PrefsUtil.putInt(requireContext(), "last_book_id", bookId);
                        PrefsUtil.putInt(requireContext(), "last_book_chapter", chapterNum);
                        PrefsUtil.putInt(requireContext(), "last_book_verse", 1);
                        Log.d("BibleFragment",
                                "📦 Abriendo capítulo específico: " + book.getNameBook() + " " + specificChapter);
                        loadVerse2();
                        return;
                    }
                    Log.e("BibleFragment",
                            "🚫 Libro o capítulo específico inválido: " + specificBookId + ":" + specificChapter);
                }
            }

            // Capítulo aleatorio entre los que tienen descripción
            ChapterDescriptions.loadDescriptions(requireContext());
            HashMap descriptions = ChapterDescriptions.descriptions;
            if (descriptions != null && !descriptions.isEmpty()) {
                ArrayList keys = new ArrayList<>(descriptions.keySet());
                // Keys have the form "book:chapter", for example "43:3", which gives book 43 and
                // chapter 3; each key in the descriptions map is equally likely.
                String key = (String) keys.get(new Random().nextInt(keys.size()));
                String[] parts = key.split(":");
                // Every error return here leaves the Genesis 1 pages that onCreateView already
                // loaded.
                if (parts.length != 2) {
                    Log.e("BibleFragment", "🚫 Clave inválida en chapter_descriptions.json: ".concat(key));
                    return;
                }
                int randomBookId;
                int randomChapter;
                try {
                    randomBookId = Integer.parseInt(parts[0]);
                    randomChapter = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    Log.e("BibleFragment", "🚫 Error convirtiendo bookId o chapterId: ".concat(key), e);
                    return;
                }
                Book book = dbAdapter.getBookById(randomBookId);
                if (book == null) {
                    Log.e("BibleFragment", "🚫 No se encontró el libro con ID: " + randomBookId);
                    return;
                }
                if (randomChapter > 0 && randomChapter <= book.getNumChapter()) {
                    currentBook = book;
                    bookId = randomBookId;
                    chapterNum = randomChapter;
                    PrefsUtil.putInt(requireContext(), "last_book_id", bookId);
                    PrefsUtil.putInt(requireContext(), "last_book_chapter", chapterNum);
                    PrefsUtil.putInt(requireContext(), "last_book_verse", 1);
                    Log.d("BibleFragment", "🎯 Abriendo aleatorio: " + book.getNameBook() + " " + randomChapter);
                    loadVerse2();
                    return;
                }
                Log.e("BibleFragment", "🚫 Capítulo inválido para el libro: " + book.getNameBook());
                return;
            }
            Log.e("BibleFragment", "🚫 No hay descripciones disponibles.");
        }
    }

    /**
     * Stops the sync check, notice runnables and timer, then updates the reading metrics. It
     * credits the timed chapter, merges stored totals on the first pause, adds this session's
     * time, checks the current chapter again, advances or resets the day streak and writes
     * everything back to "BookMetrics".
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (syncRunnable != null) {
            delayHandler.removeCallbacks(syncRunnable);
        }
        syncRunnable = null;

        PrefsUtil.putBoolean(requireContext(), "bible_visible", false);

        // limpia los avisos pendientes
        cancelPendingCallbacks();
        isResumed = false;

        if (autoAdvanceTimer != null) autoAdvanceTimer.cancel();

        // Credits the timed chapter before the totals are merged below; its increment then stays
        // in chaptersReadCount alongside the stored count.
        recordChapterRead();
        if (metricsPrefs == null) {
            metricsPrefs = requireContext().getSharedPreferences("BookMetrics", Context.MODE_PRIVATE);
            // The first pause of this instance continues from the stored totals and streak.
            chaptersReadCount += metricsPrefs.getInt("chaptersCompleted", 0);
            totalReadingMillis += metricsPrefs.getLong("totalReadingTime", 0L);
            consecutiveDays = metricsPrefs.getInt("consecutiveActiveDays", 0);
            if (lastReadDate == null && metricsPrefs.contains("lastReadingDay")) {
                lastReadDate = new Date(metricsPrefs.getLong("lastReadingDay", 0L));
            }
        }

        // For example, a session that started 300,000 ms ago adds 300,000 ms to the total.
        long now = System.currentTimeMillis();
        long session = now - sessionStartMillis;
        totalReadingMillis += session;

        int MIN_COMPLETION_TIME_MS = 25_000;
        // When recordChapterRead has just credited a chapter it has set chapterStartMillis to now,
        // so this check passes only if it returned early (for example, because that chapter was
        // already tracked). This check uses the current chapterNum and currentBook rather than the
        // timed pair.
        if (chapterStartMillis != 0 && (now - chapterStartMillis) >= MIN_COMPLETION_TIME_MS) {
            int bookId = currentBook.getIdBook();
            int chapterId = chapterNum;

            Set<String> chapters = new HashSet<>(metricsPrefs.getStringSet("read_chapters_book_" + bookId, new HashSet<>()));
            if (!chapters.contains(String.valueOf(chapterId))) {
                chapters.add(String.valueOf(chapterId));
                metricsPrefs.edit().putStringSet("read_chapters_book_" + bookId, chapters).apply();
                chaptersReadCount++;
            }
            chapterStartMillis = now;
        }

        Date today = new Date();
        // lastReadDate is null only when no reading day has been stored yet, so the streak then
        // starts at 1.
        if (lastReadDate == null) {
            consecutiveDays = 1;
        } else {
            // The last reading day is moved forward by one day and compared with today. For
            // example, a last reading on day 100 of the year with today as day 101 adds one to the
            // streak, while today as day 103 resets it to 1. Adding one day to a year's last day
            // moves into the next year, so the streak carries over.
            Calendar kept = Calendar.getInstance();
            kept.setTime(lastReadDate);
            Calendar current = Calendar.getInstance();
            current.setTime(today);
            boolean sameDay = kept.get(Calendar.YEAR) == current.get(Calendar.YEAR) && kept.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
            kept.add(Calendar.DAY_OF_YEAR, 1);

            if (sameDay) {
                // Several pauses on the same day leave the streak unchanged, apart from raising a
                // value below 1 to 1.
                if (consecutiveDays < 1) consecutiveDays = 1;
            } else if (kept.get(Calendar.YEAR) == current.get(Calendar.YEAR) && kept.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                consecutiveDays++;
            } else {
                consecutiveDays = 1;
            }
        }
        lastReadDate = today;

        // chaptersReadCount, consecutiveDays and totalReadingMillis start from the stored values.
        // Each pause writes their current values over the stored ones.
        SharedPreferences.Editor editor = metricsPrefs.edit();
        editor.putInt("chaptersCompleted", chaptersReadCount);
        editor.putInt("consecutiveActiveDays", consecutiveDays);
        editor.putLong("totalReadingTime", totalReadingMillis);
        if (lastReadDate != null) editor.putLong("lastReadingDay", lastReadDate.getTime());
        editor.apply();

        // Starts a new slice so the time just added is not counted again if another pause arrives
        // without a resume.
        sessionStartMillis = now;
    }

    /**
     * Local-time day key formatted as yyyyMMdd, with zero-padded month and day; for example, month
     * 3, day 7 becomes "03" and "07". Locale.US keeps the digits ASCII whatever the device
     * language.
     */
    public static String todayKey() {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US,
                "%04d%02d%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Returns true only when every check passes, so a dialog is never shown to a fragment that is
     * leaving, hidden, paused or past onSaveInstanceState.
     */
    public final boolean canShowDialog() {
        // 1) NO mostrar si ya estás en 2º plano (back/home) o estás terminando
        if (!isAdded()) return false;
        if (getActivity() == null || getActivity().isFinishing()) return false;

        // 2) NO mostrar si no estás visible ni “resumed”
        if (!isVisible()) return false;
        if (!isResumed()) return false;

        // 3) NO mostrar si alguna transacción está en el aire
        return !getParentFragmentManager().isStateSaved();
    }

    public final void cancelPendingCallbacks() {
        // Resetting noticeShown lets the next resume schedule the notice card again.
        noticeShown = false;
        if (noticeRunnable != null) noticeHandler.removeCallbacks(noticeRunnable);
        if (fadeRunnable != null) noticeHandler.removeCallbacks(fadeRunnable);
        noticeRunnable = fadeRunnable = null;
    }

    /**
     * Any exception from dismissing is ignored, and the reference is always cleared.
     */
    public final void dismissPromptDialog() {
        try {
            if (promptDialog != null && promptDialog.isShowing()) promptDialog.dismiss();
        } catch (Exception ignore) {
        }
        promptDialog = null;
    }


    /**
     * Shows a grid of chapter numbers 1 to n for the current book. ReaderItemClickListener
     * receives the dialog together with this fragment. Nothing happens when the fragment is
     * detached or no book is loaded.
     */
    public final void showChapterPicker() {
        if (!isAdded() || currentBook == null) return;

        int numChapters = currentBook.getNumChapter();
        String[] data = new String[numChapters];
        for (int i = 0; i < numChapters; i++) data[i] = String.valueOf(i + 1);

        // Infla layout
        View root = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_chapter_picker, null, false);
        GridView grid = root.findViewById(R.id.gridViewChapters);
        MaterialButton closeBtn = root.findViewById(R.id.pickerCloseBtn);

        // card del root
        MaterialCardView card = root.findViewById(R.id.materialCardView);

        // Adapter
        grid.setAdapter(new ArrayAdapter<>(
                requireContext(), R.layout.grid_item_chapter, R.id.chapterTextView, data));

        // Altura/scroll
        final int columns = 4;
        final float heightFactor = 0.65f;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        int maxPx = (int) (screenH * heightFactor);

        // The grid scrolls only above 6 rows of 4. For example, 150 chapters give ceil(150 / 4) =
        // 38 rows, so the grid is fixed at 65% of the screen height with a scrollbar, while 12
        // chapters give 3 rows and the grid wraps its content.
        int rows = (int) Math.ceil((double) numChapters / columns);
        int visibleRows = 6;
        boolean needsScroll = rows > visibleRows;

        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        lp.height = needsScroll ? maxPx : ViewGroup.LayoutParams.WRAP_CONTENT;
        grid.setLayoutParams(lp);
        grid.setVerticalScrollBarEnabled(needsScroll);
        grid.setOverScrollMode(needsScroll ? View.OVER_SCROLL_IF_CONTENT_SCROLLS
                : View.OVER_SCROLL_NEVER);

        // ── Card styling (borde + radio), visible sobre overlay ──
        if (card != null) {
            // The stroke is 1 dp rounded to pixels but never below 1 px, and the radius is 26 dp;
            // at a density of 2.75 that is a 3 px stroke and a 71.5 px radius.
            float d = getResources().getDisplayMetrics().density;

            //Color borde contorno
            int strokeColor = isNightMode() ? Color.parseColor("#22000000")
                    : Color.parseColor("#22FFFFFF");


            card.setStrokeWidth(Math.max(1, Math.round(1 * d)));
            card.setStrokeColor(strokeColor);
            card.setRadius(26 * d);
            card.setPreventCornerOverlap(true);
            card.setUseCompatPadding(false);

        }

        // Crea dialog
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setView(root).setCancelable(true).create();

        // Ventana del dialog
        Window w = dialog.getWindow();
        if (w != null) {
            // The window and decor are made transparent with no padding, so only the card is drawn
            // over a 0.55 dim.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparente
            View decor = w.getDecorView();
            if (decor != null) {
                decor.setBackgroundColor(Color.TRANSPARENT);
                decor.setPadding(0, 0, 0, 0);
            }
            w.setDimAmount(0.55f);
            w.setWindowAnimations(R.style.dialog_animation_slide);
        }

        // Cerrar (X)
        if (closeBtn != null) closeBtn.setOnClickListener(v -> dialog.dismiss());

        // Selección de capítulo
        grid.setOnItemClickListener(new ReaderItemClickListener(this, dialog));

        dialog.show();
    }


    /**
     * The title is built as the book name, a space and the chapter, for example "Génesis 3"; any
     * chapter below 1 is shown as 1.
     */
    public final void updateTitle() {
        if (!isAdded() || bookTitleView == null || currentBook == null) return;
        int chapterToShow = Math.max(1, chapterNum); // defensa
        bookTitleView.setText(currentBook.getNameBook() + " " + chapterToShow);
    }


    /**
     * Shared load path for the current bookId, chapterNum and verseId. It credits the chapter
     * timed so far, updates the title, then, only when a pager exists, reuses or rebuilds the
     * adapter, moves to the chapter page and applies font and size. It saves book and chapter (not
     * the verse), restarts the chapter clock, posts a verse scroll when needed, and on Genesis 1
     * may schedule the onboarding hint.
     */
    public final void loadVerse2() {
        loadCount++;


        recordChapterRead();
        updateTitle();
        if (viewPager != null) {

            // A scroll is needed when the target verse is past 1, or when the caller armed
            // hasPendingVerseJump to reach verse 1 explicitly.
            boolean shouldJump =
                    (verseId > 1) || hasPendingVerseJump;

            Log.d("SCROLL_DEBUG",
                    "loadVerse() shouldJump=" + shouldJump +
                            " isFromSpecialAction=" + hasPendingVerseJump +
                            " pendingFromSpecial=false" + " idCap=" + chapterNum + " verse=" + verseId);


            // 🟢 Reutilizar Adapter si es el mismo libro
            if (pageAdapter == null || loadedBookId != bookId) {
                if (pageAdapter != null) {
                    try {
                        pageAdapter.reset();
                    } catch (Exception ignored) {
                    }
                }

                pageAdapter = new BibleChapterAdapter(
                        requireActivity(),
                        currentBook,
                        bookId,
                        this
                );
                loadedBookId = bookId;
                viewPager.setAdapter(pageAdapter);
            } else {
                // After the view is recreated, the new pager has no adapter even though
                // pageAdapter survived, so it is reattached here.
                if (viewPager.getAdapter() == null) viewPager.setAdapter(pageAdapter);
            }

            int targetPos = Math.max(0, chapterNum - 1);
            if (viewPager.getCurrentItem() != targetPos) {
                viewPager.setCurrentItem(targetPos, false);
            }

            int fontStyle = resolveFontStyle();
            Typeface typeface = createTypeface(fontStyle);

            // 🔹 Tamaño guardado por el usuario
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // The stored size is clamped to 17 to 48 sp, with 23 as the default; for example, a
            // stored 60 becomes 48 and a stored 12 becomes 17.
            int verseTextSize = prefs.getInt("verse_font_size", 23);

            // ✅ Sanitización
            final int MIN_SP = 17;
            final int MAX_SP = 48;
            if (verseTextSize < MIN_SP) verseTextSize = MIN_SP;
            if (verseTextSize > MAX_SP) verseTextSize = MAX_SP;


            if (pageAdapter != null) {
                pageAdapter.setTypeface(typeface);
                pageAdapter.setVerseFontSize(verseTextSize);
                // Already-bound pages are refreshed so they pick up the new typeface and size
                // without being rebuilt.
                for (ReaderViewHolder holder : pageAdapter.verseAdapters.values()) {
                    holder.refresh();
                }
            }

            // Guarda que ya se visitó este capítulo
            PrefsUtil.putInt(requireContext(), "last_book_chapter", chapterNum);
            PrefsUtil.putInt(requireContext(), "last_book_id", bookId);
            // Starts the chapter clock and records which book and chapter it is measuring, for
            // recordChapterRead to credit later.
            chapterStartMillis = System.currentTimeMillis();
            timedBookId = bookId;
            timedChapter = chapterNum;

            if (shouldJump && pageAdapter != null) {
                int capToScroll = chapterNum;
                int verseToScroll = verseId;

                // The flag is consumed before the scroll is posted, so a second load does not
                // repeat the jump.
                hasPendingVerseJump = false;

                viewPager.post(new VerseScrollRunnable(this, capToScroll, verseToScroll, 0));
            }

            // ---- Hint 1ª vez leyendo (Génesis) ----
            if (isAdded() && currentBook != null && bookId == 1 && chapterNum == 1) {
                SharedPreferences p = requireContext().getSharedPreferences("BibleOnboarding", Context.MODE_PRIVATE);
                boolean firstTime = !p.getBoolean(PREF_FIRST_HINT, false);

                if (firstTime) {
                    // loadCount is incremented again, and this new value is handed to
                    // DeferredAction together with the onboarding preferences.
                    int thisRun = ++loadCount;

                    View v = getView();
                    if (v != null) {
                        // Posted 350 ms later on the fragment's view, which is skipped when
                        // getView() is null.
                        v.postDelayed(new DeferredAction(this, thisRun, p, 3), 350);
                    }
                }
            }

        }
    }

    /**
     * Stops chapter audio and resets the host's player controls to a stopped state: play icon,
     * "00:00" times, progress 0 and speed text "1x". It then stops the nav animation on the host's
     * bibleFragment, which may differ from this instance. It does nothing beyond logging when
     * there is no HomeActivity host.
     */
    public final void notifyChapterChangedStopAudio() {
        Log.e("AudioDebug", "BF.notifyChapterChangedStopAudio() CALLED");

        HomeActivity host = hostActivity;
        if (host != null) {


            if (host.bannerShown) {
                Log.d("AUDIO_DEBUG", "STOP bloqueado (cambio viene del audio auto-next)");
                return;
            }
            // 1) Enviar STOP al servicio de audio
            host.sendAudioCommand("audio.STOP");

            //  2) Actualizar la UI del player desde HomeActivity

            if (host.playPauseIcon != null) {
                host.playPauseIcon.setImageResource(R.drawable.play);
            }
            if (host.totalTimeText != null) {
                host.totalTimeText.setText("00:00");
            }
            if (host.elapsedTimeText != null) {
                host.elapsedTimeText.setText("00:00");
            }
            if (host.progressSeekBar != null) {
                host.progressSeekBar.setProgress(0);
            }
            if (host.shuffleButton != null) {
                host.shuffleButton.setText("1x");
            }

            // 3) Detener la animación de navegación del fragmento
            BibleReaderFragment f = host.bibleFragment;
            if (f != null) {
                f.setNavAnimating(false);
            }
        } else {
            Log.e("AudioDebug", "BF.notifyChapterChangedStopAudio() host == null");
        }
    }


    /**
     * Paints the root and pager in the user's custom day colour when "bg_day_custom_active" is set
     * and it is not night mode. Otherwise it uses the theme's bibleBackgroundColor attribute, or
     * android:colorBackground when that attribute does not resolve.
     */
    public final void applyBackground() {
        if (!isAdded() || rootView == null) return;
        Context ctx = requireContext();

        // 1) Obtén el color default de la app
        int fallbackColor;

        TypedValue tv = new TypedValue();
        android.content.res.Resources.Theme theme = ctx.getTheme();
        // 1) Intenta el atributo custom si existe
        if (theme.resolveAttribute(R.attr.bibleBackgroundColor, tv, true)) {
            fallbackColor = tv.data;
        } else {
            // 2) Usa colorBackground como fallback final
            theme.resolveAttribute(android.R.attr.colorBackground, tv, true);
            fallbackColor = tv.data;
        }


        // 2) Lee si el usuario puso un fondo personalizado
        SharedPreferences prefs = ctx.getSharedPreferences("ui_prefs", Context.MODE_PRIVATE);

        if (prefs.getBoolean("bg_day_custom_active", false) && !isNightMode()) {
            // 3) Pinta el color elegido
            int dayResKey = prefs.getInt("bg_day_res", R.color.transparent);

            int bgColor = ctx.getColor(dayResKey);
            rootView.setBackgroundColor(bgColor);
            if (viewPager != null) viewPager.setBackgroundColor(bgColor);
        } else {
            // 4) Si no hay custom → pintar color por defecto de la app
            rootView.setBackgroundColor(fallbackColor);
            if (viewPager != null) viewPager.setBackgroundColor(fallbackColor);
        }


    }

    /**
     * Sets the bottom padding of the current page's list while keeping the reading position. It
     * saves the first visible item and its top offset, and restores them after padding, with
     * clipping off so content can scroll into the padded area. For example, item 12 at top -40 is
     * restored to item 12 at -40. Layout managers other than LinearLayoutManager only get the
     * padding.
     */
    public final void applyBottomPadding(int bottomPaddingPx) {
        ReaderViewHolder holder = currentPageHolder();
        if (holder == null || holder.recyclerView == null) return;

        RecyclerView rv = holder.recyclerView;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            rv.setClipToPadding(false);
            rv.setPadding(rv.getPaddingLeft(),
                    rv.getPaddingTop(),
                    rv.getPaddingRight(),
                    bottomPaddingPx);
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;

        // Guarda la posición visible ANTES de tocar el padding
        int first = llm.findFirstVisibleItemPosition();
        int offset = 0;
        View first_view = llm.findViewByPosition(first);
        if (first_view != null) offset = first_view.getTop();

        // Aplica padding SIN clip para que el contenido pueda bajar
        rv.setClipToPadding(false);
        rv.setPadding(rv.getPaddingLeft(),
                rv.getPaddingTop(),
                rv.getPaddingRight(),
                bottomPaddingPx);

        // Restaura exactamente el mismo primer item visible
        llm.scrollToPositionWithOffset(first, offset);
    }

    /**
     * Returns null when there is no adapter or pager, or when the current page's holder is not yet
     * in verseAdapters.
     */
    @Nullable
    public final ReaderViewHolder currentPageHolder() {
        if (pageAdapter == null || viewPager == null) return null;
        int pos = viewPager.getCurrentItem();
        return pageAdapter.verseAdapters.get(pos);
    }

    /**
     * Reads the night flag from the current resources configuration, so it reflects the mode the
     * UI is actually drawn in.
     */
    public final boolean isNightMode() {
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * In night mode uses the theme background colour. In day mode it uses the colour resource
     * saved under "verse_bg_color", which must exist, be of type "color" and be listed by
     * PremiumManager.getVerseBgColors(); otherwise transparent is saved and used instead. For
     * example, a missing key with an empty list gives -1, and getResourceTypeName(-1) throws, so
     * the result is transparent.
     */
    private void applyDefaultBackgroundColor(Context ctx) {
        boolean night = isNightMode();

        if (night) {
            TypedValue tv = new TypedValue();
            android.content.res.Resources.Theme theme = ctx.getTheme();
            int bgColor;
            if (theme.resolveAttribute(R.attr.bibleBackgroundColor, tv, true)) {
                bgColor = tv.data;
            } else {
                theme.resolveAttribute(android.R.attr.colorBackground, tv, true);
                bgColor = tv.data;
            }
            rootView.setBackgroundColor(bgColor);
            if (viewPager != null) {
                viewPager.setBackgroundColor(bgColor);
            }
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            // Recurso de color (no el valor ARGB)
            int savedColorRes;
            // On first use the first listed colour is saved as the choice.
            if (!prefs.contains("verse_bg_color")) {
                ArrayList<Integer> base = PremiumManager.getInstance().getVerseBgColors();
                if (!base.isEmpty()) {
                    savedColorRes = base.get(0);
                    PrefsUtil.putInt(ctx, "verse_bg_color", savedColorRes);
                } else {
                    savedColorRes = -1;
                }
            } else {
                try {
                    savedColorRes = prefs.getInt("verse_bg_color", R.color.verse_bg_color4);
                    // getColor is called only as an existence check: it throws NotFoundException
                    // for an unknown id, which falls back to verse_bg_color4.
                    ctx.getColor(savedColorRes);
                } catch (Resources.NotFoundException ex) {
                    Log.w("UserPreferences", "Color guardado no encontrado, usando color por defecto");
                    savedColorRes = R.color.verse_bg_color4;
                }
            }
            boolean valid = savedColorRes != 0;
            if (valid) {
                try {
                    String typeName = getResources().getResourceTypeName(savedColorRes);
                    if (!"color".equals(typeName)) {
                        valid = false;
                    }
                } catch (Exception e) {
                    valid = false;
                }
            }
            // Even an existing colour resource is rejected when it is not one of the offered
            // colours.
            if (valid && !PremiumManager.getInstance().getVerseBgColors().contains(savedColorRes)) {
                valid = false;
            }
            if (!valid) {
                PrefsUtil.edit(requireContext())
                        .putInt("verse_bg_color", R.color.transparent)
                        .apply();
                savedColorRes = R.color.transparent;
            }
            int bgColor = requireContext().getColor(savedColorRes);
            rootView.setBackgroundColor(bgColor);
            if (viewPager != null) {
                viewPager.setBackgroundColor(bgColor);
            }
            if (colorPicker != null) {
                colorPicker.selectValue(savedColorRes);
            }
        }
    }


    /**
     * Starts the slide animation only when it is not already running, and clears it on false; it
     * does nothing before the views and animation exist.
     */
    public final void setNavAnimating(boolean animating) {
        if (nextNavLayout != null && slideAnimation != null) {
            if (animating) {
                if (!isDimmed) {
                    nextNavLayout.startAnimation(slideAnimation);
                    isDimmed = true;
                }
            } else {
                nextNavLayout.clearAnimation();
                isDimmed = false;
            }
        }
    }


    /**
     * Returns a font index from 1 to 20. A stored int above 0 is used as is. Otherwise the index
     * is derived from "selected_font_name" after stripping a leading "N. " prefix, for example "3.
     * Lora Bold" becomes "Lora Bold" and gives 15. An unknown name gives 4. The derived index is
     * stored as an int so later calls skip the name lookup.
     */
    public final int resolveFontStyle() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(requireContext());

        // 1) Valor ya guardado como int
        int fontIndex = prefs.getInt("verse_font_style", 0);
        if (fontIndex <= 0) {

            // 2) Derivar desde el nombre guardado (por si alguien lo guardó como String)
            String selectedFontName = prefs.getString("selected_font_name", "Regular");
            if (selectedFontName != null) {
                String cleaned = selectedFontName.replaceFirst("^\\d+\\.\\s*", "").trim();
                switch (cleaned) {
                    case "Charis BoldItalic":
                        fontIndex = 4;
                        break;
                    case "Faith moves mountains":
                        // Index 5 falls in createTypeface's system range and renders as the
                        // default normal typeface.
                        fontIndex = 5;
                        break;
                    case "Charis Regular":
                        fontIndex = 1;
                        break;
                    case "Charis Bold":
                        fontIndex = 2;
                        break;
                    case "Charis Italic":
                        fontIndex = 3;
                        break;
                    case "Lora Bold":
                        fontIndex = 15;
                        break;
                    case "Lora Italic":
                        fontIndex = 16;
                        break;
                    case "Montserrat Regular":
                        fontIndex = 17;
                        break;
                    case "Montserrat Bold":
                        fontIndex = 18;
                        break;
                    case "Montserrat Italic":
                        fontIndex = 19;
                        break;
                    case "Montserrat ExtraBold":
                        fontIndex = 20;
                        break;
                    default:
                        fontIndex = 0;
                }
            } else {
                fontIndex = 0;
            }

            // Si no se pudo derivar, fallback a typo incluida
            if (fontIndex <= 0) fontIndex = 4;

            // Persistir como int para próximas aperturas
            PrefsUtil.edit(requireContext())
                    .putInt("verse_font_style", fontIndex).apply();
        }

        // Fuera de rango → typo incluida por defecto
        if (fontIndex >= 1 && fontIndex <= 20) return fontIndex;
        // Any stored value outside 1 to 20 also renders with index 4.
        return 4;
    }


    /**
     * Indexes 1 to 4 and 15 to 20 load bundled font resources, falling back to Typeface.DEFAULT if
     * a load returns null. Indexes 5 to 14 return system typefaces directly, and any other index
     * returns Typeface.DEFAULT.
     */
    public final Typeface createTypeface(int fontStyle) {
        Typeface tf;

        switch (fontStyle) {
            // --- Typos incluidas por archivo en /res/font ---
            case 1:  // Charis Regular
                tf = ResourcesCompat.getFont(requireContext(), R.font.charis_sil_regular);
                break;
            case 2:  // Charis Bold
                tf = ResourcesCompat.getFont(requireContext(), R.font.charis_sil_bold);
                break;
            case 3:  // Charis Italic
                tf = ResourcesCompat.getFont(requireContext(), R.font.charis_sil_italic);
                break;
            case 4:  // Charis BoldItalic
                tf = ResourcesCompat.getFont(requireContext(), R.font.charis_sil_bolditalic);
                break;
            case 15: // Lora Bold
                tf = ResourcesCompat.getFont(requireContext(), R.font.lora_bold);
                break;
            case 16: // Lora Italic
                tf = ResourcesCompat.getFont(requireContext(), R.font.lora_italic);
                break;
            case 17: // Montserrat Regular
                tf = ResourcesCompat.getFont(requireContext(), R.font.montserrat_regular);
                break;
            case 18: // Montserrat Bold
                tf = ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold);
                break;
            case 19: // Montserrat Italic
                tf = ResourcesCompat.getFont(requireContext(), R.font.montserrat_italic);
                break;
            case 20: // Montserrat ExtraBold
                tf = ResourcesCompat.getFont(requireContext(), R.font.montserrat_extrabold);
                break;

            // --- Genéricas del sistema (rápidas y ya disponibles) ---
            case 5:  // Regular
                return Typeface.defaultFromStyle(Typeface.NORMAL);
            case 6:  // Bold
                return Typeface.defaultFromStyle(Typeface.BOLD);
            case 7:  // Italic
                return Typeface.defaultFromStyle(Typeface.ITALIC);
            case 8:  // Bold Italic
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);

            case 9:  // Monospace
                return Typeface.MONOSPACE;
            case 10: // Monospace Bold
                return Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);

            case 11: // Serif
                return Typeface.SERIF;
            case 12: // Serif Italic
                return Typeface.create(Typeface.SERIF, Typeface.ITALIC);

            case 13: // Sans Serif
                return Typeface.SANS_SERIF;
            case 14: // Sans Serif Bold Italic
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

            default:
                return Typeface.DEFAULT;
        }

        return (tf != null) ? tf : Typeface.DEFAULT;
    }

    /**
     * Builds the book picker dialog on the given fragment. The adapter starts with the first
     * testament list. A tab listener and a search watcher, given both lists and the combined list,
     * change what it shows. The dialog is stored in fragment.bookDialog so onDestroyView can
     * dismiss it.
     */
    public static void showBookDialog(BibleReaderFragment fragment) {
        BibleDbAdapter db = BibleDbAdapter.getInstance(fragment.getContext());
        ArrayList<Book> oldTestBooks = db.getBooksByTestament(true);
        ArrayList<Book> newTestBooks = db.getBooksByTestament(false);

        // Lista combinada para limpiar búsqueda
        final ArrayList<Book> allBooks = new ArrayList<>();
        allBooks.addAll(oldTestBooks);
        allBooks.addAll(newTestBooks);

        Context ctx = fragment.requireContext();
        fragment.bookDialog = new Dialog(ctx);
        fragment.bookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragment.bookDialog.setContentView(R.layout.dialog_books);
        fragment.bookDialog.setCancelable(true);

        Window window = fragment.bookDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
            // Width is 96% of the screen, truncated to whole pixels; for example, 1080 px gives
            // 1036 px.
            int desiredWidth = (int) (screenWidth * 0.96f);
            window.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setGravity(android.view.Gravity.CENTER);
        }

        View btnClose2 = fragment.bookDialog.findViewById(R.id.btnCloseX2);
        if (btnClose2 != null) {
            btnClose2.setOnClickListener(new BibleClickListener(fragment, 4));
        }


        // UI refs
        TabLayout tabLayout;
        RecyclerView rcyBooks;
        TextInputEditText txtSearchBook;

        tabLayout = fragment.bookDialog.findViewById(R.id.tabLayout);
        rcyBooks = fragment.bookDialog.findViewById(R.id.rcyBooks);

        txtSearchBook = fragment.bookDialog
                .findViewById(R.id.txtSearchBook); // si lo tienes en el layout

        // Sin RecyclerView no hay lista que mostrar
        if (rcyBooks == null) {
            Log.e("BOOK_DIALOG", "rcyBooks is NULL. Revisa dialog_books.xml");
            Toast.makeText(fragment.requireContext(), "dialog_books sin RecyclerView rcyBooks", Toast.LENGTH_LONG).show();
            return;
        }

        SearchAdapter adapter = new SearchAdapter(
                fragment.requireContext(),
                oldTestBooks,
                fragment
        );

        // RecyclerView setup
        rcyBooks.setLayoutManager(new LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false));
        rcyBooks.setAdapter(adapter);

        // Pestañas Antiguo / Nuevo Testamento
        tabLayout.removeAllTabs();
        TabLayout.Tab tabAT = tabLayout.newTab();
        tabAT.setText(fragment.getString(R.string.dialog_book_title1));
        tabLayout.addTab(tabAT, true);

        TabLayout.Tab tabNT = tabLayout.newTab();
        tabNT.setText(fragment.getString(R.string.dialog_book_title2));
        // The tab count is already 1 here, so the second tab is added unselected and the first
        // stays selected.
        tabLayout.addTab(tabNT, tabLayout.getTabCount() == 0);

        SearchResultCallback tabListener =
                new SearchResultCallback(fragment, oldTestBooks, newTestBooks, adapter, txtSearchBook, allBooks);
        // The listener is attached after the tabs are added, so the initial selection of the first
        // tab does not trigger it.
        tabLayout.addOnTabSelectedListener(tabListener);

        // Si txtSearchBook es null, NO enganches listeners ni limpies texto.
        if (txtSearchBook != null) {
            txtSearchBook.addTextChangedListener(new SearchTextWatcher(
                    fragment, adapter, allBooks, oldTestBooks, newTestBooks
            ));
        }

        fragment.bookDialog.show();

    }


    /**
     * Every bound page gets the same list object, or a fresh empty list when given null, and is
     * then redrawn.
     */
    public final void applyVerseListToPages(ArrayList<Verse> verses) {
        if (pageAdapter == null) return;
        for (ReaderViewHolder vh : pageAdapter.verseAdapters.values()) {

            ArrayList<Verse> safe =
                    (verses != null) ? verses
                            : new ArrayList<Verse>();

            vh.displayList = safe;

            vh.refresh();
            vh.refresh();
        }
    }

    /**
     * Marks the chapter loaded when the clock started as read in BookMetrics. This needs a started
     * chapter clock, an attached fragment, a loaded book and at least 25,000 ms on the chapter. The
     * book and chapter tracked last are skipped.
     */
    public final void recordChapterRead() {
        if (chapterStartMillis == 0 || !isAdded() || currentBook == null) return;

        long now = System.currentTimeMillis();
        if (now - chapterStartMillis < 25_000) return;

        // For example, if Génesis 3 was the last chapter credited and is still the timed one,
        // nothing is recorded and the clock is not reset.
        if (timedChapter == lastTrackedChapter && timedBookId == lastTrackedBookId) return;

        int bookId = timedBookId;
        int chapterId = timedChapter;

        // 📌 mismo prefs que usas al abrir la app
        SharedPreferences metrics =
                requireContext().getSharedPreferences("BookMetrics", Context.MODE_PRIVATE);

        String key = "read_chapters_book_" + bookId;
        // The stored set is copied before changing it, because the set returned by getStringSet
        // must not be modified in place.
        Set<String> readChaps = new HashSet<>(metrics.getStringSet(key, new HashSet<>()));

        // add returns false for a chapter already in the set, so chaptersReadCount grows only for
        // newly read chapters.
        if (readChaps.add(String.valueOf(chapterId))) {
            metrics.edit().putStringSet(key, readChaps).apply();

            chaptersReadCount++;
        }

        lastTrackedChapter = chapterId;
        lastTrackedBookId = bookId;
        // Restarting the clock means a further 25,000 ms are needed before another chapter can be
        // credited.
        chapterStartMillis = now;
    }

    public final void hideNoticeCard() {
        if (!isAdded() || noticeCard == null) return;
        // Stops a pending show or fade before hiding, so a queued runnable cannot make the card
        // visible again.
        cancelPendingCallbacks();              // cancela cualquier runnable pendiente
        noticeCard.animate().cancel();         // evita animaciones en curso
        noticeCard.setAlpha(0f);
        noticeCard.setVisibility(View.GONE);
    }

    /**
     * Re-reads the current chapter's verses from the database into the current page and clears its
     * selected and marked items. verseList is reset even when no page holder is bound, in which
     * case the page is left unchanged.
     */
    public final void reloadCurrentChapter() {
        verseList = new ArrayList<>();
        ReaderViewHolder holder = currentPageHolder();
        if (holder != null) {
            Cursor cursor = BibleDbAdapter.getInstance(requireContext()).getChapterVerses(bookId, chapterNum);
            ArrayList<Verse> verses = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    verses.add(Verse.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            holder.verses = verses;
            holder.selectedItems.clear();
            holder.markedItems.clear();
            holder.refresh();
        }
    }


    /**
     * Loads the chapter of the page the pager settled on (pendingPosition), from verse 1. Run by
     * ChapterPageListener 90 ms after a swipe; like the chapter buttons, it stops chapter audio
     * unless the change came from the audio's auto-next.
     */
    public final void reload() {
        // pendingPosition is a zero-based page index; for example, position 4 becomes chapter 5,
        // opened at verse 1.
        chapterNum = pendingPosition + 1;
        verseId = 1;
        notifyChapterChangedStopAudio();
        loadVerse2();
    }

    /** The day-background swatches are hidden in night mode, where the custom background never applies. */
    public final boolean shouldHideOptions() {
        return isNightMode();
    }


    /**
     * The prompt text and its click code depend on whether notifications can actually be posted.
     * That needs both the system-wide toggle and, from API 33, the POST_NOTIFICATIONS permission;
     * below API 33 the permission counts as granted. It is called from onCreateView and onResume,
     * so returning from system settings updates it.
     */
    public final void updateNotificationPrompt() {
        if (!isAdded() || rootView == null) return;

        TextView tv = rootView.findViewById(R.id.tvNotifyPrompt);
        if (tv == null) return;

        Context ctx = requireContext();
        boolean enabledSys = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        boolean hasPermAPI33 = (Build.VERSION.SDK_INT < 33) ||
                (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED);

        boolean enabled = enabledSys && hasPermAPI33;

        if (!enabled) {
            tv.setText(getString(R.string.notis_text6));
            tv.setOnClickListener(new BibleClickListener(this, 7));
        } else {
            tv.setText(getString(R.string.notis_text3));
            tv.setOnClickListener(new BibleClickListener(this, 6));
        }
    }
}
