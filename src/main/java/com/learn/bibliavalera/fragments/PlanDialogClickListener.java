/*
 * Handles two kinds of tap, picked by type: type 0 opens a plan from the plans list through
 * AdManager, and type 1 opens a full-screen pager dialog of the presence activity's pages or, for
 * locked items, an unlock dialog. Each constructor fixes type and fills target, data and index
 * with the objects its branch later casts back. onClick reads only these fields, so a listener
 * built by one constructor always takes that constructor's branch.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.models.SpiritualPlan;

import app.core.DeferredAction;
import app.ads.AdManager;
import app.listeners.MixedContentAdapter;
import app.listeners.PageIndicatorCallback;
import app.listeners.ParamSet;
import app.listeners.PagerNavClickListener;
import app.listeners.PresenceDismissListener;
import app.listeners.UnlockDialog;
import adapters.ImageGalleryAdapter;
import gallery.ItemListener;
import presence.PresenceOptions;
import premium.PremiumManager;

import java.util.ArrayList;

public final class PlanDialogClickListener implements View.OnClickListener {
    /** 0: open a plan from the plans list, 1: open the image gallery dialog. */
    public final int type;
    /**
     * PlansFragment for type 0, ImageGalleryAdapter for type 1.
     */
    public final Object target;
    /**
     * The SpiritualPlan for type 0; for type 1, the String key compared with each page item's
     * assetName.
     */
    public final Object data;
    /**
     * For type 0, the plan's position in the plans list. For type 1, the item's position in the
     * gallery, where positions 0 to 5 open even without adsEnabled.
     */
    public final int index;

    public PlanDialogClickListener(PlansFragment plansFragment, SpiritualPlan spiritualPlan, int i) {
        this.type = 0;
        this.target = plansFragment;
        this.data = spiritualPlan;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        boolean adsEnabled;
        int i = this.type;
        Object obj = this.target;
        int i2 = this.index;
        Object obj2 = this.data;
        switch (i) {
            case 0:
                PlansFragment plansFragment = (PlansFragment) obj;
                SpiritualPlan spiritualPlan = (SpiritualPlan) obj2;
                // Hands AdManager the activity and a DeferredAction built from the fragment, the
                // plan and its position; AdManager decides when that action runs.
                AdManager.getInstance().navigateWithAd(plansFragment.requireActivity(), new DeferredAction(plansFragment, spiritualPlan, i2, 5));
                break;
            default:
                ImageGalleryAdapter imageGalleryAdapter = (ImageGalleryAdapter) obj;
                adsEnabled = imageGalleryAdapter.adsEnabled;
                ItemListener itemListener = imageGalleryAdapter.listener;
                // Items open when adsEnabled is set or the position is below 6. For example, with
                // adsEnabled false, position 5 opens the pager while position 6 goes to the unlock
                // branch. Without a listener, neither branch does anything.
                if (adsEnabled || i2 < 6) {
                    if (itemListener != null) {
                        PresenceOptions host = (PresenceOptions) itemListener.adapter.host;
                        int defaultIndex = PresenceActivity.DEFAULT_INDEX;
                        PresenceActivity presenceActivity = (PresenceActivity) host.activity;
                        PremiumManager.getInstance().getClass();
                        // buildPageList receives the premium state and runs before pageItems is
                        // read below, so the pager is built from the list it leaves.
                        presenceActivity.buildPageList(PremiumManager.isPremium(presenceActivity));
                        Dialog dialog = new Dialog(presenceActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(2131558475);
                        ImageButton imageButton2 = (ImageButton) dialog.findViewById(2131361938);
                        MaterialButton materialButton = (MaterialButton) dialog.findViewById(2131361958);
                        MaterialButton materialButton2 = (MaterialButton) dialog.findViewById(2131361961);
                        ViewPager2 viewPager2 = (ViewPager2) dialog.findViewById(2131362578);
                        ImageView imageView = (ImageView) dialog.findViewById(2131361953);
                        ImageView imageView2 = (ImageView) dialog.findViewById(2131361950);
                        TextView textView = (TextView) dialog.findViewById(2131362883);
                        ArrayList arrayList = presenceActivity.pageItems;
                        // The adapter is kept on the activity, and its item count is passed to
                        // bindPageItem below.
                        presenceActivity.mixedAdapter = new MixedContentAdapter(arrayList, presenceActivity.nativeAd);
                        viewPager2.setAdapter(presenceActivity.mixedAdapter);
                        viewPager2.setOffscreenPageLimit(1);
                        // Start on the first page whose key matches the tapped item.
                        int i4 = 0;
                        // Only items with type 0 are compared. When none matches, i4 stays 0 and
                        // the pager opens on the first page.
                        for (int i5 = 0; i5 < arrayList.size(); i5++) {
                            ParamSet pageItem = (ParamSet) arrayList.get(i5);
                            if (pageItem.type == 0) {
                                String str = pageItem.assetName;
                                if (((String) obj2).equals(str)) {
                                    i4 = i5;
                                    break;
                                }
                            }
                        }
                        // The jump happens without animation. bindPageItem then fills the counter
                        // text and arrows for this start page, because the page callback is
                        // registered only after this jump.
                        viewPager2.setCurrentItem(i4, false);
                        PresenceActivity.bindPageItem(arrayList, i4, textView, imageView, imageView2, presenceActivity.mixedAdapter.getItemCount());
                        if (imageView != null) {
                            // The back arrow steps one page left, clamped at 0, with animation.
                            imageView.setOnClickListener(v -> viewPager2.setCurrentItem(Math.max(0, viewPager2.getCurrentItem() - 1), true));
                        }
                        if (imageView2 != null) {
                            imageView2.setOnClickListener(new PagerNavClickListener(presenceActivity, viewPager2, 1));
                        }
                        // Keeps the counter text and both arrows in step as the user swipes.
                        viewPager2.registerOnPageChangeCallback(new PageIndicatorCallback(presenceActivity, textView, imageView, imageView2));
                        imageButton2.setOnClickListener(new DialogDismissListener(dialog, 2));
                        materialButton.setOnClickListener(new PagerNavClickListener(presenceActivity, viewPager2, 2));
                        materialButton2.setOnClickListener(new PagerNavClickListener(presenceActivity, viewPager2, 0));
                        dialog.setOnDismissListener(new PresenceDismissListener(presenceActivity));
                        dialog.show();
                    }
                } else if (itemListener != null) {
                    PresenceOptions lockedHost = (PresenceOptions) itemListener.adapter.host;
                    PresenceActivity presenceActivity2 = (PresenceActivity) lockedHost.activity;
                    Dialog dialog2 = presenceActivity2.adHelper;
                    // A new UnlockDialog is created only when none is stored or the stored one is
                    // hidden, so repeated taps do not stack dialogs.
                    if (dialog2 == null || !dialog2.isShowing()) {
                        presenceActivity2.adHelper = new UnlockDialog(presenceActivity2);
                        presenceActivity2.adHelper.show();
                        break;
                    }
                }
                break;
        }
    }

    public PlanDialogClickListener(ImageGalleryAdapter imageGalleryAdapter, int i, String str) {
        this.type = 1;
        this.target = imageGalleryAdapter;
        this.index = i;
        this.data = str;
    }
}
