package app.callbacks;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

/**
 * A target with a kind. The kind says which callback it serves:
 * 23 names the dictionary screen's two tabs, 25 sends a bottom-bar tap to
 * HomeActivity.navigateToTab, 27 hands a loaded native ad to VidaCristiana2Activity on its main
 * handler (BackgroundTaskRunnable 25). Adapters also carry one as their owner: DialogCancelListener
 * reads target and kind (15 dictionary, 16 favourites, and the search and plan screens).
 */
public final class TaggedRef implements ChipNavigationBar.OnItemSelectedListener,
        TabLayoutMediator.TabConfigurationStrategy, NativeAd.OnNativeAdLoadedListener {

    public final Object target;
    public final int kind;

    public TaggedRef(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int id) {
        ((HomeActivity) target).navigateToTab(id);
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? R.string.dictionary_tab_words : R.string.dictionary_tab_favorites);
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        VidaCristiana2Activity activity = (VidaCristiana2Activity) target;
        activity.mainHandler.post(new BackgroundTaskRunnable(25, activity, ad));
    }
}
