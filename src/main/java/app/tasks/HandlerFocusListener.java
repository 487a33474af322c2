/*
 * Wraps a focus listener so each focus change is posted as a kind 0 DispatchRunnable to a handler
 * on the given handler's looper, where the wrapped listener is then called.
 */
package app.tasks;

import playback.PlaybackUtil;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public final class HandlerFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final Handler handler;
    public final AudioManager.OnAudioFocusChangeListener listener;

    public HandlerFocusListener(AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        this.listener = listener;
        android.os.Looper looper = handler.getLooper();
        String tag = PlaybackUtil.TAG;
        // Only the looper is taken from the caller's handler, and a new Handler is made on it.
        this.handler = new Handler(looper, (Handler.Callback) null);
    }

    public void onAudioFocusChange(int focusChange) {
        PlaybackUtil.postOrRun(this.handler, new DispatchRunnable(this, focusChange, 0));
    }
}
