/*
 * Shows one day of a reading plan: it loads the chapters from the Bible database into one
 * spannable text, restores saved verse highlights, and reads the text aloud with TextToSpeech. It
 * also drives a progress bar, a premium or unlock banner, font sizing and auto-scrolling toward a
 * text offset. Speech starts in startSpeaking, which splits the text from a chosen offset into
 * chunks. speakNextChunk then speaks one chunk per call and updates the shared isActive, isPaused
 * and isSpeaking flags that updateSpeakButton reads. The view fields are bound in onCreateView,
 * and most methods treat them as possibly null and return early when they are.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bible.store.BibleDbAdapter;
import premium.PremiumManager;
import listeners.ReadingTouchListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class PlanReadingFragment2 extends Fragment {

    /**
     * Tag for every log line written by this class, including database loading errors, not only
     * speech messages.
     */
    private static final String LOG_TTS = "PlanReadingTTS";
    /**
     * SharedPreferences file that holds the font size, the per-day verse highlights and the
     * day-completed flags.
     */
    private static final String PREFS_NAME = "SpiritualPlansPrefs";

    public TextView titleView, dayView, subtitleView, readingView, bodyView;
    public ImageView coverImage;
    public FloatingActionButton fabButton;
    public String planId, planTitle, dayTitle, readingRef;
    public int currentDay, bookId, startChapter, endChapter;
    public ProgressBar progressBar;
    public View playButtonView;
    public TextView percentView;
    public ScrollView scrollView;

    public SpannableStringBuilder textBuilder;
    /**
     * Base size in sp; onCreateView replaces it with the stored plan_font_size_sp value and
     * applies it through applyTextSize.
     */
    public float fontSizeSp = 16f;
    public PlanBackCallback backCallback;
    public TextToSpeech tts;
    public Button speakButton;

    /**
     * Set true by code not shown here; startSpeaking and speakNextChunk do nothing while it is
     * false, and an engine error sets it back to false.
     */
    public boolean isSpeaking = false;
    public boolean isActive = false;
    public boolean isPaused = false;

    /**
     * Reset to zero when all chunks finish.
     */
    public int chunkOffsetBase = 0;
    public int totalDays = 0;

    public boolean isSpeechSafe = true;

    /**
     * The speech chunks, in reading order.
     */
    public final ArrayList<String> speechChunks = new ArrayList<>();
    /**
     * chunkIndex is the next chunk to speak.
     */
    public int chunkIndex = 0;
    public String utteranceId = null;

    public boolean pendingRestart = false;
    public float lastX = -1f;
    public float lastY = -1f;
    public int lastLine = -1;
    public long lastScrollTime = 0L;

    public ValueAnimator scrollAnimator;

    public final boolean hasLayout = true;
    /**
     * One shared span instance, so removeSpan in clearHighlights detaches it wherever it was last
     * attached.
     */
    public final BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(0x33FFD54F);
    public int chunkBaseOffset = 0;
    /**
     * Parallel to speechChunks: entry i is where chunk i starts inside the text that startSpeaking
     * cut at chunkBaseOffset.
     */
    public final ArrayList<Integer> chunkStartOffsets = new ArrayList<>();
    public int speakOffset = 0;

    public int highlightStart = -1;
    public int highlightEnd = -1;
    /**
     * Reused for the same reason as backgroundSpan: setting one span instance again moves it
     * rather than adding a second copy.
     */
    public final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

    /**
     * Despite the name, this flag records that the reader has reached the end of the text; once it
     * is true, the scroll listener stops re-enabling the speak button.
     */
    public boolean hasSavedState = false;
    /**
     * Filled in onCreateView with one entry per verse, holding the verse's start and end offsets
     * in the displayed text, for use in restoring highlights.
     */
    public final ArrayList<VerseSelection> verseEntries = new ArrayList<>();

    public PlanReadingFragment2() {
        // Empty constructor required by FragmentManager recreation.
    }

    /**
     * Derives the banner state from two sources: premium status from PremiumManager, and a daily
     * reward flag in the PlanUnlock preferences, which can only be read when the host is
     * HomeActivity. For example, a non-premium user with unlocked_today=true sees both the info
     * texts and the lock banner, while a premium user sees neither.
     */
    public final void updateUnlockViews(View view) {
        TextView infoText = view.findViewById(R.id.unlockInfoText);
        View infoTimer = view.findViewById(R.id.unlockInfoTimer);

        // Contenedor del candado para poder mostrarlo/ocultarlo
        View lockedBanner = view.findViewById(R.id.lockedLabelBanner);

        // Ícono candado (para animar solo cuando no hay premium)
        View imgLockIcon = view.findViewById(R.id.imgLockIcon);

        // --- Estado PRO ---
        PremiumManager pm = PremiumManager.getInstance();
        boolean isProUser = pm.isPremium(requireContext());

        // --- Estado unlock por rewarded ---
        boolean unlockedByReward = false;
        // Any other host activity leaves unlockedByReward false, so the info texts stay hidden.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            SharedPreferences unlockPrefs =
                    homeActivity.getSharedPreferences("PlanUnlock", Context.MODE_PRIVATE);
            unlockedByReward = unlockPrefs.getBoolean("unlocked_today", false);
        }

        // --- Textos de info ---
        boolean showUnlockInfo = !isProUser && unlockedByReward;
        if (infoText != null) {
            infoText.setVisibility(showUnlockInfo ? View.VISIBLE : View.GONE);
        }
        if (infoTimer != null) {
            infoTimer.setVisibility(showUnlockInfo ? View.VISIBLE : View.GONE);
        }

        // --- Banner con candado: SOLO se muestra si NO hay premium ---
        if (isProUser) {
            if (lockedBanner != null) {
                lockedBanner.setVisibility(View.GONE);
                // Removes the click handler as well, so a hidden banner cannot open the unlock
                // flow.
                lockedBanner.setOnClickListener(null);
            }
            if (imgLockIcon != null) {
                // Stops any lock animation still running from an earlier call while the user was
                // not premium, for example after an upgrade followed by onResume.
                imgLockIcon.clearAnimation();
                imgLockIcon.setVisibility(View.GONE);
            }
            return;
        }

        // Usuario NO pro => mostrar candado (aunque esté unlock por rewarded)
        if (lockedBanner != null) {
            lockedBanner.setVisibility(View.VISIBLE);

            if (imgLockIcon != null) {
                imgLockIcon.setAlpha(1f);
                imgLockIcon.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.lock_change));
            }

            // Listener code 1 selects the banner's action inside PlanReadingClickListener.
            lockedBanner.setOnClickListener(new PlanReadingClickListener(this, 1));
        }
    }

    /**
     * Aplica el tamaño de fuente (sp) a título, metadatos y cuerpo.
     */
    public final void applyTextSize(float sizeSp) {
        if (titleView != null) {
            // With the default 16sp the title gets 20sp, the day and subtitle get 18sp, and the
            // body gets 15.2sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp + 4f);
        }
        if (dayView != null) {
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp + 2f);
        }
        if (subtitleView != null) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp + 2f);
        }
        if (bodyView != null) {
            // The body never drops below 12sp; a base of 12 gives max(12, 11.2) = 12.
            float bodySize = Math.max(12f, sizeSp - 0.8f);
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        }
    }

    /**
     * Removes the bold and background reading spans and resets the tracked range; saved
     * HighlightSpan verse marks are a separate span type and are left in place.
     */
    public final void clearHighlights() {
        SpannableStringBuilder builder = textBuilder;
        if (builder == null) return;
        // Each removal is guarded on its own, so a failure on the first span still lets the second
        // span be removed.
        try {
            builder.removeSpan(boldSpan);
        } catch (Exception ignored) {
        }
        try {
            textBuilder.removeSpan(backgroundSpan);
        } catch (Exception ignored) {
        }
        highlightStart = -1;
        highlightEnd = -1;
    }

    /**
     * Finds the character at the centre of the visible viewport, so that speech or scrolling can
     * start from what the reader is looking at. It returns 0 when the views or the layout are not
     * ready, or when the text is empty.
     */
    public final int getVisibleTextOffset() {
        if (bodyView == null || scrollView == null) return 0;
        Layout layout = bodyView.getLayout();
        if (layout == null) return 0;

        int scrollY = scrollView.getScrollY();
        // Converts the viewport's vertical midpoint into bodyView coordinates; for example
        // scrollY=900, height=1000 and top=300 give y=1100. The result is clamped at 0 so that a
        // viewport above the text maps to the first line.
        int y = Math.max(0, scrollY + scrollView.getHeight() / 2 - bodyView.getTop());
        int line = layout.getLineForVertical(y);

        // The horizontal centre inside the text area, after padding.
        int x = bodyView.getWidth() / 2 - bodyView.getTotalPaddingLeft() + bodyView.getScrollX();
        if (x < 0) x = 0;

        int offset = layout.getOffsetForHorizontal(line, x);
        int max = bodyView.length();
        if (max <= 0) return 0;
        // Kept within 0..length-1 so the result is always a valid index into the body text.
        return Math.max(0, Math.min(offset, max - 1));
    }

    /**
     * Preference key for one plan day, built from the trimmed title and day number, for example
     * PLAN_Genesis_DAY_3_HIGHLIGHTS.
     */
    public final String getHighlightsKey() {
        return "PLAN_" + (planTitle != null ? planTitle.trim() : "NO_TITLE") + "_DAY_" + currentDay + "_HIGHLIGHTS";
    }

    public final HashSet<String> loadHighlights() {
        SharedPreferences sp = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Copies the stored set into a new HashSet, so callers can change it without altering the
        // set instance that SharedPreferences returned.
        return new HashSet<>(sp.getStringSet(getHighlightsKey(), new HashSet<>()));
    }

    /**
     * Smoothly scrolls so that the line holding the offset sits near the vertical centre. If the
     * layout does not exist yet, the call is posted to run again after layout.
     */
    public final void scrollToOffset(int offset) {
        if (!isAdded() || !hasLayout || scrollView == null || bodyView == null) return;
        Layout layout = bodyView.getLayout();
        if (layout == null) {
            bodyView.post(() -> scrollToOffset(offset));
            return;
        }

        int max = bodyView.length();
        if (max <= 0) return;
        int clamped = Math.max(0, Math.min(offset, max - 1));

        int line = layout.getLineForOffset(clamped);
        // Repeated calls for the same line, and calls less than 180 ms apart, are dropped, so
        // frequent progress updates do not restart the animation.
        if (line == lastLine) return;
        lastLine = line;

        long now = SystemClock.uptimeMillis();
        if (now - lastScrollTime < 180L) return;
        lastScrollTime = now;

        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);

        int lineCenterContent = (lineTop + lineBottom) / 2;
        int lineCenterScreen = bodyView.getTop() + lineCenterContent;

        int halfScreen = scrollView.getHeight() / 2;
        // Top scroll position that centres the line; it is then clamped between 0 and the child
        // height minus the viewport height.
        int desired = lineCenterScreen - halfScreen;

        View child = scrollView.getChildAt(0);
        int maxScroll = 0;
        if (child != null) {
            maxScroll = Math.max(0, child.getHeight() - scrollView.getHeight());
        }
        desired = Math.max(0, Math.min(desired, maxScroll));

        // A 70dp dead zone: lines already within 70dp of the viewport centre cause no scroll.
        int dead = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());

        int currentScroll = scrollView.getScrollY();
        int viewportCenterScreen = currentScroll + (scrollView.getHeight() / 2);

        boolean isOutsideDeadZone = Math.abs(lineCenterScreen - viewportCenterScreen) >= dead;
        if (!isOutsideDeadZone) return;

        int from = (scrollView != null) ? scrollView.getScrollY() : 0;
        int to = desired;

        if (from == to) return;

        // Cancels a running animation first so that two animators never fight over scrollY.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        int dist = Math.abs(to - from);
        // Duration is 0.6 ms per pixel, clamped to 140–420 ms. A 500px move takes 300 ms, 100px is
        // raised to 140 ms, and 1000px is capped at 420 ms.
        long dur = (long) (0.60f * dist);
        if (dur < 140L) dur = 140L;
        if (dur > 420L) dur = 420L;

        scrollAnimator = ValueAnimator.ofInt(from, to);
        scrollAnimator.setDuration(dur);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            int y = (int) animation.getAnimatedValue();
            if (scrollView != null) scrollView.scrollTo(0, y);
        });
        scrollAnimator.start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, creates the TTS engine, reads the plan arguments, builds the reading
        // text from the database and sets up the listeners. The title, day and subtitle texts and
        // the progress bar are each set twice; the later assignments near the end are the ones
        // that stay on screen.
        View view = inflater.inflate(R.layout.fragment_plan_reading2, container, false);

        coverImage = view.findViewById(R.id.imageCover);
        LinearLayout lockedLabel = view.findViewById(R.id.lockedLabelBanner);
        titleView = view.findViewById(R.id.textPlanTitle);
        fabButton = view.findViewById(R.id.fabMarkComplete);
        dayView = view.findViewById(R.id.textDay);
        readingView = view.findViewById(R.id.textReadingRef);
        progressBar = view.findViewById(R.id.progressPlan);
        subtitleView = view.findViewById(R.id.textSubtitle);
        bodyView = view.findViewById(R.id.textReadingBody);
        // Touch handling on the body is delegated to ReadingTouchListener with mode 1.
        bodyView.setOnTouchListener(new ReadingTouchListener(this, 1));
        speakButton = view.findViewById(R.id.btnSpeakFullReading);
        scrollView = view.findViewById(R.id.scrollReading);

        View playButton = view.findViewById(R.id.fabPlayPause);
        this.playButtonView = playButton;
        // The play/pause button starts hidden.
        if (playButton != null) playButton.setVisibility(View.GONE);

        // The playback flags are reset before the engine is created; TtsInitListener receives the
        // asynchronous init result.
        if (isAdded()) {
            isSpeaking = false;
            isActive = false;
            isPaused = false;
            pendingRestart = false;
            Log.d(LOG_TTS, "initTts() -> creating TextToSpeech...");
            tts = new TextToSpeech(requireContext(), new TtsInitListener(this));
        }

        if (this.playButtonView != null) {
            this.playButtonView.setOnClickListener(new PlanReadingClickListener(this, 2));
        }

        updateUnlockViews(view);

        if (getArguments() != null) {
            Bundle b = getArguments();
            planId = b.getString("plan_id");
            planTitle = b.getString("plan_title");
            currentDay = b.getInt("day", 1);
            totalDays = b.getInt("arg_total_days", 0);
            dayTitle = b.getString("day_title");
            readingRef = b.getString("reading");
            bookId = b.getInt("book_id", 1);
            startChapter = b.getInt("c1", 1);
            // c2 defaults to c1, and a range given in reverse is collapsed to the single chapter
            // c1, so the loop below always runs at least once.
            endChapter = b.getInt("c2", startChapter);
            if (endChapter < startChapter) endChapter = startChapter;
        }

        String origin = getArguments() != null
                ? getArguments().getString("origin", "plan")
                : "plan";

        backCallback = new PlanBackCallback(this, origin, 2);

        // Bound to the view lifecycle owner, so the back callback is removed when this view is
        // destroyed.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backCallback);

        if (coverImage != null) {
            coverImage.setOnClickListener(new PlanReadingClickListener(this, 3));
        }

        // Sets the bar from completed days; the block at the end of this method overwrites that
        // with the current day's position.
        updateProgress();

        if (fabButton != null) {
            fabButton.setOnClickListener(new PlanReadingClickListener(this, 0));
        }

        titleView.setText(planTitle != null ? planTitle : "");
        dayView.setText(getString(R.string.plan_day_x_of_y, currentDay, totalDays));
        readingView.setText(readingRef != null ? readingRef : "");
        subtitleView.setText(dayTitle != null ? dayTitle : "");

        fontSizeSp = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat("plan_font_size_sp", 16f);
        applyTextSize(fontSizeSp);

        if (isAdded()) {
            verseEntries.clear();
            BibleDbAdapter db = BibleDbAdapter.getInstance(requireContext());

            StringBuilder sb = new StringBuilder();
            // Builds one string for every chapter in the range. Each chapter gets a title, and
            // each chapter after the first is preceded by a separator line. A verse is written as
            // "N. text" followed by a blank line, and its start and end offsets are recorded as it
            // is appended.
            for (int chap = startChapter; chap <= endChapter; chap++) {
                if (chap != startChapter) sb.append(getString(R.string.plan_reading_chapter_separator)).append("\n");
                sb.append(getString(R.string.plan_reading_chapter_title, chap)).append("\n\n");

                Cursor c = null;
                try {
                    c = db.getChapterVerses(bookId, chap);
                    if (c != null && c.moveToFirst()) {
                        do {
                            int vNum = c.getInt(c.getColumnIndexOrThrow("verse"));
                            String vTxt = c.getString(c.getColumnIndexOrThrow("text_verse"));

                            int start = sb.length();
                            sb.append(vNum).append(". ").append(vTxt).append("\n\n");
                            int end = sb.length();

                            VerseSelection entry = new VerseSelection();
                            // The entry stores the chapter number in book, the verse number in
                            // chapter and the verse text in bookName; buildHighlightKey reads book
                            // and chapter.
                            entry.book = chap;
                            entry.chapter = vNum;
                            entry.verseStart = start;
                            entry.verseEnd = end;
                            entry.bookName = vTxt;
                            verseEntries.add(entry);
                        } while (c.moveToNext());
                    } else {
                        // A chapter with no rows gets a placeholder line, so the reading never
                        // comes out empty without explanation.
                        sb.append(getString(R.string.plan_reading_no_content)).append("\n\n");
                    }
                } catch (Exception e) {
                    Log.e(LOG_TTS, "loadFullReadingText error chap=" + chap, e);
                    sb.append(getString(R.string.plan_reading_load_error)).append("\n\n");
                } finally {
                    // The cursor is closed in finally, so an exception while reading verses does
                    // not leak it.
                    if (c != null) c.close();
                }
            }

            textBuilder = new SpannableStringBuilder(sb.toString());
            bodyView.setText(textBuilder, TextView.BufferType.SPANNABLE);

            if (textBuilder != null) {
                // Clears any existing HighlightSpan marks before the saved ones are applied.
                HighlightSpan[] old = textBuilder.getSpans(0, textBuilder.length(), HighlightSpan.class);
                for (HighlightSpan span : old) {
                    textBuilder.removeSpan(span);
                }
            }

            if (textBuilder != null && !verseEntries.isEmpty()) {
                HashSet<String> saved = loadHighlights();
                if (!saved.isEmpty()) {
                    for (VerseSelection entry : verseEntries) {
                        // A verse is marked when its key, bookId|chapter|verse, is in the day's
                        // saved set. The span covers the verse number, the text and the trailing
                        // blank line.
                        if (saved.contains(buildHighlightKey(entry))) {
                            textBuilder.setSpan(
                                    new HighlightSpan(),
                                    entry.verseStart,
                                    entry.verseEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                        }
                    }
                    // The text is set again after the spans are added, and invalidate forces a
                    // redraw.
                    bodyView.setText(textBuilder, TextView.BufferType.SPANNABLE);
                    bodyView.invalidate();
                }
            }
        }

        bodyView.setTextIsSelectable(false);
        bodyView.setOnClickListener(new PlanReadingClickListener(this, 4));

        progressBar = view.findViewById(R.id.progressPlan);
        percentView = view.findViewById(R.id.textProgressPercent);

        // --- Estado inicial del botón de bocina + click principal ---
        this.hasSavedState = false;
        // The speak button starts disabled and at 60% alpha; the scroll listener enables it once
        // the end of the text is visible.
        speakButton.setEnabled(false);
        speakButton.setAlpha(0.6f);
        speakButton.setOnClickListener(new PlanReadingClickListener(this, 5));

        if (scrollView != null) {
            // Reading to the end of the text unlocks the mark-read button.
            ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
                View child = scrollView.getChildAt(0);
                if (!hasSavedState && child != null
                        && scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight()) {
                    hasSavedState = true;
                    speakButton.setEnabled(true);
                    speakButton.setAlpha(1f);
                }
            };
            scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener is added to and removed from the observer of the window it is
                    // attached to, so it does not outlive that window.
                    v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                }
            });
            // Text that fits on one screen never scrolls, so the check also runs after layout.
            scrollView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> scrollListener.onScrollChanged());
        }

        // AHORA que ya están creadas las vistas, setear contenido
        titleView.setText(planTitle != null ? planTitle : "");
        // Replaces the localized day label set earlier with a literal Spanish string.
        dayView.setText("Día " + currentDay + " de " + totalDays);
        readingView.setText(readingRef != null ? readingRef : "");
        subtitleView.setText(dayTitle != null ? dayTitle : "");

        // Progreso según el día actual
        int day = currentDay;
        int total = totalDays;
        ProgressBar bar = progressBar;
        if (bar != null) {
            if (total <= 0) {
                bar.setProgress(0);
                if (percentView != null) {
                    percentView.setText("0.00%");
                }
            } else {
                // For example day 3 of 7 gives 42.857…, so the bar shows 43 and the label shows
                // "42.86%". Locale.US keeps the decimal point a dot.
                double pct = day * 100.0 / total;
                progressBar.setProgress((int) Math.round(pct));
                if (percentView != null) {
                    percentView.setText(String.format(Locale.US, "%.2f%%", pct));
                }
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Stops speech and then releases the engine. Each call is guarded on its own, so a failing
        // stop still lets shutdown run. Nulling tts turns later speech calls into no-ops.
        super.onDestroyView();

        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception ignored) {
            }
            try {
                tts.shutdown();
            } catch (Exception ignored) {
            }
            tts = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        View root = getView();
        if (root != null) {
            // Refreshes the banner on return, for example after the user bought premium or watched
            // a reward elsewhere.
            updateUnlockViews(root);
        }
    }

    /**
     * Chooses a Spanish voice that works without a network connection. The first such voice whose
     * country appears in the preferred list wins at once. Otherwise the first such voice found is
     * kept as a fallback. If none qualify, the engine keeps its current voice.
     */
    public final void selectBestVoice() {
        if (tts == null) return;

        try {
            Set<Voice> voices = tts.getVoices();
            if (voices == null || voices.isEmpty()) return;

            Voice chosen = null;

            String[] preferred = new String[]{
                    "MX", "US", "CO", "EC", "PE", "AR", "CL", "VE", "DO", "GT",
                    "SV", "HN", "NI", "PA", "BO", "PY", "UY", "CR"
            };

            for (Voice v : voices) {
                if (v == null || v.getLocale() == null) continue;
                Locale loc = v.getLocale();
                // Voices in other languages, and voices that need the network, are skipped before
                // any preference check.
                if (!"es".equalsIgnoreCase(loc.getLanguage())) continue;
                if (v.isNetworkConnectionRequired()) continue;

                boolean isPref = false;
                for (String c : preferred) {
                    if (c.equalsIgnoreCase(loc.getCountry())) {
                        isPref = true;
                        break;
                    }
                }
                if (isPref) {
                    chosen = v;
                    break;
                }

                // Primera voz en español como respaldo
                if (chosen == null) chosen = v;
            }

            if (chosen != null) {
                tts.setVoice(chosen);
            }
        } catch (Exception e) {
            Log.e(LOG_TTS, "selectBestVoice error", e);
        }
    }

    /**
     * Pone el progreso desde 'percent', acotado a 0..100.
     */
    public final void setProgressPercent(int percent) {
        // Clamps the value, so 130 shows 100% and -5 shows 0%. Unlike the day-based label, it
        // prints a whole number with no decimals.
        int pct = Math.max(0, Math.min(100, percent));
        if (progressBar != null) {
            progressBar.setProgress(pct);
        }

        if (percentView != null) {
            percentView.setText(pct + "%");
        }
    }

    /**
     * Starts reading from a character offset; isSpeaking must already be true. It cuts the text
     * from the offset, splits it into chunks with their start positions, stops any current speech,
     * resets the highlights and speaks the first chunk. A negative offset starts at 0, and an
     * offset past the end wraps to 0.
     */
    public final void startSpeaking(int startOffset) {
        if (!isAdded() || tts == null) return;
        if (!isSpeaking) return;

        // Limpia estado
        pendingRestart = false;

        String full = bodyView != null ? bodyView.getText().toString() : "";
        if (full == null) full = "";
        if (full.trim().isEmpty()) return;

        // Garantizar builder para highlight
        if (bodyView != null) {
            // Makes sure textBuilder is the very object the TextView displays, so later span
            // changes appear on screen without setting the text again.
            CharSequence current = bodyView.getText();
            if (current instanceof SpannableStringBuilder) {
                textBuilder = (SpannableStringBuilder) current;
            } else {
                textBuilder = new SpannableStringBuilder(current);
                bodyView.setText(textBuilder, TextView.BufferType.SPANNABLE);
            }
        }

        int n = full.length();
        if (n <= 0) return;

        int start = Math.max(0, startOffset);
        if (start >= n) start = 0;

        // Chunk positions are relative to the cut text; adding this base maps them back to offsets
        // in the full body text.
        chunkBaseOffset = start;

        String text = full;
        if (start > 0 && start < text.length()) {
            text = text.substring(start);
        } else if (start >= text.length()) {
            chunkBaseOffset = 0;
            chunkOffsetBase = 0;
        }

        if (text.trim().isEmpty()) return;

        speechChunks.clear();
        chunkStartOffsets.clear();

        // Fragmentos de hasta MAX_CHARS, cortados en salto de línea, punto o coma
        // solo si el corte queda más allá de MIN_CHARS desde el inicio del fragmento.
        final int MAX_CHARS = 1200;
        final int MIN_CHARS = 200;

        int pos = 0;
        int len = text.length();

        // Example with 3000 chars: end=1200. If the last newline at or before 1200 is at 950 (past
        // 200), the cut is 950, and the next chunk starts at that newline. Without a newline past
        // 200, a period or comma is tried, with the cut placed after it. If none qualifies, the
        // text is cut at exactly 1200 characters.
        while (pos < len) {
            int end = Math.min(pos + MAX_CHARS, len);

            int cut = -1;
            int lastNl = text.lastIndexOf('\n', end);
            if (lastNl > pos + MIN_CHARS) cut = lastNl;

            if (cut == -1) {
                int lastDot = text.lastIndexOf('.', end);
                if (lastDot > pos + MIN_CHARS) cut = lastDot + 1;
            }

            if (cut == -1) {
                int lastComma = text.lastIndexOf(',', end);
                if (lastComma > pos + MIN_CHARS) cut = lastComma + 1;
            }

            if (cut == -1) cut = end;

            String chunk = text.substring(pos, cut);
            // Chunks that are only whitespace are dropped, and their start positions with them, so
            // the two lists stay aligned.
            if (!chunk.trim().isEmpty()) {
                chunkStartOffsets.add(pos);
                speechChunks.add(chunk);
            }
            pos = cut;
        }

        chunkIndex = 0;
        if (speechChunks.isEmpty()) return;

        // A new base id per session; each chunk's utterance id is this id plus _p and the chunk
        // index.
        utteranceId = UUID.randomUUID().toString();

        try {
            tts.stop();
        } catch (Exception ignored) {
        }

        // Estado UI
        this.isActive = true;
        this.isPaused = false;
        updateSpeakButton();

        // Limpia highlight anterior
        clearHighlights();
        if (textBuilder != null) {
            if (highlightStart >= 0 && highlightEnd > highlightStart) {
                try {
                    textBuilder.removeSpan(boldSpan);
                } catch (Exception ignored) {
                }
            }
            highlightStart = -1;
            highlightEnd = -1;
        }
        bodyView.invalidate();

        speakNextChunk();
    }

    /**
     * Speaks the chunk at chunkIndex, then advances the index, so the next call speaks the
     * following chunk. When the index passes the last chunk, it clears the highlights and marks
     * playback as stopped. Chunks that are empty, or become empty after cleaning, are skipped by
     * calling itself again.
     */
    public final void speakNextChunk() {
        if (tts == null || !isSpeaking) return;
        // While a restart is pending, no chunk is queued.
        if (pendingRestart) return;

        if (speechChunks == null || chunkIndex >= speechChunks.size()) {
            // Terminó todo
            clearHighlights();

            this.isActive = false;
            this.isPaused = false;
            chunkOffsetBase = 0;

            // Posted to the UI thread because this can run from a speech callback thread.
            requireActivity().runOnUiThread(this::updateSpeakButton);
            return;
        }

        String chunk = speechChunks.get(chunkIndex);
        if (chunk == null) chunk = "";

        String safe = chunk.trim();
        int safeLen = Math.max(1, chunk.length());

        if (safe.isEmpty()) {
            chunkIndex++;
            speakNextChunk();
            return;
        }

        int baseStart = 0;
        if (chunkStartOffsets != null && chunkIndex < chunkStartOffsets.size()) {
            baseStart = chunkStartOffsets.get(chunkIndex);
        }
        // Absolute offset where this chunk starts in the displayed text, clamped to the last valid
        // index. For example base 500 plus chunk start 1200 gives 1700.
        speakOffset = chunkBaseOffset + baseStart;

        if (textBuilder != null) {
            int total = textBuilder.length();
            if (total > 0) {
                speakOffset = Math.max(0, Math.min(speakOffset, total - 1));
            }
        }

        // Limpieza de texto: mapear caracteres problemáticos sin borrarlos
        String raw = chunk; // lo que muestra la app
        String cleanedSpeakText; // lo que TTS pronuncia

        StringBuilder sb = new StringBuilder(raw.length());
        int lenChk = raw.length();

        // Replaces dashes, ellipsis, non-breaking spaces and zero-width or byte-order-mark
        // characters with plain equivalents. Every branch appends exactly one character, so the
        // cleaned text keeps the raw length.
        for (int i = 0; i < lenChk; i++) {
            char ch = raw.charAt(i);

            if (ch == '─') {
                sb.append(' ');
                continue;
            }

            if (ch == '—' || ch == '–') {
                sb.append('-');
                continue;
            }

            if (ch == '…') {
                sb.append('.');
                continue;
            }

            if (ch == '\u00A0') {
                sb.append(' ');
                continue;
            }

            if (ch == '\u200B' || ch == '\u200C' || ch == '\u200D' || ch == '\uFEFF') {
                sb.append(' ');
                continue;
            }

            sb.append(ch);
        }

        cleanedSpeakText = sb.toString();

        // Si el texto limpio quedó vacío/solo espacios, saltar
        if (cleanedSpeakText.trim().isEmpty()) {
            chunkIndex++;
            speakNextChunk();
            return;
        }

        // Indica si el texto limpio conserva la longitud del original
        isSpeechSafe = (cleanedSpeakText.length() == raw.length());

        String id = (utteranceId != null ? utteranceId : "tts");
        String uid = id + "_p" + chunkIndex; // 1 ID por fragmento

        int res = -1;
        try {
            // QUEUE_FLUSH drops anything still queued, so only this chunk is pending in the
            // engine.
            res = tts.speak(
                    cleanedSpeakText,
                    TextToSpeech.QUEUE_FLUSH,
                    null,
                    uid
            );
        } catch (Exception e) {
            Log.e(LOG_TTS, "speakNextChunk exception idx=" + chunkIndex, e);
            res = -1;
        }

        Log.d(LOG_TTS, "speakNextChunk idx=" + chunkIndex
                + " lenRaw=" + raw.length()
                + " lenSpeak=" + cleanedSpeakText.length()
                + " safe=" + isSpeechSafe
                + " res=" + res);

        // Si el motor lo rechazó, se detiene en pausa
        if (res == TextToSpeech.ERROR) {
            isActive = false;
            isPaused = true;
            isSpeaking = false;

            View playView = playButtonView;
            if (playView != null) playView.setVisibility(View.GONE);

            requireActivity().runOnUiThread(this::updateSpeakButton);
            return;
        }

        chunkIndex++;

        isActive = true;
        isPaused = false;
    }

    /**
     * Counts how many of the plan's days are marked complete. A day counts if either the plan-id
     * key or the trimmed-title key is set. For example 3 of 10 days gives 30%. No total, or a
     * total of zero, shows 0%.
     */
    public final void updateProgress() {
        int total = totalDays;
        if (total <= 0) {
            setProgressPercent(0);
            return;
        }

        int completed;

        if (total <= 0) {
            completed = 0;
        } else {
            SharedPreferences sp = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            String trimmed = (planTitle != null ? planTitle.trim() : "");
            String prefix = "PLAN_" + trimmed;
            String prefixNew = "PLANID_" + planId;

            completed = 0;
            for (int d = 1; d <= total; d++) {
                boolean newDone = sp.getBoolean(prefixNew + "_DIA_COMPLETADO_" + d, false);
                if (newDone || sp.getBoolean(prefix + "_DIA_COMPLETADO_" + d, false)) completed++;
            }
        }

        // The result is rounded and clamped, so 2 of 3 gives 66.67, which shows as 67.
        int pct = Math.max(0, Math.min(100, (int) Math.round(completed * 100.0 / totalDays)));
        setProgressPercent(pct);
    }

    /**
     * Shows the pause icon only while speech is active and not paused; every other state shows
     * play.
     */
    public final void updateSpeakButton() {
        View playView = playButtonView;
        if (playView == null) return;

        if (isActive && !isPaused) {
            // Mientras habla -> pausa
            playView.setBackgroundResource(R.drawable.ic_pause_black_48dp);
            playButtonView.setContentDescription(getString(R.string.cd_pause));
            return;
        }

        // En parado -> reproducir
        playView.setBackgroundResource(R.drawable.ic_play_black_48dp);
        playButtonView.setContentDescription(getString(R.string.cd_play));
    }

    /**
     * Identifies a verse as bookId, then the entry's book and chapter fields (which hold the
     * chapter and verse number). This must match the strings stored in the highlight set.
     */
    public final String buildHighlightKey(VerseSelection v) {
        return bookId + "|" + v.book + "|" + v.chapter;
    }
}
