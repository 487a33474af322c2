/*
 * Shows one day of a multi-day devotional plan and paces progress to the next day with a waiting
 * countdown. The plan is chosen by a themeKey passed in the launching Intent. onCreate reads the
 * Intent, restores the saved day, paints a randomly picked, processed background image, and may
 * request a native ad before calling showDay. showDay reads the theme from a cached JSON asset and
 * fills the texts, checkbox, timer and next button. Progress lives in one SharedPreferences file
 * under keys built from the theme and day number. So isDayDone, computeWaitMillis and
 * refreshProgress all read the same persisted state that the checkbox listener writes.
 */
package com.learn.bibliavalera.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callbacks.TaggedRef;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.ReadingTimer;

import app.listeners.AdFailureListener;
import app.listeners.VidaCristianaClickListener;

import premium.PremiumManager;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;

/**
 * UI references and per-screen state are public fields so that the listener objects built with
 * this activity can reach them.
 */
public class VidaCristiana2Activity extends AppCompatActivity {
    public TextView titleView, subtitleView, reflectionView, detailView, emojiView;
    public MaterialCheckBox doneCheckBox;
    public TextView progressPercentView; // porcentaje
    public TextView timerView; // timer visible
    public MaterialButton nextButton;

    /**
     * Reused by showRandomPhrase; lastPhraseIndex starts at -1 so that the first pick can never
     * match it.
     */
    public final Random random = new Random();
    public int lastPhraseIndex = -1;
    public String[] motivationPhrases;
    public TextView motivationView;
    public NativeAdView nativeAdView;
    public TextView adLabelView;
    public TextView adHeadlineView;
    public TextView adBodyView;
    public TextView adCallToActionView;
    public ImageView adIconView;
    public NativeAd nativeAd;

    public final android.os.Handler mainHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Both flags are set together just before the one ad request in onCreate, so a second pass
     * through that branch does not start another load.
     */
    public boolean adLoadRequested = false;
    public boolean adLoading = false;
    /**
     * Cached once from PremiumManager in onCreate; when true, the ad view is hidden and no ad is
     * requested.
     */
    public boolean adsHidden;
    public LinearProgressIndicator progressIndicator;
    public ImageView backgroundImageView;
    public String themeKey;
    /**
     * At most one countdown runs at a time: startCountdown and every state change in showDay go
     * through cancelCountdown first.
     */
    public CountDownTimer countDownTimer;

    /**
     * Converts milliseconds to whole minutes and seconds, dropping any leftover milliseconds. For
     * example, 125000 ms is 125 s, giving "02:05". A negative input is clamped to 0, giving
     * "00:00".
     */
    public static String formatMillis(long ms) {
        long totalSec = Math.max(0, ms / 1000);
        long min = totalSec / 60;
        long sec = totalSec % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Static, so the parsed asset is read from disk once and then shared by every instance of this
     * activity for the life of the process.
     */
    public static org.json.JSONObject cachedJson = null;
    /**
     * Nulls the field after cancelling, so a later null check means that no timer is running.
     */
    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * Both stay at 1 until showDay reads daysTotal from the theme, so computeWaitMillis and
     * refreshProgress called earlier count only day 1.
     */
    public int currentDay = 1;
    public int totalDays = 1;
    /**
     * 0 means that no accent was supplied; every tinting branch tests for exactly 0.
     */
    public int accent = 0;

    /**
     * Keys in this file: day_<theme> for the last shown day, and done_, done_time_ and wait_used_
     * followed by <theme>_<day> for the per-day completion flag, mark time and wait length.
     */
    private static final String PREF_PROGRESS = "vida_progress_prefs";

    /**
     * Shortens the wait as more days of the theme are completed, by counting the done flags for
     * days 1 through totalDays.
     */
    public final long computeWaitMillis(String themeKey) {
        int done = 0;

        for (int d = 1; d <= totalDays; d++) {
            if (isDayDone(d, themeKey)) done++;
        }

        long start = 2 * 60 * 1000; // 2 min
        long step  = 15 * 1000;     // -15s por día aprobado
        long min   = 20 * 1000;     // 20s mínimo

        // Example: with 4 days done, 120000 - 60000 = 60000 ms, which is one minute. With 7 days
        // done, 120000 - 105000 = 15000 ms, which is raised to the 20000 ms floor.
        return Math.max(min, start - (step * done));
    }

    /**
     * A missing key reads as false, so days never marked count as not done.
     */
    public final boolean isDayDone(int day, String themeKey) {
        return getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE)
                .getBoolean("done_" + themeKey + "_" + day, false);
    }

    /**
     * Returns the cached object when one exists; otherwise it reads the whole asset in 4 KB
     * chunks, decodes it as UTF-8 and parses it. A read or parse failure is thrown to the caller,
     * and showDay catches it.
     */
    public final org.json.JSONObject loadDataJson() throws IOException, JSONException {
        if (cachedJson != null) return cachedJson;

        java.io.InputStream is = getAssets().open("json/emoc.json");
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) baos.write(buf, 0, n);
        is.close();

        String data = baos.toString("UTF-8").trim();
        // trim() does not remove U+FEFF, so a leading byte order mark survives trimming and is cut
        // here before parsing.
        if (data.startsWith("\uFEFF")) data = data.substring(1);

        cachedJson = new org.json.JSONObject(data);
        return cachedJson;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_cristiana2);

        motivationPhrases = getResources().getStringArray(R.array.vc_motivation_phrases);
        adsHidden = PremiumManager.isPremium(this);

        nativeAdView = findViewById(R.id.native_ad_view);
        if (nativeAdView != null) {
            // INVISIBLE keeps the ad's space in the layout until bindNativeAd shows it, while GONE
            // collapses it for premium users.
            nativeAdView.setVisibility(adsHidden ? View.GONE : View.INVISIBLE);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        backgroundImageView = findViewById(R.id.vcBackgroundImage);
        titleView = findViewById(R.id.vcTitle);
        subtitleView = findViewById(R.id.vcSubtitle);
        reflectionView = findViewById(R.id.vcDayTitle);
        detailView = findViewById(R.id.vcDayContent);
        progressIndicator = findViewById(R.id.vcProgress);
        doneCheckBox = findViewById(R.id.vcDoneCheck);
        nextButton = findViewById(R.id.vcNextButton);
        emojiView = findViewById(R.id.vcEmoji);
        progressPercentView = findViewById(R.id.vcPercent);
        timerView = findViewById(R.id.vcTimer);
        motivationView = findViewById(R.id.vcMotivation);

        ((LinearLayout) findViewById(R.id.vcMotivationContainer))
                .setOnClickListener(new VidaCristianaClickListener(this, 0));

        // Frase inicial al azar
        motivationView.setText(motivationPhrases[new Random().nextInt(motivationPhrases.length)]);

        Intent intent = getIntent();
        themeKey = intent != null ? intent.getStringExtra("themeKey") : null;
        String title = intent != null ? intent.getStringExtra("title") : null;
        String subtitle = intent != null ? intent.getStringExtra("subtitle") : null;
        String emoji = intent != null ? intent.getStringExtra("emoji") : null;
        accent = intent != null ? intent.getIntExtra("accent", 0) : 0;
        // Without a usable theme, none of the progress keys can be built, so the activity closes
        // before any view is filled. Returning here also skips the ad request and showDay.
        if (themeKey == null || themeKey.trim().isEmpty()) {
            Toast.makeText(this, "Falta (ej: matrimonio)", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // ----- Textos principales -----
        if (title == null) title = getString(R.string.vc_default_title);
        titleView.setText(title);
        subtitleView.setText(subtitle == null ? "" : subtitle);

        if (emoji == null || emoji.trim().isEmpty()) emoji = "✨";
        emojiView.setText(emoji);

        // (opcional) tintar hero con accent
        View headerBg = findViewById(R.id.vcHeaderBg);
        if (headerBg != null) {
            // The setAlpha call fades the whole header view, including any children, to 10%
            // opacity over the accent colour.
            if (accent != 0) {
                headerBg.setBackgroundColor(accent);
                headerBg.setAlpha(0.10f);
            } else {
                headerBg.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (emojiView != null) {
            emojiView.setAlpha(1f);

            if (accent != 0) {
                // Keeps the accent's RGB and forces alpha to 0x50, which is 80 of 255, or about
                // 31%. White text with a dark shadow stays readable on that tint.
                emojiView.setBackgroundTintList(
                        ColorStateList.valueOf((accent & 0x00FFFFFF) | 0x50000000)
                );
                emojiView.setTextColor(Color.WHITE);
                emojiView.setShadowLayer(6f, 0f, 2f, 0x99000000);
            }
        }

        // Recupera el día guardado; si no hay, usa el del intent
        SharedPreferences sp = getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE);
        int savedDay = sp.getInt("day_" + themeKey, 0);
        // A day saved earlier for this theme wins over the Intent's day extra. Only on first entry
        // is the extra used, with values below 1 raised to 1.
        if (savedDay > 0) {
            currentDay = savedDay;
        } else {
            currentDay = (intent != null) ? intent.getIntExtra("day", 1) : 1;
            if (currentDay < 1) currentDay = 1;
        }


        Random r = new Random();
        // nextInt(39) yields 0 to 38, so idx ranges from 2 to 40 and picks one of the drawables
        // named h2 through h40.
        int idx = 2 + r.nextInt(39);
        String imgName = "h" + idx;
        int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so h9 is used instead.
        if (resId == 0) resId = R.drawable.h9;

        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        // When decoding fails, the resource is still set directly, so the view is not left empty.
        if (src == null) {
            // fallback para no dejar la pantalla negra
            backgroundImageView.setImageResource(resId);
        } else {
            Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix cm = new ColorMatrix();

            // 1) Saturación un poco más alta
            cm.setSaturation(1.5f);
            // Multiplies each colour channel by 1.2 and subtracts 25.5, which raises contrast
            // around mid-grey: 127.5 maps to 153 - 25.5 = 127.5, while 200 maps to 214.5. Alpha
            // passes through unchanged.
            ColorMatrix cmGain = new ColorMatrix(new float[]{
                    1.2f, 0,    0,    0, -25.500006f,
                    0,    1.2f, 0,    0, -25.500006f,
                    0,    0,    1.2f, 0, -25.500006f,
                    0,    0,    0,    1, 0
            });

            // The gain is applied after the saturation boost. Both are drawn from src into out in
            // a single pass.
            cm.postConcat(cmGain);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));

            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(src, 0, 0, paint);

            // 2) Blur fuerte con downscale
            float scale = 0.20f;
            int dw = Math.round(out.getWidth() * scale);
            int dh = Math.round(out.getHeight() * scale);

            // Shrinking to 20% without filtering discards detail. For example, a 1000x800 image
            // becomes 200x160, and the filtered upscale below turns it into a blur.
            Bitmap small = Bitmap.createScaledBitmap(out, dw, dh, false);

            // Oscurece cada píxel a la mitad (opaco)
            Bitmap tmp = small.copy(small.getConfig(), true);
            // A mutable copy is needed because setPixels fails on an immutable bitmap.
            int[] pixels = new int[dw * dh];
            tmp.getPixels(pixels, 0, dw, 0, 0, dw, dh);

            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                int r0 = (c >> 16) & 0xFF;
                int g0 = (c >> 8) & 0xFF;
                int b0 = c & 0xFF;

                // Roughly halves each channel with a small lift, so 200 becomes 104 and 0 becomes
                // 4, which darkens the blurred layer.
                r0 = (r0 + 8) / 2;
                g0 = (g0 + 8) / 2;
                b0 = (b0 + 8) / 2;

                // Alpha is forced to 0xFF, so every pixel of the blurred layer is opaque
                // regardless of the source.
                pixels[i] = (0xFF << 24) | (r0 << 16) | (g0 << 8) | b0;
            }
            tmp.setPixels(pixels, 0, dw, 0, 0, dw, dh);

            // Scaling back to the full size with filtering smooths the low-resolution pixels into
            // a soft blur.
            Bitmap blurred = Bitmap.createScaledBitmap(tmp, out.getWidth(), out.getHeight(), true);

            // 3) Overlay suave
            // Mientras más bajo, más “libre” se ve la imagen.
            Paint overlay = new Paint();
            // An alpha of 70 out of 255 draws the blurred layer at about 27% strength. The sharper
            // colour-adjusted image underneath shows through more as this value drops.
            overlay.setAlpha(70);

            canvas.drawBitmap(blurred, 0, 0, overlay);

            // out already holds both the adjusted image and the blurred overlay drawn on top of
            // it.
            backgroundImageView.setImageBitmap(out);
        }


        nextButton.setVisibility(View.VISIBLE);
        if (timerView != null) timerView.setVisibility(View.VISIBLE);
        if (motivationView != null) motivationView.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(new VidaCristianaClickListener(this, 1));

        // Si los anuncios no están ocultos, carga / asigna anuncio
        if (!adsHidden) {
            // The ad's child views are registered with the NativeAdView so the SDK can attribute
            // headline, body, icon and button.
            nativeAdView = findViewById(R.id.native_ad_view);

            if (nativeAdView != null) {
                adLabelView = nativeAdView.findViewById(R.id.ad_label);
                adHeadlineView = nativeAdView.findViewById(R.id.ad_headline);
                adBodyView = nativeAdView.findViewById(R.id.ad_body);
                adIconView = nativeAdView.findViewById(R.id.ad_icon);
                adCallToActionView = nativeAdView.findViewById(R.id.ad_call_to_action);

                nativeAdView.setVisibility(View.INVISIBLE);

                // Registrar vistas del anuncio
                if (adHeadlineView != null) nativeAdView.setHeadlineView(adHeadlineView);
                if (adBodyView != null) nativeAdView.setBodyView(adBodyView);
                if (adIconView != null) nativeAdView.setIconView(adIconView);
                if (adCallToActionView != null) nativeAdView.setCallToActionView(adCallToActionView);

                // Etiqueta obligatoria de anuncio
                if (adLabelView != null) adLabelView.setText(getString(R.string.feed_ad_label));
            }

            if (nativeAdView != null) {
                // An ad already held is bound directly. Otherwise a load starts only if none was
                // requested or is in flight, and the result is handled by the listener objects
                // passed to the builder.
                if (nativeAd != null) {
                    bindNativeAd(nativeAd);
                } else if (!adLoadRequested && !adLoading) {
                    adLoadRequested = true;
                    adLoading = true;

                    // Opciones del anuncio nativo (video silenciado)
                    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                    AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                            .forNativeAd(new TaggedRef(this, 27))
                            .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                            .withAdListener(new AdFailureListener(this, 1))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        }


        // Runs after the ad setup, so day content is shown whether or not the ad has loaded.
        showDay(currentDay, themeKey);
    }

    /**
     * Draws one of three states for a day: theme missing from the JSON, theme without day entries,
     * or normal content. The normal state also covers the countdown and last-day behaviour. Any
     * exception is logged and shown as a toast.
     */
    public final void showDay(int day, String themeKey) {
        try {
            org.json.JSONObject root = loadDataJson();
            if (root == null) throw new Exception("JSON root null");


            // A theme missing from the JSON shows empty texts, 0% progress, a waiting next button
            // and an enabled, unchecked box that has no listener.
            if (!root.has(themeKey)) {
                // === MODO “PRÓXIMAMENTE” SIN CAER AL CATCH ===
                Toast.makeText(this,
                        getString(R.string.vc_coming_soon_theme, themeKey),
                        Toast.LENGTH_SHORT).show();

                reflectionView.setText("");
                detailView.setText("");

                progressIndicator.setProgressCompat(0, true);
                if (progressPercentView != null)
                    progressPercentView.setText("0%");

                cancelCountdown();

                if (nextButton != null) nextButton.setVisibility(View.VISIBLE);
                if (timerView != null) timerView.setVisibility(View.VISIBLE);
                if (motivationView != null) motivationView.setVisibility(View.VISIBLE);

                long waitMsComingSoon = computeWaitMillis(this.themeKey);

                if (motivationView != null)
                    showRandomPhrase();
                if (timerView != null)
                    timerView.setText("⏱ " + formatMillis(waitMsComingSoon));
                updateNextButton(true);

                if (motivationView != null)
                    showRandomPhrase();
                if (timerView != null)
                    timerView.setText("⏱ " + formatMillis(waitMsComingSoon));
                updateNextButton(true);

                doneCheckBox.setOnCheckedChangeListener(null);
                doneCheckBox.setChecked(false);
                doneCheckBox.setEnabled(true);

                return;
            }

            // JSON: { daysTotal: X, days: [ {reflection, action, prayer}, ... ] }
            org.json.JSONObject themeObj = root.getJSONObject(themeKey);
            totalDays = themeObj.optInt("daysTotal", 1);
            if (totalDays <= 0) totalDays = 1;

            // Clamps the requested day into the range 1 to totalDays before it is stored, so a
            // saved day beyond a shortened plan is pulled back to the last day.
            if (day < 1) day = 1;
            if (day > totalDays) day = totalDays;

            currentDay = day;
            // Saving here means that every displayed day, including one reached by clamping,
            // becomes the restore point for the next onCreate.
            saveCurrentDay(currentDay, themeKey);

            long waitMs = computeWaitMillis(this.themeKey);

            org.json.JSONArray daysArr = themeObj.optJSONArray("days");
            String reflection = "";
            String action = "";
            String prayer = "";

            if (daysArr != null && daysArr.length() > 0) {
                // When daysTotal exceeds the array length, later days reuse the last entry. For
                // example, with daysTotal 30 and 10 entries, day 15 reads index 9.
                int idx = Math.min(currentDay - 1, daysArr.length() - 1);
                org.json.JSONObject d = daysArr.getJSONObject(idx);
                reflection = d.optString("reflection", "");
                action     = d.optString("action", "");
                prayer     = d.optString("prayer", "");
            } else {
                // A theme with no day entries shows only the day counter and a hint, with the next
                // button left waiting.
                reflectionView.setText(getString(R.string.vc_day_progress_fmt, currentDay, totalDays));
                detailView.setText(R.string.vc_day_empty_hint);
                progressIndicator.setProgressCompat(0, true);
                if (progressPercentView != null)
                    progressPercentView.setText("0%");

                cancelCountdown();

                if (nextButton != null) nextButton.setVisibility(View.VISIBLE);
                if (timerView != null) timerView.setVisibility(View.VISIBLE);
                if (motivationView != null) motivationView.setVisibility(View.VISIBLE);

                if (motivationView != null)
                    showRandomPhrase();
                if (timerView != null)
                    timerView.setText("⏱ " + formatMillis(waitMs));
                updateNextButton(true);

                doneCheckBox.setOnCheckedChangeListener(null);
                doneCheckBox.setChecked(false);
                doneCheckBox.setEnabled(true);

                return;
            }

            // Título
            reflectionView.setText(getString(R.string.vc_day_progress_fmt, currentDay, totalDays));

            // Construimos un solo texto con saltos de línea
            StringBuilder sb = new StringBuilder();

            // Reflexión (sin etiqueta)
            if (!reflection.isEmpty()) {
                sb.append(reflection);
            }

            // Acción
            if (!action.isEmpty()) {
                // Blank-line separators are added only between sections that are present, so an
                // empty reflection does not leave leading blank lines.
                if (sb.length() > 0) sb.append("\n\n");
                sb.append(getString(R.string.vc_label_action))
                        .append("\n")
                        .append(action);
            }

            // Oración
            if (!prayer.isEmpty()) {
                if (sb.length() > 0) sb.append("\n\n");
                sb.append(getString(R.string.vc_label_prayer))
                        .append("\n")
                        .append(prayer);
            }

            // Lo enviamos al TextView de detalle
            detailView.setText(sb.toString());


            if (nextButton != null) nextButton.setVisibility(View.VISIBLE);
            if (timerView != null) timerView.setVisibility(View.VISIBLE);
            if (motivationView != null) motivationView.setVisibility(View.VISIBLE);

            // The old listener is removed before setChecked, so restoring a saved checked state
            // cannot trigger the marking logic again.
            doneCheckBox.setOnCheckedChangeListener(null);

            boolean done = isDayDone(currentDay, this.themeKey);
            doneCheckBox.setChecked(done);
            cancelCountdown();

            // A completed day disables the box and resumes the wait from the stored mark time, so
            // leaving and returning does not restart the timer.
            if (done) {
                doneCheckBox.setEnabled(false);

                // Continuar desde donde se quedó usando una marca de inicio
                long doneAt = getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE)
                        .getLong("done_time_" + this.themeKey + "_" + currentDay, 0L);

                // If no mark time was saved, doneAt is 0, so elapsed becomes very large and the
                // day reads as ready.
                long elapsed = System.currentTimeMillis() - doneAt;
                long waitTotal = getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE)
                        .getLong("wait_used_" + this.themeKey + "_" + currentDay, 0L);
                // The wait stored at marking time is preferred, so completing other days later
                // does not change this day's remaining time. The current computation is used only
                // when nothing was stored.
                if (waitTotal <= 0) waitTotal = waitMs;
                // Example: a stored wait of 60000 ms marked 45000 ms ago leaves 15000 ms, so the
                // timer shows "00:15" and counts down from there.
                long remaining = waitTotal - elapsed;

                if (remaining <= 0) {
                    // Ya se cumplió el tiempo -> habilitar
                    updateNextButton(false);
                    if (timerView != null) timerView.setText(R.string.vc_timer_ready_short);
                    if (motivationView != null) showRandomPhrase();
                } else {
                    // Aún falta -> reanudar
                    updateNextButton(true);
                    if (motivationView != null) showRandomPhrase();
                    if (timerView != null) timerView.setText("⏱ " + formatMillis(remaining));
                    startCountdown(remaining);
                }

            } else {
                doneCheckBox.setEnabled(true);
                updateNextButton(true);
                if (motivationView != null) showRandomPhrase();
                if (timerView != null) timerView.setText("⏱ " + formatMillis(waitMs));

                // Only a change to checked acts. The box is disabled at once, so the day cannot be
                // marked twice from this screen.
                doneCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!isChecked) return;

                    buttonView.setEnabled(false);

                    // Captures the wait computed when showDay ran, before this day is counted, so
                    // marking uses the longer pre-completion wait.
                    long waitMsAtMark = waitMs; // snapshot del espera calculado (por si cambia)

                    // ✅ Marca inmediata (sobrevive salir + volver)
                    long nowMark = System.currentTimeMillis();
                    // All three keys are written in one edit, so the done flag, mark time and wait
                    // length always appear together when read back.
                    getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE)
                            .edit()
                            .putBoolean("done_" + themeKey + "_" + currentDay, true)
                            .putLong("done_time_" + themeKey + "_" + currentDay, nowMark)
                            .putLong("wait_used_" + themeKey + "_" + currentDay, waitMsAtMark)
                            .apply();

                    // Runs after the write, because apply() updates the in-memory preferences
                    // immediately and refreshProgress then counts this day.
                    refreshProgress();

                    updateNextButton(true);
                    if (motivationView != null) showRandomPhrase();
                    if (timerView != null) timerView.setText("⏱ " + formatMillis(waitMsAtMark));

                    startCountdown(waitMsAtMark);
                });
            }

            // Último día: el botón permite empezar de nuevo
            boolean lastDay = currentDay >= totalDays;

            // On the last day, the button is enabled at full opacity whatever the done state.
            if (nextButton != null) {
                if (lastDay) {
                    nextButton.setText("Empezar de nuevo");
                    nextButton.setAlpha(1f);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setText("Siguiente desafío");
                }
            }

            // Cancels any countdown started above, because the last day never waits;
            // updateNextButton then applies its finishing label.
            if (lastDay) {
                cancelCountdown();
                updateNextButton(false);

                if (timerView != null) timerView.setText(R.string.vc_timer_last_day);
                if (motivationView != null) showRandomPhrase();
            }

            refreshProgress();

        } catch (Exception e) {
            // Reached by IO and JSON failures from loadDataJson and by JSON errors inside the
            // theme. Views keep whatever they showed before the failure.
            android.util.Log.e("VIDA_JSON", "Error leyendo JSON themeKey=" + themeKey + " day=" + day, e);
            Toast.makeText(this, "Error: " + e.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores one day per theme, so switching themes keeps each theme's position separately.
     */
    public final void saveCurrentDay(int day, String themeKey) {
        SharedPreferences sp = getSharedPreferences(PREF_PROGRESS, MODE_PRIVATE);
        sp.edit().putInt("day_" + themeKey, day).apply();
    }

    /**
     * The last day overrides the waiting flag: the button stays enabled with the finish label.
     * Other days are disabled and dimmed to 0.55 while waiting.
     */
    public final void updateNextButton(boolean waiting) {
        if (nextButton == null) return;

        // ÚLTIMO DÍA -> siempre termina
        if (currentDay >= totalDays) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
            nextButton.setText(R.string.vc_next_finish);
            return;
        }

        // Modo normal
        nextButton.setEnabled(!waiting);
        if (waiting) {
            nextButton.setAlpha(0.55f);
            nextButton.setText(R.string.vc_next_wait);
        } else {
            nextButton.setAlpha(1f);
            nextButton.setText(R.string.vc_next_ready);
        }
    }

    @Override
    public final void onDestroy() {
        // evita leaks si salen de la pantalla durante el countdown
        cancelCountdown();
        // The ad is destroyed and the field cleared, so this instance keeps no reference after
        // teardown.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves again on pause with the same guard used at creation, because finish() in onCreate
        // can still lead to onPause when themeKey was missing.
        if (themeKey != null && !themeKey.trim().isEmpty()) saveCurrentDay(currentDay, themeKey);
    }

    /**
     * Fills the registered child views from the ad: a missing headline falls back to the ad label,
     * while an empty body, icon or call to action hides its view.
     */
    public final void bindNativeAd(NativeAd nativeAd) {
        if (nativeAdView == null) return;

        // Título
        if (adHeadlineView != null) {
            String headline = nativeAd.getHeadline();
            adHeadlineView.setText(
                    headline != null
                            ? headline
                            : adHeadlineView.getContext().getString(R.string.feed_ad_label)
            );
        }

        // Descripción (opcional)
        if (adBodyView != null) {
            String body = nativeAd.getBody();
            if (body != null && !body.trim().isEmpty()) {
                adBodyView.setText(body);
                adBodyView.setVisibility(View.VISIBLE);
            } else {
                adBodyView.setVisibility(View.GONE);
            }
        }

        // Icono (opcional)
        if (adIconView != null && nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            adIconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            adIconView.setVisibility(View.VISIBLE);
        } else if (adIconView != null) {
            adIconView.setVisibility(View.GONE);
        }

        // Botón CTA (si viene, lo mostramos)
        if (adCallToActionView != null) {
            String cta = nativeAd.getCallToAction();
            if (cta != null && !cta.trim().isEmpty()) {
                // The call-to-action text is upper-cased using the default locale.
                adCallToActionView.setText(cta.toUpperCase());
                adCallToActionView.setVisibility(View.VISIBLE);
                adCallToActionView.setAlpha(1f);
                adCallToActionView.setEnabled(true);
            } else {
                adCallToActionView.setVisibility(View.GONE);
            }
        }

        // IMPORTANTÍSIMO: registrar anuncio en la vista
        nativeAdView.setNativeAd(nativeAd);

        // setNativeAd is called before the view becomes visible, so the ad is attached to its view
        // by the time it can be seen.
        nativeAdView.setAlpha(1f);
        nativeAdView.setVisibility(View.VISIBLE);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns silently when there are no phrases, which avoids nextInt(0) throwing.
     */
    public final void showRandomPhrase() {
        if (motivationView == null || motivationPhrases.length == 0) return;

        int index = random.nextInt(motivationPhrases.length);

        // evitar repetir la misma
        if (motivationPhrases.length > 1 && index == lastPhraseIndex) {
            // A repeat is replaced by the next index, wrapping around: with 3 phrases and a last
            // index of 2, a pick of 2 becomes 0.
            index = (index + 1) % motivationPhrases.length;
        }

        lastPhraseIndex = index;
        motivationView.setText(motivationPhrases[index]);
    }

    /**
     * Shows the starting value at once, so the label is correct before the first tick arrives.
     */
    public final void startCountdown(long ms) {
        cancelCountdown();

        if (timerView != null) timerView.setText("⏱ " + formatMillis(ms));

        // The object returned by start() is kept, so cancelCountdown can stop it later.
        countDownTimer = new ReadingTimer(this, ms).start();
    }

    /**
     * Recounts every day's done flag, so the bar always matches the stored progress.
     */
    public final void refreshProgress() {
        int done = 0;
        for (int d = 1; d <= totalDays; d++) {
            if (isDayDone(d, themeKey)) done++;
        }
        // The percentage is truncated, not rounded: 3 of 7 days gives 300/7 = 42.86, shown as 42%.
        // Math.max avoids dividing by zero.
        int percent = (int) ((done * 100f) / Math.max(1, totalDays));
        progressIndicator.setProgressCompat(percent, true);

        if (progressPercentView != null) {
            progressPercentView.setText(percent + "%");
        }
    }

}
