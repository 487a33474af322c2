package tasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.learn.bibliavalera.fragments.BibleReaderFragment;

import adapters.ReaderViewHolder;
import app.ads.BannerManager;
import app.remote.AppDispatchRunnable;

/**
 * Kind 5 (AdManager, boolean[] ran, Activity, Runnable next): the action after an ad, run at most
 * once; ran[0] records that it ran, and a null action does nothing.
 * Kind 6 (BannerManager, Activity, FrameLayout, String unit id): loads the banner, posted to the
 * UI thread by BannerManager.
 * Kind 3 (BibleReaderFragment, View first row, ReaderViewHolder, SharedPreferences
 * "BibleOnboarding"): the first-read hint on Genesis 1 opens the first row's explanation; after
 * HINT_MS it is closed and explanation_hint_shown is saved (AppDispatchRunnable 28).
 */
public final class BannerLoadRunnable implements Runnable {
    public static final long HINT_MS = 5000L;

    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BannerLoadRunnable(Object owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                BibleReaderFragment fragment = (BibleReaderFragment) owner;
                View anchor = (View) first;
                ReaderViewHolder holder = (ReaderViewHolder) second;
                if (!fragment.isAdded()) return;
                holder.expandedStates.put(0, true);
                holder.notifyItemChanged(0, ReaderViewHolder.PAYLOAD);
                anchor.postDelayed(new AppDispatchRunnable(28, fragment, (SharedPreferences) third), HINT_MS);
                return;
            }
            case 6:
                ((BannerManager) owner).loadBanner((Activity) first, (FrameLayout) second, (String) third);
                return;
            default: {
                boolean[] ran = (boolean[]) first;
                if (ran[0]) return;
                ran[0] = true;
                Runnable next = (Runnable) third;
                if (next != null) next.run();
            }
        }
    }
}
