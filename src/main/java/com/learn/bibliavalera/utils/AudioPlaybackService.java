package com.learn.bibliavalera.utils;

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
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

import app.compat.ReceiverCompat;

import app.listeners.DispatchRunnable;

import app.ads.AudioServiceListener;

/**
 * Foreground service that plays one chapter at a time. Commands arrive as intent actions in
 * onStartCommand. State goes out as an "audio.STATE" broadcast limited to this app's package.
 */
public class AudioPlaybackService extends Service {

    public ExoPlayer player;
    public MediaSessionCompat mediaSession;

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

        player = new ExoPlayer.Builder(this).build();

        // Sesión de medios activa
        mediaSession = new MediaSessionCompat(this, "AudioPlaybackService");
        mediaSession.setActive(true);

        // Aplicar velocidad inicial (después de construir player)
        player.setPlaybackSpeed(playbackSpeed);

        // Escuchar eventos del reproductor
        player.addListener(new AudioServiceListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each release step is wrapped on its own, so a failure in one does not skip the others.
        try { progressHandler.removeCallbacks(progressUpdater); } catch (Exception ignored) {}
        isTicking = false;
        cancelSleepTimer();
        try { if (player != null) player.release(); } catch (Exception ignored) {}
        try { if (mediaSession != null) mediaSession.release(); } catch (Exception ignored) {}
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

        // The pause icon shows when playback is wanted or running, the same test PING uses to keep
        // the service alive.
        boolean playing = (player != null) && (player.getPlayWhenReady() || player.isPlaying());
        int playPauseIcon = playing ? R.drawable.ic_pause : R.drawable.ic_play;

        String title = getString(R.string.app_name);
        String content = getString(R.string.capitulo_numero, bookName != null ? bookName : getString(R.string.audio_title_generic), chapter);

        NotificationCompat.Builder b = new NotificationCompat.Builder(this, "audio_channel");
        b.setSmallIcon(R.drawable.ic_notification);
        b.setLargeIcon(largeIcon);
        b.setContentTitle(title);
        b.setContentText(content);
        b.setContentIntent(contentPI);
        b.setOnlyAlertOnce(true);
        b.setOngoing(true);
        b.addAction(R.drawable.ic_prev, "Prev", prev);
        b.addAction(playPauseIcon, "Play/Pause", playPause);
        b.addAction(R.drawable.audio_next, "Next", next);
        b.addAction(R.drawable.ic_stop, "Stop", stop);

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(mediaSession.getSessionToken());
        // The compact view shows actions 0, 1 and 2 in the order added: Prev, Play/Pause, Next.
        // Stop appears only in the expanded view.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        b.setStyle(mediaStyle);

        return b.build();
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
        int lastBookId = prefs.getInt("lastBookId", -1);
        int lastChapter = prefs.getInt("lastChapter", -1);
        // apply() writes asynchronously but updates the in-memory values at once, so the previous
        // book and chapter are read above, before this write.
        prefs.edit()
                .putInt("lastBookId", this.bookId)
                .putInt("lastChapter", this.chapter)
                .putString("lastBookName", bookName)
                .apply();

        // Built from the raw ids; book 43, chapter 3 gives ".../es_1960/43/3.mp3". The stream host
        // is the setting "stream_base" of audio_prefs, which a run may point at this machine.
        String uri = prefs.getString("stream_base", "http://audios.biblia3.com/es_1960/") + bookId + "/" + chapter + ".mp3";

        // Detener y limpiar cola actual
        try {
            // Clears whatever was queued before the new chapter is loaded; errors here are ignored
            // so loading still proceeds.
            player.stop();
            player.clearMediaItems();
        } catch (Exception ignored) {}

        // Playlist con un único capítulo
        player.setMediaItem(MediaItem.fromUri(uri));

        long startPositionMs = prefs.getLong("lastPosMs", 0L);

        // Reproducir o dejar en pausa según autoStart
        player.setPlayWhenReady(autoStart);

        // Preparar
        // Only an idle player is prepared again; one already preparing or loaded is left alone.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }

        // Si sigues escuchando el mismo libro/capítulo del que quedó guardado
        if (lastBookId == bookId && lastChapter == chapter && startPositionMs > 0) {
            // The saved position is applied only after the new source is set, otherwise the seek
            // would hit the old item.
            player.seekTo(startPositionMs);
        }

        // --- Aplicar velocidad persistida ---
        player.setPlaybackSpeed(playbackSpeed);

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
                player.setPlayWhenReady(false); // pausar
                player.stop(); // detener
                player.clearMediaItems();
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

        boolean playWhenReady = (player != null) && player.getPlayWhenReady();
        boolean isPlaying     = (player != null) && player.isPlaying();

        long posMs = 0L, durMs = 0L, bufMs = 0L;
        if (player != null) posMs = player.getCurrentPosition();
        if (player != null) durMs = Math.max(0L, player.getDuration());
        int buffered = 0;
        if (player != null) {
            // Porcentaje almacenado en búfer (0..100)
            buffered = player.getBufferedPercentage();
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
        // Ticks run only while play-when-ready is set; pausing stops them at the next call.
        boolean wantTicking = (player != null) && player.getPlayWhenReady();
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
                player.setPlayWhenReady(false);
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
            if (player == null || !(player.isPlaying() || player.getPlayWhenReady())) {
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
            if (player != null) player.setPlaybackSpeed(playbackSpeed);
            // Persistir velocidad actual
            SharedPreferences prefs = getSharedPreferences("audio_prefs", MODE_PRIVATE);
            prefs.edit().putFloat("speed", playbackSpeed).apply();

            // refrescar notificación
            updateNotification();
            broadcastState(); // notificar velocidad hacia UI
            return START_STICKY;

        } else if ("audio.PAUSE".equals(action)) {
            if (player != null) {
                player.setPlayWhenReady(false);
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
                if (player.getMediaItemCount() <= 0) {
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
                    boolean wasPlaying = player.getPlayWhenReady();
                    // The new state is the opposite of play-when-ready, not of isPlaying, so a
                    // buffering player counts as playing.
                    player.setPlayWhenReady(!wasPlaying);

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
            if (player != null && player.getPlayWhenReady()) {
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
                player.seekTo(seekTo);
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
            if (player != null && (player.isPlaying() || player.getPlayWhenReady())) {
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
