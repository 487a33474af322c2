// Stand-in for JcPlayer (com.example.jean.jcplayer.view.JcPlayerView): not served by any registry.
// A small player bar: the first audio of the playlist and a play/pause button; it plays through
// the platform's MediaPlayer and reports each change to the listener. The caller's list is the
// playlist itself, so removeAudio takes an audio out of the caller's list too.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;

import java.util.ArrayList;
import java.util.List;

public class JcPlayerView extends LinearLayout {
    private List<JcAudio> playlist = new ArrayList<>();
    private final TextView title;
    private final Button playPause;
    private JcPlayerManagerListener listener;
    private MediaPlayer player;
    private boolean playing;
    private boolean paused;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        playPause = new Button(context);
        playPause.setOnClickListener(v -> togglePlay());
        addView(playPause);
        title = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        show();
    }

    public void initPlaylist(List<JcAudio> audios, JcPlayerManagerListener listener) {
        playlist = audios;
        this.listener = listener;
        show();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void removeAudio(JcAudio audio) {
        if (!playlist.isEmpty() && playlist.get(0) == audio) release();
        playlist.remove(audio);
        show();
    }

    public void kill() {
        boolean active = playing || paused;
        JcAudio audio = playlist.isEmpty() ? null : playlist.get(0);
        release();
        if (active && listener != null) listener.onStopped(new JcStatus(audio));
        show();
    }

    /**
     * Stops the audio as kill does, but the bar stays paused on its first audio while it has one,
     * so the caller's next isPlaying() || isPaused() check finds the audio to remove before it
     * queues the next page's.
     */
    public void kill2() {
        kill();
        paused = !playlist.isEmpty();
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        playing = false;
        paused = false;
    }

    private void show() {
        title.setText(playlist.isEmpty() ? "" : playlist.get(0).getTitle());
        playPause.setText(playing ? "\u275a\u275a" : "\u25b6");
        playPause.setEnabled(!playlist.isEmpty());
    }

    private void togglePlay() {
        if (playlist.isEmpty()) return;
        JcStatus status = new JcStatus(playlist.get(0));
        if (playing) {
            player.pause();
            playing = false;
            paused = true;
            if (listener != null) listener.onPaused(status);
        } else if (paused) {
            player.start();
            playing = true;
            paused = false;
            if (listener != null) listener.onContinueAudio(status);
        } else if (player == null) {
            start(status);
        }
        show();
    }

    private void start(JcStatus status) {
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (player != mp) return;
            mp.start();
            playing = true;
            if (listener != null) {
                listener.onPreparedAudio(status);
                listener.onPlaying(status);
            }
            show();
        });
        mp.setOnCompletionListener(p -> {
            release();
            if (listener != null) listener.onCompletedAudio();
            show();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            if (listener != null) listener.onJcpError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
            show();
            return true;
        });
        try {
            mp.setDataSource(status.getJcAudio().getPath());
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onJcpError(e);
        }
    }
}
