/*
 * Receives two gallery events on the shared PresenceActivity. A loaded native ad is kept on the
 * activity, and the adapter gets it if one exists. A chip check moves the category pager to that
 * chip's index in chipIds.
 */
package components;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.chip.ChipGroup;
import com.learn.bibliavalera.activities.PresenceActivity;

import java.util.List;

/**
 * The gallery's callbacks, by kind: 1 takes the loaded native ad, 2 follows the category chips
 * (the checked chip's category page is shown).
 */
public final class PresenceCallback implements NativeAd.OnNativeAdLoadedListener, ChipGroup.OnCheckedStateChangeListener {
    public final PresenceActivity activity;
    public final int kind;

    public PresenceCallback(PresenceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        PresenceActivity act = this.activity;
        // The flag clears on every outcome, including a discarded ad, so a later request can be
        // made.
        act.adRequested = false;
        // A closing screen destroys the new ad at once, since nothing will show it.
        if (act.isFinishing() || act.isDestroyed()) {
            ad.destroy();
            return;
        }
        // The old ad is destroyed before it is replaced, so at most one is held.
        if (act.nativeAd != null) {
            act.nativeAd.destroy();
        }
        act.nativeAd = ad;
        act.adLoaded = true;
        // Without an adapter yet, the ad stays only on the activity, marked by adLoaded.
        if (act.mixedAdapter != null) {
            act.mixedAdapter.setNativeAd(ad);
        }
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // An empty list, as when the last chip is unchecked, changes nothing.
        if (checkedIds.isEmpty()) {
            return;
        }
        PresenceActivity act = this.activity;
        // Only the first checked id counts. Its position in chipIds is both the category and the
        // page; for example, the third chip gives 2.
        int chipId = checkedIds.get(0);
        for (int i = 0; i < act.chipIds.length; i++) {
            if (act.chipIds[i] == chipId) {
                act.selectedCategory = i;
                // When PageChangeListener checked this chip, the pager is already on page i, so no
                // second scroll starts.
                if (act.mImagePager.getCurrentItem() != i) {
                    act.mImagePager.setCurrentItem(i, true);
                }
                act.scrollToChip(chipId);
                return;
            }
        }
    }
}
