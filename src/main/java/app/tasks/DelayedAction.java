package app.tasks;

import com.learn.bibliavalera.utils.AudioPlaybackService;

/**
 * The audio service's progress ticker: while the service is ticking, broadcasts the playback
 * state and runs again half a second later.
 */
public final class DelayedAction implements Runnable {
    public final AudioPlaybackService service;

    public DelayedAction(AudioPlaybackService service, int kind) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (!service.isTicking) return;
        service.broadcastState();
        service.progressHandler.postDelayed(this, 500L);
    }
}
