package app.ui.handlers;

import S5.K_2;

import premium.PremiumManager;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.VersesActivity;
import com.learn.bibliavalera.activities.Zoom;
import com.learn.bibliavalera.fragments.ActionClickListener2;

import app.ads.AdManager;
import app.exit.ExitActivity;
import app.listeners.RatePromptDismissListener;
import app.listeners.ZoomFinishTask;
import app.listeners.ZoomRateClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import o.a1_2;

import z0.O;
import z0.P_2;
import z0.U_2;

import h5.f_2;

import j.d_2;

import m.a;

import n.n_2;

/** Single click listener shared by several views; {@code kind} selects which target is handled. */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Values 0 to 8 each pick one branch in onClick; any other value makes onClick cast target to
     * Toolbar.
     */
    public final int kind;
    public final Object target;

    /**
     * The target must be of the type that kind's branch casts to, or onClick throws
     * ClassCastException.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                HashMap<O, P_2> hashMap = trackSelectionView.y;
                // Clicking c or d clears every override; only the field D differs between the two.
                if (view == trackSelectionView.c) {
                    trackSelectionView.D = true;
                    hashMap.clear();
                } else if (view == trackSelectionView.d) {
                    trackSelectionView.D = false;
                    hashMap.clear();
                } else {
                    trackSelectionView.D = false;
                    Object tag = view.getTag();
                    // Throws NullPointerException for a view with no tag, before the cast is
                    // tried.
                    tag.getClass();
                    TrackTag trackTag = (TrackTag) tag;
                    U_2 group = trackTag.group;
                    O trackGroupKey = group.b;
                    P_2 trackSelectionOverride = hashMap.get(trackGroupKey);
                    int trackIndex = trackTag.trackIndex;
                    if (trackSelectionOverride == null) {
                        // Unless A is set, adding an override for a new group first drops all
                        // others, so one group holds an override at a time.
                        if (!trackSelectionView.A && !hashMap.isEmpty()) {
                            hashMap.clear();
                        }
                        hashMap.put(trackGroupKey, new P_2(trackGroupKey, K_2.n(trackIndex)));
                    } else {
                        // Edits go to a fresh list, so the list inside the previous override is
                        // not changed.
                        ArrayList arrayList = new ArrayList(trackSelectionOverride.b);
                        boolean checked = ((CheckedTextView) view).isChecked();
                        boolean multipleAllowed = trackSelectionView.z && group.c;
                        boolean removable = multipleAllowed || (trackSelectionView.A && trackSelectionView.f.size() > 1);
                        // A checked track that is not removable leaves the map unchanged.
                        if (checked && removable) {
                            // Integer.valueOf makes this remove by value; a plain int would remove
                            // by position.
                            arrayList.remove(Integer.valueOf(trackIndex));
                            // An override with no tracks left is removed rather than stored empty.
                            if (arrayList.isEmpty()) {
                                hashMap.remove(trackGroupKey);
                            } else {
                                hashMap.put(trackGroupKey, new P_2(trackGroupKey, arrayList));
                            }
                        } else if (!checked) {
                            if (multipleAllowed) {
                                arrayList.add(Integer.valueOf(trackIndex));
                                hashMap.put(trackGroupKey, new P_2(trackGroupKey, arrayList));
                            } else {
                                // Without multiple selection, the clicked track replaces the
                                // group's list.
                                hashMap.put(trackGroupKey, new P_2(trackGroupKey, K_2.n(trackIndex)));
                            }
                        }
                    }
                }
                // Runs after every path, including the c and d clears.
                trackSelectionView.a();
                return;
            case 1:
                ExitActivity exitActivity = (ExitActivity) this.target;
                // Set before finish() so the value is already in place while the activity
                // finishes.
                exitActivity.finishReason = 2;
                exitActivity.activity.finish();
                return;
            case 2:
                com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k) this.target;
                int inputMode = picker.e;
                // Only modes 1 and 2 are toggled between; any other mode is ignored.
                if (inputMode == 2) {
                    picker.j(1);
                    picker.z.announceForAccessibility(picker.getString(2131952135));
                    return;
                } else if (inputMode == 1) {
                    picker.j(2);
                    picker.y.announceForAccessibility(picker.getString(2131952136));
                    return;
                } else {
                    return;
                }
            case 3:
                f_2 bottomSheetDialog = (f_2) this.target;
                if (bottomSheetDialog.B && bottomSheetDialog.isShowing()) {
                    if (!bottomSheetDialog.D) {
                        // The theme attribute is read only once; D marks it as read and C keeps
                        // the result, which is true when the theme leaves it unset.
                        TypedArray obtainStyledAttributes = bottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        bottomSheetDialog.C = obtainStyledAttributes.getBoolean(0, true);
                        // A TypedArray must be recycled after use.
                        obtainStyledAttributes.recycle();
                        bottomSheetDialog.D = true;
                    }
                    if (bottomSheetDialog.C) {
                        bottomSheetDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                d_2 alertController = (d_2) this.target;
                Message message;
                // A button with no message set sends nothing, but the message with what 1 below is
                // still sent for every click.
                if (view == alertController.i_3 && alertController.k != null) {
                    message = Message.obtain(alertController.k);
                } else if (view == alertController.l && alertController.n != null) {
                    message = Message.obtain(alertController.n);
                } else if (view == alertController.o && alertController.q != null) {
                    message = Message.obtain(alertController.q);
                } else {
                    message = null;
                }
                if (message != null) {
                    message.sendToTarget();
                }
                alertController.E.obtainMessage(1, alertController.b).sendToTarget();
                return;
            case 5:
                ((Dialog) this.target).dismiss();
                return;
            case 6:
                ((VersesActivity) this.target).getOnBackPressedDispatcher().b();
                return;
            case 7:
                Zoom zoom = (Zoom) this.target;
                // Ignores clicks while navigating is set.
                if (zoom.navigating) {
                    return;
                }
                if (zoom.getIntent().getBooleanExtra("fromNotification", false)) {
                    SharedPreferences prefs = zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE);
                    boolean hasRated = prefs.getBoolean("has_rated", false);
                    int dismissCount = prefs.getInt("rate_dismiss_count", 0);
                    long lastPromptTime = prefs.getLong("last_rate_prompt_time", 0);
                    long currentTime = System.currentTimeMillis();

                    // Skip the rate prompt if already rated, dismissed twice, or shown within the last 48 hours
                    if (hasRated) {
                        zoom.launchZoom2();
                    } else if (dismissCount >= 2) {
                        zoom.launchZoom2();
                    } else if (lastPromptTime > 0 && (currentTime - lastPromptTime) < (48 * 60 * 60 * 1000)) {
                        zoom.launchZoom2();
                    } else {
                        Dialog dialog = new Dialog(zoom);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_zoom_rate_prompt);
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        Button btnYes = dialog.findViewById(R.id.btn_rate_yes);
                        Button btnNo = dialog.findViewById(R.id.btn_rate_no);
                        SharedPreferences ratePrefs = zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE);
                        SharedPreferences.Editor editor = ratePrefs.edit();
                        long promptTime = System.currentTimeMillis();
                        // promptTime is taken when the dialog is built, not when a button is
                        // pressed.
                        btnYes.setOnClickListener(new RatePromptDismissListener(zoom, dialog, ratePrefs, editor, promptTime));
                        btnNo.setOnClickListener(new ActionClickListener2(zoom, dialog, editor, 3));
                        dialog.show();
                    }
                } else {
                    // Non-premium users who have not rated always get the prompt here. The 48-hour
                    // and dismiss-count limits apply only to the notification path.
                    if (!PremiumManager.k().n(zoom)
                            && !zoom.getSharedPreferences("ZoomRatePrefs2", zoom.MODE_PRIVATE).getBoolean("has_rated", false)) {
                        Dialog dialog = new Dialog(zoom);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_zoom_rate_prompt);
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        Button btnYes = dialog.findViewById(R.id.btn_rate_yes);
                        Button btnNo = dialog.findViewById(R.id.btn_rate_no);
                        btnYes.setOnClickListener(new ZoomRateClickListener(zoom, dialog, 0));
                        btnNo.setOnClickListener(new ZoomRateClickListener(zoom, dialog, 1));
                        dialog.show();
                    } else if (PremiumManager.k().n(zoom)) {
                        zoom.launchZoom2();
                    } else if (AdManager.getInstance().consumeSkipNext(zoom)) {
                        AdManager.getInstance().preloadInterstitial(zoom);
                        zoom.launchZoom2();
                    } else {
                        AdManager.getInstance().showInterstitialIfAvailable(zoom, new ZoomFinishTask(zoom, 1), "ZOOM_NEXT");
                    }
                }
                return;
            case 8:
                ((a) this.target).a();
                return;
            default:
                // Any kind outside 0 to 8 lands here. A missing presenter or item makes the click
                // do nothing.
                a1_2 toolbarMenuPresenter = ((Toolbar) this.target).h0;
                n_2 collapsibleMenuItem = toolbarMenuPresenter == null ? null : toolbarMenuPresenter.b;
                if (collapsibleMenuItem != null) {
                    collapsibleMenuItem.collapseActionView();
                    return;
                }
                return;
        }
    }
    /**
     * Fixes kind to 1 and rejects a null activity with NullPointerException when constructed, not
     * when clicked.
     */
    public ClickDispatcher(ExitActivity exitActivity) {
        this.kind = 1;
        Objects.requireNonNull(exitActivity);
        this.target = exitActivity;
    }
}
