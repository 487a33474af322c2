/*
 * Runs the launch screen. onCreate shows a daily icon, a random phrase and today's date, starts
 * background work and install-referrer reporting, and then takes one of two paths. Premium users
 * get a short fixed delay. Everyone else gets min/max delay timers and a consent check before an
 * app-open ad is loaded. pollSdkThenLoadAd waits on the main handler until AdManager.sdkReady is
 * set, loadAppOpenAd fetches the ad, and maybeShowAdThenNavigate either shows it or moves on.
 * proceedOnce allows navigation only once, and navigateAfterSplash routes by the "goTo" extra.
 * onStop and onResume pause and resume the timers by keeping the remaining time in minDelayMs and
 * maxDelayMs.
 */
package com.learn.bibliavalera.activities;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdRequest;

import prefs.PrefsUtil;

import com.google.android.gms.ads.appopen.AppOpenAd;

import premium.PremiumManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SplashStepRunnable;
import app.listeners.SplashConsentListener;
import app.listeners.SplashConsentListener2;
import app.listeners.SplashOpenAdListener;

import app.tracking.InstallReferrerHandler;

import com.android.installreferrer.api.InstallReferrerClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.AdManager;
import app.ads.ChapterDescriptions;

public class SplashActivity extends AppCompatActivity {

    // =========================
    // Executor único para la inicialización en segundo plano
    // =========================
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Starting delay for minDelayRunnable; onStop counts it down through minDelayMs.
     */
    private static final long MIN_DELAY = 2200L;
    /**
     * Starting delay for maxDelayRunnable; onStop counts it down through maxDelayMs.
     */
    private static final long MAX_DELAY = 5300L;
    /**
     * Every timer and poll in this class is posted here, so callbacks run on the UI thread and
     * onDestroy can clear them all with one call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks can match the same instances; a newly built runnable would
     * not be removed.
     */
    public final SplashStepRunnable minDelayRunnable = new SplashStepRunnable(this, 1);
    public final SplashStepRunnable maxDelayRunnable = new SplashStepRunnable(this, 2);
    /**
     * Start of the current foreground span; onStop subtracts it from the current time to know how
     * much of each delay has passed.
     */
    public long resumeBaseTimeMs = 0;
    public long createdTimeMs = 0;
    /**
     * Zero means polling has not started; the first poll stamps the current time here.
     */
    public long pollStartMs = 0;
    public AppOpenAd appOpenAd;
    // Si es true (y no es el primer arranque) se carga el unit normal
    public boolean retryWithNormalUnit = false;
    public int retryCount = 0;
    public final SplashStepRunnable showTimeoutRunnable = new SplashStepRunnable(this, 3);
    /**
     * Read from the launch intent's extras in onCreate; null or an unknown value sends
     * navigateAfterSplash to Home.
     */
    public String destination = null;
    /**
     * -1 means the extra was absent; both ids must be set for the last-read position to be saved.
     */
    public int bookId = -1;
    public int chapterId = -1;
    /**
     * Both ad flags are set to the inverse of the premium check in onCreate, and every ad path
     * checks each one separately.
     */
    public boolean adsAllowed = true;
    public boolean adsEnabled = true; // false si el usuario es premium
    /**
     * True only on the run that first finds no "first_launch" preference, because onCreate stores
     * false right away.
     */
    public boolean firstLaunch = false;
    public SharedPreferences prefs;
    public ImageView splashImage;
    public TextView dateView;
    /**
     * Set in loadAppOpenAd before the request, so a second call while a load is in flight returns
     * early.
     */
    public boolean openAdLoading = false;
    public boolean showingAd = false;
    public boolean adDismissed = false;
    /**
     * Within this class, only proceedOnce sets this; once true, the lifecycle callbacks and ad
     * paths stop acting.
     */
    public boolean navigated = false;
    /**
     * Limits the show-on-resume path to once per activity instance.
     */
    public boolean shownOnResume = false;
    /**
     * True between onStop and the next onResume; loading, polling and showing all return while it
     * is set.
     */
    public boolean inBackground = false;
    /**
     * Remaining delays; onStop reduces them and onResume reposts the timers with what is left,
     * never below 0.
     */
    public long minDelayMs = MIN_DELAY;
    public long maxDelayMs = MAX_DELAY;
    public ConsentInformation consentInformation;

    /**
     * Removes the pending show timeout so it cannot fire after navigation or while the activity is
     * stopped.
     */
    public final void cancelShowTimeout() {
        mainHandler.removeCallbacks(showTimeoutRunnable);
    }

    /**
     * Removes only the two delay timers; the poll runnables are new instances each time, so only
     * onDestroy's removeCallbacksAndMessages clears them.
     */
    public final void cancelPendingCallbacks() {
        mainHandler.removeCallbacks(minDelayRunnable);
        mainHandler.removeCallbacks(maxDelayRunnable);
    }

    /**
     * Guards in order: ads permitted, no load in flight or ad already held, foreground, and
     * consent allowing requests. A null consentInformation, as on the premium path, is treated as
     * no restriction. The result arrives through SplashOpenAdListener, not here.
     */
    public final void loadAppOpenAd() {
        if (!adsAllowed || !adsEnabled) return;
        if (openAdLoading || appOpenAd != null) return;
        if (inBackground) return;

        // Respetar el consentimiento/estado real de ads
        if (consentInformation != null && !consentInformation.canRequestAds()) {
            android.util.Log.d("OPENN", "canRequestAds=false -> skip AppOpen load");
            return;
        }

        openAdLoading = true;

        AdRequest wrapper = new AdRequest.Builder().build();

        // =========================
        // Por defecto se usa el unit principal.
        // Si se reintenta con el unit normal (y no es el primer arranque), se usa el normal.
        // =========================
        final String PRIMARY_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
        final String NORMAL_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";

        // The normal unit is used only when this is not the first launch and the retry flag is
        // set. On the first launch the primary unit is used even if the flag is set; for example,
        // firstLaunch=false with retry=true gives NORMAL_UNIT_ID.
        String unitToUse = (!firstLaunch && retryWithNormalUnit)
                ? NORMAL_UNIT_ID
                : PRIMARY_UNIT_ID;

        android.util.Log.d("OPENN", "Loading AppOpen unit: " + unitToUse
                + " | firstLaunch=" + firstLaunch
                + " | retryWithNormalUnit=" + retryWithNormalUnit
                + " | retryCount=" + retryCount);

        AppOpenAd.load(
                this,
                unitToUse,
                wrapper,
                new SplashOpenAdListener(this)
        );
    }

    /**
     * Adds navigation, finishing and dismissal checks to loadAppOpenAd's guards. When the SDK is
     * ready it loads straight away. Otherwise it polls every 120 ms until the SDK is ready, and
     * stops after 5150 ms from the first poll, which is about 43 polls.
     */
    public final void pollSdkThenLoadAd() {
        if (!adsAllowed || !adsEnabled) return;
        if (navigated || isFinishing() || isDestroyed()) return;
        if (inBackground) return;
        if (adDismissed) return;
        if (openAdLoading || appOpenAd != null) return;

        if (consentInformation != null && !consentInformation.canRequestAds()) return;

        if (AdManager.sdkReady) {
            android.util.Log.d("OPENN", "SDK ready -> loadAppOpenAd NOW");
            loadAppOpenAd();
            return;
        }

        // pollStartMs is reset only in onCreate, so the window is not restarted on resume. If the
        // first poll was 3 s before a stop and the resume comes 10 s later, elapsed is already
        // over 5150 and polling ends at once.
        if (pollStartMs == 0) pollStartMs = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - pollStartMs;

        // Se deja de esperar al SDK tras 5150 ms
        if (elapsed > 5150L) {
            android.util.Log.w("OPENN", "SDK not ready after poll -> continue without OpenAd");
            return;
        }

        android.util.Log.d("OPENN", "SDK not ready -> poll... elapsed=" + elapsed);

        // A new step-5 runnable is built on each poll, so cancelPendingCallbacks cannot remove it.
        mainHandler.postDelayed(new SplashStepRunnable(this, 5), 120);

    }

    /**
     * Both delay timers and the show timeout are cancelled first so they do not fire again once a
     * decision is made. Each branch without an ad goes through proceedOnce, so navigation runs
     * once at most. The same call returns early while stopped, already navigated or already
     * showing an ad.
     */
    public final void maybeShowAdThenNavigate() {
        if (isFinishing() || isDestroyed()) return;
        if (navigated || showingAd) return;
        if (inBackground) {
            android.util.Log.d("SPLASH", "maybeShowAdThenNavigate blocked: background");
            return;
        }

        cancelPendingCallbacks();
        cancelShowTimeout();

        if (!adsEnabled) {
            proceedOnce(new SplashStepRunnable(this, 4));
            return;
        }
        if (!adsAllowed) {
            proceedOnce(new SplashStepRunnable(this, 4));
            return;
        }

        // Si no puedes cargar anuncios => NO muestres
        if (consentInformation != null && !consentInformation.canRequestAds()) {
            proceedOnce(new SplashStepRunnable(this, 4));
            return;
        }

        if (appOpenAd != null) {
            // Timeout de seguridad para no quedar bloqueados en splash si el anuncio no se muestra
            mainHandler.postDelayed(showTimeoutRunnable, 1800);
            try {
                appOpenAd.show(this);
            } catch (Exception e) {
                // Si falla al mostrar, se descarta el anuncio y se continúa
                cancelShowTimeout();
                appOpenAd = null;
                proceedOnce(new SplashStepRunnable(this, 4));
            }
            // This path does not call proceedOnce itself; when show() succeeds, moving on is left
            // to what happens after the ad is shown.
            return;
        }

        // Si no cargó a tiempo => NO bloquees, continúa
        proceedOnce(new SplashStepRunnable(this, 4));
    }

    /**
     * Each call stamps a new session id (the current time in ms) and the from_splash flag into
     * SYNC_SESSION before routing. The delay timers and show timeout are cancelled so late
     * callbacks cannot act after navigation starts.
     */
    public final void navigateAfterSplash() {
        SharedPreferences prefsSync = getSharedPreferences("SYNC_SESSION", MODE_PRIVATE);
        prefsSync.edit()
                .putLong("session_id", System.currentTimeMillis())
                .putBoolean("from_splash", true)
                .apply();

        // =========================
        // Cancel timers (evita callbacks tardíos)
        // =========================
        cancelPendingCallbacks();
        cancelShowTimeout();

        // =========================
        // NAVEGACIÓN NORMAL
        // (o desde notificación que debe pasar por Home)
        // =========================
        if ("quiz".equals(destination) || "lectura".equals(destination)) {

            // The last-read position is saved only when both ids arrived, with the verse always
            // reset to 1.
            if (bookId != -1 && chapterId != -1) {
                PrefsUtil.putInt(this, "last_book_id", bookId);
                PrefsUtil.putInt(this, "last_book_chapter", chapterId);
                PrefsUtil.putInt(this, "last_book_verse", 1);
            }

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("goTo", destination);
            startActivity(intent);
            // Finishes this activity and any below it in the same task, so Back from Home does not
            // return to them.
            finishAffinity();

        } else if ("oracionma".equals(destination)) {
            openActivityFromNotification(Zoom.class);

        } else if ("reflexion".equals(destination)) {
            openActivityFromNotification(Semana.class);

        } else if ("evaluacion".equals(destination)) {

            // The picked key is expected as "book:chapter". "43:3" gives 43 and 3. A null key or
            // any parse failure keeps the defaults 1 and 1. With "5:x", bId is already set to 5
            // before the chapter parse throws, so the result is 5 and 1.
            String book = ChapterDescriptions.pickRandomKey(this);
            int bId = 1;
            int cId = 1;
            if (book != null) {
                try {
                    String[] parts = book.split(":");
                    bId = Integer.parseInt(parts[0]);
                    cId = Integer.parseInt(parts[1]);
                } catch (Exception ignored) {
                }
            }

            Intent intent = new Intent(this, QuizActivity.class);
            intent.putExtra("bookId", bId);
            intent.putExtra("chapterId", cId);
            startActivity(intent);
            finish();

        } else if ("oracionnoche".equals(destination)) {
            openActivityFromNotification(Zoom.class);

        } else {
            // Also taken when destination is null or matches none of the known values.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);

            // animación suave al entrar a Home
            overridePendingTransition(R.anim.fade_in_soft, R.anim.fade_out_soft);

            finish();
        }
    }

    /**
     * Marks the intent as coming from a notification and finishes the splash, so Back does not
     * return to it.
     */
    public final void openActivityFromNotification(Class targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("fromNotification", true);
        startActivity(intent);
        finish();
    }

    /**
     * Separate SplashConsentListener instances receive the success and failure callbacks. The
     * update is asynchronous, so the status logged right after it is the one held before this
     * request finishes.
     */
    public final void requestConsentInfo(ConsentRequestParameters paramsUmp) {
        consentInformation.requestConsentInfoUpdate(
                this,
                paramsUmp,
                new SplashConsentListener(this),
                new SplashConsentListener(this)
        );

        android.util.Log.d("UMP", "status=" + consentInformation.getConsentStatus() + " canRequestAds=" + consentInformation.canRequestAds());
    }

    /**
     * The first caller wins, because navigated is set before r runs and any re-entrant call
     * returns early. If the activity is already finishing, the call returns without setting
     * navigated.
     */
    public final void proceedOnce(Runnable r) {
        if (navigated) return;
        if (isFinishing() || isDestroyed()) return;

        navigated = true;
        cancelPendingCallbacks();
        cancelShowTimeout();
        r.run();
    }

    /**
     * Order matters. The layout and views come first, then first-launch state, the extras,
     * background work and the referrer. The premium check then decides between the quick path and
     * the timer, consent and ad path, and finally any notification that launched this screen is
     * cancelled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        createdTimeMs = System.currentTimeMillis();


        int[] iconosSemana = {
                R.drawable.ic_book, R.drawable.ic_book_open_o,
                R.drawable.ic_book_bookmark_simple, R.drawable.noviembre_1,
                R.drawable.noviembre_2, R.drawable.noviembre_3,
                R.drawable.noviembre_4, R.drawable.noviembre_5,
                R.drawable.noviembre_6, R.drawable.ic_book_open_2, R.drawable.ic_book_bookmarks_2
        };

        int[] iconosSemanaFree = {
                R.drawable.ic_dom, R.drawable.ic_lun, R.drawable.ic_mar,
                R.drawable.ic_mie, R.drawable.ic_jue, R.drawable.ic_vie,
                R.drawable.ic_sab, R.drawable.ic_dom_2
        };

        resumeBaseTimeMs = System.currentTimeMillis();

        prefs = getSharedPreferences("AdPreferences", MODE_PRIVATE);
        // Defaults to true when absent and is written as false right away, so only the first run
        // reads true.
        firstLaunch = prefs.getBoolean("first_launch", true);
        if (firstLaunch) {
            prefs.edit().putBoolean("first_launch", false).apply();
        }

        retryWithNormalUnit = false;
        retryCount = 0;
        pollStartMs = 0;

        dateView = findViewById(R.id.dateView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        splashImage = findViewById(R.id.splashIcon);
        TextView texto = findViewById(R.id.thirdTextView);

        if (texto != null) {
            String[] frasesDios = {
                    "Recuerda: 'Todo lo puedo en Cristo\u2026' \u00a1Sigue adelante!",
                    "Dios valora tus esfuerzos. \u00a1No te rindas!",
                    "Aunque caigamos, \u00c9l nos levanta. \u00a1Int\u00e9ntalo de nuevo!",
                    "Dios est\u00e1 contigo en cada paso que das.",
                    "No temas: Dios va delante de ti.",
                    "Conf\u00eda: lo que hoy duele ma\u00f1ana tendr\u00e1 prop\u00f3sito.",
                    "Dios nunca llega tarde. Su tiempo es perfecto.",
                    "Cuando se cierra una puerta, Dios abre algo mejor.",
                    "Entrega tus cargas al Se\u00f1or y \u00c9l te sostendr\u00e1.",
                    "El Se\u00f1or es tu refugio en todo momento.",
                    "Dios conoce tu camino y cuida cada paso.",
                    "No est\u00e1s solo, Dios camina contigo.",
                    "Cada d\u00eda es una nueva oportunidad que Dios te da.",
                    "Conf\u00eda en el Se\u00f1or y \u00c9l afirmar\u00e1 tus pasos.",
                    "Dios transforma el dolor en prop\u00f3sito.",
                    "Lo que hoy parece dif\u00edcil, Dios lo har\u00e1 posible.",
                    "Dios tiene planes de bien para tu vida.",
                    "Su amor te sostiene incluso en los d\u00edas dif\u00edciles.",
                    "Sigue adelante: Dios ya prepar\u00f3 el camino.",
                    "La paz de Dios puede llenar tu coraz\u00f3n hoy.",
                    "Con Dios siempre hay esperanza.",
                    "Nada es imposible cuando Dios est\u00e1 contigo.",
                    "Dios fortalece al que conf\u00eda en \u00c9l.",
                    "Dios abre caminos donde no los hay.",
                    "El Se\u00f1or renueva tus fuerzas cada d\u00eda.",
                    "Dios ve tu esfuerzo aunque nadie m\u00e1s lo vea.",
                    "Dios escucha cada oraci\u00f3n de tu coraz\u00f3n.",
                    "La gracia de Dios te acompa\u00f1a hoy.",
                    "Dios transforma las l\u00e1grimas en bendici\u00f3n.",
                    "El Se\u00f1or es tu fortaleza en tiempos dif\u00edciles.",
                    "Dios nunca abandona a los que conf\u00edan en \u00c9l.",
                    "Hoy puede ser el d\u00eda que Dios cambie todo.",
                    "Dios est\u00e1 obrando incluso cuando no lo ves.",
                    "El amor de Dios es m\u00e1s grande que cualquier problema.",
                    "Dios cuida de ti en cada momento.",
                    "Sigue confiando: Dios est\u00e1 trabajando en tu vida.",
                    "El Se\u00f1or sostiene a los que se sienten d\u00e9biles.",
                    "Dios trae luz incluso en los d\u00edas oscuros.",
                    "La esperanza en Dios nunca decepciona."
            };
            // nextInt(length) picks a uniform index over the array, so a new phrase is chosen on
            // each creation.
            String fraseAleatoria = frasesDios[new Random().nextInt(frasesDios.length)];
            texto.setText(fraseAleatoria);
        }

        int[] selectedIcons;

        // Free users get the eight-icon set, premium users the eleven-icon set.
        if (!PremiumManager.getInstance().isPremium()) {
            selectedIcons = iconosSemanaFree;
        } else {
            selectedIcons = iconosSemana;
        }

        int calendarDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Day of year modulo the set size. On day 45, free users get index 45 % 8 = 5 (ic_vie) and
        // premium users get 45 % 11 = 1 (ic_book_open_o).
        int indexIcon = calendarDay % selectedIcons.length;
        splashImage.setImageResource(selectedIcons[indexIcon]);

        if (dateView != null) {
            PremiumManager.getInstance();
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            // A full month name in the device locale, followed by a two-digit day.
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd", Locale.getDefault());
            dateView.setText(formatter.format(now));
        }

        // Cleared on every creation, so the flag applies only to this launch.
        getSharedPreferences("openad_session", MODE_PRIVATE).edit()
                .putBoolean("openad_shown_this_launch", false).apply();

        bookId = getIntent().getIntExtra("bookId", -1);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        destination = getIntent().getStringExtra("goTo");

        // Inicialización en segundo plano
        final Runnable phase = new SplashStepRunnable(this, 6);
        // The step-6 runnable runs on the shared background thread, not on the UI thread.
        backgroundExecutor.execute(phase);

        SharedPreferences installSentPrefs = getSharedPreferences("install_referrer_prefs", MODE_PRIVATE);
        // The referrer connection is started only while install_sent is false; this code only
        // reads that flag.
        boolean alreadySent = installSentPrefs.getBoolean("install_sent", false);

        if (alreadySent) {
            Log.d("INSTALL_REF", "Install already sent, skip");
        } else {
            InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
            client.startConnection(new InstallReferrerHandler(3, this, client));
        }

        // The result of this single check sets both ad flags and picks the path below.
        boolean premium = PremiumManager.getInstance().checkPremium(this);

        adsEnabled = !premium;
        adsAllowed = adsEnabled;

        // The premium path posts step 7 after 900 ms and sets up neither delay timers nor consent,
        // so consentInformation stays null.
        if (premium) {
            // Premium: rápido
            mainHandler.postDelayed(new SplashStepRunnable(this, 7), 900);
        } else if (premium) {
            mainHandler.postDelayed(new SplashStepRunnable(this, 0), 900);
        } else {

            cancelPendingCallbacks();

            // The minimum delay fires 2200 ms from now and the maximum 5300 ms from now, both
            // measured from this point in onCreate.
            mainHandler.postDelayed(minDelayRunnable, MIN_DELAY);

            mainHandler.postDelayed(maxDelayRunnable, MAX_DELAY);

            consentInformation = UserMessagingPlatform.getConsentInformation(this);

            // Ya se pueden pedir anuncios
            if (consentInformation.canRequestAds()) {
                android.util.Log.d("OPENN", "canRequestAds=true -> loadOpenAsap()");
                pollSdkThenLoadAd();
            } else {
                // NO estás listo -> necesitas UMP (solo si está obsoleto o no tienes estatus)
                boolean needUmp = true;

                // Si ya tienes estatus, verificamos si el último UMP está obsoleto (7 días)
                if (consentInformation.getConsentStatus() != 0) {
                    android.content.SharedPreferences sp =
                            getSharedPreferences("ump_cache", MODE_PRIVATE);

                    long lastUmpMs = sp.getLong("last_ump_ms", 0L);
                    long weekMs = 7L * 24 * 60 * 60 * 1000;

                    if (lastUmpMs != 0L && System.currentTimeMillis() - lastUmpMs <= weekMs) {
                        needUmp = false;
                    }
                }

                ConsentRequestParameters paramsUmp = new ConsentRequestParameters.Builder().build();

                // A recent status goes straight to showing the form if required; otherwise fresh
                // consent info is requested first.
                if (!needUmp) {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            new SplashConsentListener2(
                                    this, paramsUmp
                            )
                    );

                    android.util.Log.d("UMP", "status=" + consentInformation.getConsentStatus() +
                            " canRequestAds=" + consentInformation.canRequestAds());
                } else {
                    requestConsentInfo(paramsUmp);
                }
            }

        }

        // Cancelar posible notificación local
        Intent sh = getIntent();
        if (sh != null) {
            boolean fromLocal = sh.getBooleanExtra("fromLocalNotification", false);
            int fromLocalId = sh.getIntExtra("notificationId", -1);
            // The notification is cancelled only when both the flag and a real id arrive.
            if (fromLocal && fromLocalId != -1) {
                NotificationManagerCompat.from(this).cancel(fromLocalId);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // removeCallbacksAndMessages(null) clears everything posted to mainHandler, including the
        // poll runnables and step runnables that the named cancels cannot reach.
        super.onDestroy();
        cancelPendingCallbacks();
        cancelShowTimeout();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        // This acts only after an onStop that came before navigation; the first resume after
        // creation returns because inBackground is still false.
        super.onResume();

        if (navigated) return;
        if (!inBackground) return;

        inBackground = false;

        long now = System.currentTimeMillis();
        resumeBaseTimeMs = now;

        // Re-posts with the time left from onStop. Stopped 800 ms in, min fires 1400 ms and max
        // 4500 ms after this resume.
        // With ads off, no timers are re-posted here.
        if (adsAllowed) {
            cancelPendingCallbacks();
            mainHandler.postDelayed(minDelayRunnable, Math.max(0, minDelayMs));
            mainHandler.postDelayed(maxDelayRunnable, Math.max(0, maxDelayMs));

            // An ad that loaded while the screen was stopped is shown once on return; otherwise
            // polling resumes.
            if (appOpenAd != null && !showingAd && !shownOnResume) {
                shownOnResume = true;
                maybeShowAdThenNavigate();
                return;
            }

            pollSdkThenLoadAd();

        }
    }

    @Override
    public final void onStop() {
        // After navigation, stopping leaves the timers alone. Otherwise the elapsed foreground
        // time is taken off both remainders, floored at 0. A second stop 1000 ms after a resume
        // that had 1400 and 4500 left gives 400 and 3500. The show timeout is cancelled here and
        // onResume does not post it again.
        super.onStop();
        if (navigated) return;
        inBackground = true;
        long now = System.currentTimeMillis();
        long elapsedSinceResume = now - resumeBaseTimeMs;

        minDelayMs = Math.max(0, minDelayMs - elapsedSinceResume);
        maxDelayMs = Math.max(0, maxDelayMs - elapsedSinceResume);

        cancelPendingCallbacks();
        cancelShowTimeout();
    }
}
