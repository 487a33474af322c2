/*
 * Shows images bundled in the app's assets, grouped into eight categories, in a ViewPager2 with a
 * chip row for picking the category, and adds native and banner ads for non-premium users.
 * onCreate applies the theme, binds the views and asks PremiumManager whether the user is premium.
 * It may start a native ad load, builds pageItems with buildPageList and hands categoryFolders to
 * a ContentAdapter. The chip group callback, the page-change listener and the posted runnables all
 * receive this activity. getCategoryImages finds the asset paths of a category and caches them in
 * imageCache. loadBitmap and saveBitmapToCacheAndGetUri turn such a path into a bitmap and then
 * into a FileProvider content Uri. onDestroy releases the native ad.
 */
package com.learn.bibliavalera.activities;

import actions.ActionClickListener;

import adapters.ContentAdapter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.BannerManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

import app.listeners.MixedContentAdapter;
import components.NativeAdListener;
import app.listeners.ParamSet;
import components.PresenceCallback;

import presence.PresenceOptions;

import pager.PageChangeListener;

import premium.PremiumManager;

import theme.AppThemeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PresenceActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public NativeAd nativeAd;
    public Dialog adHelper;
    public int selectedCategory = -1;
    public boolean adLoaded = false;
    public HorizontalScrollView chipScroll;
    public ChipGroup categoryChips;
    public ViewPager2 mImagePager;
    public ImageButton closeButton;
    public BannerManager adPlaceholder;
    public MixedContentAdapter mixedAdapter;
    public ValueAnimator chipAnimator;
    public boolean adRequested = false;
    public int currentPage = -1;
    /**
     * Starts at 0, so on a fresh instance the 25-second check always passes for the first request.
     */
    public long lastAdRequestTime = 0L;
    public boolean pagerScrolling = false;
    /**
     * Maps a folder prefix to its list of asset paths; getCategoryImages fills it on first use,
     * and this class never removes entries.
     */
    public final HashMap imageCache = new HashMap();
    // Asset folder prefixes, in the same order as chipIds and categoryTitles
    public final String[] categoryFolders = {"bn", "b", "f", "fc", "p", "m", "o", "v"};
    public final int[] chipIds = {R.id.chipGoodNight, R.id.chipGoodMorning, R.id.chipFaith,
            R.id.chipChristianPhrases, R.id.chipShare, R.id.chipMotivation, R.id.chipPrayer, R.id.chipVerses};
    public final String[] categoryTitles = {"Buenas Noches", "Buenos Días", "Fe", "Frases Cristianas", "Compartir",
            "Motivación", "Oración", "Versículos"};
    /**
     * Holds ParamSet entries built by buildPageList: type 0 carries an image path and a category
     * title, and type 1 is an ad slot with both values null.
     */
    public final ArrayList pageItems = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // below use it.
        AppThemeHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presence);
        this.closeButton = (ImageButton) findViewById(2131361935);
        this.chipScroll = (HorizontalScrollView) findViewById(R.id.chipScroll);
        this.categoryChips = (ChipGroup) findViewById(R.id.categoryChips);
        Chip chipGoodNight = (Chip) findViewById(R.id.chipGoodNight);
        Chip chipGoodMorning = (Chip) findViewById(R.id.chipGoodMorning);
        Chip chipFaith = (Chip) findViewById(R.id.chipFaith);
        Chip chipChristianPhrases = (Chip) findViewById(R.id.chipChristianPhrases);
        Chip chipShare = (Chip) findViewById(R.id.chipShare);
        Chip chipMotivation = (Chip) findViewById(R.id.chipMotivation);
        Chip chipPrayer = (Chip) findViewById(R.id.chipPrayer);
        Chip chipVerses = (Chip) findViewById(R.id.chipVerses);
        ViewPager2 viewPager2Images = (ViewPager2) findViewById(R.id.viewPagerImages);
        this.mImagePager = viewPager2Images;
        this.closeButton.setOnClickListener(new ActionClickListener(this, 13));
        // Together these keep exactly one chip checked: picking another chip replaces the current
        // one, and the checked chip cannot be unchecked.
        this.categoryChips.setSingleSelection(true);
        this.categoryChips.setSelectionRequired(true);
        this.categoryChips.setOnCheckedStateChangeListener(new PresenceCallback(this, 2));
        final boolean isPremium = PremiumManager.getInstance().isPremium(this);
        if (!isPremium) {
            long now = System.currentTimeMillis();
            // Native ads are requested at most once every 25 seconds
            if (this.nativeAd == null && now - this.lastAdRequestTime >= 25000) {
                this.lastAdRequestTime = now;
                this.adRequested = true;
                // Video content in the native ad starts muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                AdLoader loader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                        .forNativeAd(new PresenceCallback(this, 1))
                        .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                        .withAdListener(new NativeAdListener(this, 1))
                        .build();
                loader.loadAd(new AdRequest.Builder().build());
            }
        }
        // The ad load above is asynchronous and nativeAd is still null at this point, so this call
        // inserts no ad slots.
        buildPageList(isPremium);
        PresenceOptions factory = new PresenceOptions(this, isPremium, false);
        ContentAdapter adapter = new ContentAdapter(this, categoryFolders, factory);
        this.mImagePager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        this.mImagePager.setOffscreenPageLimit(1);
        this.mImagePager.registerOnPageChangeCallback(new PageChangeListener(this, 2));
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
        final FrameLayout adFrame = (FrameLayout) findViewById(R.id.ad_frame);
        // Premium status is queried again here. For premium users the ad container is emptied,
        // hidden and collapsed to zero height, so it takes no space.
        if (PremiumManager.getInstance().isPremium(this)) {
            adFrame.removeAllViews();
            adContainer.setVisibility(8);
            ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
            lp.height = 0;
            adContainer.setLayoutParams(lp);
            adContainer.requestLayout();
        } else {
            adContainer.setVisibility(0);
            if (this.adPlaceholder == null) {
                this.adPlaceholder = new BannerManager();
            }
            adFrame.removeAllViews();
            // The banner setup is posted to the container's message queue, so it runs after
            // onCreate returns.
            adContainer.post(new BackgroundTaskRunnable(18, this, adFrame));
        }
        // Starts on the first category: its chip is checked, the pager jumps to page 0 without
        // animation, and the chip row scrolls to that chip.
        this.categoryChips.check(this.chipIds[0]);
        this.mImagePager.setCurrentItem(0, false);
        scrollToChip(this.chipIds[0]);
    }

    /**
     * Does nothing for a position outside items and skips any view passed as null. The arrows are
     * dimmed to 0.35 at the ends; count is separate from items.size(), so position 0 with count 1
     * dims both arrows.
     */
    public static void bindPageItem(ArrayList items, int position, TextView tvTitle, ImageView btnPrev, ImageView btnNext, int count) {
        String title;
        if (position >= 0 && position < items.size()) {
            ParamSet pi = (ParamSet) items.get(position);
            if (tvTitle != null) {
                if (pi.title != null) {
                    title = pi.title;
                } else {
                    title = "";
                }
                tvTitle.setText(title);
            }
            if (btnPrev != null) {
                btnPrev.setAlpha(position == 0 ? 0.35f : 1.0f);
            }
            if (btnNext != null) {
                btnNext.setAlpha(position == count - 1 ? 0.35f : 1.0f);
            }
        }
    }

    public final void scrollToChip(final int chipId) {
        final Chip chip = (Chip) findViewById(chipId);
        if (chip == null) {
            return;
        }
        // The scroll is posted to the scroll view's queue instead of running at once, and an
        // unknown chip id returns before anything is posted.
        this.chipScroll.post(new BackgroundTaskRunnable(19, this, chip));
    }

    // Collects up to 40 numbered images of a category from the assets, caching the result per folder
    public final List getCategoryImages(String folder) {
        HashMap cache = this.imageCache;
        List cached = (List) cache.get(folder);
        if (cached != null) {
            return cached;
        }
        ArrayList found = new ArrayList();
        // For each number from 1 to 40, the extensions are tried in this order and the first asset
        // that opens wins. For folder "b" and index 3 it tries "java/b3.png", then "java/b3.jpg",
        // and so on. Numbers with no match are skipped, so a gap does not end the scan.
        String[] extensions = {".png", ".jpg", ".jpeg", ".webp"};
        for (int index = 1; index <= 40; index++) {
            int extensionIndex = 0;
            while (extensionIndex < extensions.length) {
                String path = "java/" + folder + index + extensions[extensionIndex];
                try {
                    // open throws when the asset is missing; the catch moves on to the next
                    // extension, and a successful open reaches the break below.
                    InputStream stream = getAssets().open(path);
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                    extensionIndex++;
                    continue;
                }
                found.add(path);
                break;
            }
        }
        // An empty result is cached as well, so a category without images is not probed again.
        cache.put(folder, found);
        return found;
    }

    /**
     * Returns null when the asset cannot be opened or read, and decodeStream itself returns null
     * for data it cannot decode.
     */
    public final Bitmap loadBitmap(String path) {
        try (InputStream stream = getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            return null;
        }
    }

    // Non-premium users see at most 6 images per category, with an ad slot after every 5 images
    public final void buildPageList(boolean isPremium) {
        ArrayList items = this.pageItems;
        items.clear();
        // Ad slots are only added once a native ad has loaded and the user is not premium.
        boolean insertAds = !isPremium && this.nativeAd != null;
        int imageCount = 0;
        for (int category = 0; category < this.categoryFolders.length; category++) {
            String folder = this.categoryFolders[category];
            String title = this.categoryTitles[category];
            List images = getCategoryImages(folder);
            if (!images.isEmpty()) {
                // imageCount runs across all categories, so ad slots follow every fifth image
                // overall. For example, eight non-premium categories with at least six images each
                // give 48 images and, once an ad has loaded, 9 ad slots. Categories without images
                // add no items.
                int limit = isPremium ? images.size() : Math.min(6, images.size());
                for (int i = 0; i < limit; i++) {
                    items.add(new ParamSet(0, (String) images.get(i), title));
                    imageCount++;
                    if (insertAds && imageCount % 5 == 0) {
                        items.add(new ParamSet(1, null, null));
                    }
                }
            }
        }
    }

    /**
     * The file name comes from the asset path, e.g. "java/b3.png" becomes "java_b3_png.png" in the
     * cache "images" folder. It is overwritten on each call, and the quality argument has no
     * effect for PNG.
     */
    public final Uri saveBitmapToCacheAndGetUri(String path, Bitmap bitmap) {
        try {
            File dir = new File(getCacheDir(), "images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = path.replace("/", "_").replace(".", "_");
            File file = new File(dir, fileName + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app. Any failure is logged and gives null.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            Log.e("SHARE", "saveBitmapToCacheAndGetUri failed", e);
            return null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroying the native ad releases its resources, and the field is cleared so it is not
        // used afterwards.
        NativeAd zzbxqVar = this.nativeAd;
        if (zzbxqVar != null) {
            zzbxqVar.destroy();
            this.nativeAd = null;
        }
    }
}
