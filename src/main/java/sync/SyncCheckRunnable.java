package sync;

import android.content.SharedPreferences;

import app.ads.AppMiscHelper;

import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.SyncCompleteTask;
import com.learn.bibliavalera.fragments.SyncErrorLogger;

/**
 * The reader's deferred auto-sync after a splash launch: uploads through MiscHelper while the
 * fragment is still added, then records the synced session (SyncCompleteTask mode 0).
 */
public final class SyncCheckRunnable implements Runnable {
    public final BibleReaderFragment fragment;
    public final SharedPreferences syncPrefs;
    public final long sessionId;

    public SyncCheckRunnable(BibleReaderFragment fragment, SharedPreferences syncPrefs, long sessionId, int kind) {
        this.fragment = fragment;
        this.syncPrefs = syncPrefs;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) return;
        AppMiscHelper.getInstance(fragment.requireContext()).syncNowWithCallback("reader_auto_sync",
                new SyncCompleteTask(syncPrefs, sessionId, 0), new SyncErrorLogger());
    }
}
