/*
 * Builds the home screen's daily dashboard. It wires tiles and menu entries to small listener
 * classes that receive this fragment and a numeric code, and picks which reading plan to feature
 * from plan.json plus progress flags in SharedPreferences. It also shows a background image and a
 * motivational message that stay fixed for the day, plus a random quiz question. View references
 * bound in onCreateView are stored in fields that loadDailyImage, updateFavoriteBackground,
 * refreshMessage and showRandomQuestion use later, so those methods assume the view already
 * exists. Each onResume restarts the timer, decides whether the first-day intro image shows, and
 * refreshes the daily image and message.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.AppMiscHelper;
import app.bible.store.BibleDbAdapter;
import app.core.DeferredAction;
import app.listeners.HomeDeferredRunnable;
import prefs.PrefsUtil;
import premium.PremiumManager;
import app.text.StringHelper;
import app.text.TextJoiner;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.learn.bibliavalera.activities.HomeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.learn.bibliavalera.R;

/**
 * Public view fields are filled in onCreateView and read again from other methods and listener
 * classes after the view exists.
 */
public class TodayFragment extends Fragment {

    private static final String TAG = "TodayFragment";
    /**
     * Built in onCreate with the context and the constant 28.
     */
    public AppMiscHelper timeStats;
    public SeekBar progressBar;
    public TextView questionText;
    public MaterialCardView cardFirst;
    public MaterialCardView cardSecond;
    public MaterialCardView cardThird;
    public LinearLayout favoriteLayout, bottomLayout;
    public RelativeLayout captureLayout, panelLayout;
    public ConstraintLayout quizLayout, studyLayout, readingLayout;
    /**
     * Only one timer runs at a time: onResume cancels any existing one before starting a new
     * ReadingTimer, and onPause cancels it and clears the field.
     */
    public CountDownTimer refreshTimer;
    public ImageView backgroundImage, animImage;
    /**
     * SharedPreferences file that holds the favorites list read by getFavoriteImages.
     */
    private static final String PREF_NAME = "your_pref_name";
    /**
     * The stored value is a JSON array of drawable names. updateFavoriteBackground compares these
     * names with the tag on backgroundImage.
     */
    private static final String KEY_FAVORITES = "favorite_images_json";
    public TextView tipText;
    public ImageView planImage;
    public TextView planTitle;
    public TextView planSubtitle;
    public Button planButton;
    public FrameLayout animFrame;

    public TodayFragment() {
        new HashMap<>();
        new HashMap<>();
        new ArrayList<>();
    }

    /**
     * Tints an icon with a random soft color. It draws a hue in 0–359 degrees, a saturation in
     * 0.55–0.90 and a brightness in 0.75–1.0, converts them from HSV to RGB, then sets alpha 64 of
     * 255, about 25% opacity. It does nothing when the view or its drawable is null.
     */
    public static void applyRandomTint(ImageView icon) {

        if (icon == null || icon.getDrawable() == null) return;

        Random r = new Random();

        // HSV
        float hue = r.nextInt(360);
        float sat = 0.55f + r.nextFloat() * 0.35f; // 0.55 – 0.90
        float val = 0.75f + r.nextFloat() * 0.25f; // 0.75 – 1.0

        int baseColor = Color.HSVToColor(new float[]{hue, sat, val});

        // Keeps the RGB channels of the random color and replaces only the alpha. For example,
        // pure red at full brightness becomes ARGB (64, 255, 0, 0).
        int softColor = Color.argb(64,
                Color.red(baseColor),
                Color.green(baseColor),
                Color.blue(baseColor));

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that load the same resource.
        Drawable d = icon.getDrawable().mutate();
        d.setTint(softColor);
        icon.setImageDrawable(d);
    }
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment.
     * hideRunnable is posted and removed through it.
     */
    public final Handler handler = new Handler();
    /** Hides the install-day intro animation (posted 2 s after it shows). */
    public final Runnable hideRunnable = () -> {
        if (animImage != null) animImage.setVisibility(View.GONE);
    };
    /**
     * Reset to 0 on every onResume.
     */
    public int animStep = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets dark status-bar icons for a light bar, then creates the time-stats helper, calling
        // resetDailyTime before each stored total is read.
        super.onCreate(savedInstanceState);
        Window window = requireActivity().getWindow();
        View decorView = requireActivity().getWindow().getDecorView();
        boolean useDarkIcons = true; // true = iconos oscuros (barra clara), false = iconos claros (barra oscura)
        // The compat controller picks the right implementation for the device's API level.
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(useDarkIcons);

        timeStats = new AppMiscHelper(getContext(), 28);

        timeStats.resetDailyTime();
        timeStats.getLongCompat("total_time_ms");
        timeStats.resetDailyTime();
        timeStats.getLongCompat("today_time_ms");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(2131558503, container, false);

        ImageView zodiacIcon1 = view.findViewById(2131361966);
        ImageView zodiacIcon2 = view.findViewById(2131361967);
        ImageView zodiacIcon3 = view.findViewById(2131361968);

        animFrame = view.findViewById(2131362262);

        view.findViewById(2131362601);
// ========= TEST DIRECTO DE ANIMACIÓN =========
        if (animImage == null) {
            Log.e("ANIM_TEST", "imgAnim es null");
        } else {
            Log.e("ANIM_TEST", "imgAnim encontrado");

            animImage.setVisibility(View.VISIBLE);
            animImage.setImageResource(backgroundImages[0]); // forzamos primer frame
            animImage.bringToFront();

        }

        // The three icons get their random tints first and are then hidden. The delayed pulse
        // runnables scheduled below make each one appear.
        applyRandomTint(zodiacIcon1);
        applyRandomTint(zodiacIcon2);
        applyRandomTint(zodiacIcon3);

        ((ConstraintLayout) view.findViewById(2131362118)).setOnClickListener(new TodayClickListener(this, 9));

        zodiacIcon1.setVisibility(View.INVISIBLE);
        zodiacIcon2.setVisibility(View.INVISIBLE);
        zodiacIcon3.setVisibility(View.INVISIBLE);

        // Contenedor de la animación
        FrameLayout anim_layout = view.findViewById(2131362260);

        // Referencias directas a cada imagen
        ImageView imgBaner1 = view.findViewById(2131361966);
        ImageView imgBaner2 = view.findViewById(2131361967);
        ImageView imgBaner3 = view.findViewById(2131361968);

        // Pulses are scheduled only when the container and all three images exist; otherwise the
        // icons stay invisible.
        if (anim_layout != null && imgBaner1 != null && imgBaner2 != null && imgBaner3 != null) {
            // Imágenes con su opacidad base
            ImageView[] imageArray = {imgBaner1, imgBaner2, imgBaner3};
            float[] baseAlphas = {1f, 0.95f, 0.9f};
            // Start delays of 0, 2 and 4 seconds stagger the images so they pulse one after
            // another. baseAlphas gives each image its peak opacity.
            long[] delays = {0, 2000, 4000}; // retrasos en milisegundos

            for (int i = 0; i < imageArray.length; i++) {
                ImageView img = imageArray[i];
                float alpha = baseAlphas[i];
                long delay = delays[i];

                // Each image gets its own one-element holder arrays, so the animators stored for
                // one image are never shared with another.
                final ObjectAnimator[] scaleXHolder = new ObjectAnimator[1];
                final ObjectAnimator[] scaleYHolder = new ObjectAnimator[1];
                final ValueAnimator[] fadeOutHolder = new ValueAnimator[1];

                // Invisible and fully transparent until its runnable fires, so nothing flashes
                // before the delay ends.
                img.setVisibility(View.INVISIBLE);
                img.setAlpha(0f);

                // Posting through anim_layout queues the start on that view's message queue after
                // the given delay.
                anim_layout.postDelayed(new PulseStartRunnable(this, img, alpha, scaleXHolder, scaleYHolder, anim_layout, fadeOutHolder), delay);
            }
        }

// Imagen animada
        animImage = view.findViewById(2131362301);

        if (animImage != null) {

            // Forzar primer frame inmediatamente
            animImage.setImageResource(backgroundImages[0]);
            animImage.setVisibility(View.VISIBLE);
            animImage.bringToFront();
        }
        final View premiumBadge = view.findViewById(2131361867);
        final View btnRandomVersicule = view.findViewById(2131362128);

        // PremiumManager receives the premium badge and the random-verse button and sets their
        // visibility from the premium state.
        PremiumManager.applyPremiumVisibility(requireContext(), premiumBadge, btnRandomVersicule);
// Bloque: vincular UI del plan destacado
        planImage = view.findViewById(2131362330);
        planTitle = view.findViewById(2131362847);
        planSubtitle = view.findViewById(2131362991);
        planButton = view.findViewById(2131361960);


        view.findViewById(2131362420);
        cardFirst = view.findViewById(2131362593);
        cardSecond = view.findViewById(2131362594);
        cardThird = view.findViewById(2131362592);

        // All three cards share TodayClickListener. The codes 0, 8 and 10 choose which action
        // runs.
        cardFirst.setOnClickListener(new TodayClickListener(this, 0));
        cardSecond.setOnClickListener(new TodayClickListener(this, 8));
        cardThird.setOnClickListener(new TodayClickListener(this, 10));

// Bloque de planes (usado para btnViewPlan)
        if (getActivity() != null && planButton != null) {

            Context context = requireContext();
            // This prefs file holds the per-plan progress keys read below: completed-day flags,
            // last day, last read time and the premium window counters.
            SharedPreferences prefs = context.getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);

            // Each parsed plan maps onto PlanInfo as follows: label is the id, body the title,
            // source the image name, start the day count and end the 1-based position.
            ArrayList<PlanInfo> planes = new ArrayList<>();

            // Leer planes desde plan.json
            try {
                // Reads the whole asset into one string. Lines are joined without newlines, which
                // does not change how the JSON parses.
                InputStream is = context.getAssets().open("json/plan.json");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder json = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                reader.close();
                is.close();

                // The parse sits inside the try. If a later entry fails, the plans already added
                // stay in the list, and any error only prints a stack trace.
                JSONObject root = new JSONObject(json.toString());
                JSONArray array = root.getJSONArray("plans");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject planJson = array.getJSONObject(i);

                    // Leer datos base desde el JSON
                    String id = planJson.optString("id", "");           // <-- identificador único
                    String title = planJson.optString("title", "");     // <-- título visible
                    planJson.optString("description", "");
                    int totalDays = planJson.optInt("days", 0);

                    // Mapear plan al drawable correcto (plan1, plan2, plan3, ...)
                    String imageName = "plan" + (i + 1);

                    String resName = imageName;
                    int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());

                    Log.d("TodayFragment", "Plan " + title + " usa imagen " + imageName + " -> resId=" + resId);

                    PlanInfo plan = new PlanInfo();
                    plan.label = id;             // id del plan
                    plan.body = title;           // título del JSON
                    plan.source = imageName;     // "plan1", "plan2", "plan3"…
                    plan.start = totalDays;      // total de días
                    // end holds the 1-based position, which openPlanDetail sends as "plan_index".
                    plan.end = i + 1;            // índice base
                    planes.add(plan);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Si no hay planes → imagen y textos por defecto
            if (planes.isEmpty()) {
                if (planImage != null) planImage.setImageResource(2131231525);
                if (planTitle != null) planTitle.setText(getString(2131952202));
                if (planSubtitle != null) planSubtitle.setVisibility(View.GONE);

                planButton.setEnabled(true);
                planButton.setText(getString(2131952212));

                planButton.setOnClickListener(new TodayClickListener(this, 7));

            } else {
                // 1) Construir lista con estado de cada plan


                ArrayList<SyncState> estados = new ArrayList<>();
                for (PlanInfo plan : planes) {
                    // Planes sin días no se consideran
                    if (plan.start <= 0) continue;
                    SyncState st = new SyncState();
                    st.account = plan;

                    // Premium status is read for each plan and decides which pacing rule applies.
                    boolean isPremiumNow = PremiumManager.getInstance().isPremium(context);
                    final long now = System.currentTimeMillis();
                    int total = plan.start;

                    if (total <= 0) {
                        st.active = false;
                        st.count = 1;
                        st.dirty = false;
                        st.lastUpdated = 0;
                    } else {
                        // Progress can be stored under two key families, one built from the
                        // trimmed title ("PLAN_" plus title) and one from the id ("PLANID_" plus
                        // id). Every value below is read from both families and combined with max,
                        // so progress saved under either one counts.
                        String planKey = StringHelper.join("PLAN_", plan.body == null ? "" : plan.body.trim());
                        String planIdKey = "PLANID_" + plan.label;
                        // Calcula cuántos días completos hay registrados por este plan
                        int done = 0;
                        // done ends as the highest completed day number, not the count of flags.
                        // For example, flags on days 1 and 3 give done = 3.
                        for (int i = 1; i <= total; i++) {

                            String keyOld = planKey + "_DIA_COMPLETADO_" + i;
                            String keyNew = planIdKey + "_DIA_COMPLETADO_" + i;
                            if (prefs.getBoolean(keyOld, false) || prefs.getBoolean(keyNew, false)) {

                                done = i;
                            }
                        }

                        String lastDayKey = TextJoiner.join(planKey, "_LAST_DAY");
                        String lastTimeKey = TextJoiner.join(planKey, "_LAST_TIME");
                        String lastDayKeyNew = TextJoiner.join(planIdKey, "_LAST_DAY");

                        String lastTimeKeyNew = TextJoiner.join(planIdKey, "_LAST_TIME");

                        int lastDayOld = prefs.getInt(lastDayKey, 0);
                        int lastDayNew = prefs.getInt(lastDayKeyNew, 0);
                        int lastDay = Math.max(lastDayOld, lastDayNew);

                        long lastTimeOld = prefs.getLong(lastTimeKey, 0L);
                        long lastTimeNew = prefs.getLong(lastTimeKeyNew, 0L);
                        long lastRead = Math.max(lastTimeOld, lastTimeNew);

                        // A recorded last day higher than any flag raises done further.
                        if (lastDay > done) done = lastDay;

                        st.active = (done > 0);
                        // The next day follows the last completed one. For a 30-day plan: done 0
                        // gives 1, done 4 gives 5, and done 30 gives 31, which exceeds total and
                        // marks the plan finished.
                        int nextDay = (done == 0 ? 1 : done + 1);
                        if (nextDay > total) {
                            // count = total + 1 is the finished marker that bindPlanCard detects
                            // with target > plan.start. dirty is false and the wait is zero.
                            st.count = total + 1;
                            st.dirty = false;
                            st.lastUpdated = 0L;
                        } else {

                            st.count = nextDay;

                            // Free users get one plan day per 24 hours after the last reading. For
                            // example, a reading 20 h ago gives elapsed 20 h, so waitMs is 4 h and
                            // the plan is not ready. A plan with no progress, or no recorded time,
                            // is ready at once.
                            if (!isPremiumNow) {
                                long waitMs = 0L;
                                boolean ready = true;

                                if (done > 0 && lastRead > 0L) {
                                    long elapsed = now - lastRead;
                                    long oneDayMs = 24L * 60L * 60L * 1000L;
                                    if (elapsed < oneDayMs) {
                                        waitMs = oneDayMs - elapsed;
                                        if (waitMs < 0L) waitMs = 0L;
                                        ready = false;
                                    }
                                }
                                // dirty means a day can be read now. lastUpdated holds the
                                // remaining wait in milliseconds, and 0 when ready.
                                st.dirty = ready;
                                st.lastUpdated = waitMs;
                            } else {
                                // Premium users get a rolling 24-hour window that allows up to 5
                                // days. The window's start time and count are read from both key
                                // families.
                                long oneDayMs = 24L * 60L * 60L * 1000L;
                                String windowCountKeyNew = TextJoiner.join(planIdKey, "_WINDOW_COUNT");
                                String windowStartKeyNew = TextJoiner.join(planIdKey, "_WINDOW_START");
                                String windowCountKey = TextJoiner.join(planKey, "_WINDOW_COUNT");
                                String windowStartKey = TextJoiner.join(planKey, "_WINDOW_START");

                                int windowCountNew = prefs.getInt(windowCountKeyNew, 0);
                                int windowCountOld = prefs.getInt(windowCountKey, 0);
                                int windowCount = Math.max(windowCountNew, windowCountOld);

                                long windowStartNew = prefs.getLong(windowStartKeyNew, 0L);
                                long windowStartOld = prefs.getLong(windowStartKey, 0L);
                                long windowStart = Math.max(windowStartNew, windowStartOld);

                                boolean ready = true;
                                long waitMs = 0L;

                                // A window older than 24 hours no longer counts, so the start time
                                // and count are cleared before the limit check.
                                if (windowStart != 0L) {
                                    long windowElapsed = now - windowStart;
                                    if (windowElapsed >= oneDayMs) {
                                        windowStart = 0L;
                                        windowCount = 0;
                                    }
                                }
                                // The plan is blocked only when a live window already holds 5 or
                                // more days. For example, a window started 10 h ago with count 5
                                // leaves a wait of 14 h.
                                if (windowStart != 0L && windowCount >= 5) {
                                    long windowElapsed = now - windowStart;
                                    if (windowElapsed < oneDayMs) {
                                        ready = false;
                                        waitMs = oneDayMs - windowElapsed;
                                        if (waitMs < 0L) waitMs = 0L;
                                    }
                                }
                                st.dirty = ready;
                                st.lastUpdated = waitMs;
                            }
                        }
                    }
                    estados.add(st);
                }

                // 2) Mostrar según prioridad
                if (!estados.isEmpty()) {
                    // A plan counts as active once any of its days has been completed.
                    boolean anyActive = false;
                    for (SyncState st : estados) if (st.active) { anyActive = true; break; }

                    // When no plan has progress yet, a random plan is offered as a starting
                    // suggestion.
                    if (!anyActive) {
                        PlanInfo random = pickRandomPlan(planes);
                        showFallbackPlan(context, random);
                    } else {

                        SyncState elegido = null;
                        // 1) prioridad: dirty && count<=total y menor day
                        for (SyncState st : estados) {
                            if (!st.active) continue;
                            int total = st.account.start;
                            if (st.count <= total && st.dirty) {
                                if (elegido == null || st.count < elegido.count) elegido = st;
                            }
                        }
                        // 2) prioridad: no dirty y menor lastUpdated
                        if (elegido == null) {
                            for (SyncState st : estados) {
                                if (!st.active) continue;
                                int total = st.account.start;
                                if (st.count <= total) {
                                    if (elegido == null || st.lastUpdated < elegido.lastUpdated) {
                                        elegido = st;
                                    }
                                }
                            }
                        }
                        // elegido is still null only when every active plan is finished; then a
                        // random plan is suggested instead.
                        if (elegido != null) {
                            bindPlanCard(context, elegido);
                        } else {
                            PlanInfo random = pickRandomPlan(planes);
                            showFallbackPlan(context, random);
                        }
                    }
                } else {
                    // estados is empty when every parsed plan has a day count of 0 or less.
                    PlanInfo random = pickRandomPlan(planes);
                    showFallbackPlan(context, random);
                }
            }

        }

        int randomImagen = new Random().nextInt(55) + 1;
        String of = TextJoiner.joinNumber(randomImagen, "h");
        getResources().getIdentifier(of, "drawable", getActivity().getPackageName());

        LinearLayout layoutVersicule = view.findViewById(2131363091);
        // TodayClickListener3 handles these tiles with codes 0, 1 and 2. The quiz game tile uses
        // TodayClickListener with code 11.
        layoutVersicule.setOnClickListener(new TodayClickListener3(this, 0));

        ConstraintLayout theBibleGame = view.findViewById(2131362640);
        theBibleGame.setOnClickListener(new TodayClickListener(this, 11));
        ConstraintLayout skillLayout = view.findViewById(2131361965);
        skillLayout.setOnClickListener(new TodayClickListener3(this, 1));

        ConstraintLayout layoutLibro = view.findViewById(2131362975);
        // This tile is null-checked, so a layout without it only logs an error and skips the
        // listener.
        if (layoutLibro == null) {
            Log.e(TAG, "No se encontró la vista con id txtLastBook");
        } else {

            layoutLibro.setOnClickListener(new TodayClickListener3(this, 2));
        }

        progressBar = view.findViewById(2131362695);
        questionText = view.findViewById(2131362097);
        favoriteLayout = view.findViewById(2131362407);
        panelLayout = view.findViewById(2131362419);

        bottomLayout = view.findViewById(2131362425);
        captureLayout = view.findViewById(2131362424);
        // Enabling the drawing cache and building it keeps a bitmap of this layout's current
        // contents.
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache();

        quizLayout = view.findViewById(2131362095);
        studyLayout = view.findViewById(2131362298);
        readingLayout = view.findViewById(2131363060);
        // Bound before loadDailyImage runs, because that method returns early while
        // backgroundImage is null.
        backgroundImage = view.findViewById(2131362601);
        statusText = view.findViewById(2131362848);
        messageText = view.findViewById(2131362568);
        loginButton = view.findViewById(2131361945);
        ConstraintLayout adCard = view.findViewById(2131362604);


        tipText = view.findViewById(2131362605);

// Frases de consejo
        String[] tips = getResources().getStringArray(2130903048);

// Seleccionar una frase aleatoria
        int index = new java.util.Random().nextInt(tips.length);
        tipText.setText(tips[index]);

        // Premium users lose the ad card, and the login button gets no listener. Everyone else
        // sees the card, and the button uses code 12.
        if (PremiumManager.getInstance().isPremium(requireContext())) {
            adCard.setVisibility(View.GONE);
            loginButton.setOnClickListener(null);



        } else {
            adCard.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new TodayClickListener(this, 12));
        }

        // loadDailyImage sets the tag on backgroundImage before updateFavoriteBackground reads it,
        // so this order matters.
        loadDailyImage();

        refreshMessage();
        updateFavoriteBackground();
        // Brought to front so these bars draw above the full-screen background image.
        favoriteLayout.bringToFront();
        bottomLayout.bringToFront();

        try {
            // The byte buffer is sized from available(), filled with a single read() and decoded
            // as UTF-8.
            InputStream is = requireContext().getAssets().open("json/book_quiz.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer, "UTF-8");

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("table");
            // Gson maps each entry of the "table" array onto QuizQuestion by field name.
            QuizQuestion[] questions = new Gson().fromJson(jsonArray.toString(), QuizQuestion[].class);

            // The list is a field that outlives the view, so it is cleared before refilling. This
            // stops a recreated view from adding the questions twice.
            quizQuestions.clear();
            if (questions != null) {
                for (QuizQuestion q : questions) {
                    quizQuestions.add(q);
                }
            }

            // Mostrar pregunta inicial si hay preguntas
            if (!quizQuestions.isEmpty()) {

                showRandomQuestion();
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // Botones de menú

        for (int id : menuItemIds) {
            TextView view1 = view.findViewById(id);
            if (view1 != null) {
                view1.setOnClickListener(new TodayClickListener(this, 13));
            }
        }

// Listeners
        favoriteLayout.setOnClickListener(new TodayClickListener(this, 1));
        bottomLayout.setOnClickListener(new TodayClickListener(this, 2));
        studyLayout.setOnClickListener(new TodayClickListener(this, 3));
        readingLayout.setOnClickListener(new TodayClickListener(this, 4)); if (quizLayout != null) {
            quizLayout.setOnClickListener(new TodayClickListener(this, 5));
        }
        panelLayout.setOnClickListener(new TodayClickListener(this, 6));

        return view;
    }

    /**
     * Fills the plan card for the chosen plan in one of four states: not started, finished, next
     * day ready, or waiting. Each state sets its own subtitle, button label and listener. A
     * missing plan drawable falls back to a fixed default image.
     */
    public final void bindPlanCard(Context context, SyncState elegido) {
        PlanInfo plan = elegido.account;
        int target = elegido.count;

        if (planImage != null) {
            String nombreImagen = plan.source;
            int resId = context.getResources().getIdentifier(nombreImagen, "drawable", context.getPackageName());
            if (resId == 0) resId = 2131231525;
            planImage.setImageResource(resId);
        }

        if (planTitle != null) planTitle.setText(plan.body);
        if (planSubtitle != null) planSubtitle.setVisibility(View.VISIBLE);

        // True for the three whole-Bible plan ids. The value is passed to the next-day listener.
        boolean ley = "biblia_en_90_dias".equals(plan.label)
                || "biblia_en_180_dias".equals(plan.label)
                || "biblia_en_360_dias".equals(plan.label);

        // A plan with no progress offers a start button that shows the plan's total days.
        if (!elegido.active) {
            planSubtitle.setText(getString(2131952211, plan.start));
            planButton.setText(getString(2131952213));
            planButton.setEnabled(true);
            planButton.setOnClickListener(new TodayClickListener2(this, plan, 1));

        } else if (target > plan.start) {
            planSubtitle.setText(getString(2131952204));
            planButton.setText(getString(2131951714));
            planButton.setEnabled(true);
            planButton.setOnClickListener(new TodayClickListener2(this, plan, 2));

        } else if (elegido.dirty) {
            // Siguiente día disponible
            planSubtitle.setText(getString(2131952201, target, plan.start));
            planButton.setText(getString(2131951706, target));
            planButton.setEnabled(true);
            planButton.setOnClickListener(new PlanDayClickListener2(this, ley, plan, target));

        } else {
            // En cooldown
            long hrs = elegido.lastUpdated / (60 * 60 * 1000);
            long min = (elegido.lastUpdated % (60 * 60 * 1000)) / (60 * 1000);
            planSubtitle.setText(getString(2131952210, hrs, min));
            planButton.setText(getString(2131951713));
            planButton.setEnabled(true);
            planButton.setOnClickListener(new TodayClickListener2(this, plan, 3));
        }
    }

    /**
     * Returns null for an empty list. Otherwise the random value in [0, 1) times the size,
     * truncated, gives an index from 0 to size - 1. Every caller here runs only when the list has
     * at least one plan.
     */
    public static PlanInfo pickRandomPlan(ArrayList<PlanInfo> planes) {
        if (planes.isEmpty()) return null;
        int randomIndex = (int) (Math.random() * planes.size());
        return planes.get(randomIndex);
    }

    /**
     * Returns an empty set when nothing is stored or the JSON cannot be parsed. Duplicate names
     * collapse in the set.
     */
    public final HashSet<String> getFavoriteImages() {
        String json = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_FAVORITES, "");
        HashSet<String> favorites = new HashSet<>();
        if (json != null && !json.isEmpty()) {
            try {
                String[] names = new Gson().fromJson(json, String[].class);
                if (names != null) {
                    Collections.addAll(favorites, names);
                }
            } catch (Exception e) {
                // JSON inválido: se devuelve el conjunto vacío
            }
        }
        return favorites;
    }

    /**
     * Opens the plan detail screen with the plan's id, position, title and image name as
     * arguments. It does nothing unless the fragment is added and hosted by HomeActivity.
     */
    public final void openPlanDetail(PlanInfo plan) {
        if (!isAdded()) return;

        // Obtenemos la activity en safe mode y no seguimos si no es HomeActivity
        FragmentActivity act = getActivity();
        if (!(act instanceof HomeActivity)) return;
        HomeActivity host = (HomeActivity) act;


        // Bundle con los argumentos que PlanReadingFragment espera
        Bundle args = new Bundle();
        args.putString("plan_id", plan.label);      // id guardado en PlanInfo.label
        args.putInt("plan_index", plan.end);        // índice guardado en PlanInfo.end
        args.putString("plan_title", plan.body);    // título guardado en PlanInfo.body
        args.putString("plan_image", plan.source);

        // Selecciona la pestaña del plan en el menú inferior
        host.selectTab(2131362591);

        // Crear la instancia del fragment de planes con los args y hacer el replace
        PlanReadingFragment fragment = new PlanReadingFragment();
        fragment.setArguments(args);

        // The replace is added to the back stack as "plan_detail", so Back returns to the previous
        // screen with the reverse slide animations.
        host.getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(
                        R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right
                )
                .replace(2131362238, fragment, "PlanDetailFragment")
                .addToBackStack("plan_detail")
                .commit();
    }

    /**
     * Unlike openPlanDetail, this path goes through the host's runNavOnce, keyed by
     * "open_plan_detail_" plus the plan id.
     */
    public final void openPlanById(String planId) {
        if (!isAdded()) return;

        FragmentActivity act = getActivity();
        if (!(act instanceof HomeActivity)) return;

        HomeActivity host = (HomeActivity) act;

        // 1) Marca app en background ANTES de navegar
        PrefsUtil.putBoolean(host, "app_in_bg", true);

        // 2) Navega al detalle del plan
        host.runNavOnce("open_plan_detail_".concat(planId), new HomeDeferredRunnable(host, planId, 3));
    }

    /**
     * A per-instance list that survives view recreation. onCreateView refills it from
     * book_quiz.json.
     */
    public final ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();

    /**
     * Does nothing when the fragment is detached or the activity is finishing. Otherwise it marks
     * the item in the chip bar and also asks HomeActivity to navigate to the same tab.
     */
    public final void selectTodayTab() {

        if (!isAdded()) return;

        Activity a = getActivity();
        if (a == null || a.isFinishing()) return;

        ChipNavigationBar bnv = a.findViewById(2131362044);
        if (bnv != null) bnv.setItemSelected(2131362591, true);

        if (a instanceof HomeActivity) {
            ((HomeActivity) a).navigateToTab(2131362591);
        }
    }

    /**
     * Shows one motivational message per calendar day. The chosen text and its date are stored in
     * MessagePrefs, and a new random message is picked only when the stored date differs from
     * today or the stored text is empty.
     */
    public final void refreshMessage() {
        String[] allMessages = getResources().getStringArray(2130903046);

        SharedPreferences prefs = getActivity().getSharedPreferences("MessagePrefs", Context.MODE_PRIVATE);
        String messageKey = "motivational_msg_text";
        String dateKey = "motivational_msg_date";
        boolean isPremium = PremiumManager.getInstance().isPremiumActive();

        if (statusText != null) {
            if (isPremium) {
                statusText.setText(2131952188);
            } else {
                statusText.setText(2131952189);
            }
        }

        if (messageText != null) {


            // Dates are compared as yyyyMMdd strings in the default locale, so a new message
            // appears at local midnight.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String currentDate = formatter.format(new Date());
            String storedDate = prefs.getString(dateKey, "");
            String storedMessage = prefs.getString(messageKey, "");

            String messageToUse;

            if (!currentDate.equals(storedDate) || storedMessage.isEmpty()) {
                Random rand = new Random();
                // nextInt would throw if the message array were empty.
                messageToUse = allMessages[rand.nextInt(allMessages.length)];

                prefs.edit()
                        .putString(dateKey, currentDate)
                        .putString(messageKey, messageToUse)
                        .apply();
            } else {
                messageToUse = storedMessage;
            }

            messageText.setText(messageToUse);
        }
    }
    /**
     * Bound in onCreateView. refreshMessage checks statusText and messageText for null before use.
     */
    public TextView statusText, messageText;
    public Button loginButton;
    /**
     * Shows a suggested plan that has no progress. The image is applied through a DeferredAction
     * posted to planImage's message queue, so it runs after work already queued on that view. The
     * method expects a non-null plan, which its callers supply from a non-empty list.
     */
    public final void showFallbackPlan(Context ctx, PlanInfo p) {
        if (planImage != null) {
            int resId = ctx.getResources().getIdentifier(p.source, "drawable", ctx.getPackageName());
            // A missing plan drawable falls back to a fixed resource ID that differs from the one
            // bindPlanCard uses.
            if (resId == 0) resId = 2131231645;
            int finalResId = resId;
            planImage.post(new DeferredAction(this, finalResId, ctx, 6));
        }
        if (planTitle != null) planTitle.setText(p.body);
        if (planSubtitle != null) planSubtitle.setVisibility(View.GONE);
        if (planButton != null) {
            planButton.setEnabled(true);
            planButton.setText(getString(2131951708));
            planButton.setOnClickListener(new TodayClickListener2(this, p, 0));
        }
    }

    /**
     * Resolves a drawable by name and loads it with Glide, tied to this fragment's lifecycle. A
     * missing name only logs an error, leaving the image and its tag unchanged.
     */
    public final void tryLoadDrawable(Resources resources, String resName, String pkg) {
        int id = resources.getIdentifier(resName, "drawable", pkg);
        if (id == 0) {
            Log.e("TODAY_IMG", "❌ No existe drawable: " + resName);
            return;
        }

        Glide.with(this)
                .load(id)
                .into(backgroundImage);

        // The tag records the drawable name so updateFavoriteBackground can match it against
        // favorites. It is set as soon as the load starts, not when the load finishes.
        backgroundImage.setTag(resName);
    }

    /**
     * Every ID in this list gets the same code-13 listener in onCreateView.
     */
    public final int[] menuItemIds = new int[]{
            2131362764, 2131362775, 2131362786, 2131362788, 2131362789, 2131362790, 2131362791, 2131362792,
            2131362793, 2131362765, 2131362766, 2131362767, 2131362768, 2131362769, 2131362770, 2131362771,
            2131362772, 2131362773, 2131362774, 2131362776, 2131362777, 2131362778, 2131362779, 2131362780,
            2131362781, 2131362782, 2131362783, 2131362784, 2131362785, 2131362787}; // IDs de los botones del menú

    /**
     * Element 0 is the frame forced onto animImage in onCreateView and onResume.
     */
    public final int[] backgroundImages = new int[]{
            2131231135, 2131231136, 2131231137, 2131231138, 2131231139, 2131231140, 2131231141, 2131231142,
            2131231143, 2131231144, 2131231145, 2131231146, 2131231147, 2131231148, 2131231149, 2131231150,
            2131231151, 2131231152, 2131231153, 2131231154, 2131231155, 2131231156, 2131231157, 2131231158,
            2131231159, 2131231160, 2131231161, 2131231162, 2131231163, 2131231164, 2131231165, 2131231166,
            2131231167, 2131231168, 2131231169, 2131231170
    };
    /**
     * Picks the day's background image. On the install day it always uses "d23". After that it
     * keeps one pick for daytime and one for nighttime, each reused until the date changes. Day
     * picks use prefix "d" and night picks use "no", plus 1 to 50, such as "d17" or "no42".
     */
    public final void loadDailyImage() {
        if (!isAdded() || backgroundImage == null) return;

        Context app = requireContext();
        Resources res = getResources();
        String pkg = app.getPackageName();

        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date());

        // 1) Fecha de instalación
        SharedPreferences firstOpenPrefs =
                app.getSharedPreferences("FirstOpenPrefs", Context.MODE_PRIVATE);

        String installDate =
                firstOpenPrefs.getString("first_open_date", "");

        // The first run records today as the install date. onResume reads and writes the same key,
        // so either method may set it first.
        if (installDate == null || installDate.isEmpty()) {
            firstOpenPrefs.edit()
                    .putString("first_open_date", today)
                    .apply();
            installDate = today;
        }

        // PRIMER DÍA → SIEMPRE d23
        if (today.equals(installDate)) {
            tryLoadDrawable(res, "d23", pkg);
            updateFavoriteBackground();
            return;
        }

        // DEMÁS DÍAS → lógica normal
        SharedPreferences prefs =
                app.getSharedPreferences("ImagePrefs", Context.MODE_PRIVATE);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Daytime runs from 06:00 to 17:59. At hour 18 the night key and the "no" prefix are used.
        boolean isDay = hour >= 6 && hour < 18;

        String key = isDay ? "day" : "night";
        String fallbackPrefix = isDay ? "d" : "no";

        String savedDate = prefs.getString(key + "_date", "");
        String savedImage = prefs.getString(key + "_image", "");

        // A new random name is chosen and saved when the slot's stored date is not today or no
        // name is stored.
        if (!today.equals(savedDate) || savedImage == null || savedImage.isEmpty()) {
            savedImage = fallbackPrefix + (new Random().nextInt(50) + 1);
            prefs.edit()
                    .putString(key + "_date", today)
                    .putString(key + "_image", savedImage)
                    .apply();
        }

        // If the chosen name has no drawable, "d23" is shown instead, while the stored pick stays
        // as it is.
        String finalImage =
                (res.getIdentifier(savedImage, "drawable", pkg) != 0)
                        ? savedImage
                        : "d23";

        tryLoadDrawable(res, finalImage, pkg);
        updateFavoriteBackground();
    }

    /**
     * Returns without change until a background image name has been tagged. It then shows one of
     * two backgrounds depending on whether that name is in the favorites set.
     */
    public final void updateFavoriteBackground() {
        String tag = (String) backgroundImage.getTag();
        if (tag == null) {
            return;
        }
        HashSet<String> favorites = getFavoriteImages();
        favoriteLayout.setBackgroundResource(favorites.contains(tag) ? 2131231329 : 2131231282);
    }

    /**
     * Resets the progress bar to 0 of 100, then fades a randomly chosen question in over 400 ms.
     * With no questions, only the reset happens.
     */
    public final void showRandomQuestion() {
        progressBar.setMax(100);
        progressBar.setProgress(0);

        if (!quizQuestions.isEmpty()) {
            int randomIndex1 = new Random().nextInt(quizQuestions.size());
            String pregunta = quizQuestions.get(randomIndex1).pregunta;


            questionText.setAlpha(0f);
            questionText.setText(pregunta);
            questionText.animate().alpha(1f).setDuration(400).start();



        }
    }


    /**
     * Gson fills these fields from the quiz JSON by matching field names.
     */
    public class QuizQuestion {
        public String pregunta;
        public String respuesta;
        public String numerorepuesta;
        public List<String> opciones;
        // El constructor vacío ya existe por defecto,
        // así que no necesitas declararlo a menos que quieras usarlo explícitamente
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Activity act = getActivity();
        if (!isAdded() || act == null) return;

        // quita cualquier callback viejo
        handler.removeCallbacks(hideRunnable);

        // reset total
        animStep = 0;
        if (animImage != null) {
            animImage.setImageResource(backgroundImages[0]);
            animImage.bringToFront();
        }

        // marca apertura hoy
        SharedPreferences fp =
                requireContext().getSharedPreferences("FirstOpenPrefs", Context.MODE_PRIVATE);

        String today =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

        String first =
                fp.getString("first_open_date", "");

        if (first == null || first.isEmpty()) {
            fp.edit().putString("first_open_date", today).apply();
            first = today;
        }

        // SOLO si es el mismo día
        if (today.equals(first)) {
            if (animImage != null) {
                animImage.setVisibility(View.VISIBLE);
            }

            // On the install day the intro image shows and is hidden 2 s later by hideRunnable.
            handler.postDelayed(hideRunnable, 2000);
        } else {
            // otros días: nunca mostrar
            if (animImage != null) {
                animImage.setVisibility(View.GONE);
            }
        }



        try {
            // Cancels the notification posted with ID 2001. Any exception while doing so is
            // ignored.
            NotificationManager nm =
                    (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);

            if (nm != null) nm.cancel(2001);
        } catch (Exception e) {
            // Sin acceso al servicio de notificaciones
        }

        // Selecciona pestaña explícitamente cada vez que vuelves
        if (act instanceof HomeActivity) {
            HomeActivity host = (HomeActivity) act;
            // Selects this screen's tab in the host on every resume.
            host.selectTab(2131362479);
        }
        // Cancels any running timer before starting a new one, so two never run together.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new ReadingTimer(this, 2).start();


        // Opens the Bible database and looks up the last book from the stored "last_book_id"
        // preference.
        BibleDbAdapter dbAdapter = new BibleDbAdapter(getActivity());
        dbAdapter.openDatabase();
        dbAdapter.getBookById(PrefsUtil.getInt(getActivity(), "last_book_id"));
        PrefsUtil.getInt(getActivity(), "last_book_chapter");

        // Reloading on each resume lets a date change or the 06:00 and 18:00 boundaries switch the
        // background image.
        loadDailyImage();

        refreshMessage();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdManager ads = AdManager.getInstance();
        FragmentActivity act = requireActivity();
        if (act == null) return;

        // ===== Ya hubo interstitial en esta sesión =====
        if (ads.initialized) {
            Log.d("AdManager", "preloadForTodayTopArea: ya hubo interstitial en sesión → NO preload");
            return;
        }

        // ===== App-open ya se vio en esta sesión =====
        if (ads.openAdSeen) {
            Log.d("AdManager", "preloadForTodayTopArea: OpenAd visto → NO preload");
            return;
        }

        // ===== No premium, sin anuncio cargado ni carga en curso =====
        if (!PremiumManager.getInstance().isPremium(act) && ads.interstitialAd == null && !ads.loadInProgress) {
            Log.d("AdManager", "preloadForTodayTopArea: preload inmediato");
            if (AdManager.preloadEnabled) {
                // The conditions are checked again together with the global preload switch and
                // AdManager.canLoadNow before any load starts.
                if (!PremiumManager.getInstance().isPremium(act) && ads.interstitialAd == null && !ads.loadInProgress
                        && AdManager.canLoadNow(act)) {
                    // The attempt time is saved to ad_manager_prefs and loadInProgress is set
                    // before calling load, so a second caller sees the load in progress and does
                    // not start another. AdLoadCallback receives the result.
                    act.getSharedPreferences("ad_manager_prefs", Context.MODE_PRIVATE).edit()
                            .putLong("last_load_attempt_ms", System.currentTimeMillis()).apply();
                    ads.loadInProgress = true;
                    AdRequest.Builder builder = new AdRequest.Builder();
                    InterstitialAd.load(act, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                            builder.build(), new AdLoadCallback(ads, act, 0));
                }
            }
        }
    }



}
