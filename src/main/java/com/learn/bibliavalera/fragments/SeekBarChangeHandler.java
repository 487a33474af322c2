/*
 * Serves three seek bars, chosen by type: the reader's verse font size, the audio playback
 * position on HomeActivity, and the share screen's font size. Font sizes are applied live on each
 * progress change and saved to preferences. The audio bar only updates its time label while
 * dragged and sends the seek to AudioPlaybackService when the drag ends, with promoShown set
 * during the drag.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.widget.SeekBar;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.ShareActivity;
import com.learn.bibliavalera.utils.AudioPlaybackService;

import adapters.BibleChapterAdapter;
import adapters.ReaderViewHolder;

import prefs.PrefsUtil;

import java.util.Iterator;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    /** 0: reader verse font size, 1: audio seek position, other: share font size. */
    public final int type;
    /**
     * BibleReaderFragment for type 0, HomeActivity for type 1, ShareActivity otherwise. Each
     * branch casts it, so a wrong pairing throws ClassCastException.
     */
    public final Object target;

    public SeekBarChangeHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    private final void onFontStartTracking(SeekBar seekBar) {
    }

    private final void onShareStartTracking(SeekBar seekBar) {
    }

    private final void onFontStopTracking(SeekBar seekBar) {
    }

    private final void onShareStopTracking(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.type) {
            case 0:
                int max = seekBar.getMax();
                // A max of 0 gives a ratio of 0 instead of dividing by zero. Example: progress 50
                // of 100 gives 0.5 * 31 + 17 = 32.5, which rounds to 33.
                float numerator = max == 0 ? 0.0f : (float) i / max;
                // Maps the progress ratio onto a verse font size from 17 to 48.
                int verseSize = Math.round((numerator * 31.0f) + 17.0f);
                BibleReaderFragment mFragment = (BibleReaderFragment) this.target;
                // The size is saved even when no page adapter exists yet.
                PrefsUtil.edit(mFragment.requireContext()).putInt("verse_font_size", verseSize).apply();
                BibleChapterAdapter pageAdapter = mFragment.pageAdapter;
                if (pageAdapter != null) {
                    pageAdapter.setVerseFontSize(verseSize);
                    // Each ReaderViewHolder held in verseAdapters is refreshed, so pages already
                    // built take the new size at once.
                    Iterator it = mFragment.pageAdapter.verseAdapters.values().iterator();
                    while (it.hasNext()) {
                        ((ReaderViewHolder) it.next()).refresh();
                    }
                    break;
                }
                break;
            case 1:
                // Only drags by the user update the label; progress set from code leaves it alone.
                if (z) {
                    HomeActivity mActivity = (HomeActivity) this.target;
                    if (mActivity.totalTimeText != null) {
                        mActivity.totalTimeText.setText(HomeActivity.formatDuration(mActivity, i));
                        break;
                    }
                }
                break;
            default:
                // Maps the percentage onto a share font size from 16 to 30 sp.
                float scaledSize = (i / 100.0f) * 14.0f;
                ShareActivity shareActivity = (ShareActivity) this.target;
                // Example: progress 50 gives 50 / 100 * 14 = 7, so fontSize is 23; progress 100
                // gives 30.
                shareActivity.fontSize = scaledSize + 16.0f;
                shareActivity.getSharedPreferences("share_prefs", 0).edit().putFloat("share_font_size_sp", shareActivity.fontSize).apply();
                if (shareActivity.verseAdapter != null) {
                    shareActivity.verseAdapter.textSize = shareActivity.fontSize;
                    // notifyDataSetChanged rebinds every row so that all of them use the new
                    // textSize.
                    shareActivity.verseAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Only the audio bar reacts here: promoShown stays true for the length of the drag and is
        // cleared in onStopTrackingTouch.
        switch (this.type) {
            case 0:
                break;
            case 1:
                ((HomeActivity) this.target).promoShown = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 1:
                HomeActivity mActivity = (HomeActivity) this.target;
                mActivity.promoShown = false;
                // The progress is widened to long, so the seekMs extra is a long and must be read
                // as one.
                long progress = seekBar.getProgress();
                Intent intent = new Intent(mActivity, AudioPlaybackService.class);
                intent.setAction("audio.SEEK");
                intent.putExtra("seekMs", progress);
                mActivity.startService(intent);
                break;
            case 0:
            default:
                break;
        }
    }
}
