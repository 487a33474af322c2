/*
 * Shows a weekly prayer tracker: one view per weekday, filled for each day this screen was opened
 * during the current week, plus a random motivational phrase and sub-phrase, an optional adaptive
 * banner and two social links. Progress is kept in the OracionPrefs preferences as one boolean per
 * English day abbreviation, plus the stored week number under SemanaGuardada. onCreate clears all
 * of it when the week of the year has changed, marks today, and clears it again once all seven
 * days are set. The toolbar arrow and the back button both return to HomeActivity with CLEAR_TOP
 * and SINGLE_TOP, which reuses an existing HomeActivity in the task instead of stacking a new one.
 */
package com.learn.bibliavalera.activities;

import theme.AppThemeHelper;

import premium.PremiumManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.learn.bibliavalera.R;

import app.listeners.AdTask;
import app.listeners.ZoomClickListener;

import com.google.android.gms.ads.AdSize;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.ads.BannerManager;

public class Zoom2 extends AppCompatActivity {

    /** Read by ZoomClickListener's kinds; its value is not used. */
    public static final int NO_FLAGS = 0;

    /**
     * Holds the flags Sun through Sat and the integer SemanaGuardada.
     */
    public SharedPreferences oracionPrefs;
    /**
     * English three-letter weekday, for example "Mon", so it matches the preference keys whatever
     * the device language.
     */
    public String todayAbbrev;
    public BannerManager adBanner;

    /**
     * finish removes this screen, so pressing back from Home does not return here.
     */
    public final void openHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom2);

        oracionPrefs = getSharedPreferences("OracionPrefs", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // -1 means no week is stored yet, either on first use or right after a full clear. In that
        // case the week-change reset is skipped.
        int savedWeek = oracionPrefs.getInt("SemanaGuardada", -1);

        // ==========================
        // RESETEO SEMANAL
        // ==========================
        if (savedWeek != -1 && currentWeek != savedWeek) {
            // The week number differs from the last visit, so every key is removed, SemanaGuardada
            // included. SemanaGuardada is written again further down in this method.
            SharedPreferences.Editor editor = oracionPrefs.edit();
            editor.clear();
            editor.apply();
        }

        FrameLayout adContainer = findViewById(R.id.adContainer);
        // For ad-free users the container is hidden and its height set to 0.
        if (PremiumManager.getInstance().isAdFree(this)) {
            adContainer.setVisibility(View.GONE);
            // Altura 0 para que no quede hueco
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = 0;
            adContainer.setLayoutParams(params);
        } else {
            if (adBanner == null) adBanner = new BannerManager();
            adContainer.removeAllViews();

            android.util.DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Before the first layout pass getWidth returns 0, so the screen width is used
            // instead. For example, 1080 px at density 2.75 gives 392 dp for the adaptive banner
            // size.
            int adWidthPixels = adContainer.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = displayMetrics.widthPixels;
            }
            int adWidth = (int) (adWidthPixels / displayMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            // The banner height is reserved before the ad loads, so the content does not shift
            // when the ad appears.
            params.height = adSize.getHeightInPixels(this);
            adContainer.setLayoutParams(params);
            // The load is posted to the container's queue, so it runs after the current layout
            // work. It goes through AdTask with the number 1.
            adContainer.post(new AdTask(1, this, adContainer));
            adContainer.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> openHome());

        // ==========================
        // VIEWS DE DÍAS
        // ==========================
        TextView sunView = findViewById(R.id.Sun);
        TextView monView = findViewById(R.id.Mon);
        TextView tueView = findViewById(R.id.Tue);
        TextView wedView = findViewById(R.id.Wed);
        TextView thuView = findViewById(R.id.Thu);
        TextView friView = findViewById(R.id.Fri);
        TextView satView = findViewById(R.id.Sat);

        TextView mTextView = findViewById(R.id.tv_frase);
        TextView today = findViewById(R.id.today);
        TextView whatToday = findViewById(R.id.quote);
        LinearLayout facebooklin = findViewById(R.id.face);
        LinearLayout instagram2 = findViewById(R.id.instagram);

        todayAbbrev = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());

        // ==========================
        // CARGAR ESTADO GUARDADO
        // ==========================

        if (oracionPrefs.getBoolean("Sun", false)) sunView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Mon", false)) monView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Tue", false)) tueView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Wed", false)) wedView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Thu", false)) thuView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Fri", false)) friView.setBackgroundResource(R.drawable.bg_day_fill);
        if (oracionPrefs.getBoolean("Sat", false)) satView.setBackgroundResource(R.drawable.bg_day_fill);

        // Today's flag is set through this editor and saved only by the apply call that follows
        // both switches.
        SharedPreferences.Editor editor = oracionPrefs.edit();
        String whatTodayS = "";
        String day = todayAbbrev;
        // Both switches depend on todayAbbrev being one of Sun through Sat. With the English
        // format pattern one case always matches, so whatTodayS gets a weekday string.
        switch (day) {
            case "Sun":
                whatTodayS = getString(R.string.sunday);
                break;
            case "Mon":
                whatTodayS = getString(R.string.monday);
                break;
            case "Tue":
                whatTodayS = getString(R.string.tuesday);
                break;
            case "Wed":
                whatTodayS = getString(R.string.wednesday);
                break;
            case "Thu":
                whatTodayS = getString(R.string.thursday);
                break;
            case "Fri":
                whatTodayS = getString(R.string.friday);
                break;
            case "Sat":
                whatTodayS = getString(R.string.saturday);
                break;
        }
        switch (day) {
            case "Sun":
                editor.putBoolean("Sun", true);
                sunView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Mon":
                editor.putBoolean("Mon", true);
                monView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Tue":
                editor.putBoolean("Tue", true);
                tueView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Wed":
                editor.putBoolean("Wed", true);
                wedView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Thu":
                editor.putBoolean("Thu", true);
                thuView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Fri":
                editor.putBoolean("Fri", true);
                friView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
            case "Sat":
                editor.putBoolean("Sat", true);
                satView.setBackgroundResource(R.drawable.bg_day_fill);
                break;
        }
        // R.string.today receives the localized weekday name as its format argument.
        today.setText(getString(R.string.today, whatTodayS));
        // apply updates the in-memory preferences at once, so the seven-day check below already
        // sees today's flag.
        editor.apply();

        // ==========================
        // GUARDAR SEMANA ACTUAL
        // ==========================
        currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // Saved on every visit, so the next onCreate can tell whether the week has changed.
        SharedPreferences.Editor weekEditor = oracionPrefs.edit();
        weekEditor.putInt("SemanaGuardada", currentWeek);
        weekEditor.apply();

        // ==========================
        // RESETEO AUTOMÁTICO AL COMPLETAR 7 DÍAS
        // ==========================
        if (oracionPrefs.getBoolean("Sun", false) &&
                oracionPrefs.getBoolean("Mon", false) &&
                oracionPrefs.getBoolean("Tue", false) &&
                oracionPrefs.getBoolean("Wed", false) &&
                oracionPrefs.getBoolean("Thu", false) &&
                oracionPrefs.getBoolean("Fri", false) &&
                oracionPrefs.getBoolean("Sat", false)) {

            // Reached only when this visit completes all seven flags. Every key is wiped,
            // including the week just saved, so the next onCreate reads -1, skips the week check
            // and starts a new week from that day.
            SharedPreferences.Editor clearEditor = oracionPrefs.edit();
            clearEditor.clear();
            clearEditor.apply();

            Toast.makeText(this, getString(R.string.weekly_reset), Toast.LENGTH_LONG).show();
        }

        // ==========================
        // FRASE
        // ==========================

        Calendar tomorrow = Calendar.getInstance();
        // The phrase names tomorrow, in Spanish regardless of device locale. For example, on a
        // Friday dayName is "sábado".
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String dayName = new SimpleDateFormat("EEEE", new Locale("es", "ES")).format(tomorrow.getTime());
        PremiumManager premiumManager = PremiumManager.getInstance();
        boolean isPremium = premiumManager.isPremium();

        // Premium users draw from separate phrase and sub-phrase arrays.
        int listRes = isPremium ? R.array.motivational_phrases3 : R.array.motivational_phrases2;
        int listSubPhrases = isPremium ? R.array.sub_phrases : R.array.sub_phrases2;

        String[] frases = getResources().getStringArray(listRes);
        // Each array must be non-empty, because nextInt(0) throws IllegalArgumentException.
        String selectedRef = frases[new Random().nextInt(frases.length)];
        // String.format puts dayName into the phrase's format specifier. A phrase without a
        // specifier comes back unchanged, because extra arguments are ignored.
        String finalFrase = String.format(Locale.getDefault(), selectedRef, dayName);

        String[] subFrases = getResources().getStringArray(listSubPhrases);
        String randomSubFrase = subFrases[new Random().nextInt(subFrases.length)];

        whatToday.setText(finalFrase);
        mTextView.setText(randomSubFrase);

        // ==========================
        // CLICK LISTENERS
        // ==========================
        facebooklin.setOnClickListener(new ZoomClickListener(this, 1));
        // Uses the same listener class as the view above, told apart only by the number passed.
        instagram2.setOnClickListener(new ZoomClickListener(this, 2));
        // Back is intercepted so it goes to HomeActivity the same way as the toolbar arrow, not to
        // whatever activity lies below in the stack.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(Zoom2.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
