package com.learn.bibliavalera.utils;

import C0.H_2;
import C0.I_2;
import C0.N_2;

import G0.D_2;
import G0.G_2;
import G0.a0_2;
import G0.b0_2;
import G0.g0_2;
import G0.z_2;

import H.q_2;
import H.t_2;

import N0.a;
import N0.d0;

import S5.K_2;
import S5.f0;

import U8.l;

import app.tasks.DelayedAction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.j_2;
import android.support.v4.media.session.n_2;

import com.bumptech.glide.d_2;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

import app.compat.ReceiverCompat;

import app.listeners.DispatchRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.ads.AudioServiceListener;

import u9.p_2;

import z0.x_2;

/**
 * Foreground service that plays one chapter at a time. Commands arrive as intent actions in
 * onStartCommand. State goes out as an "audio.STATE" broadcast limited to this app's package.
 */
public class AudioPlaybackService extends Service {

    public D_2 player;
    public n_2 mediaSession;

    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public DispatchRunnable sleepTimer = null;

    public boolean isForeground = false;

    public boolean autoNext = true;

    // --- Control de velocidad ---
    public final float[] speeds = {1.0f, 1.3f, 1.6f, 1.9f};
    /**
     * Index into speeds for the next "audio.SPEED" step. If the saved speed matches no entry, it
     * stays 0 while playbackSpeed keeps the saved value, so the next step goes to 1.3.
     */
    public int speedIndex = 0;
    public float playbackSpeed = 1.0f; // leído de SharedPreferences

    // ---- Metadatos del capítulo actual ----
    public String bookName = "Biblia";
    /**
     * -1 means no chapter has been loaded yet; NEXT and PREV act only when bookId > 0.
     */
    public int  bookId  = -1;
    public int  chapter = -1;

    // ========= Progreso en tiempo real (broadcast periódico) =========
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public boolean isTicking = false;
    public final DelayedAction progressUpdater = new DelayedAction(this, 29);

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = ReceiverCompat.createAudioChannel();
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(ch);
        }

        // Leer autonext guardado (default=true)
        autoNext = getSharedPreferences("audio_prefs", MODE_PRIVATE)
                .getBoolean("auto_next", true);

        // --- Cargar velocidad guardada ---
        playbackSpeed = getSharedPreferences("audio_prefs", MODE_PRIVATE)
                .getFloat("speed", 1.0f);
        // Alinear speedIndex con el valor guardado
        speedIndex = 0;
        for (int i = 0; i < speeds.length; i++) {
            // Floats are compared within 0.01 rather than with ==, so a stored 1.3f still matches
            // its entry.
            if (Math.abs(speeds[i] - playbackSpeed) < 0.01f) {
                speedIndex = i; break;
            }
        }

        G0.n_2 builder = new G0.n_2(this);
        l.v(!builder.v);
        builder.v = true;
        player = new D_2(builder);

        // Sesión de medios activa
        mediaSession = new n_2(this, 0);
        ((j_2) mediaSession.b).a.setActive(true);
        Iterator iterator = ((ArrayList) mediaSession.c).iterator();
        if (iterator.hasNext()) {
            throw t_2.d(iterator);
        }

        // Aplicar velocidad inicial (después de construir player)
        player.x(playbackSpeed);

        // Escuchar eventos del reproductor
        player.F.a(new AudioServiceListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each release step is wrapped on its own, so a failure in one does not skip the others.
        try { progressHandler.removeCallbacks(progressUpdater); } catch (Exception ignored) {}
        isTicking = false;
        try { if (player != null) player.U(); } catch (Exception ignored) {}
        try { if (mediaSession != null) mediaSession.z(); } catch (Exception ignored) {}
    }

    /**
     * Each action needs its own request code; with FLAG_UPDATE_CURRENT, a shared code would make
     * the buttons overwrite each other's intent.
     */
    private PendingIntent act(String action, int reqCode) {
        Intent i = new Intent(this, AudioPlaybackService.class).setAction(action);
        return PendingIntent.getService(this, reqCode, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final Notification buildNotification() {
        // Carátula
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.bible_logo);
        Bitmap largeIcon = original;

        Intent open = new Intent(this, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("goTo", "bible")
                .putExtra("openAudioPanel", true);
        PendingIntent contentPI = PendingIntent.getActivity(this, 100, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent playPause = act("audio.TOGGLE", 10);
        PendingIntent next      = act("audio.NEXT", 11);
        PendingIntent prev      = act("audio.PREV", 12);
        PendingIntent stop      = act("audio.STOP", 13); // acción separada para detener

        // The pause icon shows when either N() or r() is true, the same test PING uses to keep the
        // service alive.
        boolean playing = (player != null) && (player.N() || player.r());
        int playPauseIcon = playing ? R.drawable.ic_pause : R.drawable.ic_play;

        String title = getString(R.string.app_name);
        String content = getString(R.string.capitulo_numero, bookName != null ? bookName : getString(R.string.audio_title_generic), chapter);

        q_2 b = new q_2(this, "audio_channel");
        b.u.icon = R.drawable.ic_notification;
        b.e(largeIcon);
        b.e = q_2.c(title);
        b.f = q_2.c(content);
        b.g = contentPI;
        b.d(8, true);
        b.d(2, true);
        b.a(R.drawable.ic_prev, "Prev", prev);
        b.a(playPauseIcon, "Play/Pause", playPause);
        b.a(R.drawable.audio_next, "Next", next);
        b.a(R.drawable.ic_stop, "Stop", stop);

        x0.c_2 mediaStyle = new x0.c_2(1);
        mediaStyle.c = null;
        mediaStyle.d = ((j_2) mediaSession.b).c;
        // The compact view shows actions 0, 1 and 2 in the order added: Prev, Play/Pause, Next.
        // Stop appears only in the expanded view.
        mediaStyle.c = new int[]{0, 1, 2};
        b.f(mediaStyle);

        return b.b();
    }

    public final void updateNotification() {
        Notification n = buildNotification();
        try {
            // Id 2001 must match the notify and cancel calls elsewhere, or the notification would
            // be duplicated or left behind.
            startForeground(2001, n);
            isForeground = true;
        } catch (Exception e) {
            // If startForeground throws, the notification is still posted, but isForeground stays
            // false so a later call can retry.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) nm.notify(2001, n);
        }
    }

    public final void promoteToForeground() {
        // On API below O, or once already in the foreground, this does nothing. Failures leave
        // isForeground false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isForeground) {
            try {
                Notification n = buildNotification();
                startForeground(2001, n);
                isForeground = true;
            } catch (Exception ignored) { }
        }
    }

    /** Reproduce un capítulo (reemplaza la fuente actual) */
    public final void playChapter(int bookId, int chapter, boolean autoStart) {
        // Non-positive ids, or a call before onCreate built the player, leave the current source
        // untouched.
        if (bookId <= 0 || chapter <= 0 || player == null) return;

        this.bookId  = bookId;
        this.chapter = chapter;
        // Guardar último audio reproducido
        SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
        // apply() writes asynchronously but updates the in-memory values at once, so the reads
        // below already see this book and chapter.
        prefs.edit()
                .putInt("lastBookId", this.bookId)
                .putInt("lastChapter", this.chapter)
                .putString("lastBookName", bookName)
                .apply();

        // Built from the raw ids; book 43, chapter 3 gives ".../es_1960/43/3.mp3".
        String uri = "http://audios.biblia3.com/es_1960/" + bookId + "/" + chapter + ".mp3";

        // Detener y limpiar cola actual
        try {
            // Clears whatever was queued before the new chapter is loaded; errors here are ignored
            // so loading still proceeds.
            player.b0();
            player.X(null);
            new B0.d_2(f0.e);
            player.n();
        } catch (Exception ignored) {}

        // Playlist con un único capítulo
        x_2 mediaItem = x_2.a(uri);
        f0 items = K_2.n(mediaItem);
        player.b0();
        ArrayList sources = new ArrayList<>();
        for (int k = 0; k < items.d; k++) {
            x_2 item = (x_2) items.get(k);
            sources.add(player.K.d(item));
        }
        player.b0();
        player.L(player.w0);
        player.I();
        player.a0++;
        ArrayList holders = player.I;
        holders.clear();
        ArrayList newHolders = new ArrayList<>();
        for (int k = 0; k < sources.size(); k++) {
            a0_2 holder = new a0_2((a) sources.get(k), player.J);
            newHolders.add(holder);
            holders.add(k, new z_2(holder.b, holder.a));
        }
        // Nuevo orden de reproducción con semilla aleatoria
        int size = newHolders.size();
        // The new order is seeded from the previous order's generator; with one item it has only
        // one position.
        long seed = player.h0.a.nextLong();
        player.h0 = new d0(new Random(seed)).a(size);

        g0_2 timeline = new g0_2(player.I, player.h0);
        if (!timeline.p() && -1 >= timeline.d) {
            throw new p_2();
        }
        int startIndex = timeline.a(false);
        b0_2 newInfo = player.S(player.w0, timeline, player.T(timeline, startIndex, -9223372036854775807L));
        int playbackState = newInfo.e;
        // State 1 is kept as is. Otherwise an empty timeline gives 4, and a start index gives 2,
        // or 4 if it lies past the end.
        if (playbackState != 1) {
            if (timeline.p()) {
                playbackState = 4;
            } else if (startIndex != -1) {
                playbackState = startIndex >= timeline.d ? 4 : 2;
            }
        }
        b0_2 maskedInfo = D_2.R(newInfo, playbackState);
        long startPositionUs = N_2.B(-9223372036854775807L);
        player.E.z.a(17, new G_2(newHolders, player.h0, startIndex, startPositionUs)).b();
        player.Z(maskedInfo, 0, !player.w0.b.a.equals(maskedInfo.b.a) && !player.w0.a.p(), 4, player.J(maskedInfo), -1);

        long startPositionMs = prefs.getLong("lastPosMs", 0L);
        int lastBookId = prefs.getInt("lastBookId", -1);
        int lastChapter = prefs.getInt("lastChapter", -1);

        // Reproducir o dejar en pausa según autoStart
        player.b0();
        player.Y(1, autoStart);

        // Preparar
        player.b0();
        b0_2 info = player.w0;
        // Only a player in state 1 is prepared again; one already preparing or loaded is left
        // alone.
        if (info.e == 1) {
            b0_2 cleared = info.f(null);
            b0_2 preparing = D_2.R(cleared, cleared.a.p() ? 4 : 2);
            player.a0++;
            I_2 playbackHandler = player.E.z;
            H_2 message = I_2.b();
            message.a = playbackHandler.a.obtainMessage(29);
            message.b();
            player.Z(preparing, 1, false, 5, -9223372036854775807L, -1);
        }

        // Si sigues escuchando el mismo libro/capítulo del que quedó guardado
        if (lastBookId == bookId && lastChapter == chapter && startPositionMs > 0) {
            // The saved position is applied only after the new source is set, otherwise the seek
            // would hit the old item.
            player.t(startPositionMs);
        }

        // --- Aplicar velocidad persistida ---
        player.x(playbackSpeed);

        // Pasar a foreground si aún no lo hicimos; si no, refrescar notificación
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isForeground) {
            promoteToForeground();
        } else {
            updateNotification();
        }

        // Empezamos a transmitir progreso y estado agregado
        updateProgressTicker();
        broadcastState();
    }

    /** Temporizador de inactividad cuando está pausado */
    public final void scheduleSleepTimer() {
        // Cancelling first keeps at most one pending timer.
        cancelSleepTimer();
        sleepTimer = new DispatchRunnable(this, 8);
        // 15 × 60 × 1000 = 900000 ms.
        timerHandler.postDelayed(sleepTimer, 15 * 60 * 1000L);
    }

    public final void cancelSleepTimer() {
        if (sleepTimer != null) {
            timerHandler.removeCallbacks(sleepTimer);
            sleepTimer = null;
        }
    }

    /**
     * Order: timer, player, ticker, notification, then stopSelf. Without stopping the ticker
     * first, a pending tick could still run once the service stops.
     */
    public final void stopPlayback() {
        cancelSleepTimer();
        try {
            if (player != null) {
                player.b0();
                player.Y(1, false); // pausar
                player.b0();
                player.X(null); // detener
                new B0.d_2(f0.e);
                player.n();
            }
        } catch (Exception ignored) {}
        // Detener ticker de progreso
        progressHandler.removeCallbacks(progressUpdater); isTicking = false;

        try {
            stopForeground(true);
        } catch (Exception ignored) {}
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelled explicitly as well, because the fallback in updateNotification may have posted
        // it with notify() outside the foreground.
        if (nm != null) nm.cancel(2001);
        isForeground = false;
        stopSelf();
    }

    // ========= Broadcast de estado real para que la UI sincronice (incluye progreso) =========
    public final void broadcastState() {
        Intent i = new Intent("audio.STATE");
        // A package-scoped broadcast reaches only this app's receivers.
        i.setPackage(getPackageName());
        i.putExtra("speed", playbackSpeed); // útil para UI

        boolean playWhenReady = (player != null) && player.N();
        boolean isPlaying     = (player != null) && player.r();

        long posMs = 0L, durMs = 0L, bufMs = 0L;
        if (player != null) posMs = player.I();
        if (player != null) durMs = player.M();
        int buffered = 0;
        if (player != null) {
            // Porcentaje almacenado en búfer (0..100)
            player.b0();
            if (player.j0.a.a.get(16)) {
                long bufferedPos = player.C();
                long duration = player.M();
                // If either value equals the sentinel, buffered stays 0.
                if (bufferedPos != -9223372036854775807L && duration != -9223372036854775807L) {
                    // A zero duration counts as fully buffered and avoids dividing by zero.
                    if (duration == 0L) {
                        buffered = 100;
                    } else {
                        // When scaled hits Long.MAX_VALUE or Long.MIN_VALUE, the fallback divides
                        // by duration/100 instead. For example, 30000 / (120000 / 100) = 25.
                        long scaled = K4.b_2.t(bufferedPos, 100L);
                        buffered = N_2.g(d_2.r(scaled != Long.MAX_VALUE && scaled != Long.MIN_VALUE
                                ? scaled / duration
                                : bufferedPos / (duration / 100L)), 0, 100);
                    }
                }
            }
        }
        // Derived from the percentage, so it moves in 1% steps. For example, 120000 ms × 25 / 100
        // = 30000 ms.
        bufMs = (durMs > 0 && buffered > 0) ? (durMs * buffered / 100L) : 0L;

        i.putExtra("playWhenReady", playWhenReady);
        i.putExtra("playing", isPlaying);
        i.putExtra("bookId", bookId);
        i.putExtra("chapter", chapter);
        i.putExtra("bookName", bookName);
        i.putExtra("posMs", posMs);
        i.putExtra("durMs", durMs);
        i.putExtra("bufMs", bufMs);

        sendBroadcast(i);
    }

    /** Activa/desactiva el ticker */
    public final void updateProgressTicker() {
        // Ticks run only while N() is true; pausing stops them at the next call.
        boolean wantTicking = (player != null) && player.N();
        if (wantTicking && !isTicking) {
            isTicking = true;
            // Removing before posting keeps a single pending tick.
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler.post(progressUpdater);
        } else if (!wantTicking && isTicking) {
            isTicking = false;
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Called before anything else, including a null intent, because a service started as
        // foreground on API O+ must call startForeground promptly.
        promoteToForeground();
        // A null intent comes from a system restart after START_STICKY; the service then asks not
        // to be restarted again.
        if (intent == null) return START_NOT_STICKY;

        String action = intent.getAction();
        if ("audio.STOP".equals(action)) {
            cancelSleepTimer();
            stopPlayback();
            return START_NOT_STICKY;
        }

        if ("audio.PAUSE".equals(action)) {
            if (player != null) {
                player.b0();
                player.Y(1, false);
                updateNotification();
                broadcastState();       // reflejar estado en UI
                updateProgressTicker(); // detener ticker si procede
            }
            scheduleSleepTimer(); // cuenta 15 min al pausar
            return START_STICKY;
        }

        if ("audio.PING".equals(action)) {
            broadcastState();
            // With nothing playing or queued to play, a PING ends the service instead of keeping
            // it alive.
            if (player == null || !(player.r() || player.N())) {
                stopPlayback();
                return START_NOT_STICKY;
            }
            if (isForeground) updateNotification();
            return START_STICKY;
        }

        // Asegurar foreground antes del resto de acciones
        promoteToForeground();

        if ("audio.SPEED".equals(action)) {
            // Cycles 1.0 → 1.3 → 1.6 → 1.9 → 1.0.
            speedIndex = (speedIndex + 1) % speeds.length;
            playbackSpeed = speeds[speedIndex];
            if (player != null) player.x(playbackSpeed);
            // Persistir velocidad actual
            SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
            prefs.edit().putFloat("speed", playbackSpeed).apply();

            // refrescar notificación
            updateNotification();
            broadcastState(); // notificar velocidad hacia UI
            return START_STICKY;

        } else if ("audio.PAUSE".equals(action)) {
            if (player != null) {
                player.b0();
                player.Y(1, false);
                updateNotification();
                broadcastState();       // reflejar estado en UI
                updateProgressTicker(); // detener ticker si procede
            }
            scheduleSleepTimer(); // cuenta 15 min al pausar
            return START_STICKY;

        } else if ("audio.UPDATE_AUTO_NEXT".equals(action)) {
            autoNext = intent.getBooleanExtra("autoNext", true);
            // persistir la preferencia
            SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
            prefs.edit().putBoolean("auto_next", autoNext).apply();
            // notificar a la UI actual (por si cambia en caliente)
            broadcastState();
            return START_STICKY;
        }

        // ---------- Acciones y reproducción ----------
        if ("audio.PLAY_BOOK".equals(action)) {
            int bId = intent.getIntExtra("bookId", -1);
            int ch  = intent.getIntExtra("chapter", -1);
            String bn = intent.getStringExtra("bookName");
            // A null or blank name keeps the previous bookName.
            if (bn != null && !bn.trim().isEmpty()) this.bookName = bn;

            // Loads the chapter paused; playback starts only on a later TOGGLE.
            playChapter(bId, ch, false);
            return START_STICKY;

        } else if ("audio.TOGGLE".equals(action)) {
            if (player != null) {
                boolean canToggle = true;
                // Si no hay media item cargado, intenta restaurar el último capítulo
                if (player.K().o() <= 0) {
                    SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
                    int lastBookId = prefs.getInt("lastBookId", -1);
                    int lastChapter = prefs.getInt("lastChapter", -1);
                    String lastBookName = prefs.getString("lastBookName", "Biblia");

                    if (lastBookId > 0 && lastChapter > 0) {
                        this.bookName = lastBookName;
                        playChapter(lastBookId, lastChapter, false); // prepara (pausado)
                    } else {
                        // no hay nada previo: solo actualiza UI
                        broadcastState();
                        canToggle = false;
                    }
                }

                if (canToggle) {
                    // ahora sí: alternar pausa/play
                    boolean wasPlaying = player.N();
                    player.b0();
                    // The new state is the opposite of N(), not of r(), so a buffering player
                    // counts as playing.
                    player.Y(1, !wasPlaying);

                    if (!wasPlaying){
                        cancelSleepTimer();
                    } else{
                        scheduleSleepTimer();
                    }

                    updateNotification();
                    updateProgressTicker();
                    broadcastState();
                }
            }

            // invalidar timer si se reanuda
            if (player != null && player.N()) {
                cancelSleepTimer();                  // estamos reproduciendo
            } else {
                scheduleSleepTimer();                // justo se pausó
            }

        } else if ("audio.NEXT".equals(action)) {
            cancelSleepTimer();
            // Siguiente capítulo (sin validar el total de capítulos)
            if (bookId > 0) {
                // With chapter 5 this loads 6. Math.max keeps the result at least 1 even if
                // chapter is still -1.
                int next = Math.max(1, chapter + 1);
                chapter = next;
                playChapter(bookId, chapter, true);
                return START_STICKY;
            }

        } else if ("audio.PREV".equals(action)) {
            cancelSleepTimer();
            if (bookId > 0) {
                // At chapter 1 this reloads chapter 1 from the start.
                int prev = Math.max(1, chapter - 1);
                chapter = prev;
                playChapter(bookId, chapter, true);
                return START_STICKY;
            }

        } else if ("audio.SEEK".equals(action)) {
            long seekTo = intent.getLongExtra("seekMs", -1L);
            // A missing or negative seekMs is ignored.
            if (player != null && seekTo >= 0) {
                player.t(seekTo);
                // Reflejar de inmediato
                updateNotification();
                broadcastState();
                return START_STICKY;
            }
            return START_STICKY;

        } else if ("audio.PING".equals(action)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    startForeground(2001, buildNotification());
                } catch (Exception ignored) {}
            }
            if (player != null && (player.r() || player.N())) {
                cancelSleepTimer();
                updateNotification();
                broadcastState();
                return START_STICKY;
            }
            stopPlayback();
            return START_NOT_STICKY;
        }

        // Unknown actions, and NEXT or PREV with no book loaded, end here.
        return START_STICKY;
    }
}
