/*
 * Runs the app's main screen: a bottom chip bar switches among five tabs, an audio panel drives a
 * playback service through intent actions, and a banner slot is shown or collapsed by premium
 * status and launch count. onCreate applies the saved night mode before inflating the layout and
 * counts launches that come from the splash, once per session. It then schedules the notification
 * and rating prompts, wires the views, and picks the first tab from saved state, intent extras or
 * the default. Tab changes swap the fragment, persist "last_tab" and send PING or STOP to the
 * service. Counters and flags live in preference files, mostly "config", which the lifecycle
 * callbacks and prompts read and update.
 */
package com.learn.bibliavalera.activities;

import app.pipeline.BannerDelayUtil;

import app.anim.FadeOutListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import premium.PremiumManager;

import app.callbacks.TaggedRef;

import prefs.PrefsUtil;

import app.splash.SplashTransitionState;

import app.billing.ActivityRef;

import app.core.AudioStateReceiver;

import app.insets.PaddingInsetsListener;

import app.navbar.NavBarInsetsListener;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.BackPressCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.SyncCompleteTask;
import com.learn.bibliavalera.fragments.MeFragment;
import com.learn.bibliavalera.fragments.PlansFragment;
import com.learn.bibliavalera.fragments.QuizFragment;
import com.learn.bibliavalera.fragments.SeekBarChangeHandler;
import com.learn.bibliavalera.fragments.TodayFragment;
import com.learn.bibliavalera.models.Book;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.utils.AudioPlaybackService;

import app.compat.ReceiverCompat;


import app.listeners.AutoNextListener;
import app.listeners.HomeActionClickListener;
import app.listeners.HomeActivityTask;
import app.listeners.HomeClickListener;
import app.listeners.HomeDialogTask;
import app.listeners.HomeDeferredRunnable;
import app.listeners.HomeRunnable;
import app.listeners.NotificationPermissionClickListener;
import app.listeners.PromoDismissListener;
import app.listeners.RateDialogClickListener;
import app.listeners.ScrollAnimListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.splash.SnapshotFadeEndAction;
import app.startup.SdkHost;
import app.startup.StartupTask;
import galdelia.referrer.AttributionParams;
import sdk.SdkCore;
import storage.SharedPrefsStore;

import adapters.ReaderViewHolder;

import app.callbacks.HomeCallbacks;

import app.ads.AdManager;
import app.ads.BannerManager;
import app.ads.PromoContent;
import app.ads.PromoDialog;
import app.ads.RandomHolder;

/**
 * Fields are public, and many helper listeners and tasks are built with this activity plus an
 * integer code, so they read and change this shared state.
 */
public class HomeActivity extends AppCompatActivity implements HomeCallbacks {

    public FrameLayout bannerFrame;
    /**
     * Created in onCreate; when the activity really finishes, onDestroy bumps its generation and
     * destroys everything under that new token.
     */
    public BannerManager bannerTracker;
    public View adContainer;

    public HomeActivity() {
        // created but never stored
        new Handler();
    }

    /**
     * Writes "banner_active_now" into the "banner_signal" file with apply(), so the write is
     * asynchronous. Every call in this class passes false.
     */
    public final void saveBannerActive(boolean active) {
        SharedPreferences sp = getSharedPreferences("banner_signal", MODE_PRIVATE);
        sp.edit().putBoolean("banner_active_now", active).apply();
    }

    /**
     * Premium users are never eligible. For everyone else, eligibility starts at the sixth counted
     * open, e.g. a count of 5 gives false and 6 gives true. A missing count reads as 1, so a fresh
     * install is not eligible.
     */
    public final boolean isPromoEligible() {
        if (PremiumManager.getInstance().isPremium(this)) return false;
        return getSharedPreferences("config", MODE_PRIVATE)
                .getInt("app_open_count", 1) >= 6;
    }

    /**
     * onPause removes pauseTask from this handler so it can't run after the activity leaves the
     * foreground.
     */
    public final Handler pauseHandler = new Handler();

    /**
     * showNavBarAnimated acts only while this is true; onResume and resetNavigationState set it
     * back to false.
     */
    public boolean navHidden = false;

    public boolean navAnimating = false;

    public BibleReaderFragment bibleFragment;
    public QuizFragment quizFragment;
    public TodayFragment todayFragment;

    public ImageView prevIcon, playPauseIcon, nextIcon;
    public TextView shuffleButton;

    /**
     * Set by selectTab. While it is true, navigateToTab ignores requests, so taps during a switch
     * don't queue a second one.
     */
    public boolean tabSwitching = false;

    public TextView prevChapterButton,nextChapterButton;
    /**
     * Emptied on every pause; scrollToVerse targets the highest verse number held here.
     */
    public ArrayList<Verse> verseList = new ArrayList<>();
    public ArrayList<Book> bookList = new ArrayList<>();
    public boolean bannerShown = false;
    public ChipNavigationBar bottomNav;

    public LinearLayout searchContainer;
    public SeekBar progressSeekBar;
    public TextView elapsedTimeText, totalTimeText;
    public RecyclerView verseRecycler;

    public boolean audioPlaying = false;
    public MaterialCardView promoCard;
    public LinearLayout verseMenuButton, quizMenuButton, readMenuButton, bibleMenuButton;
    public LinearLayout audioPanel;

    public boolean navLocked = false;
    /**
     * Incremented by every runNavOnce call, including blocked ones, and passed to the delayed
     * completion task.
     */
    public long navToken = 0;

    public boolean promoShown = false;
    public LinearLayout footerLayout;

    public View unusedOverlay;
    public long lastNavTime = 0;
    public boolean pendingServiceStop = false;

    public Animation slideInAnimation;

    public static final int NO_TAB = 0;

    public int lastTabId = -1;
    public int pendingTab = -1;

    public PromoDialog promoDialog;

    public View splashOverlay;


    /**
     * Clears the banner flag, then hides the frame and sets its height to 0 so the layout reclaims
     * the space even if a parent measures GONE children. Finally it resets the premium state
     * through PremiumManager with two null arguments.
     */
    public final void hideBannerSlot() {
        saveBannerActive(false);

        if (bannerFrame != null) {
            bannerFrame.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = bannerFrame.getLayoutParams();
            lp.height = 0;
            bannerFrame.setLayoutParams(lp);
        }

        PremiumManager.resetPremiumState(this,null,null);
    }

    /**
     * Negative input clamps to 0 and integer division drops the leftover milliseconds. For
     * example, 125,400 ms gives 125 s and "02:05". Minutes don't roll into hours, so 3,725,000 ms
     * gives "62:05".
     */
    public static String formatDuration(HomeActivity activity, long millis) {
        if (millis < 0) millis = 0;
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public boolean restoredFromState = false;

    /**
     * Passed to BannerDelayUtil.computeDelay in showBanner as the base for the banner timer.
     */
    private static final long AD_INACTIVITY_THRESHOLD = 7000;

    public boolean chipNavHidden = false;

    /**
     * Guards requestedTabId and tabSwitchPending, which handleTabChange reads and resets.
     */
    public final Object tabLock = new Object();

    public int currentTabId = R.id.navTodayMenu;
    public int requestedTabId = -1;
    public boolean tabSwitchPending = false;

    public final ArrayList<Integer> shuffleWeights =  new ArrayList<>(Arrays.asList(3, 2, 5, 1, 5));

    /**
     * Takes the pending tab id and resets it to -1 under the lock, so each request is handled at
     * most once. With no request, or an id with no matching fragment, it clears the pending flag
     * and stops. Otherwise it sets the "bible_visible" flag, sends PING when entering the reader
     * or STOP when leaving it, swaps the fragment, and persists the tab. The tag is then passed to
     * a runnable on the UI thread.
     */
    public final void handleTabChange(String tag) {
        final int tabId;
        synchronized (tabLock) {
            tabId = requestedTabId;
            requestedTabId = -1;
        }
        if (tabId == -1) {
            synchronized (tabLock) { tabSwitchPending = false; }
            return;
        }
        selectTab(tabId);
        Fragment currentFragment = null;
        // Today, reader and quiz reuse the instances held in fields. The other two tabs get a new
        // fragment on every switch, so their state is not carried between visits.
        switch (tabId) {
            case R.id.navTodayMenu:
                currentFragment = todayFragment;
                break;
            case R.id.navFeedMenu:
                currentFragment = bibleFragment;
                break;
            case R.id.navProfileMenu:
                currentFragment = quizFragment;
                break;
            case R.id.navTarjetMenu:
                currentFragment = new MeFragment();
                break;
            case R.id.navPlansMenu:
                currentFragment = new PlansFragment();
                break;
        }

        if (currentFragment == null) {
            synchronized (tabLock) { tabSwitchPending = false; }
            return;
        }
        final boolean goingToBible =
                (tabId == R.id.navFeedMenu);

        PrefsUtil.putFlag(this, "bible_visible", goingToBible);
        if (goingToBible) {
            sendAudioCommand("audio.PING");
        } else {
            // The panel counts as visible only if it is VISIBLE and more than half opaque. Only
            // then does it fade out over 300 ms with a FadeOutListener.
            boolean panelWasVisible = audioPanel != null
                    && audioPanel.getVisibility() == View.VISIBLE
                    && audioPanel.getAlpha() > 0.5f;

            if (panelWasVisible) {
                audioPanel.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new FadeOutListener(this, 9));

                // STOP is sent in both branches; only the fade differs.
                sendAudioCommand("audio.STOP");
            } else {
                sendAudioCommand("audio.STOP");
            }
        }

        // replaceFragment may skip the swap (state saved, or same instance), but currentTabId and
        // "last_tab" are still updated below.
        replaceFragment(currentFragment);
        currentTabId = tabId;
        saveLastTab(currentTabId);
        runOnUiThread(new HomeDeferredRunnable(this, tag, 2));
    }

    /**
     * Duration of the crossfade from the splash snapshot in onCreate; the delay below is zero, so
     * the fade starts at once.
     */
    private static final int SNAPSHOT_FADE_MS = 380;
    private static final int SNAPSHOT_FADE_DELAY_MS = 0;

    /**
     * Cancels any running fade first so a pending end action can't change alpha or visibility
     * after this. It then hides the panel at once and passes the current audioPlaying value to the
     * reader's setNavAnimating. Nothing happens when the panel isn't bound.
     */
    public final void hideAudioPanel() {
        if (audioPanel != null) {
            audioPanel.animate().cancel();
            audioPanel.clearAnimation();
            audioPanel.setAlpha(0f);
            audioPanel.setVisibility(View.GONE);
            if (bibleFragment != null) {
                bibleFragment.setNavAnimating(audioPlaying);
            }
        }
    }

    /**
     * If the promo card is showing, restores the navigation first. It then empties verseList and
     * pushes the empty list to the reader pages with zero bottom padding. On the current page
     * holder it removes the queued highlight runnable, increments the generation counter and
     * resets highlightIndex to -1.
     */
    public final void clearVerseList() {
        if (promoCard != null && promoCard.getVisibility() == View.VISIBLE) {
            resetNavigationState();
        }

        if (verseList != null) {
            verseList.clear();
        }

        if (bibleFragment != null) {
            bibleFragment.applyVerseListToPages(verseList);
            bibleFragment.applyBottomPadding(0);

            ReaderViewHolder holder = bibleFragment.currentPageHolder();
            if (holder != null) {
                if (holder.highlightRunnable != null) {
                    holder.handler.removeCallbacks(holder.highlightRunnable);
                    holder.highlightRunnable = null;
                }
                holder.generation++;
                holder.highlightIndex = -1;
            }
        }
    }

    public final Handler bannerHandler = new Handler();

    /**
     * Leaves without a frame. It collapses the slot for premium or ineligible users. Otherwise it
     * sizes the frame to 60 dp and re-queues bannerHideTask after the computed delay, or
     * immediately when the delay is 0 or less. removeCallbacks first keeps at most one copy of the
     * task queued.
     */
    public final void showBanner() {
        if (bannerFrame == null) return;

        if (PremiumManager.getInstance().isPremium(this)) {
            hideBannerSlot();
            return;
        }
        if (!isPromoEligible()) {
            hideBannerSlot();
            return;
        }

        long timeout = BannerDelayUtil.computeDelay(this, AD_INACTIVITY_THRESHOLD);
        setBannerHeight();
        bannerHandler.removeCallbacks(bannerHideTask);
        if (timeout > 0L) {
            bannerHandler.postDelayed(bannerHideTask, timeout);
            return;
        }
        bannerHandler.post(bannerHideTask);
    }

    /**
     * Scans every book, so with duplicate ids the last match wins; an unknown id returns "".
     */
    public final String getBookName(int bookId) {
        String bookName = "";

        for (Book book : bookList) {
            if (book.getIdBook() == bookId) {
                bookName = book.getNameBook();
            }
        }

        return bookName;
    }

    /**
     * Only the value "plans" is handled. The extra is removed and the activity intent's data
     * cleared, so delivering the same intent again does not navigate again.
     */
    public final void handleOpenFragmentExtra(Intent intent) {

        if (intent != null && "plans".equals(intent.getStringExtra("openFragment"))) {
            navigateToTab(R.id.navPlansMenu);
            intent.removeExtra("openFragment");
            getIntent().setData(null);
        }
    }


    /**
     * Converts 60 dp to pixels with the screen density, e.g. 60 × 2.75 = 165 px. It sets that as
     * both height and minimum height and makes the frame visible.
     */
    public final void setBannerHeight() {
        if (bannerFrame == null) return;
        ViewGroup.LayoutParams lp = bannerFrame.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        int heightDp = 60;
        int heightPx = Math.round(heightDp * density);
        lp.height = heightPx;
        bannerFrame.setLayoutParams(lp);
        bannerFrame.setMinimumHeight(heightPx);
        bannerFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Dereferences promoCard, both menu buttons and bottomNav directly, so it must run after
     * onCreate has bound them. When chipNavHidden is set, the bar stays GONE and the ad container
     * is left unchanged.
     */
    public final void resetNavigationState() {
        navAnimating = false;
        promoCard.setVisibility(View.GONE);
        bibleMenuButton.setEnabled(true);
        verseMenuButton.setEnabled(true);

        if (!chipNavHidden) {
            bottomNav.clearAnimation();
            bottomNav.setTranslationY(0);
            bottomNav.setAlpha(1f);
            bottomNav.setVisibility(View.VISIBLE);
            navHidden = false;

            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.setAlpha(1f);
                adContainer.setTranslationY(0f);
            }
        } else {
            bottomNav.setVisibility(View.GONE);
        }

        if (bibleFragment != null) {
            bibleFragment.applyBottomPadding(0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Maps the saved text to AppCompat night modes: 2 is night, 1 is day, -1 follows the
        // system. This read happens before the migration below, so on a device still holding only
        // the old boolean, this first pass uses "system".
        String nightMode = getSharedPreferences("config", Context.MODE_PRIVATE).getString("night_mode", "system");
        int mode = "dark".equals(nightMode)
                ? 2
                : "light".equals(nightMode)
                ? 1
                : -1;

        AppCompatDelegate.setDefaultNightMode(mode);
        theme.AppThemeHelper.applyTheme(this);

        // One-time migration: when "night_mode" is absent, the old boolean from the default
        // preferences becomes "dark" or "light".
        SharedPreferences cfgPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        if (!cfgPrefs.contains("night_mode")) {
            boolean oldNight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nightMode", false);
            cfgPrefs.edit().putString("night_mode", oldNight ? "dark" : "light").apply();
        }
        // super.onCreate runs inside applyNightMode, after the night mode and theme are set and
        // before setContentView, which needs the AppCompat delegate already created.
        applyNightMode(savedInstanceState);
        // Draws edge to edge; the inset listeners below add system bar padding to the views that
        // need it.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_home);

        SharedPreferences openCountPrefs = getSharedPreferences("config", MODE_PRIVATE);

        CheckBox autoNextCb = findViewById(R.id.autoNextCheckBox);
        SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
        // Auto-advance defaults to on when "auto_next" was never saved.
        autoNextCb.setChecked(prefs.getBoolean("auto_next", true));

        autoNextCb.setOnCheckedChangeListener(new AutoNextListener(this, prefs));

        // Counts opens only on a fresh create, not when the activity is rebuilt after rotation or
        // process restore. It needs a splash launch with a nonzero session id. OPEN_GATE remembers
        // the last counted id. For example, with session 42 and count 4, the count becomes 5 and
        // 42 is stored; a second create in session 42 adds nothing.
        if (savedInstanceState == null) {
            SharedPreferences syncPrefs = getSharedPreferences("SYNC_SESSION", MODE_PRIVATE);

            boolean fromSplash = syncPrefs.getBoolean("from_splash", false);
            long sessionId = syncPrefs.getLong("session_id", 0L);

            if (fromSplash && sessionId != 0L) {

                SharedPreferences openGate = getSharedPreferences("OPEN_GATE", MODE_PRIVATE);
                long countedSessionId = openGate.getLong("counted_session_id", -1L);

                if (countedSessionId != sessionId) {

                    SharedPreferences cfgPrefsforapp = getSharedPreferences("config", MODE_PRIVATE);
                    int inc = cfgPrefsforapp.getInt("app_open_count", 0) + 1;

                    cfgPrefsforapp.edit().putInt("app_open_count", inc).apply();

                    openGate.edit().putLong("counted_session_id", sessionId).apply();

                    // from_splash stays set: the reader's auto-sync check reads it on its resume.

                    Log.d("OPEN_COUNT", "Incremented by splash session. openCount=" + inc + " sid=" + sessionId);
                }
            }
        }

        // A missing count reads as 1, so the very first launch counts as open 1 even before any
        // increment.
        int openCountNow = openCountPrefs.getInt("app_open_count", 1);
        boolean isFirstRealOpen = (openCountNow == 1);
        Log.d("RATE_OPEN_COUNT", "openCountNow=" + openCountNow
                + " savedInstanceStateNull=" + (savedInstanceState == null)
                + " isFirstRealOpen=" + isFirstRealOpen);

        // The runtime notification permission exists only from Android 13. The granted state is
        // re-recorded on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                config.edit().putBoolean("notiPermissionGranted", true).apply();
            } else {
                config.edit().putBoolean("notiPermissionGranted", false).apply();

                boolean shownGooglePrompt = config.getBoolean("notiGooglePromptShown", false);
                int googleDeniedCount     = config.getInt("notiGoogleDeniedCount", 0);
                boolean shownCustomDialog = config.getBoolean("notiCustomShown", false);

                // The system prompt is tried once, on open 1. The custom dialog is tried once, on
                // exactly open 3, and only if the system prompt was denied at least once
                // (onRequestPermissionsResult counts that). Each flag is saved before showing, so
                // the prompt is not offered again even if it is closed abnormally.
                if (openCountNow == 1 && !shownGooglePrompt) {
                    config.edit().putBoolean("notiGooglePromptShown", true).apply();
                    getWindow().getDecorView().post(new HomeActivityTask(this, 0));

                } else if (openCountNow == 3 && !shownCustomDialog && googleDeniedCount >= 1) {
                    config.edit().putBoolean("notiCustomShown", true).apply();

                    SharedPreferences notiPrefs = getSharedPreferences("config", MODE_PRIVATE);

                    int vecesEstaEnAjustes = notiPrefs.getInt("notiRequestAttempts", 0);
                    boolean yaLlevadoAConfiguracion = notiPrefs.getBoolean("yaLlevadoAConfiguracion", false);
                    int vecesLlevadoAConfiguracion = notiPrefs.getInt("vecesLlevadoAConfiguracion", 0);

                    SharedPreferences sharedPref = getSharedPreferences("config", Context.MODE_PRIVATE);
                    int vecesMostrado = sharedPref.getInt("notiDialogShownTimes", 0);

                    // Not cancelable, so back and outside touches do nothing. Both button
                    // listeners receive the dialog along with the saved counters.
                    Dialog dialog = new Dialog(HomeActivity.this);
                    dialog.setContentView(R.layout.layout_custom_dialog);
                    dialog.setCancelable(false);

                    Button btnAllow = dialog.findViewById(R.id.btnAllow);
                    Button btnNotNow = dialog.findViewById(R.id.btnNotNow);

                    btnAllow.setOnClickListener(new NotificationPermissionClickListener(
                            HomeActivity.this,
                            vecesEstaEnAjustes,
                            sharedPref,
                            yaLlevadoAConfiguracion,
                            vecesLlevadoAConfiguracion,
                            dialog
                    ));

                    btnNotNow.setOnClickListener(new RateDialogClickListener(
                            sharedPref,
                            vecesMostrado,
                            dialog,
                            1
                    ));

                    dialog.show();
                }
            }
        }

        // The overlay starts hidden but clickable, so if shown it would absorb touches; onResume
        // hides it again.
        splashOverlay = findViewById(R.id.splash_overlay);
        if (splashOverlay != null) {
            splashOverlay.setVisibility(View.GONE);
            splashOverlay.setClickable(true);
        }

        if (!PremiumManager.getInstance().isPremium(this)) {

            SharedPreferences rp = getSharedPreferences("HomeRatePrefs", MODE_PRIVATE);

            boolean store = rp.getBoolean("home_has_rated", false);
            if (!store) {

                // Rating prompt rules: not rated, fewer than two refusals, open 2 or later but not
                // open 3, the open where the custom notification dialog can appear. If an app-open
                // ad was shown this launch, it only marks the prompt pending.
                int no = rp.getInt("rate_no_count", 0);

                if (no < 2 && openCountNow != 3 && openCountNow >= 2) {
                    SharedPreferences oa = getSharedPreferences("openad_session", MODE_PRIVATE);
                    boolean f = oa.getBoolean("openad_shown_this_launch", false);

                    if (f) {
                        rp.edit().putBoolean("rate_pending", true).apply();
                    } else {
                        // The first ask needs zero refusals; the second needs exactly one refusal
                        // and the pending mark. For example, one refusal without pending shows
                        // nothing. The dialog is posted 700 ms later on the main looper.
                        int min = rp.getInt("rate_next_min_open", 2);
                        if (openCountNow >= min) {

                            boolean pending = rp.getBoolean("rate_pending", false);

                            boolean face1 = (no == 0);
                            boolean face2 = (no == 1 && pending);

                            if (face1 || face2) {
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new HomeDialogTask(this, openCountNow, 0),
                                        700
                                );
                            }
                        }
                    }
                }
            }

        }

        bannerTracker = new BannerManager();

        // The snapshot and flag are static, so they are cleared before use and a later create
        // can't replay the same image. A full-screen, non-clickable holder is added to the decor
        // view above the content. It fades out over SNAPSHOT_FADE_MS, and its end action receives
        // the root, holder and bitmap.
        if (SplashTransitionState.pending && SplashTransitionState.snapshot != null) {
            final Bitmap splashShot = SplashTransitionState.snapshot;

            SplashTransitionState.snapshot = null;
            SplashTransitionState.pending = false;

            final ViewGroup root = (ViewGroup) getWindow().getDecorView();

            final FrameLayout holder = new FrameLayout(this);
            holder.setBackgroundColor(0x00000000);
            holder.setClickable(false);

            ImageView snapView = new ImageView(this);
            snapView.setScaleType(ImageView.ScaleType.FIT_XY);
            snapView.setImageBitmap(splashShot);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            holder.addView(snapView, lp);

            root.addView(holder);

            holder.animate()
                    .alpha(0f)
                    .setDuration(SNAPSHOT_FADE_MS)
                    .setStartDelay(SNAPSHOT_FADE_DELAY_MS)
                    .setInterpolator(new DecelerateInterpolator(1.6f))
                    .withEndAction(new SnapshotFadeEndAction(root, holder, splashShot, 23))
                    .start();
        }

        bottomNav        = findViewById(R.id.bottomNav);
        adContainer      = findViewById(R.id.adContainer);
        bannerFrame      = findViewById(R.id.bannerContainer);

        if (bannerFrame != null) {
            // Premium or ineligible users get the slot collapsed. Otherwise it starts at
            // WRAP_CONTENT and showBanner then fixes it at 60 dp.
            if (PremiumManager.getInstance().isPremium(this) || !isPromoEligible()) {
                saveBannerActive(false);
                hideBannerSlot();
            } else {
                ViewGroup.LayoutParams lp = bannerFrame.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bannerFrame.setLayoutParams(lp);
                bannerFrame.setVisibility(View.VISIBLE);

                showBanner();
            }
        }

        adContainer = findViewById(R.id.adContainer);
        if (adContainer != null) {
            // Captures the layout's own bottom padding before the listener runs, and hands it to
            // the listener as the base value.
            final int navPaddingBottom = adContainer.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(adContainer, new PaddingInsetsListener(navPaddingBottom, 4));
            ViewCompat.requestApplyInsets(adContainer);
        }

        Window win = getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(win, getWindow().getDecorView());

        // Light bar appearance makes the status and navigation bar icons dark.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        // uiHandler is declared after onCreate, but field initializers run during construction, so
        // it is already set here.
        uiHandler.post(new HomeRunnable(this, 1));

        ConstraintLayout rootLayout = findViewById(R.id.rootLayout);

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PaddingInsetsListener(0, 21));
        ViewCompat.requestApplyInsets(rootLayout);

        if (bottomNav != null) {
            final int navPaddingBottom = bottomNav.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(bottomNav, new NavBarInsetsListener(navPaddingBottom));
            ViewCompat.requestApplyInsets(bottomNav);
        }

        // Chip selections go to a TaggedRef built with code 25.
        bottomNav.setOnItemSelectedListener(new TaggedRef(this, 25));

        // Each fragment is created once per activity instance. The reader gets a direct
        // back-reference to this activity, and its empty arguments are replaced below when a
        // launch extra targets it.
        if (bibleFragment == null) {
            bibleFragment = new BibleReaderFragment();
            Bundle args = new Bundle();
            bibleFragment.setArguments(args);
            bibleFragment.hostActivity = this;
        }

        if (quizFragment == null) {
            quizFragment = new QuizFragment();
            Bundle args = new Bundle();
            quizFragment.setArguments(args);
        }

        if (todayFragment == null) {
            todayFragment = new TodayFragment();
        }

        audioPanel = findViewById(R.id.audioPanel);
        searchContainer = findViewById(R.id.searchContainer);
        promoCard = findViewById(R.id.promoCard);

        verseRecycler = findViewById(R.id.verseRecycler);
        // Horizontal list.
        verseRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        prevChapterButton = findViewById(R.id.prevChapterButton);
        nextChapterButton = findViewById(R.id.nextChapterButton);

        // The panel starts hidden; showAudioPanel fades it in.
        audioPanel.setVisibility(View.GONE);

        bibleMenuButton = findViewById(R.id.buttonBible);
        verseMenuButton = findViewById(R.id.buttonVerse);
        readMenuButton  = findViewById(R.id.buttonPlan);
        quizMenuButton  = findViewById(R.id.buttonQuis);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);

        playPauseIcon  = findViewById(R.id.play_pause_icon);
        nextIcon       = findViewById(R.id.next_Icon);
        prevIcon       = findViewById(R.id.prev_icon);
        shuffleButton  = findViewById(R.id.button_shuffle);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        totalTimeText    = findViewById(R.id.totalTimeText);
        elapsedTimeText  = findViewById(R.id.elapsedTimeText);
        progressSeekBar  = findViewById(R.id.progressSeekBar);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 1));
        // Runs HomeActivityTask with code 1 after a fixed 1000 ms.
        new android.os.Handler().postDelayed(
                new HomeActivityTask(this,1), 1000);

        footerLayout = findViewById(R.id.footerLayout);

        final int paddingBottom = footerLayout.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(
                footerLayout,
                new PaddingInsetsListener(paddingBottom, 3)
        );

        ViewCompat.requestApplyInsets(footerLayout);

        // Clicks route to two listener classes; the integer picks the action (e.g. 0 and 1 on the
        // chapter buttons, 2 to 4 on play, next and previous).
        searchContainer.setOnClickListener(new HomeClickListener(this,2));
        prevChapterButton.setOnClickListener(new HomeActionClickListener(this,0));
        nextChapterButton.setOnClickListener(new HomeActionClickListener(this,1));
        verseMenuButton.setOnClickListener(new HomeClickListener(this,3));
        quizMenuButton.setOnClickListener(new HomeClickListener(this,4));
        readMenuButton.setOnClickListener(new HomeClickListener(this,5));
        bibleMenuButton.setOnClickListener(new HomeClickListener(this,0));
        playPauseIcon.setOnClickListener(new HomeActionClickListener(this,2));
        prevIcon.setOnClickListener(new HomeActionClickListener(this,4));
        nextIcon.setOnClickListener(new HomeActionClickListener(this,3));
        shuffleButton.setOnClickListener(new HomeClickListener(this,1));

        // On recreation the tab comes from "last_tab" in preferences, not from the bundle. Unknown
        // ids fall back to Today. replaceFragment skips the swap when the saved state is already
        // recorded or the same instance is showing.
        if (savedInstanceState != null) {
            restoredFromState = true;
            SharedPreferences p = getSharedPreferences("config", MODE_PRIVATE);
            int lastTab = p.getInt("last_tab", R.id.navTodayMenu);

            Fragment f;
            if      (lastTab == R.id.navFeedMenu)   f = bibleFragment;
            else if (lastTab == R.id.navProfileMenu) f = quizFragment;
            else if (lastTab == R.id.navTarjetMenu)  f = new MeFragment();
            else if (lastTab == R.id.navPlansMenu)   f = new PlansFragment();
            else f = todayFragment;
            replaceFragment(f);
            ChipNavigationBar nav = findViewById(R.id.bottomNav);
            if (nav != null) nav.setItemSelected(lastTab, true);

            currentTabId = lastTab;
            saveLastTab(lastTab);
        }
        else {
            // Fresh launch routing, in priority order: search opens the reader; "goTo" quiz opens
            // the quiz; "lectura" resumes the reader; a bible or verse deep link opens the reader;
            // anything else shows Today.
            Intent intent = getIntent();

            boolean isSearch = intent.getBooleanExtra("isSearch", false);
            if (isSearch) {
                navigateToTab(R.id.navFeedMenu);

            } else {
                String goTo = intent.getStringExtra("goTo");
                String action = intent.getStringExtra("action");

                if ("quiz".equals(goTo)) {
                    navigateToTab(R.id.navProfileMenu);

                } else if ("lectura".equals(goTo)) {

                    Bundle args = new Bundle();
                    SharedPreferences lecturaPrefs = getSharedPreferences("LecturaPrefs", MODE_PRIVATE);
                    int lastBookId = lecturaPrefs.getInt("bookId", -1);
                    int lastChapterId = lecturaPrefs.getInt("chapterId", -1);

                    // Resumes only when both the book and chapter are saved; otherwise the reader
                    // is asked for a random chapter.
                    if (lastBookId != -1 && lastChapterId != -1) {
                        args.putInt("bookId", lastBookId);
                        args.putInt("chapterId", lastChapterId);
                        args.putBoolean("openSpecificChapter", true);
                    } else {
                        args.putBoolean("randomChapter", true);
                    }

                    bibleFragment.setArguments(args);
                    navigateToTab(R.id.navFeedMenu);

                } else if ("bible".equals(goTo) || "bible".equals(action) || "verse".equals(action)) {

                    int bookId = intent.getIntExtra("bookId", -1);
                    int chapterId = intent.getIntExtra("chapterId", -1);
                    int verseId = intent.getIntExtra("verseId", -1);

                    Bundle args = new Bundle();
                    // A specific chapter needs both ids. verseId may stay -1. Without them the
                    // arguments are empty, which replaces any earlier ones.
                    if (bookId != -1 && chapterId != -1) {
                        args.putInt("bookId", bookId);
                        args.putInt("chapterId", chapterId);
                        args.putInt("verseId", verseId);
                        args.putBoolean("openSpecificChapter", true);
                    }

                    bibleFragment.setArguments(args);
                    navigateToTab(R.id.navFeedMenu);

                } else if (!restoredFromState) {
                    FragmentManager fm = getSupportFragmentManager();
                    // commitNow places Today synchronously, but only while state can still be
                    // changed; the chip and currentTabId are updated either way.
                    if (!fm.isStateSaved()) {
                        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
                        tx.setReorderingAllowed(true);
                        tx.replace(R.id.fragmentContainer, todayFragment, "TodayFragment");
                        tx.commitNow();
                    }
                    selectTab(R.id.navTodayMenu);
                    currentTabId = R.id.navTodayMenu;
                }
            }
        }

        // Runs after the routing above, so a "plans" extra can start a second navigateToTab; that
        // call is ignored while a switch is in progress or if the tab is already current.
        handleOpenFragmentExtra(getIntent());

        new Handler().postDelayed(new HomeActivityTask(this,13), 1300);

        // The back callback is tied to this activity's lifecycle and is removed with it.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this,6));

    }

    public final Handler uiHandler = new Handler();
    /**
     * showBanner removes and re-posts this same instance on bannerHandler.
     */
    public final HomeRunnable bannerHideTask = new HomeRunnable(this,2);
    public final HomeRunnable pauseTask = new HomeRunnable(this,0);

    /**
     * Acts only when the bar was hidden. The bar starts fully transparent, one bar height below
     * its place, and slides up while fading in over 250 ms. navHidden is not cleared here.
     */
    public final void showNavBarAnimated() {
        if (bottomNav == null || !navHidden) return;

        bottomNav.setVisibility(View.VISIBLE);
        bottomNav.setAlpha(0f);
        bottomNav.setTranslationY(bottomNav.getHeight());
        bottomNav.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(250)
                .withEndAction(new HomeActivityTask(this,3))
                .start();
    }

    /**
     * Does nothing for premium users or while a promo dialog is already open. It picks one of four
     * contents uniformly with the shared Random, e.g. index 2 picks the third. The dismiss
     * listener gets the "promo_prefs" file and the open count. Before showing, the banner frame is
     * made visible and the banner flag saved as false.
     */
    public final void showPromoDialog(final int openCountNow) {
        if (PremiumManager.getInstance().isPremium(this)) return;
        if (promoDialog != null && promoDialog.isShowing()) return;

        SharedPreferences rp = this.getSharedPreferences("promo_prefs", Context.MODE_PRIVATE);

        ArrayList<PromoContent> contents = new ArrayList<>();
        contents.add(new PromoContent(
                R.drawable.ic_verse24,
                getString(R.string.promo_1_title),
                getString(R.string.promo_1_body),
                getString(R.string.promo_continue),
                getString(R.string.promo_later)
        ));
        contents.add(new PromoContent(
                R.drawable.ic_book,
                getString(R.string.promo_2_title),
                getString(R.string.promo_2_body),
                getString(R.string.promo_continue),
                getString(R.string.promo_thanks)
        ));
        contents.add(new PromoContent(
                R.drawable.ic_book1,
                getString(R.string.promo_3_title),
                getString(R.string.promo_3_body),
                getString(R.string.promo_continue),
                getString(R.string.promo_maybe)
        ));
        contents.add(new PromoContent(
                R.drawable.ic_heart,
                getString(R.string.promo_4_title),
                getString(R.string.promo_4_body),
                getString(R.string.promo_continue),
                getString(R.string.promo_thanks)
        ));

        int idx = RandomHolder.random.nextInt(contents.size());
        PromoContent picked = contents.get(idx);

        ActivityRef callback = new ActivityRef(this,4);
        PromoDialog dialog = new PromoDialog(this, 2132017539);
        dialog.dismissed = false;
        dialog.listener = callback;
        dialog.content = picked;
        promoDialog = dialog;

        promoDialog.setOnDismissListener(new PromoDismissListener(this,rp,openCountNow));

        if (!PremiumManager.getInstance().isPremium(this)) {
            if (bannerFrame != null) {
                bannerFrame.setVisibility(View.VISIBLE);
            }
            saveBannerActive(false);
        }
        promoDialog.show();
    }

    /**
     * Sends STOP with a plain startService and cancels the notification with id 2001. Any
     * exception is swallowed, so callers continue as if it worked.
     */
    public final void stopAudioService() {
        try {
            Intent stop = new Intent(this, AudioPlaybackService.class);
            stop.setAction("audio.STOP");
            startService(stop);
            NotificationManager nm =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(2001);
        } catch (Exception ignored) {}
    }

    /**
     * Targets the highest verse number in verseList and finds its position on the current reader
     * page. If the row isn't laid out yet, it retries through a posted task. The row is scrolled
     * into view only when its bottom falls inside the reserved extraPx band.
     */
    public final void scrollToVerse(int extraPx) {
        if (bibleFragment == null) return;
        ReaderViewHolder holder = bibleFragment.currentPageHolder();
        if (holder == null) return;

        RecyclerView rv = holder.recyclerView;
        if (rv == null) return;

        RecyclerView.LayoutManager lmRaw = rv.getLayoutManager();
        if (!(lmRaw instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) lmRaw;

        int targetVerse = -1;
        if (verseList != null && !verseList.isEmpty()) {
            for (Verse v : verseList) if (v.getVerse() > targetVerse) targetVerse = v.getVerse();
        }
        if (targetVerse == -1) return;

        int index = holder.findVersePosition(targetVerse);
        if (index == -1) return;

        View target = lm.findViewByPosition(index);
        if (target == null) {
            rv.post(new HomeDialogTask(this, extraPx, 2));
            return;
        }

        final int offset   = extraPx;
        final int padTop   = rv.getPaddingTop();
        final int padBot   = rv.getPaddingBottom();
        final int smoothPx = 350;

        // Example: height 1800, bottom padding 100 and extraPx 300 give 1400. A row spanning 1350
        // to 1500 (height 150) gets desiredTop 1250, so the distance is 100 px.
        final int visibleHeight  = rv.getHeight() - padBot - offset;
        final int itemTop        = target.getTop();
        final int itemBot        = target.getBottom();
        final int childHeight    = target.getHeight();

        if (itemBot <= visibleHeight) return; // ya entra

        int desiredTop = visibleHeight - childHeight;
        if (desiredTop < padTop) desiredTop = padTop;

        final int distance = itemTop - desiredTop;  // cuánto “subir”
        if (distance == 0) return;

        rv.stopScroll();                                             // frenar fling

        // Animates a 0 to distance value over the 350 ms held in smoothPx, with deceleration. The
        // listener scrolls by the change since the last frame, tracked in the one-element array.
        ValueAnimator anim = ValueAnimator.ofInt(0, distance);
        anim.setDuration(smoothPx);
        anim.setInterpolator(new DecelerateInterpolator());

        final int[] last = {0};  // delta acumulado
        anim.addUpdateListener(new ScrollAnimListener(last, rv, 0));

        anim.start();
    }

    /**
     * Marks a switch in progress and highlights the chip. A task is posted to run after the bar's
     * update. Without a bar the flag is cleared at once so navigateToTab isn't blocked.
     */
    public final void selectTab(int tabId) {
        tabSwitching = true;
        if (bottomNav != null) {
            bottomNav.setItemSelected(tabId, true);

            bottomNav.post(new HomeActivityTask(this,14));
        } else {
            tabSwitching = false;
        }

        currentTabId = tabId;
        saveLastTab(tabId);
    }

    /**
     * Returns after state is saved, because committing then would throw. It also skips the same
     * instance, so the visible fragment isn't torn down and rebuilt. The tag is the class's simple
     * name and the commit is asynchronous.
     */
    public final void replaceFragment(Fragment newFragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) return;

        Fragment current = fm.findFragmentById(R.id.fragmentContainer);


        if (current == newFragment) {
            Log.d("BANNER_DBG", "replaceFragment skipped (same instance already shown): " + newFragment);
            return;
        }

        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx.setReorderingAllowed(true);

        tx.replace(
                R.id.fragmentContainer,
                newFragment,
                newFragment.getClass().getSimpleName()
        );

        tx.commit();
    }

    /**
     * Highlights Today, replaces the container with the held todayFragment, and persists the tab.
     */
    public final void showTodayTab() {
        selectTab(R.id.navTodayMenu);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
        tx.setReorderingAllowed(true);
        tx.replace(R.id.fragmentContainer, todayFragment, "TodayFragment");
        tx.commit();

        currentTabId = R.id.navTodayMenu;
        saveLastTab(currentTabId);
    }

    public final void navigateToTab(int tabId) {
        // Ignores repeats of the current tab and requests during a switch; otherwise the ad
        // manager runs its flow with a task carrying the tab id.
        if (tabSwitching || tabId == currentTabId) return;
        AdManager.getInstance().navigateWithAd(this, new HomeDialogTask(this,tabId,1));
    }

    /**
     * Every call gets a fresh token, but only a call made while unlocked runs its action. For
     * example, two calls 200 ms apart run the first with token 1 and log the second as blocked
     * with token 2. A completion task with the running token is queued for 700 ms later.
     */
    public final void runNavOnce(String reason, Runnable action) {
        long token = navToken + 1L;
        navToken = token;
        if (navLocked) {
            Log.d("BANNER_DBG", "NAV_LOCK block (" + reason + ") token=" + token);
            return;
        }
        navLocked = true;
        Log.d("BANNER_DBG", "NAV_ONCE run (" + reason + ") token=" + token);
        action.run();
        new Handler().postDelayed(new SyncCompleteTask(this, token, 1), 700L);
    }

    public final void sendAudioCommand(String action) {
        Intent intent = new Intent(this, AudioPlaybackService.class);
        intent.setAction(action);

        // Only "audio.PLAY_BOOK" is started as a foreground service on API 26 and up; every other
        // action uses startService.
        boolean startAsFg = "audio.PLAY_BOOK".equals(action);

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (startAsFg) {
                    if (Build.VERSION.SDK_INT >= 26) ContextCompat.startForegroundService(this, intent);
                    else startService(intent);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            Log.e("AudioCmd", "No se pudo enviar comando al servicio: ".concat(action), e);
        }
    }

    /**
     * Sets the default night mode and applies the theme, then calls super.onCreate with the
     * forwarded bundle. This is the only place the superclass onCreate runs, so onCreate must call
     * this before setContentView.
     */
    public final void applyNightMode(Bundle savedInstanceState) {
        SharedPreferences cfg = getSharedPreferences("config", MODE_PRIVATE);
        String themePref = cfg.getString("night_mode", "system");

        switch (themePref) {
            case "dark":
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case "system":
            default:
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
        }

        theme.AppThemeHelper.applyTheme(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Runs only when the activity is really finishing, not during a configuration change. It
        // closes the first session in "onboard_prefs".
        if (isFinishing() && !isChangingConfigurations()) {
            SharedPreferences sp = getSharedPreferences("onboard_prefs", MODE_PRIVATE);
            boolean firstDone = sp.getBoolean("first_open_done", false);
            boolean firstSessionActive = sp.getBoolean("first_session_active", false);

            if (!firstDone && firstSessionActive) {
                sp.edit()
                        .putBoolean("first_open_done", true)
                        .putBoolean("first_session_active", false)
                        .apply();

            }

            BannerManager tracker = bannerTracker;
            if (tracker != null) {
                // Increments the tracker's generation, then destroys everything under that new
                // token.
                long token = tracker.generation + 1;
                tracker.generation = token;

                Log.d("BANNER_DBG", "[" + token + "] destroy()");

                tracker.destroyAll(token);
            }
        }

        if (isFinishing() && !isChangingConfigurations()) {
            getSharedPreferences("onboard_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("first_open_done", true)
                    .putBoolean("first_session_active", false)
                    .apply();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which handleOpenFragmentExtra then edits.
        setIntent(intent);

        String goTo = intent.getStringExtra("goTo");
        String action = intent.getStringExtra("action");

        // Same deep-link rules as onCreate, but the reader reference is null-checked. The "goTo"
        // and "action" extras are removed after use.
        if ("bible".equals(goTo) || "bible".equals(action) || "verse".equals(action)) {
            int bookId = intent.getIntExtra("bookId", -1);
            int chapterId = intent.getIntExtra("chapterId", -1);
            int verseId = intent.getIntExtra("verseId", -1);

            Bundle args = new Bundle();
            if (bookId != -1 && chapterId != -1) {
                args.putInt("bookId", bookId);
                args.putInt("chapterId", chapterId);
                args.putInt("verseId", verseId);
                args.putBoolean("openSpecificChapter", true);
            }

            if (bibleFragment != null) bibleFragment.setArguments(args);

            navigateToTab(R.id.navFeedMenu);

            intent.removeExtra("goTo");
            intent.removeExtra("action");
        }

        handleOpenFragmentExtra(intent);

        // The panel opens only when the extra is true, and the extra is removed afterwards.
        if (intent.getBooleanExtra("openAudioPanel", false)) {
            showAudioPanel();
            intent.removeExtra("openAudioPanel");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The verse list and highlight state are cleared on every pause, not only when leaving the
        // reader.
        clearVerseList();
        if (pauseHandler != null) {
            pauseHandler.removeCallbacks(pauseTask);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 is the request code handled here. An empty result, as when the request is
        // interrupted, counts as a denial.
        if (requestCode == 1001) {
            SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
            
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            
            if (granted) {
                config.edit()
                    .putBoolean("notiPermissionGranted", true)
                    .apply();
            } else {
                // Incrementar contador de denegaciones de Google
                int googleDeniedCount = config.getInt("notiGoogleDeniedCount", 0);
                config.edit()
                    .putBoolean("notiPermissionGranted", false)
                    .putInt("notiGoogleDeniedCount", googleDeniedCount + 1)
                    .apply();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Builds a new SdkCore over the host's context on every resume, stores it on the host, and
        // posts the startup task to the host's background handler before calling host.onResume.
        SdkHost host = SdkHost.getInstance(this);

        Context ctx = host.context;

        SharedPrefsStore store = new SharedPrefsStore(ctx);
        SdkCore core = new SdkCore(ctx, new AttributionParams(ctx, store));

        host.sdkCore = core;

        Runnable startUpTask = new StartupTask(host,0);

        // The SDK's background thread ("GaldeliaSDKThread") is started once per process.
        SdkHost.backgroundHandler().post(startUpTask);

        host.onResume();

        // The flag is cleared first, so a stop requested elsewhere runs once, on the next resume.
        if (pendingServiceStop) {
            pendingServiceStop = false;
            hideAudioPanel();
            stopAudioService();
        }

        PrefsUtil.putFlag(this, "app_in_bg", false);

        // Resume restores the ad container and the bottom bar fully visible in place, undoing any
        // hide animation left from before the pause.
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.setAlpha(1f);
            adContainer.setTranslationY(0f);
        }

        if (bottomNav != null) {
            bottomNav.setVisibility(View.VISIBLE);
            bottomNav.setAlpha(1f);
            bottomNav.setTranslationY(0f);
            bottomNav.clearAnimation();
        }
        navHidden = false;

        if (splashOverlay == null) return;
        splashOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        PrefsUtil.putFlag(this, "app_in_bg", false);

        // Listens for "audio.STATE" only between onStart and onStop. API 33+ registers through
        // ReceiverCompat; older versions register directly.
        IntentFilter filter = new IntentFilter("audio.STATE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiverCompat(this, audioStateReceiver, filter);
        } else {
            registerReceiver(audioStateReceiver, filter);
        }

        // PING is sent after registering, so a state broadcast it triggers arrives while the
        // receiver is listening.
        sendAudioCommand("audio.PING");
    }

    @Override
    public final void onStop() {
        super.onStop();
        PrefsUtil.putFlag(this, "app_in_bg", true);
        // unregisterReceiver throws if the receiver isn't registered; that exception is ignored.
        try {
            unregisterReceiver(audioStateReceiver);
        } catch (Exception ignored) {}
    }

    /**
     * A single instance, created at construction, is registered in onStart and unregistered in
     * onStop.
     */
    public final AudioStateReceiver audioStateReceiver = new AudioStateReceiver(this, 6);

    public final void showAudioPanel() {
        // Fades in from transparent. setListener(null) drops the FadeOutListener that
        // handleTabChange may have left on this view's animator, so it doesn't fire at the end of
        // this fade-in.
        audioPanel.setVisibility(View.VISIBLE);
        audioPanel.setAlpha(0f);
        audioPanel.animate().alpha(1f).setListener(null);
        if (audioPlaying) playPauseIcon.setImageResource(R.drawable.ic_pause_circle);
        else playPauseIcon.setImageResource(R.drawable.ic_play_circle);
        if (bibleFragment != null) bibleFragment.setNavAnimating(false);
    }

    /** Re-reads the saved night mode after the reader or a screen it opened changed a setting. */
    public final void reloadPreferences() {
        String themePref = getSharedPreferences("config", MODE_PRIVATE).getString("night_mode", "system");
        // Same mapping as onCreate: 2 night, 1 day, -1 system.
        AppCompatDelegate.setDefaultNightMode("dark".equals(themePref) ? 2 : "light".equals(themePref) ? 1 : -1);
    }

    /** Repaints the reader with the settings just read: its background, then the chapter. */
    public final void refreshUi() {
        // Skips a reader that isn't attached to this activity.
        if (bibleFragment != null && bibleFragment.isAdded()) {
            bibleFragment.applyBackground();
            bibleFragment.reloadCurrentChapter();
        }
    }

    /**
     * Writes with apply(). onCreate reads "last_tab" when the activity is rebuilt from saved
     * state.
     */
    public final void saveLastTab(int tabId) {
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        prefs.edit().putInt("last_tab", tabId).apply();
    }

}
