/*
 * Displays a book's chronology images in a horizontal pager that rests on one page at a time, with
 * a page counter, previous, next and zoom buttons, and an optional native ad. onCreate seeds the
 * pager with one kind-0 entry, then requests the image list over a Volley queue it creates, with
 * ChronologyListHandler as the success handler. entries backs the pager while items holds the
 * images, and preloadImages and updateCounter turn a pager position into an image or page number
 * by counting entry kinds. The queue is started in onCreate and onStart and stopped in onStop and
 * onDestroy.
 */
package com.learn.bibliavalera.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import handlers.ChronologyListHandler;

import recycler.ViewerScrollListener;

import premium.PremiumManager;

import theme.AppThemeHelper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.learn.bibliavalera.R;

import app.listeners.ChronologyClickListener;
import app.listeners.ChronologyEntry;
import app.listeners.ChronologyImage;
import app.listeners.ChronologyNativeAdListener;
import app.listeners.AdFailureListener;
import app.listeners.MultiTypeAdapter;

import java.io.File;
import java.util.ArrayList;

public class ChronologyViewerActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;
    public RequestQueue requestQueue;
    public PagerSnapHelper snapHelper;
    public ImageView zoomButton;
    public TextView bookNameView;
    public TextView titleView;
    /**
     * Book number from the BOOK_ID extra; it is -1 when the extra is absent, and getBookPrefix
     * maps -1 to an empty prefix.
     */
    public int bookId = -1;
    public RecyclerView imageList;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter imageAdapter;
    public boolean pendingLoad = false;
    public TextView pageCounterView;
    /**
     * Images of the book, each with a source that Glide loads; indices here are image numbers, not
     * pager positions.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Pager position in entries, not in items; updateCounter uses it for the page number and for
     * the arrows' alpha.
     */
    public int currentIndex = 0;
    /**
     * Pager rows, each a ChronologyEntry whose kind decides how it counts: preloadImages counts
     * only kind 1, while updateCounter counts kinds 0 and 1.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * First local drawable of the book when one exists, else the generic placeholder; set once in
     * onCreate.
     */
    public int placeholderResId = R.drawable.placeholder;
    /**
     * Highest items index already queued for preloading, -1 before any; it only grows, so
     * scrolling back queues nothing again.
     */
    public int lastLoadedIndex = -1;
    public ImageView nextButton;
    public ImageView previousButton;
    public NativeAd nativeAd;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronology_viewer);
        this.titleView = (TextView) findViewById(R.id.chronologyViewerTopTitle);
        this.bookNameView = (TextView) findViewById(R.id.chronologyBookName);
        this.pageCounterView = (TextView) findViewById(R.id.chronologyPageCounter);
        this.previousButton = (ImageView) findViewById(R.id.previousButton);
        this.nextButton = (ImageView) findViewById(R.id.nextButton);
        this.zoomButton = (ImageView) findViewById(R.id.zoomButton);
        this.imageList = (RecyclerView) findViewById(R.id.rvImages);
        if (this.imageList == null) {
            // Fails at once with a clear message if the layout chosen for the current screen
            // configuration has no rvImages view, instead of failing later on a null list.
            throw new RuntimeException("rvImages es NULL. Revisa activity_chronology_viewer en layout-land / sw...");
        }
        // Orientation 0 is horizontal and the order is not reversed, so pages run left to right.
        this.layoutManager = new LinearLayoutManager(this, 0, false);
        this.imageList.setLayoutManager(this.layoutManager);
        this.imageList.setHasFixedSize(true);
        // Keeps up to four off-screen pages bound, so swiping back and forth does not rebind them.
        this.imageList.setItemViewCacheSize(4);
        // Turn on item prefetch and let the recycler recompute its cache size
        this.layoutManager.setItemPrefetchEnabled(true);
        this.layoutManager.setInitialPrefetchItemCount(3);
        PagerSnapHelper pageSnapper = new PagerSnapHelper();
        this.snapHelper = pageSnapper;
        // Snaps every fling or drag so that exactly one page comes to rest centred.
        pageSnapper.attachToRecyclerView(this.imageList);
        this.bookId = getIntent().getIntExtra("BOOK_ID", -1);
        String bookNameStr = getIntent().getStringExtra("BOOK_NAME");
        this.titleView.setText("Historia B\u00edblica");
        // A missing BOOK_NAME extra shows an empty name instead of null text.
        this.bookNameView.setText(bookNameStr != null ? bookNameStr : "");
        // Builds the name of the book's first drawable; for example, bookId 9 gives "sa1_" plus
        // "1", which is "sa1_1".
        String full = getBookPrefix(this.bookId).concat("1");
        int resId = getResources().getIdentifier(full, "drawable", getPackageName());
        Log.d("LOCAL_FIRST", "bookId=" + this.bookId + " name=" + full + " resId=" + resId);
        // getIdentifier returns 0 when no drawable has that name, and in that case the generic
        // placeholder is used.
        this.placeholderResId = resId != 0 ? resId : R.drawable.placeholder;
        this.entries.clear();
        this.imageAdapter = new MultiTypeAdapter(this, this.entries);
        this.imageList.setAdapter(this.imageAdapter);
        this.entries.clear();
        // A single kind-0 entry with no data is the only row at first, so the pager has one page
        // and the counter reads 1 / 1.
        this.entries.add(new ChronologyEntry(0, null));
        this.imageAdapter.notifyDataSetChanged();
        this.currentIndex = 0;
        this.imageList.scrollToPosition(0);
        this.pageCounterView.setText("1 / 1");
        // Ads are requested only when PremiumManager reports that the user is not ad-free.
        if (!PremiumManager.getInstance().isAdFree(this)) {
            loadAd();
        }
        int localBookId = this.bookId;
        // Appending the current time makes every launch request a distinct URL. The list's address
        // is a setting (prefs "chronology_prefs", key "list_url"), by default the one given here.
        String listUrl = getSharedPreferences("chronology_prefs", MODE_PRIVATE).getString("list_url", "https://content.example/imagenes/api/list.php");
        String urlStr = listUrl + "?t=" + System.currentTimeMillis();
        if (this.requestQueue == null) {
            // A disk cache in the app's cache folder and an HttpURLConnection network, with the
            // queue's cache and network workers started.
            Context applicationContext = getApplicationContext();
            RequestQueue newQueue = new RequestQueue(new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            newQueue.start();
            this.requestQueue = newQueue;
        }
        // Failures reach ChronologyNativeAdListener's error branch, which shows "Sin internet".
        StringRequest request = new StringRequest(Request.Method.GET, urlStr, new ChronologyListHandler(this, localBookId, 5), new ChronologyNativeAdListener(this));
        // The tag lets Volley's cancelAll(tag) find this request.
        request.setTag("chrono_list");
        this.requestQueue.add(request);
        this.nextButton.setOnClickListener(new ChronologyClickListener(this, 0));
        this.previousButton.setOnClickListener(new ChronologyClickListener(this, 1));
        this.zoomButton.setOnClickListener(new ChronologyClickListener(this, 2));
        this.imageList.addOnScrollListener(new ViewerScrollListener(this, 1));
    }

    /**
     * Builds a loader for one native-ad request; ChronologyNativeAdListener receives the loaded
     * ad, and video ads start muted.
     */
    public final void loadAd() {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forNativeAd(new ChronologyNativeAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .withAdListener(new AdFailureListener(this, 0))
                .build();
        // A failure reaches AdFailureListener, which retries once.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Queues Glide preloads, sized to the screen, for up to three images after the one at or
     * before pager position visibleStart. Example: with entries of kinds 0,1,1,1,1,1 and
     * visibleStart 2, two kind-1 rows are counted, so startIndex is 1 and items 2 to 4 are
     * preloaded (given at least five items). lastLoadedIndex then becomes 4, so a later call with
     * visibleStart 1 (endIndex 3) returns early.
     */
    public final void preloadImages(int visibleStart) {
        // With no images there is nothing to preload, and lastLoadedIndex stays unchanged.
        if (this.items.isEmpty()) {
            return;
        }
        // Starts at -1 so that counting the kind-1 rows up to visibleStart gives a zero-based
        // index into items.
        int startIndex = -1;
        for (int i = 0; i <= visibleStart && i < this.entries.size(); i++) {
            int type = ((ChronologyEntry) this.entries.get(i)).kind;
            if (type == 0) {
            } else if (type == 1) {
                startIndex++;
            }
        }
        // Clamped into the range 0 to items.size()-1; for example, visibleStart on the seed kind-0
        // row gives -1, which becomes 0.
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (startIndex >= this.items.size()) {
            startIndex = this.items.size() - 1;
        }
        int startIndex2 = Math.max(startIndex + 1, 0);
        // End of the window: at most three past startIndex and never beyond the last image.
        int endIndex = Math.min(startIndex + 3, this.items.size() - 1);
        // Skips the work when this window ends at or before what was already queued.
        if (endIndex <= this.lastLoadedIndex) {
            return;
        }
        this.lastLoadedIndex = endIndex;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        for (int i2 = startIndex2; i2 <= endIndex; i2++) {
            Context applicationContext = getApplicationContext();
            // The application context ties these loads to the app rather than to this activity,
            // and DiskCacheStrategy.ALL keeps both the source and the resized copy on disk.
            Glide.with(applicationContext)
                    .load(((ChronologyImage) this.items.get(i2)).source)
                    .override(screenWidth, screenHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload(screenWidth, screenHeight);
        }
    }

    /**
     * Sets the counter text and dims an arrow to 0.4 alpha where it cannot move further. Example:
     * with entries of kinds 0,1,1, two items and currentIndex 2, three rows are counted, so the
     * text is 3 / 3, and the next arrow is dimmed because 2 is the last entry index.
     */
    public final void updateCounter() {
        int image;
        if (this.items.isEmpty()) {
            // An existing "Sin internet" message is kept; any other text is reset to 1 / 1.
            if (!"Sin internet".contentEquals(this.pageCounterView.getText())) {
                this.pageCounterView.setText("1 / 1");
            }
            this.previousButton.setAlpha(0.4f);
            this.nextButton.setAlpha(0.4f);
            return;
        }
        int countUpToCurrent = 0;
        for (int i = 0; i <= this.currentIndex && i < this.entries.size(); i++) {
            int kind = ((ChronologyEntry) this.entries.get(i)).kind;
            // Rows of any other kind are skipped, so they do not raise the page number.
            if (kind == 0) {
                countUpToCurrent++;
            } else if (kind == 1) {
                countUpToCurrent++;
            }
        }
        // If no counted row lies at or before currentIndex, the page number falls back to 1.
        if (countUpToCurrent <= 0) {
            image = 1;
        } else {
            image = countUpToCurrent;
        }
        // The total is one more than the number of images; for example, 2 images give a total of
        // 3.
        int total = this.items.size() + 1;
        this.pageCounterView.setText(image + " / " + total);
        this.previousButton.setAlpha(this.currentIndex == 0 ? 0.4f : 1.0f);
        ImageView imageView = this.nextButton;
        boolean atLast = this.currentIndex == this.entries.size() + (-1);
        float alpha = 0.4f;
        if (!atLast) {
            alpha = 1.0f;
        }
        imageView.setAlpha(alpha);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the request queue and destroys the native ad, then clears the field so the ad is
        // not destroyed twice.
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            queue.stop();
        }
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
            this.nativeAd = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The queue is null until onCreate builds it. RequestQueue.start first stops any running
        // workers, so the call that follows onCreate's own start only replaces them.
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            // Restarts the queue's workers when the screen comes back into view.
            queue.start();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the workers while the screen is hidden; queued requests stay in the queue until
        // onStart restarts them.
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Maps book numbers 1 to 66 to the name prefix of that book's drawables; any other number,
     * including -1, gives an empty string.
     */
    public static String getBookPrefix(int bookId) {
        return switch (bookId) {
            case 1 -> "gen";
            case 2 -> "ex";
            case 3 -> "le";
            case 4 -> "nu";
            case 5 -> "de";
            case 6 -> "jo";
            case 7 -> "ju";
            case 8 -> "ru";
            case 9 -> "sa1_";
            case 10 -> "sa2_";
            case 11 -> "re1_";
            case 12 -> "re2_";
            case 13 -> "cr1_";
            case 14 -> "cr2_";
            case 15 -> "esd";
            case 16 -> "ne";
            case 17 -> "est";
            case 18 -> "job";
            case 19 -> "sal";
            case 20 -> "pr";
            case 21 -> "ec";
            case 22 -> "ca";
            case 23 -> "is";
            case 24 -> "je";
            case 25 -> "parte_la";
            case 26 -> "parte_ez";
            case 27 -> "parte_da";
            case 28 -> "parte_os";
            case 29 -> "parte_joe";
            case 30 -> "parte_am";
            case 31 -> "parte_ab";
            case 32 -> "parte_jon";
            case 33 -> "parte_mi";
            case 34 -> "parte_nah";
            case 35 -> "parte_ha";
            case 36 -> "parte_so";
            case 37 -> "parte_hag";
            case 38 -> "parte_za";
            case 39 -> "parte_mal";
            case 40 -> "parte_mat";
            case 41 -> "parte_mar";
            case 42 -> "parte_lu";
            case 43 -> "parte_ju";
            case 44 -> "parte_hec";
            case 45 -> "parte_ro";
            case 46 -> "parte_1co";
            case 47 -> "parte_2co";
            case 48 -> "parte_ga";
            case 49 -> "parte_ef";
            case 50 -> "parte_fil";
            case 51 -> "parte_co";
            case 52 -> "parte_1te";
            case 53 -> "parte_2te";
            case 54 -> "parte_1ti";
            case 55 -> "parte_2ti";
            case 56 -> "parte_ti";
            case 57 -> "parte_fi";
            case 58 -> "parte_he";
            case 59 -> "parte_san";
            case 60 -> "parte_1pe";
            case 61 -> "parte_2pe";
            case 62 -> "parte_1ju";
            case 63 -> "parte_2ju";
            case 64 -> "parte_3ju";
            case 65 -> "parte_jud";
            case 66 -> "parte_re";
            default -> "";
        };
    }
}
