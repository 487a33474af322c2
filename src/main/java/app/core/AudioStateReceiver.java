package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.fragments.SpeechHighlightRunnable;

/**
 * Receives AudioPlaybackService's "audio.STATE" broadcasts and mirrors them in Home's audio panel.
 * When playback moves on to another chapter by itself, the reader follows it.
 */
public final class AudioStateReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;
    public int lastBookId = -1;
    public int lastChapter = -1;

    public AudioStateReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        HomeActivity home = (HomeActivity) target;
        boolean playing = intent.getBooleanExtra("playing", false);
        long posMs = intent.getLongExtra("posMs", 0L);
        long durMs = intent.getLongExtra("durMs", 0L);
        long bufMs = intent.getLongExtra("bufMs", 0L);
        int bookId = intent.getIntExtra("bookId", -1);
        int chapter = intent.getIntExtra("chapter", -1);

        home.audioPlaying = playing;
        if (home.playPauseIcon != null) {
            home.playPauseIcon.setImageResource(playing ? R.drawable.ic_pause_circle : R.drawable.ic_play_circle);
        }
        // While the user drags the seek bar (promoShown), the position is left to the drag.
        if (!home.promoShown && home.progressSeekBar != null) {
            home.progressSeekBar.setMax((int) durMs);
            home.progressSeekBar.setProgress((int) posMs);
            home.progressSeekBar.setSecondaryProgress((int) bufMs);
            home.elapsedTimeText.setText(HomeActivity.formatDuration(home, posMs));
            home.totalTimeText.setText(HomeActivity.formatDuration(home, durMs));
        }
        if (home.shuffleButton != null) {
            home.shuffleButton.setText(intent.getFloatExtra("speed", 1.0f) + "x");
        }
        if (home.bibleFragment != null
                && (home.audioPanel == null || home.audioPanel.getVisibility() != View.VISIBLE)) {
            home.bibleFragment.setNavAnimating(playing);
        }

        // A new chapter while audio was already on one is an auto-next: bannerShown keeps the
        // reader's page change from stopping the audio until HomeActivityTask 2 clears it.
        if (lastBookId > 0 && bookId > 0 && (bookId != lastBookId || chapter != lastChapter)) {
            home.bannerShown = true;
            home.runOnUiThread(new SpeechHighlightRunnable(bookId, chapter, 1, home));
        }
        lastBookId = bookId;
        lastChapter = chapter;
    }
}
