/*
 * Renders the currently selected verses with a chosen background, font and text size, then shares
 * them as one PNG image. onCreate restores the three choices from the share_prefs preferences,
 * pushes them into the VerseAdapter behind the verse list, and fills two horizontal option lists
 * and a seek bar, each handed a helper object built around this activity. The share button makes
 * onClick bind every verse item off-screen, stack the item images into one bitmap, write it to the
 * cache directory and pass a FileProvider content URI to the system chooser.
 */
package com.learn.bibliavalera.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.SeekBarChangeHandler;

import selection.VerseSelection;

import app.listeners.ShareHolder;

import java.util.ArrayList;

import adapters.VerseAdapter;
import adapters.OptionsAdapter;

import app.bible.store.BibleDbAdapter;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public LinearLayout shareButton;
    public RecyclerView backgroundList, fontList, verseList;
    public SeekBar fontSizeSeekBar;

    public VerseAdapter verseAdapter;
    public OptionsAdapter fontAdapter;
    /**
     * Same list object that the shared VerseSelection instance holds, or a new empty list when
     * that is null.
     */
    public ArrayList verses;

    /**
     * Defaults equal the preference fallbacks in onCreate; fontRes 0 makes resolveTypeface return
     * null.
     */
    public int backgroundRes = 2131231031;
    public int fontRes = 0;
    public float fontSize = 22;

    /**
     * Negative codes -1 to -4, added at the end of the font list, pick built-in faces; 0 yields
     * null; any other value is loaded as a font resource, with Typeface.DEFAULT if loading throws.
     */
    public final Typeface resolveTypeface(int fontResId) {
        switch (fontResId) {
            case -1: return Typeface.DEFAULT;
            case -2: return Typeface.DEFAULT_BOLD;
            case -3: return Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            case -4: return Typeface.MONOSPACE;
            case 0: return null;
            default:
                try { return ResourcesCompat.getFont(this, fontResId); }
                catch (Exception e) { return Typeface.DEFAULT; }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558438);


        backButton     = findViewById(R.id.shareBack);
        shareButton    = findViewById(R.id.shareButton);
        backgroundList = findViewById(R.id.shareBackgroundList);
        fontList       = findViewById(R.id.shareFontList);
        fontSizeSeekBar= findViewById(R.id.shareFontSize);
        verseList      = findViewById(R.id.share_list);
        verseList.setLayoutManager(new LinearLayoutManager(this));
        SharedPreferences prefs = getSharedPreferences("share_prefs", MODE_PRIVATE);
        backgroundRes = prefs.getInt("share_bg_res", 2131231031);
        fontRes       = prefs.getInt("share_font_res", 0);
        fontSize      = prefs.getFloat("share_font_size_sp", 22f);
        // Creating the shared selection on demand keeps the read below from dereferencing null.
        if (VerseSelection.instance == null) {
            VerseSelection selection = new VerseSelection();
            selection.selectedVerses = new ArrayList<>();
            VerseSelection.instance = selection;
        }
        verses = VerseSelection.instance.selectedVerses;
        if (verses == null) verses = new ArrayList<>();

        ArrayList bookList = BibleDbAdapter.getInstance(this).getAllBooks();
        verseAdapter = new VerseAdapter(this, bookList, verses);
        // The adapter's public fields are set before setAdapter, so the first bind already uses
        // the restored background, size and font.
        verseAdapter.backgroundRes = backgroundRes;
        verseAdapter.notifyDataSetChanged();
        verseAdapter.textSize = fontSize;
        verseAdapter.notifyDataSetChanged();
        Typeface t = resolveTypeface(fontRes);
        verseAdapter.typeface = t;
        verseAdapter.notifyDataSetChanged();
        verseList.setAdapter(verseAdapter);
        // The default value comes first, then drawables named h2 to h55; getIdentifier returns 0
        // for a missing name, so gaps are skipped, order is kept and at most 55 entries result.
        ArrayList<Integer> bgs = new ArrayList<>();
        bgs.add(2131231031);
        for (int i = 2; i <= 55; i++) {
            int res = getResources().getIdentifier("h" + i, "drawable", getPackageName());
            if (res != 0) bgs.add(res);
        }
        backgroundList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundList.setAdapter(new OptionsAdapter(this, bgs, backgroundRes, new ShareHolder(this), 1));
        ArrayList<Integer> fonts = new ArrayList<>();
        fonts.add(2131296257);
        fonts.add(2131296258);
        fonts.add(2131296259);
        fonts.add(2131296260);
        fonts.add(2131296262);
        fonts.add(2131296263);
        fonts.add(2131296265);
        fonts.add(2131296266);
        fonts.add(2131296267);
        fonts.add(2131296268);
// Opciones genéricas al final — IDs negativos
        fonts.add(-1); // Sans Serif
        fonts.add(-2); // Bold
        fonts.add(-3); // Italic
        fonts.add(-4); // Monospace
        fontList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontAdapter = new OptionsAdapter(this, fonts, fontRes, new ShareHolder(this), 2);
        fontList.setAdapter(fontAdapter);
        // 16–30 sp → 0–100
        int progress = (int)((fontSize - 16f) / 14f * 100f);
        // Example: the default 22 sp gives 6 / 14 * 100 = 42.86, truncated to 42; 10 sp gives -42,
        // clamped to 0, and 34 sp gives 128, clamped to 100.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        fontSizeSeekBar.setProgress(progress);
        // Wiring the listener after setProgress keeps the restored position from being reported to
        // it.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 2));
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shareBack) {
            finish();
            // Called after finish so that closing uses the slide animations.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        } else if (id == R.id.shareButton) {
            // The controls are shown again below, before the empty check, so they return even when
            // nothing is shared.
            if (fontList != null) fontList.setVisibility(View.GONE);
            if (backgroundList != null) backgroundList.setVisibility(View.GONE);
            if (fontSizeSeekBar != null) fontSizeSeekBar.setVisibility(View.GONE);
            Bitmap bitmap = null;
            RecyclerView.Adapter adapter = verseList.getAdapter();

            if (adapter != null && adapter.getItemCount() > 0) {
                int itemCount = adapter.getItemCount();
                int totalHeight = 0;
                Paint paint = new Paint();
                LruCache<String, Bitmap> memoryCache;
                final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                final int cacheSize = maxMemory / 8;
                memoryCache = new LruCache<>(cacheSize);
                // A fresh holder bound outside the RecyclerView renders every position, not only
                // the rows currently on screen.
                for (int i = 0; i < itemCount; i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(verseList, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    // Exact list width with unspecified height lets each item take the full height
                    // its wrapped text needs.
                    int widthSpec  = View.MeasureSpec.makeMeasureSpec(verseList.getWidth(), View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    holder.itemView.measure(widthSpec, heightSpec);
                    holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                    holder.itemView.setDrawingCacheEnabled(true);
                    holder.itemView.buildDrawingCache();
                    Bitmap b = holder.itemView.getDrawingCache();
                    // Keys are positions as strings so the second loop reads the images back in
                    // order; an item with no drawing cache still adds its height.
                    if (b != null) memoryCache.put(String.valueOf(i), b);
                    totalHeight += holder.itemView.getMeasuredHeight();
                }
                // Example: items of 120, 80 and 200 px give a 400 px tall image, drawn at tops 0,
                // 120 and 200 over white.
                bitmap = Bitmap.createBitmap(verseList.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0xFFFFFFFF);
                int top = 0;

                for (int i = 0; i < itemCount; i++) {
                    Bitmap bmp = memoryCache.get(String.valueOf(i));
                    if (bmp != null) {
                        canvas.drawBitmap(bmp, 0, top, paint);
                        top += bmp.getHeight();
                        bmp.recycle();
                    }
                }
            }
            if (fontList != null) fontList.setVisibility(View.VISIBLE);
            if (backgroundList != null) backgroundList.setVisibility(View.VISIBLE);
            if (fontSizeSeekBar != null) fontSizeSeekBar.setVisibility(View.VISIBLE);

            // The bitmap is null only when the list has no adapter or no items.
            if (bitmap == null) {
                android.widget.Toast.makeText(this, getString(2131952381), android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Each share overwrites the same file in the cache's share folder; getUriForFile
                // throws unless the authority and this folder match the app's declared
                // FileProvider, and the catch below handles that.
                java.io.File cacheDir  = new java.io.File(getCacheDir(), "share");
                if (!cacheDir.exists()) cacheDir.mkdirs();
                java.io.File imgFile   = new java.io.File(cacheDir, "verse_share.png");
                try (java.io.FileOutputStream fos = new java.io.FileOutputStream(imgFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                android.net.Uri imageUri = androidx.core.content.FileProvider.getUriForFile(
                        this, getApplicationContext().getPackageName() + ".fileprovider", imgFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The grant lets the chosen app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(2131952389)));

            } catch (Exception e) {
                // Failures writing the file, building the URI or starting the chooser are logged
                // and shown as a toast.
                android.util.Log.e("SHARE_IMG", "Error compartiendo", e);
                android.widget.Toast.makeText(this, getString(2131952384), android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }


}
