/*
 * Gates and loads interstitial ads and keeps their pacing state, in memory on a single lazily
 * created instance and in one SharedPreferences file. navigateWithAd and
 * showInterstitialIfAvailable run through a chain of checks: open-fail gate, theme grace, premium
 * and an ad already showing. They then call canShowInterstitial, which enforces a daily cap of
 * four ads, a three-hour wait after the third and a 165-second cycle between ads. When no ad may
 * show, the caller's action runs at once. preloadInterstitial requests an ad only when the next
 * slot is at most three minutes away and canLoadNow allows it, handleLoadFailure widens a failure
 * backoff, and recordAdShown and resetDailyIfNeeded maintain the counters the gates read.
 */
package app.ads;

import app.pipeline.BannerDelayUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.learn.bibliavalera.activities.HomeActivity;

import app.listeners.AdTask;
import app.listeners.DispatchRunnable;
import app.listeners.FullScreenCallback;
import app.listeners.HomeActivityTask;

import tasks.BannerLoadRunnable;
import premium.PremiumManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class AdManager {

    /**
     * Every persistent counter, timestamp and flag of this class lives in this one private
     * preferences file.
     */
    private static final String PREFS = "ad_manager_prefs";

    /**
     * Minimum gap between two shown interstitials, applied by getMsUntilNextAd and
     * canShowInterstitial.
     */
    private static final long TARGET_AD_CYCLE_MS = 165000L;       // 2m 45s
    private static final long WAIT_THIRD_MS = 3 * 60 * 60 * 1000;     // 3h

    private static final String KEY_LOCK_UNTIL_MS = "lock_until_ms";
    /**
     * Once ads_shown_today reaches 4, nothing is shown or preloaded until the day resets.
     */
    private static final int MAX_DAILY_TOTAL = 4;      // lo mismo que “3+1”
    /**
     * recordAdShown starts the 3-hour wait when the count becomes exactly 3; every check with a
     * count of 3 or more then honours third_allowed_at_ms.
     */
    private static final int CAP_2_3 = 3;      // a partir del 3er anuncio se espera 3h
    private static final long WAIT_2_3_MS = WAIT_THIRD_MS;    // 3h

    /**
     * Compared with the current time in showInterstitialIfAvailable, which drops the held ad once
     * it is older than AD_LOAD_TTL_MS; zeroed on a new day.
     */
    public long loadedAtMs = 0L;

    public static AdManager instance;
    public InterstitialAd interstitialAd;

    /**
     * Set just before show and cleared by onAdDismissed; while true, navigation is queued and
     * other show requests go straight to their fallback.
     */
    public boolean adShowing = false;
    /**
     * One-shot flag: the next navigateWithAd that reaches it clears it and navigates with no ad.
     */
    public boolean skipNextNav = false;
    /**
     * Time of the last navigation that got past the double-tap check in navigateWithAd.
     */
    public long lastNavMs = 0L;

    /**
     * At least 25 s must pass between two load requests; canLoadNow enforces this.
     */
    private final static long MIN_LOAD_INTERVAL_MS = 25000L; // 25s
    private static final long MAX_BACKOFF_MS = 75000L; // 75s máximo


    public volatile boolean initialized = false;

    /**
     * Once true, scheduleOpenFailRetry does nothing and preloadForPlans skips its preload.
     */
    public volatile boolean openAdSeen = false;
    public boolean preloadDone = false;

    // gate (30s) después de OPEN fail
    private static final long OPEN_FAIL_GATE_MS = 30_000L;
    private static final String KEY_OPEN_FAIL_GATE_UNTIL = "open_fail_gate_until";
    /**
     * While true, startOpenFailGate only moves the stored deadline and posts no further delayed
     * task.
     */
    public boolean openGateScheduled = false;

    // --- estado conservador ---
    public boolean loadInProgress = false;

    // Cola para la última navegación (evita doble navegación)
    public Runnable pendingNav = null;

    /** Instancia única del AdManager */
    public static AdManager getInstance() {
        // Created on the first call and reused afterwards; all state here is per instance except
        // the static sdkReady.
        if (instance == null) instance = new AdManager();
        return instance;
    }


    // =========================
    //  HELPERS
    // =========================

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the ms until the next ad slot: the remaining lock time, -1 when the daily cap is
     * reached, the rest of the 3-hour wait after the third ad, 0 before the first ad of the day,
     * else the rest of the 165 s cycle. Example: a last ad 100 s ago gives 165000 - 100000 =
     * 65000. Grace periods and premium are not considered here.
     */
    public final long getMsUntilNextAd(Activity a) {
        resetDailyIfNeeded(a);

        if (isLocked(a)) {
            return getLockRemainingMs(a);
        }


        SharedPreferences sp = prefs(a);
        int shownToday = sp.getInt("ads_shown_today", 0);
        // -1 means no more ads today; handleLoadFailure excludes it with its msNext >= 0 check.
        if (shownToday >= MAX_DAILY_TOTAL) return -1; // no permitido hoy

        long now = System.currentTimeMillis();

        // si estamos en espera tras el 3er anuncio, se respeta SIEMPRE
        if (shownToday >= CAP_2_3) {
            long allowAt = sp.getLong("third_allowed_at_ms", 0L);
            if (allowAt > 0 && now < allowAt) {
                return allowAt - now;
            }
        }

        long lastAdTime = sp.getLong("last_ad_time_ms", 0L);
        if (lastAdTime == 0) return 0; // primer anuncio del día -> permitir

        // Math.max holds the result at 0 once the cycle has passed.
        return Math.max(TARGET_AD_CYCLE_MS - (now - lastAdTime), 0L);
    }

    /**
     * Muestra INTERSTITIAL (si toca) antes de navegar.
     * Si no hay anuncio o no toca, ejecuta navegación.
     */
    public final void navigateWithAd(FragmentActivity a, Runnable nav) {
        // The checks run in a fixed order, and every early exit except a null activity and the
        // adShowing case runs nav directly, so the user still moves on.
        if (a == null) return;



        // Si venimos de un Open fallido reciente: NO intentes interstitial.
        // Espera 30s y solo sigue navegando.
        SharedPreferences sp0 = prefs(a);
        long gateUntil = sp0.getLong(KEY_OPEN_FAIL_GATE_UNTIL, 0L);
        // While the open-fail gate is active the ad is skipped, but a load is still attempted so
        // an ad may be ready when the gate ends.
        if (System.currentTimeMillis() < gateUntil) {
            Log.d(TAG, "gateNav: ⏭️ waiting 30s after Open fail");
            preloadInterstitial(a);
            nav.run();
            return;
        }
        if (BannerDelayUtil.getThemeGraceRemainingMs(a) > 0L) {
            Log.d(TAG, "gateNav: ⏭️ skip nav ad (theme grace " + (BannerDelayUtil.getThemeGraceMs(a, 8000L) / 1000L) + "s)");
            nav.run();
            return;
        }


        if (skipNextNav) {
            skipNextNav = false;
            nav.run();
            return;
        }

        // PREMIUM: sin anuncios
        PremiumManager pm = PremiumManager.getInstance();
        if (pm.isPremium(a)) {
            nav.run();
            return;
        }

        // Resetting here makes the per-day flags read below, nav_first_free_done and
        // skip_next_click, start fresh on a new day.
        resetDailyIfNeeded(a);

        // Si ya hay un anuncio mostrándose, no abras otro:
        // encola la última navegación (evita doble navegación)
        if (adShowing) {
            // The navigation is stored, not run; a newer tap replaces an older one, and
            // onAdDismissed clears pendingNav.
            pendingNav = nav; // actualiza la cola con la última decisión del usuario
            Log.d(TAG, "gateNav: ad showing -> queued latest nav");
            return;
        }

        // Click prácticamente simultáneo (double-tap)
        long now = System.currentTimeMillis();
        // Taps within 700 ms of the last counted one navigate at once; lastNavMs is not updated
        // for them, so the window is measured from the first tap.
        if (now - lastNavMs < 700L) {
            nav.run();
            return;
        }
        lastNavMs = now;


        // FREE1: primera navegación gratis (sin ads)
        SharedPreferences sp = prefs(a);
        // The first counted navigation of each day is free, because resetDailyIfNeeded sets
        // nav_first_free_done back to false.
        boolean firstFree = sp.getBoolean("nav_first_free_done", false);
        if (!firstFree) {
            sp.edit().putBoolean("nav_first_free_done", true).apply();
            preloadInterstitial(a); // precarga para la siguiente oportunidad
            nav.run();
            return;
        }

        // 1) "Siguiente clic siempre verde"
        if (consumeSkipNext(a)) {
            preloadInterstitial(a); // reintento (con tus gates internos)
            nav.run();
            return;
        }

        // 2) ¿Toca anuncio?
        if (canShowInterstitial(a) && interstitialAd != null) {

            // nav is wrapped in DispatchRunnable mode 7, and that in fallback; fallback goes to
            // the full-screen callback and is run directly if show throws.
            final DispatchRunnable safeNav = new DispatchRunnable(nav, 7);

            final boolean[] ran = new boolean[]{false};
            final BannerLoadRunnable fallback = new BannerLoadRunnable(this, ran, a, safeNav, 5);

            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, a, fallback, 1));

            // Set before show so a tap that arrives while the ad is up takes the queued path.
            adShowing = true;
            try {
                if (a instanceof HomeActivity) {
                    HomeActivity home = (HomeActivity) a;
                    home.runOnUiThread(new HomeActivityTask(home, 4));
                }
                interstitialAd.show(a);
                return;
            } catch (Exception e) {
                adShowing = false;
                interstitialAd = null;
                onAdDismissed(true, a);
                preloadInterstitial(a);
                fallback.run();                 // NO bloquea la navegación
                return;
            }
        }

        // 3) No toca anuncio: sigue navegando
        preloadInterstitial(a);
        nav.run();

    }

    /**
     * Clears the showing flag, the spent ad and any queued navigation; with finished true on the
     * home screen it also posts HomeActivityTask 6 to the UI thread.
     */
    public final void onAdDismissed(boolean finished, Activity a) {
        adShowing = false;
        interstitialAd = null;
        pendingNav = null;

        if (finished && a instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) a;
            home.runOnUiThread(new HomeActivityTask(home, 6));
        }
    }
    public final void startOpenFailGate(Activity a) {
        if (a == null) return;

        // Each call moves the deadline to 30 s from now, even while an earlier gate is still
        // running.
        long until = System.currentTimeMillis() + OPEN_FAIL_GATE_MS;
        a.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_OPEN_FAIL_GATE_UNTIL, until)
                .apply();

        // programa una sola tarea para cuando se cumpla el gate
        if (!openGateScheduled) {
            // The delayed task fires 30 s after the call that scheduled it, not after a deadline
            // that later calls extended.
            openGateScheduled = true;
            new Handler(Looper.getMainLooper())
                    .postDelayed(new DeferredAdShowTask(this, a, 1),
                            OPEN_FAIL_GATE_MS);
        }
    }
    public final void scheduleOpenFailRetry(Activity a) {
        if (a == null) return;
        if (PremiumManager.getInstance().isPremium(a)) return;
        if (openAdSeen) return; // Open ya visto

        resetDailyIfNeeded(a);

        // Nothing to retry if an interstitial is ready or a load is already running.
        if (interstitialAd != null) return;
        if (loadInProgress) return;

        SharedPreferences sp = prefs(a);

        int attempt = sp.getInt("open_fail_attempts", 0);
        long nextAt  = sp.getLong("open_fail_next_at", 0L);
        long now     = System.currentTimeMillis();

        // open_fail_attempts is zeroed each day by resetDailyIfNeeded, so this cap of 3 is daily.
        if (attempt >= 3) {
            Log.d(TAG, "OpenFail: max attempts alcanzado");
            return;
        }

        if (now < nextAt) {
            Log.d(TAG, "OpenFail: throttled");
            return;
        }

        // backoff progresivo: 15s → 45s → 90s
        long delay;
        // Delay chosen from the attempts made so far: 0 gives 15 s, 1 gives 45 s, 2 gives 90 s.
        // Example: a first failure stores attempts 1 and next_at now + 15000, so another failure
        // within 15 s is throttled.
        if (attempt == 0) delay = 15_000L;
        else if (attempt == 1) delay = 45_000L;
        else            delay = 90_000L;

        attempt += 1;
        long scheduledAt = now + delay;

        sp.edit()
                .putInt("open_fail_attempts", attempt)
                .putLong("open_fail_next_at", scheduledAt)
                .apply();

        Log.d(TAG, "OpenFail: intento=" + attempt + " delay=" + delay);

        // 🔁 Precarga inmediata (pero respetando gates internos)
        if (sdkReady && !PremiumManager.getInstance().isPremium(a)
                && interstitialAd == null && !loadInProgress) {
            preloadInterstitial(a);
        }

        // 🔁 Programa reintento
        WeakReference<Activity> ref = new WeakReference<>(a);
        // The WeakReference lets the activity be collected if it goes away before the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(
                new AdTask(7, this, ref),
                delay
        );
    }
    /**
     * The automatic retry after an app-open ad failed (AdTask 7). This manager holds no app-open
     * ad, so the retry loads the next interstitial, within the usual load gates.
     */
    public final void loadOpenAd(Activity a) {
        preloadInterstitial(a);
    }

    /** The names the quiz, plan and Today screens use for the members below. */
    public static final boolean preloadEnabled = true;

    public final void showInterstitial(Activity a, Runnable onDismissed, String mode) {
        showInterstitialIfAvailable(a, onDismissed, mode);
    }

    public final void showInterstitial(Activity a, Runnable onDismissed) {
        // The two-argument form passes mode PLAN.
        showInterstitialIfAvailable(a, onDismissed, "PLAN");
    }

    public final void preloadAd(Activity a) {
        preloadInterstitial(a);
    }

    public final void resetDailyCountIfNeeded(Context ctx) {
        resetDailyIfNeeded(ctx);
    }

    public static boolean shouldSkipAd(Context ctx) {
        // Consumes the flag: a true result clears skip_next_click, so an immediate second call
        // returns false.
        return consumeSkipNext(ctx);
    }

    /**
     * Muestra interstitial (si toca) y ejecuta onDismissed al cerrar.
     * Si no hay anuncio disponible, ejecuta onDismissed inmediatamente.
     */
    public final void showInterstitialIfAvailable(Activity a,
                                            Runnable onDismissed,
                                            String mode)
    {
        // A null activity returns without running onDismissed.
        if (a == null) return;
        final Runnable safeAfter = onDismissed;

        final boolean[] ran = new boolean[]{ false };
        // Every path below that shows no ad runs fallback, which wraps onDismissed; a shown ad
        // hands fallback to FullScreenAdCallback instead.
        final BannerLoadRunnable fallback = new BannerLoadRunnable(this, ran, a, safeAfter, 5);

        // si Open fail, espera 30s antes de volver a mostrar interstitial
        SharedPreferences sp0 = prefs(a);
        long gateUntil = sp0.getLong(KEY_OPEN_FAIL_GATE_UNTIL, 0L);
        if (System.currentTimeMillis() < gateUntil) {
            Log.d(TAG, "showInterstitialIfAvailable: ⏭️ waiting 30s after Open fail");
            preloadInterstitial(a);
            fallback.run();
            return;
        }

        if (BannerDelayUtil.getThemeGraceRemainingMs(a) > 0L) {
            Log.d(TAG, "showInterstitialIfAvailable: ⏭️ skip (theme grace)");
            fallback.run();
            return;
        }



        // Si hay otro anuncio mostrándose, no spamees
        if (adShowing) {
            fallback.run();
            return;
        }

        // Si es PREMIUM, no muestres anuncios
        PremiumManager pm = PremiumManager.getInstance();
        if (pm.isPremium(a)) {
            fallback.run();
            return;
        }

        // 1) ¿Se permite mostrar ahora?
        boolean allowed = canShowInterstitial(a);

        // TTL de carga
        if (interstitialAd != null && (System.currentTimeMillis() - loadedAtMs) > AD_LOAD_TTL_MS) {
            // allowed was computed before this TTL check; an ad older than 45 min is dropped and a
            // new load requested, and since the load completes later this call then runs fallback.
            interstitialAd = null;
            preloadInterstitial(a);
        }

        if (allowed && interstitialAd != null) {
            final boolean[] shown = new boolean[]{ false };

            // mode is passed to the callback along with a fresh shown flag for this display.
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenAdCallback(this, shown, a, mode, fallback)
            );

            adShowing = true;

            try {
                if (a instanceof HomeActivity) {
                    HomeActivity home = (HomeActivity) a;
                    home.runOnUiThread(new HomeActivityTask(home, 4));
                }
                interstitialAd.show(a);
            } catch (Exception e) {
                adShowing = false;
                interstitialAd = null;
                onAdDismissed(true, a);
                preloadInterstitial(a);
                fallback.run();
            }
            return;
        }

        // 2) No hay anuncio disponible / no se permite => ejecuta siguiente acción y precarga
        preloadInterstitial(a);
        fallback.run();

    }
    /**
     * Registra un anuncio mostrado: contador diario, hora del último anuncio
     * y siguiente clic libre.
     */
    public final void recordAdShown(Context ctx, String mode) {
        // Resetting first keeps a count left from an earlier day from being incremented.
        resetDailyIfNeeded(ctx);

        SharedPreferences sp = prefs(ctx);
        // Example: the second ad today stores count 2 and starts a new cycle; the third stores
        // count 3 and third_allowed_at_ms = now + 10,800,000, so the fourth must wait out both the
        // 3 hours and the cycle.
        int shownToday = sp.getInt("ads_shown_today", 0) + 1;

        SharedPreferences.Editor e = sp.edit()
                .putInt("ads_shown_today", shownToday)
                .putLong("last_ad_time_ms", System.currentTimeMillis())
                .putBoolean("skip_next_click", true);

        // si justo mostramos el 3er anuncio, activa espera de 3h
        if (shownToday == CAP_2_3) {
            e.putLong("third_allowed_at_ms", System.currentTimeMillis() + WAIT_2_3_MS);
        }

        // contador REFLECTION
        if ("REFLECTION".equals(mode)) {
            // reflection_shown_today counts only REFLECTION shows and is cleared daily.
            int r = sp.getInt("reflection_shown_today", 0) + 1;
            e.putInt("reflection_shown_today", r);
        }

        // apply writes to disk asynchronously, but later reads through these preferences already
        // see the new values.
        e.apply();


    }

    // TTL del anuncio cargado (45 min)
    private static final long AD_LOAD_TTL_MS = 45 * 60 * 1000L;

    // Ventana de precarga: se precarga si falta <= 3 min
    private static final long PRELOAD_WINDOW_MS = 180000L;

    /**
     * Requests at most one preload per instance for the plans screens.
     */
    public final void preloadForPlans(FragmentActivity a) {

        PremiumManager pm = PremiumManager.getInstance();
        if (pm.isPremium(a)) return;

        // PRELOAD ÚNICO
        if (preloadDone) return;
        // preloadDone is set before the remaining checks, so a call that stops at a later check
        // still uses up the single preload.
        preloadDone = true;

        // si ya hay intersticial listo
        if (interstitialAd != null) return;

        if (loadInProgress) return;


        if (openAdSeen) {
            Log.d(TAG, "preloadForPlanArea: OpenAd visto → NO preload en planes");
            return;
        }

        preloadInterstitial(a);


    }

    public final void preloadInterstitial(Activity a) {
        // Nothing is requested until sdkReady is set.
        if (!sdkReady) return;
        if (PremiumManager.getInstance().isPremium(a)) return;

        boolean shouldPreload;

        PremiumManager pm = PremiumManager.getInstance();


        if (pm.isPremium(a)) {
            shouldPreload = false;
        } else {
            resetDailyIfNeeded(a);

            // No preload with an ad ready, a load running or the daily cap reached; otherwise only
            // when the next slot is at most 3 minutes away. Example: a lock with 200 s left gives
            // 200000 > 180000, so no preload; with 120 s left it preloads.
            if (interstitialAd != null) {
                shouldPreload = false;
            } else if (loadInProgress) {
                shouldPreload = false;
            } else if (prefs(a).getInt("ads_shown_today", 0) >= MAX_DAILY_TOTAL) {
                shouldPreload = false;
            } else if (isLocked(a)) {
                // Preload solo si falta <= 3 min
                shouldPreload = getLockRemainingMs(a) <= PRELOAD_WINDOW_MS;
            } else {
                int shownToday = prefs(a).getInt("ads_shown_today", 0);

                // desde el 3er anuncio: respeta la espera de 3h
                if (shownToday >= CAP_2_3) {
                    long allowAt = prefs(a).getLong("third_allowed_at_ms", 0L);
                    long now = System.currentTimeMillis();
                    if (allowAt > 0 && now < allowAt) {
                        long remainThird = allowAt - now;
                        shouldPreload = remainThird <= PRELOAD_WINDOW_MS; // preload si falta <= 3 min
                    } else {
                        // The 3-hour wait is over, so the normal cycle decides.
                        long remain = getMsUntilNextAd(a);
                        shouldPreload = remain <= PRELOAD_WINDOW_MS;
                    }
                } else {
                    // comportamiento normal (1 y 2)
                    long remain = getMsUntilNextAd(a); // 0 si puedes ya
                    shouldPreload = remain <= PRELOAD_WINDOW_MS;
                }
            }
        }

        if (!shouldPreload) {


            Log.d(TAG, "preloadInterstitial: shouldPreload=FALSE. msHastaProximo="
                    + getMsUntilNextAd(a));

            return;
        }

        if (interstitialAd != null) return;
        if (loadInProgress) return;

        // THROTTLE/BACKOFF: solo pedir si ya se puede.
        if (!canLoadNow(a)) return;

        // Marca intento ANTES del request
        prefs(a).edit().putLong("last_load_attempt_ms", System.currentTimeMillis()).apply();

        // Marks a load as running so later preload calls return early; the result goes to
        // AdLoadCallback mode 1.
        loadInProgress = true;

        InterstitialAd.load(a,
                "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(),
                new AdLoadCallback(this, a, 1));
    }
    private static final String TAG = "AdManager";

    /**
     * Day key is year * 1000 + day of year; day of year never exceeds 366, so every date gets its
     * own key. The stored default of -1 makes the very first call reset.
     */
    public final void resetDailyIfNeeded(Context ctx) {
        SharedPreferences sp = prefs(ctx);

        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
        int last = sp.getInt("last_reset_date", -1);

        if (last != today) {
            // A new day also drops the in-memory ad and the load flag, not only the stored
            // counters.
            loadedAtMs = 0L;

            interstitialAd = null;
            loadInProgress = false;
            Log.d(TAG, "resetIfNeeded: nuevo día detectado, reseteando contadores.");
            // lock_until_ms, the load-failure streak and the open-fail gate deadline are not part
            // of this reset.
            sp.edit()
                    .putInt("last_reset_date", today)
                    .putInt("ads_shown_today", 0)
                    .putLong("last_ad_time_ms", 0L)
                    .putLong("third_allowed_at_ms", 0L)
                    .putInt("reflection_shown_today", 0)
                    .putBoolean("skip_next_click", false)
                    .putBoolean("nav_first_free_done", false)
                    // Open-ad limits (diarios)
                    .putInt("open_fail_attempts", 0)
                    .putLong("open_fail_next_at", 0L)

                    .apply();
        }
    }
    private static final String KEY_LAST_LOAD_ATTEMPT_MS = "last_load_attempt_ms";

    private static final String KEY_LOAD_FAIL_STREAK = "load_fail_streak";
    private static final String KEY_LOAD_NEXT_ALLOWED_MS = "next_load_allowed_ms";

    /**
     * Two throttles, both kept in preferences: 25 s since the last attempt, and the failure
     * backoff deadline.
     */
    public static boolean canLoadNow(Activity a) {
        long now = System.currentTimeMillis();
        SharedPreferences sp = prefs(a);

        // 1) intervalo mínimo
        long lastAttempt = sp.getLong(KEY_LAST_LOAD_ATTEMPT_MS, 0L);
        // 0 means no attempt has been recorded yet.
        if (lastAttempt > 0) {
            long since = now - lastAttempt;
            if (since < MIN_LOAD_INTERVAL_MS) {
                Log.d(TAG, "LOAD throttled by MIN interval, wait "
                        + ((MIN_LOAD_INTERVAL_MS - since) / 1000) + "s");
                return false;
            }
        }

        // 2) backoff por fallos
        long nextAllowed = sp.getLong(KEY_LOAD_NEXT_ALLOWED_MS, 0L);
        if (now < nextAllowed) {
            Log.d(TAG, "LOAD throttled by backoff, wait "
                    + ((nextAllowed - now) / 1000) + "s");
            return false;
        }
        return true;
    }

    /**
     * Each failure lengthens the backoff: streak 1 gives 15 s, 2 gives 30 s, 3 gives 50 s, 4 or
     * more 75 s.
     */
    public static void handleLoadFailure(AdManager self, Activity a, String err) {
        if (a == null) return;

        SharedPreferences sp = prefs(a);
        int streak = sp.getInt(KEY_LOAD_FAIL_STREAK, 0) + 1;

        // progresivo: 15s, 30s, 50s, 75s (máx)
        long backoff;
        if (streak == 1) backoff = 15_000L;
        else if (streak == 2) backoff = 30_000L;
        else if (streak == 3) backoff = 50_000L;
        else backoff = MAX_BACKOFF_MS;

        long nextAllowed = System.currentTimeMillis() + backoff;

        sp.edit()
                .putInt(KEY_LOAD_FAIL_STREAK, streak)
                .putLong(KEY_LOAD_NEXT_ALLOWED_MS, nextAllowed)
                .apply();

        // Reintento: solo si NO hay ad preparado, NO hay carga y falta poco para el próximo anuncio
        if (self.interstitialAd == null && !self.loadInProgress) {

            long msNext = self.getMsUntilNextAd(a); // ya contempla Locked/cap/cycle
            // msNext of -1 (daily cap) is excluded; a retry is posted only when the next slot is
            // within 3 minutes.
            if (msNext >= 0 && msNext <= PRELOAD_WINDOW_MS) {

                long now = System.currentTimeMillis();
                SharedPreferences sp2 = prefs(a);
                long allowedAt = sp2.getLong(KEY_LOAD_NEXT_ALLOWED_MS, 0L);
                // wait is what remains of the backoff just stored, and 500 ms is added so the task
                // runs after that deadline. Example: streak 2 gives about 30000, so the task runs
                // about 30.5 s later.
                long wait = Math.max(0L, allowedAt - now);

                new Handler(Looper.getMainLooper()).postDelayed(
                        new DeferredAdShowTask(self, a, 0),
                        wait + 500L
                );
            }
        }

        Log.d(TAG, "LOAD fail: " + err + " streak=" + streak + " nextTryIn=" + (backoff / 1000) + "s");

    }


    // Un clic después de cualquier anuncio SIEMPRE verde
    private static final String KEY_SKIP_NEXT = "skip_next_click";

    /**
     * One-shot read: a true flag is cleared before returning, so only one caller sees it.
     */
    public static boolean consumeSkipNext(Context ctx) {
        SharedPreferences sp = prefs(ctx);
        boolean s = sp.getBoolean(KEY_SKIP_NEXT, false);
        if (s) {
            sp.edit().putBoolean(KEY_SKIP_NEXT, false).apply();
            Log.d(TAG, "consumeSkipNext: " + sp.getBoolean(KEY_SKIP_NEXT, false));
            return true;
        }
        return false;
    }

    /**
     * A missing key reads as 0, which means no lock.
     */
    public static boolean isLocked(Activity a) {
        long until = prefs(a).getLong(KEY_LOCK_UNTIL_MS, 0L);
        return System.currentTimeMillis() < until;
    }

    public static long getLockRemainingMs(Activity a) {
        long until = prefs(a).getLong(KEY_LOCK_UNTIL_MS, 0L);
        return Math.max(0L, until - System.currentTimeMillis());
    }

    /**
     * Decide si se puede mostrar un intersticial ahora: grace, premium, bloqueo tras Open,
     * tope diario, espera de 3 horas después del 3er anuncio y cooldown.
     */
    public final boolean canShowInterstitial(Activity a) {
        // Sync grace is reported ahead of theme grace. The values are read again, so if both ran
        // out between the reads the generic message is logged; the result is false either way.
        if (BannerDelayUtil.getThemeGraceRemainingMs(a) > 0L || BannerDelayUtil.getSyncGraceRemainingMs(a) > 0L) {
            long themeRem = BannerDelayUtil.getThemeGraceRemainingMs(a);
            long syncRem = BannerDelayUtil.getSyncGraceRemainingMs(a);

            if (syncRem > 0L) {
                Log.d(TAG, "canShowInterstitial: ⏭️ blocked by SYNC grace (" + (syncRem / 1000L) + "s)");
                return false;
            }
            if (themeRem > 0L) {
                Log.d(TAG, "canShowInterstitial: ⏭️ blocked by THEME grace (" + (themeRem / 1000L) + "s)");
                return false;
            }
            Log.d(TAG, "canShowInterstitial: ⏭️ blocked by grace");
            return false;
        }

        PremiumManager pm = PremiumManager.getInstance();
        if (pm.isPremium(a)) {
            Log.d(TAG, "canShowInterstitial: usuario PREMIUM → nunca anuncio.");
            return false;
        }

        // Reset before the counters are read so a new day starts from zero.
        resetDailyIfNeeded(a);

        // BLOQUEO LARGO tras OPEN
        if (isLocked(a)) {
            Log.d(TAG, "canShowInterstitial: BLOQUEADO por OpenAd, faltan " + (getLockRemainingMs(a) / 1000) + "s");
            return false;
        }

        SharedPreferences sp = prefs(a);

        // TOPE DIARIO GLOBAL
        int shownToday = sp.getInt("ads_shown_today", 0);
        if (shownToday >= MAX_DAILY_TOTAL) {
            Log.d(TAG, "canShowInterstitial: límite diario alcanzado (" + shownToday + "/" + MAX_DAILY_TOTAL + ")");
            return false;
        }

        // ESPERA DE 3 HORAS DESPUÉS DEL 3ER ANUNCIO
        if (shownToday >= CAP_2_3) {
            long allowAt = sp.getLong("third_allowed_at_ms", 0L);
            long now = System.currentTimeMillis();
            if (allowAt > 0 && now < allowAt) {
                Log.d(TAG, "canShowInterstitial: 3er/4to bloqueado, faltan " + ((allowAt - now) / 1000) + "s");
                return false;
            }
        }

        // COOLDOWN SIMPLE por tiempo
        long lastAdTime = sp.getLong("last_ad_time_ms", 0L);
        long nowMs = System.currentTimeMillis();
        // lastAdTime 0 means no ad yet today, so no cooldown applies.
        if (lastAdTime > 0) {
            long diff = nowMs - lastAdTime;
            if (diff < TARGET_AD_CYCLE_MS) {
                Log.d(TAG, "canShowInterstitial: en cooldown, faltan " + ((TARGET_AD_CYCLE_MS - diff) / 1000) + "s");
                return false;
            }
        }

        Log.d(TAG, "canShowInterstitial: SÍ se puede mostrar interstitial. Mostrados hoy: " + shownToday);
        return true;
    }

    /**
     * Static and shared by every instance; preloadInterstitial returns at once while it is false.
     */
    public static boolean sdkReady = false;

}
