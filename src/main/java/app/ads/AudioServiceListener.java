package app.ads;

import G0.D_2;

import com.learn.bibliavalera.utils.AudioPlaybackService;

import z0.I_2;

/**
 * Every event refreshes the notification and broadcasts state to the service.
 */
public final class AudioServiceListener implements I_2 {
    public final AudioPlaybackService service;

    public AudioServiceListener(final AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void k(final int state) {

        final AudioPlaybackService service = this.service;
        service.updateNotification();
        service.broadcastState();
        // Only state 4 may advance the chapter. This needs current.N(), autoNext and a bookId
        // above 0. Otherwise b0() and Y(1, false) are called.
        if (state == 4) {
            final D_2 current = service.player;

            if ((current != null && current.N() && service.autoNext)) {
                if (service.bookId > 0) {
                    // The new chapter is at least 1 even if the stored value was 0 or negative. No
                    // upper bound is applied here.
                    service.chapter = Math.max(1, service.chapter + 1);
                    service.playChapter(service.bookId, service.chapter, true);
                }
            } else {
                if (current != null) {
                    current.b0();
                    current.Y(1, false);
                }
            }
            service.updateProgressTicker();
            service.updateNotification();
            service.broadcastState();
        }
    }

    @Override
    public final void B(final boolean playing) {

        final AudioPlaybackService service = this.service;
        // The sleep timer is cancelled while playing and scheduled again when not.
        if (playing) {
            service.cancelSleepTimer();
        } else {
            service.scheduleSleepTimer();
        }
        service.updateNotification();
        service.broadcastState();
    }

    @Override
    public final void h(final int reason, final boolean playWhenReady) {

        final AudioPlaybackService service = this.service;
        service.updateNotification();
        service.broadcastState();
        service.updateProgressTicker();
    }
}
