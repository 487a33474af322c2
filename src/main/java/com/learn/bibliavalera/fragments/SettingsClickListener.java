/*
 * Dispatches clicks on the Me screen, and the action code picks the branch. Code 0 builds and
 * shows the donation dialog, code 1 applies a theme picked from a card, and codes 2–5 open the
 * favorites, notes, bookmarks and highlights screens with a slide transition. Any other code
 * starts account linking or backup. The theme branch sets MeFragment.syncRunning as a lock that
 * SettingsDelayedAction code 0 clears 200 ms later. The account branch either runs the Google
 * sign-out chain in SignInResultHandler or loads the user's backup document and passes
 * BackupStateConsumer a flag saying whether an initial sync is needed.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.BookmarksActivity;
import com.learn.bibliavalera.activities.FavoritesActivity;
import com.learn.bibliavalera.activities.HighlightsActivity;
import com.learn.bibliavalera.activities.NotesActivity;

import app.pipeline.BannerDelayUtil;
import app.ads.AdManager;
import app.ads.AppMiscHelper;
import theme.AppThemeHelper;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final MeFragment fragment;

    public SettingsClickListener(MeFragment meFragment, int action) {
        this.action = action;
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Starts true and is cleared when local book progress exists or when the signed-in account
        // was already initialized on this device; only the default branch reads it.
        boolean needsInitialSync = true;
        MeFragment meFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Stops when detached, since the requireContext calls below would throw.
                if (meFragment.getActivity() == null || !meFragment.isAdded()) {
                    return;
                }
                View dialogView = LayoutInflater.from(meFragment.requireContext()).inflate(R.layout.dialog_donation, (ViewGroup) null);
                // One flag array is shared by the three button listeners and the dismiss listener,
                // so a button close and the dismiss callback it triggers log only one event.
                boolean[] handled = {false};
                AlertDialog dialog = new AlertDialog.Builder(meFragment.requireContext()).setView(dialogView).setCancelable(true).create();
                if (dialog.getWindow() != null) {
                    // Color 0 is fully transparent, so only what the inflated layout draws is
                    // visible around the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DarkAuthDialogStyle;
                }
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.btn_close_dialog);
                TextView textView = (TextView) dialogView.findViewById(R.id.dialog_footer_text);
                // Action codes passed here are 0 for the donate button, 1 for the close icon and 2
                // for the footer text.
                dialogView.findViewById(R.id.btn_donate_action).setOnClickListener(new DonationDialogClickListener(meFragment, handled, dialog, 0));
                imageView.setOnClickListener(new DonationDialogClickListener(meFragment, handled, dialog, 1));
                textView.setOnClickListener(new DonationDialogClickListener(meFragment, handled, dialog, 2));
                dialog.setOnDismissListener(new DonationDismissListener(meFragment, handled));
                // "don_visit" is logged before show(); each later close adds either "don_click" or
                // "don_cancel".
                meFragment.sendAnalyticsEvent("don_visit");
                dialog.show();
                return;
            case 1:
                // Ignores repeated taps while a previous theme change is still inside its 200 ms
                // lock window.
                if (meFragment.syncRunning) {
                    return;
                }
                meFragment.syncRunning = true;
                int viewId = view.getId();
                // Starts from the saved theme, with "olive" as the default, so a click from any
                // other view id saves the current theme unchanged.
                String string = meFragment.requireContext().getSharedPreferences("theme_prefs", 0).getString("theme_key", "olive");
                if (viewId == R.id.oliveThemeCard) {
                    string = "olive";
                } else if (viewId == R.id.skyThemeCard) {
                    string = "sky";
                } else if (viewId == R.id.pinkThemeCard) {
                    string = "pink";
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so reads in this process see the new values right away.
                meFragment.requireContext().getSharedPreferences("theme_prefs", 0).edit().putString("theme_key", string).apply();
                meFragment.requireContext().getSharedPreferences("ab_theme_test", 0).edit().putBoolean("theme_user_selected", true).apply();
                meFragment.requireContext().getSharedPreferences("config", 0).edit().putInt("last_tab", R.id.navTarjetMenu).apply();
                meFragment.applyThemeStrokes();
                AppThemeHelper.applyTheme(meFragment.requireActivity());
                AdManager.getInstance().skipNextNav = true;
                meFragment.scheduleRefresh();
                // Release the theme-change lock shortly afterwards
                meFragment.handler.postDelayed(new SettingsDelayedAction(meFragment, 0), 200L);
                return;
            case 2:
                // Cases 2–5 differ only in the activity they start.
                Intent intent = new Intent(meFragment.getActivity(), (Class<?>) FavoritesActivity.class);
                meFragment.startActivity(intent);
                meFragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case 3:
                Intent intent2 = new Intent(meFragment.getActivity(), (Class<?>) NotesActivity.class);
                meFragment.startActivity(intent2);
                meFragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case 4:
                Intent intent3 = new Intent(meFragment.getActivity(), (Class<?>) BookmarksActivity.class);
                meFragment.startActivity(intent3);
                meFragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case 5:
                Intent intent4 = new Intent(meFragment.getActivity(), (Class<?>) HighlightsActivity.class);
                meFragment.startActivity(intent4);
                meFragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            default:
                if (!meFragment.isAdded()) {
                    return;
                }
                // Without a network only a toast is shown, and no sign-in or backup request is
                // made.
                if (!meFragment.isNetworkAvailable()) {
                    Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.toast_error_no_internet), 0).show();
                    return;
                }
                // With no signed-in user, sign out of Google first. Action 0 then revokes
                // access and action 2 relaunches the sign-in intent.
                if (meFragment.firebaseAuth.getCurrentUser() == null) {
                    AdManager.getInstance().skipNextNav = true;
                    BannerDelayUtil.delayNext(meFragment.requireContext());
                    meFragment.googleClient.signOut().addOnCompleteListener(new SignInResultHandler(meFragment, 0));
                    return;
                }
                // Any stored book progress means the device already has data, so no initial sync
                // is requested.
                if (!meFragment.isBookProgressEmpty()) {
                    needsInitialSync = false;
                } else {
                    FirebaseAuth firebaseAuth = meFragment.firebaseAuth;
                    if (firebaseAuth != null) {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        if (user != null) {
                            String uid = user.getUid();
                            // Example: a stored "sync_initialized_uid" equal to the current uid
                            // clears needsInitialSync; a missing value (null) or a different uid
                            // leaves it true.
                            String initializedUid = meFragment.requireContext().getSharedPreferences("sync_prefs", 0).getString("sync_initialized_uid", null);
                            // This account was already synced on this device
                            if (uid != null && uid.equals(initializedUid)) {
                                needsInitialSync = false;
                            }
                        }
                    }
                }
                // Loads the current user's document asynchronously; needsInitialSync is passed by
                // value, so its value at this moment is what BackupStateConsumer receives.
                AppMiscHelper.getInstance(meFragment.requireContext()).loadCurrentUserDoc(new BackupStateConsumer(meFragment, needsInitialSync));
                return;
        }
    }
}
