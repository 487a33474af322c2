/*
 * A CountDownTimer shared by several screens, whose type picks what each tick does. Type 0 adds
 * usage time for BibleReaderFragment once a second while it is resumed, type 1 counts quiz time
 * every 900 ms, type 2 updates and logs TodayFragment usage stats, and type 3 counts down for
 * VidaCristiana2Activity and shows the remaining time. Types 0 to 2 start from Long.MAX_VALUE, so
 * they tick until the owner cancels them. The target is cast by type on every tick, so type and
 * target must match.
 */
package com.learn.bibliavalera.fragments;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AppMiscHelper;

import com.learn.bibliavalera.activities.VidaCristiana2Activity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ReadingTimer extends CountDownTimer {
    public final int type;
    public final Object target;

    /**
     * The type must fit the fragment's class, 0 for BibleReaderFragment or 2 for TodayFragment,
     * since onTick casts the target by type.
     */
    public ReadingTimer(Fragment fragment, int type) {
        // A Long.MAX_VALUE length means onFinish is not reached in practice; the timer runs until
        // cancelled.
        super(Long.MAX_VALUE, 1000L);
        this.type = type;
        this.target = fragment;
    }

    public ReadingTimer(QuizFragment quizFragment) {
        // The 900 ms interval matches the 900 ms that each tick adds to pausedElapsed.
        super(Long.MAX_VALUE, 900L);
        this.type = 1;
        this.target = quizFragment;
    }

    public ReadingTimer(VidaCristiana2Activity vidaCristiana2Activity, long millisInFuture) {
        // The only finite timer; it reaches onFinish after millisInFuture.
        super(millisInFuture, 1000L);
        this.type = 3;
        this.target = vidaCristiana2Activity;
    }

    /**
     * Called when the timer is done
     */
    @Override
    public final void onFinish() {
        // Solo la cuenta atrás (tipo 3) reacciona al terminar
        int i = this.type;
        switch (i) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                JSONObject jSONObject = VidaCristiana2Activity.cachedJson;
                VidaCristiana2Activity vidaCristiana2Activity = (VidaCristiana2Activity) this.target;
                vidaCristiana2Activity.updateNextButton(false);
                TextView textView2 = vidaCristiana2Activity.timerView;
                if (textView2 != null) {
                    textView2.setText("Listo ✅");
                    return;
                }
                return;
        }
    }

    /**
     * Called on every timer tick
     * @param millisUntilFinished time left until the timer finishes
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0:
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) target;
                // Ticks while the fragment is not resumed are dropped, so time off screen is not
                // counted.
                if (bibleReaderFragment.isResumed) {
                    bibleReaderFragment.verseCache.accumulateUsageTime();
                    return;
                }
                return;
            case 1:
                QuizFragment quizFragment = (QuizFragment) target;
                // Elapsed time comes from the tick count, not the clock: 100 ticks give 90,000 ms.
                quizFragment.pausedElapsed += 900L;
                quizFragment.adLoader.accumulateUsageTime();
                long m = quizFragment.pausedElapsed;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                long minutes = timeUnit.toMinutes(m);
                long seconds = timeUnit.toSeconds(m);
                // Seconds within the minute: 90,000 ms gives 1 min and 90 - 60 = 30 sec.
                long toSeconds = seconds - TimeUnit.MINUTES.toSeconds(minutes);
                Log.e("TIMER", String.format(Locale.getDefault(), "Time elapsed: %d min %d sec", Long.valueOf(minutes), Long.valueOf(toSeconds)));
                return;
            case 2:
                TodayFragment todayFragment = (TodayFragment) target;
                todayFragment.timeStats.accumulateUsageTime();
                AppMiscHelper miscHelper = todayFragment.timeStats;
                miscHelper.resetDailyTime();
                long longCompat = miscHelper.getLongCompat("total_time_ms");
                AppMiscHelper miscHelper2 = todayFragment.timeStats;
                miscHelper2.resetDailyTime();
                long longCompat2 = miscHelper2.getLongCompat("today_time_ms");
                TimeUnit timeUnit2 = TimeUnit.MILLISECONDS;
                long minutes2 = timeUnit2.toMinutes(longCompat);
                long seconds2 = timeUnit2.toSeconds(longCompat);
                long toSeconds2 = seconds2 - TimeUnit.MINUTES.toSeconds(minutes2);
                // Today's total is logged in whole seconds, not split into minutes.
                long seconds3 = timeUnit2.toSeconds(longCompat2);
                Log.e("TIMER", String.format(Locale.getDefault(), "Total: %d min %d sec | Hoy: %d s", Long.valueOf(minutes2), Long.valueOf(toSeconds2), Long.valueOf(seconds3)));
                return;
            default:
                TextView textView = ((VidaCristiana2Activity) target).timerView;
                if (textView != null) {
                    // Shows the remaining time, formatted by formatMillis, after a stopwatch sign.
                    textView.setText("⏱ ".concat(VidaCristiana2Activity.formatMillis(millisUntilFinished)));
                    return;
                }
                return;
        }
    }

    private final void resetTimer() {
    }

    private final void pauseTimer() {
    }

    private final void releaseTimer() {
    }

}
