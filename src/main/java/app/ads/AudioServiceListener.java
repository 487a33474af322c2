/*
 * Forwards ExoPlayer events to an AudioPlaybackService. Every callback refreshes the service's
 * notification and broadcasts its state. When playback ends it can move on to the next chapter,
 * and play or pause changes start or cancel the sleep timer.
 */
package app.ads;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.learn.bibliavalera.utils.AudioPlaybackService;

public final class AudioServiceListener implements Player.Listener {
    public final AudioPlaybackService service;

    public AudioServiceListener(final AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onPlaybackStateChanged(final int state) {

        final AudioPlaybackService service = this.service;
        service.updateNotification();
        service.broadcastState();
        // Only state 4 (ended) may advance the chapter. This needs play-when-ready, autoNext and a
        // bookId above 0. Otherwise playback is paused.
        if (state == 4) {
            final ExoPlayer current = service.player;

            if ((current != null && current.getPlayWhenReady() && service.autoNext)) {
                if (service.bookId > 0) {
                    // Math.max keeps the chapter at 1 or above, e.g. 3 becomes 4 and 0 becomes 1.
                    service.chapter = Math.max(1, service.chapter + 1);
                    service.playChapter(service.bookId, service.chapter, true);
                }
            } else {
                if (current != null) {
                    current.setPlayWhenReady(false);
                }
            }
            // After the end is handled, the ticker, notification and broadcast are refreshed again
            // so they show the new chapter or the pause.
            service.updateProgressTicker();
            service.updateNotification();
            service.broadcastState();
        }
    }

    @Override
    public final void onIsPlayingChanged(final boolean playing) {

        final AudioPlaybackService service = this.service;
        // The sleep timer is cancelled while audio plays and scheduled whenever it stops playing.
        if (playing) {
            service.cancelSleepTimer();
        } else {
            service.scheduleSleepTimer();
        }
        service.updateNotification();
        service.broadcastState();
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {

        final AudioPlaybackService service = this.service;
        service.updateNotification();
        service.broadcastState();
        // Play-when-ready changes also update the progress ticker, unlike isPlaying changes.
        service.updateProgressTicker();
    }
}
