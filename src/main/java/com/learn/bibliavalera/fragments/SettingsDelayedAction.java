/*
 * Runs deferred MeFragment steps picked by an action code, as Handler callbacks and as completion
 * callbacks for sync and restore. Codes 0 and 1 release the syncRunning lock, and code 1 also
 * re-enables themeSwitch. The other codes show toasts, refresh stats and account UI, hide the
 * loading indicator or recreate the activity, each only while the fragment is attached. Codes 7
 * and 8 chain: after their UI updates they post code 10 or 9, which recreates the activity 250 ms
 * later.
 */
package com.learn.bibliavalera.fragments;

import android.os.Handler;
import android.os.Looper;

import com.learn.bibliavalera.R;

import app.pipeline.BannerDelayUtil;
import app.ads.AdManager;

public final class SettingsDelayedAction implements Runnable {
    public final int action;
    public final MeFragment fragment;

    public SettingsDelayedAction(MeFragment meFragment, int action) {
        this.action = action;
        this.fragment = meFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Assigned only in cases 7 and 8, which break to the shared postDelayed at the end; every
        // other case returns first.
        Handler handler;
        SettingsDelayedAction settingsDelayedAction;
        MeFragment meFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Releases the lock set by the theme click in SettingsClickListener; no isAdded
                // check is needed because it only writes a field.
                meFragment.syncRunning = false;
                return;
            case 1:
                // The lock is released even when detached; only the switch update needs the
                // fragment attached.
                meFragment.syncRunning = false;
                if (meFragment.isAdded()) {
                    meFragment.themeSwitch.setEnabled(true);
                    return;
                }
                return;
            case 2:
                if (meFragment.isAdded()) {
                    // Clears "from_splash" in the "SYNC_SESSION" preferences before the
                    // linked-account toast.
                    meFragment.requireContext().getSharedPreferences("SYNC_SESSION", 0).edit().putBoolean("from_splash", false).apply();
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_toast_account_linked), 0).show();
                    return;
                }
                return;
            case 3:
                if (meFragment.isAdded()) {
                    // overridePendingTransition(0, 0) turns off the transition animation for the
                    // recreate that follows.
                    meFragment.requireActivity().overridePendingTransition(0, 0);
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 4:
                if (meFragment.isAdded()) {
                    meFragment.updateStats();
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 5:
                if (meFragment.isAdded()) {
                    // Same pair of calls the sign-out branch of SettingsClickListener makes before
                    // leaving the screen, here made before recreating.
                    AdManager.getInstance().skipNextNav = true;
                    BannerDelayUtil.delayNext(meFragment.requireContext());
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 6:
                if (meFragment.isAdded()) {
                    meFragment.dismissLoading();
                    meFragment.updateAccountUi();
                    // Unlike code 7, code 6 leaves stats alone and does not recreate the activity.
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_progress_linked), 0).show();
                    return;
                }
                return;
            case 7:
                if (meFragment.isAdded()) {
                    meFragment.updateStats();
                    meFragment.updateAccountUi();
                    meFragment.dismissLoading();
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_progress_linked), 0).show();
                    // A main-looper Handler, so the follow-up recreate runs on the UI thread
                    // whichever thread called this runnable.
                    handler = new Handler(Looper.getMainLooper());
                    settingsDelayedAction = new SettingsDelayedAction(meFragment, 10);
                    break;
                } else {
                    return;
                }
            case 8:
                if (meFragment.isAdded()) {
                    meFragment.updateStats();
                    meFragment.updateAccountUi();
                    meFragment.dismissLoading();
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.progress_restore_success), 0).show();
                    handler = new Handler(Looper.getMainLooper());
                    // Restore finished: UI refreshed now, then code 9 recreates the activity after
                    // 250 ms.
                    settingsDelayedAction = new SettingsDelayedAction(meFragment, 9);
                    break;
                } else {
                    return;
                }
            case 9:
                if (meFragment.isAdded()) {
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 10:
                if (meFragment.isAdded()) {
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 11:
                if (meFragment.isAdded()) {
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 12:
                if (meFragment.isAdded()) {
                    meFragment.updateStats();
                    meFragment.updateAccountUi();
                    meFragment.dismissLoading();
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_toast_login_from_title), 0).show();
                    // Recreates at once, without the 250 ms delay that codes 7 and 8 use.
                    meFragment.requireActivity().recreate();
                    return;
                }
                return;
            case 13:
                if (meFragment.isAdded()) {
                    meFragment.dismissLoading();
                    // Only hides the loading indicator and reports that no backup exists.
                    android.widget.Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.restore_no_backup), 0).show();
                    return;
                }
                return;
            default:
                // Any code outside 0–13 re-enables themeSwitch like code 1, but leaves syncRunning
                // as it is.
                if (meFragment.isAdded()) {
                    meFragment.themeSwitch.setEnabled(true);
                    return;
                }
                return;
        }
        // Cases 7 and 8 recreate the activity after a short delay
        handler.postDelayed(settingsDelayedAction, 250L);
    }
}
