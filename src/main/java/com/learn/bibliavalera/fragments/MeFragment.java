/*
 * Builds the profile screen: reading statistics, a progress ring with a motivational line, theme
 * pickers, and Google sign-in state backed by Firebase Auth. onCreateView binds the views,
 * attaches listeners, logs the APK signing-certificate hash and builds the sign-in client.
 * onResume recomputes the statistics, runs a queued sync if one was flagged, refreshes the account
 * area and dims the sign-in card when offline. Statistics come from the book list in the Bible
 * database plus chapter sets kept in two SharedPreferences files, "BookMetrics" and
 * "your_pref_name", which are merged per book. The public fields are shared with the listener and
 * action classes, which receive this fragment in their constructors.
 */
package com.learn.bibliavalera.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.pipeline.BannerDelayUtil;
import interstitial.InterstitialHelper;
import app.bible.store.BibleDbAdapter;
import app.ads.AppMiscHelper;
import app.tracking.AppEventTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.FirebaseFirestore;
import com.kyleduo.switchbutton.SwitchButton;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.models.Book;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Most behaviour is delegated to SettingsClickListener, SettingsChangeListener,
 * SettingsDelayedAction, SignInResultHandler and SettingsResultConsumer instances, each built with
 * this fragment and an integer. Those objects reach back into the public fields and methods below,
 * so renaming or narrowing them affects those classes.
 */
public class MeFragment extends Fragment {

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created; registering later, such as from a click, throws.
     */
    public final ActivityResultLauncher signInLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new SignInResultHandler(this, 7));
    /**
     * Theme cards that receive the shared click listener in onCreateView; applyThemeStrokes also
     * restyles them.
     */
    public MaterialCardView oliveThemeCard, skyThemeCard, pinkThemeCard;
    /**
     * A second card per theme that applyThemeStrokes styles like the matching theme card; no
     * listener is attached to these here.
     */
    public MaterialCardView oliveStrokeCard, skyStrokeCard, pinkStrokeCard;
    public GoogleSignInClient googleClient;
    public FirebaseAuth firebaseAuth;
    public LinearLayout chaptersLayout, booksLayout, streakLayout, timeLayout;
    public SwitchButton themeSwitch;
    public TextView chaptersReadText, booksCompletedText, streakText, todayTimeText, totalTimeText;
    public CircularProgressBar progressRing;
    public TextView percentText, motivationText;
    public MaterialCardView googleSignInCard;
    public TextView statusView;
    public TextView emailView;
    public TextView subtitleView;
    public MaterialButton actionButton;
    /**
     * Owned by showLoading and dismissLoading; it is null whenever no dialog has been built or
     * after dismissLoading runs.
     */
    public AlertDialog loadingDialog;
    /**
     * Kept so onResume can pass the same view to PremiumManager.bindBanner again.
     */
    public TextView bannerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("GSI", "package=" + requireContext().getPackageName());
        View view = inflater.inflate(2131558498, container, false);

        androidx.activity.BackPressCallback callback = new androidx.activity.BackPressCallback(this, 3);

        // Registered against the view lifecycle owner, so the callback is removed automatically
        // when this fragment's view is destroyed and is not stacked again on each view recreation.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        chaptersLayout = view.findViewById(R.id.chaptersLayout);
        booksLayout = view.findViewById(R.id.booksLayout);
        streakLayout = view.findViewById(R.id.streakLayout);
        timeLayout = view.findViewById(R.id.timeLayout);

        chaptersReadText = view.findViewById(R.id.chaptersReadText);
        booksCompletedText = view.findViewById(R.id.booksCompletedText);
        streakText = view.findViewById(R.id.streakText);
        todayTimeText = view.findViewById(R.id.todayTimeText);
        totalTimeText = view.findViewById(R.id.totalTimeText);

        progressRing = view.findViewById(R.id.progressRing);
        percentText = view.findViewById(R.id.percentText);
        motivationText = view.findViewById(R.id.motivationText);

        ImageView btnBack = view.findViewById(R.id.btnBack);

        oliveThemeCard = view.findViewById(R.id.oliveThemeCard);
        skyThemeCard = view.findViewById(R.id.skyThemeCard);
        pinkThemeCard = view.findViewById(R.id.pinkThemeCard);
        oliveStrokeCard = view.findViewById(R.id.oliveStrokeCard);
        skyStrokeCard = view.findViewById(R.id.skyStrokeCard);
        pinkStrokeCard = view.findViewById(R.id.pinkStrokeCard);

        MaterialCardView analyticsCard = view.findViewById(R.id.analyticsCard);
        // Uses the same listener class as the other rows; the integer passed is what tells the
        // instances apart.
        analyticsCard.setOnClickListener(new SettingsClickListener(this, 0));

        themeSwitch = view.findViewById(R.id.themeSwitch);
        if (themeSwitch != null) {

            // Masks uiMode down to its night bits; the switch starts checked only when those bits
            // equal UI_MODE_NIGHT_YES, so "not night" and "undefined" both leave it unchecked.
            boolean isNight =
                    (getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK)
                            == Configuration.UI_MODE_NIGHT_YES;

            // Set before the change listener is attached further down, so this initial state does
            // not fire SettingsChangeListener.
            themeSwitch.setCheckedImmediately(isNight);
            // Stroke styling depends on the theme switch being present; without it no card gets
            // its stroke set here.
            applyThemeStrokes();

            // One listener instance is shared by all three theme cards; it receives the clicked
            // view, which is how the cards can be told apart.
            SettingsClickListener selectedTheme = new SettingsClickListener(this, 1);

            if (oliveThemeCard != null)
                oliveThemeCard.setOnClickListener(selectedTheme);

            if (skyThemeCard != null)
                skyThemeCard.setOnClickListener(selectedTheme);

            if (pinkThemeCard != null)
                pinkThemeCard.setOnClickListener(selectedTheme);

            themeSwitch.setOnCheckedChangeListener(new SettingsChangeListener(this, 0));
        }
        // Each statistics row gets its own listener instance with a distinct integer; a row
        // missing from the layout is simply skipped.
        if (chaptersLayout != null) {
            chaptersLayout.setOnClickListener(new SettingsClickListener(this, 2));
        }

        if (booksLayout != null) {
            booksLayout.setOnClickListener(new SettingsClickListener(this, 3));
        }

        if (streakLayout != null) {
            streakLayout.setOnClickListener(new SettingsClickListener(this, 4));
        }

        if (timeLayout != null) {
            timeLayout.setOnClickListener(new SettingsClickListener(this, 5));
        }

        Log.d("GSI", "package=" + requireContext().getPackageName());

        // Log the SHA-1 of the APK signing certificate
        try {
            String pkg = requireContext().getPackageName();

            // From API 28 the signer list is read through signingInfo with
            // GET_SIGNING_CERTIFICATES; older releases fall back to the signatures array from
            // GET_SIGNATURES.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

                PackageInfo pi = requireContext()
                        .getPackageManager()
                        .getPackageInfo(
                                pkg,
                                PackageManager.GET_SIGNING_CERTIFICATES
                        );

                Signature[] sigs =
                        pi.signingInfo.getApkContentsSigners();

                MessageDigest md =
                        MessageDigest.getInstance("SHA1");

                // Only the first signer is hashed; any additional signers are not logged.
                md.update(sigs[0].toByteArray());

                byte[] digest = md.digest();

                StringBuilder hex = new StringBuilder();

                for (byte b : digest) {
                    // Each digest byte becomes two lowercase hex digits; Formatter treats a
                    // negative byte as unsigned for %x, so -1 prints as "ff" and 10 prints as
                    // "0a".
                    hex.append(String.format("%02x", b));
                }

                Log.d("GSI", "APK_SHA1_HASH=" + hex.toString());

            } else {

                PackageInfo pi = requireContext()
                        .getPackageManager()
                        .getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

                MessageDigest md =
                        MessageDigest.getInstance("SHA1");

                md.update(pi.signatures[0].toByteArray());

                byte[] digest = md.digest();

                StringBuilder hex = new StringBuilder();

                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }

                Log.d("GSI", "APK_SHA1_HASH=" + hex.toString());
            }

            Log.d("GSI", "package=" + pkg);

        } catch (Exception e) {
            // Any failure here, such as a missing package or an empty signer array, is logged and
            // swallowed so the view is still returned.
            Log.e("GSI", "logApkCertSha1 failed", e);
        }

        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseFirestore.getInstance();

        googleSignInCard = view.findViewById(R.id.googleSignInCard);
        actionButton = view.findViewById(R.id.actionButton);
        subtitleView = view.findViewById(R.id.subtitleView);
        statusView = view.findViewById(R.id.statusView);
        emailView = view.findViewById(R.id.emailView);

        // The value read from this string resource is passed to requestIdToken below.
        String webClientId = getString(2131951840);
        Log.d("GSI", "webClientId=" + webClientId);

        // Requesting an ID token makes the sign-in result carry the token that signInWithToken
        // turns into a Firebase credential; email scope is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(webClientId)
                        .requestEmail()
                        .build();

        googleClient = GoogleSignIn.getClient(requireContext(), gso);

        // Runs before the click listener is attached, so the card text reflects the current
        // Firebase user from the first frame.
        updateAccountUi();
        googleSignInCard.setOnClickListener(new SettingsClickListener(this, 6));

        TextView bannerView = view.findViewById(R.id.bannerView);

        this.bannerView = bannerView;

        premium.PremiumManager.bindBanner(requireContext(), this.bannerView, null);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The switch is disabled at once; nothing in this method turns it back on, and the posted
        // action runs 350 ms later on the switch's own queue.
        if (themeSwitch != null) {
            themeSwitch.setEnabled(false);
            themeSwitch.postDelayed(
                    new SettingsDelayedAction(this, 14),
                    350
            );
        }
        // Statistics are recomputed on every resume, so progress made on other screens shows up
        // when returning here.
        updateStats();
        if (isAdded()) {
            premium.PremiumManager.bindBanner(requireContext(), bannerView, null);
        }
        android.content.SharedPreferences qprefs =
                requireContext().getSharedPreferences("sync_queue", android.content.Context.MODE_PRIVATE);

        boolean pending = qprefs.getBoolean("pending_sync", false);

        if (pending) {
            // The flag is cleared before the sync starts, so a later resume will not start the
            // same queued sync again even if this one fails.
            qprefs.edit().putBoolean("pending_sync", false).apply();

            Log.d("SYNC", "Ejecutando sync pendiente desde MeFragment");

            // Called before syncNowWithCallback, the counterpart of the afterSync call made in
            // scheduleRefresh.
            BannerDelayUtil.beforeSync(requireContext());

            AppMiscHelper.getInstance(requireContext()).syncNowWithCallback(
                    "pending_queue_me",
                    new SettingsDelayedAction(this, 2),
                    new SettingsResultConsumer(this, 0)
            );
        }
        // Refreshed after the sync call because the Firebase user can differ from the one seen in
        // onCreateView.
        updateAccountUi();

        if (isAdded() && googleSignInCard != null) {

            // Offline means the card is disabled, not clickable and drawn at 55 percent opacity;
            // when online again it returns to full opacity.
            boolean online = isNetworkAvailable();

            googleSignInCard.setEnabled(online);
            googleSignInCard.setClickable(online);
            googleSignInCard.setAlpha(online ? 1f : 0.55f);

            if (actionButton != null) {
                // Kept disabled in both states, matching updateAccountUi, which also disables the
                // button whether or not a user is signed in.
                actionButton.setEnabled(false);
                actionButton.setAlpha(1f);
            }

            // This applies only when getCurrentUser() is null, the same condition updateAccountUi
            // treats as signed out. A signed-in subtitle is left as set.
            if (
                    subtitleView != null &&
                            firebaseAuth != null &&
                            firebaseAuth.getCurrentUser() == null
            ) {

                if (!online) {
                    subtitleView.setText(getString(2131951957));
                } else {
                    // Same string resource that updateAccountUi uses for the signed-out subtitle,
                    // so online and signed out look alike here and there.
                    subtitleView.setText(getString(2131951966));
                }
            }
        }
    }

    /**
     * Reads reading time, advances the daily streak, counts chapters read across both preference
     * files, records each book's completion flag and then updates the text views and the progress
     * ring. It opens and closes the Bible database on each call and needs the fragment attached,
     * since it uses requireActivity and requireContext.
     */
    @SuppressLint("SetTextI18n")
    public final void updateStats() {
        SharedPreferences prefs =
                requireActivity().getSharedPreferences("BookMetrics", Context.MODE_PRIVATE);
        SharedPreferences oldPrefs =
                requireActivity().getSharedPreferences("your_pref_name", Context.MODE_PRIVATE);

        AppMiscHelper miscHelper = new AppMiscHelper(getContext(), 28);
        miscHelper.resetDailyTime();
        long totalTime = miscHelper.getLongCompat("total_time_ms");
        miscHelper.resetDailyTime();
        long todayTime = miscHelper.getLongCompat("today_time_ms");
        miscHelper.resetDailyTime();

        // Today's time is read straight from the helper's secondary preferences, cast to
        // SharedPreferences, rather than through getLongCompat.
        long todayMs = ((SharedPreferences) miscHelper.secondary).getLong("today_time_ms", 0L);

        // The streak only moves once at least 60,000 ms, one minute, of reading has been recorded
        // today.
        if (todayMs >= 60_000) {
            // Days are compared as yyyyMMdd strings in the default time zone, so equal strings
            // mean the same calendar day.
            String today = new java.text.SimpleDateFormat(
                    "yyyyMMdd",
                    java.util.Locale.getDefault()
            ).format(new java.util.Date());

            SharedPreferences p =
                    ((Context) miscHelper.primary)
                            .getSharedPreferences("BookMetrics", Context.MODE_PRIVATE);

            String lastActive = p.getString("lastActiveDate", null);

            int current;

            // The streak may have been stored as an int or as a long; a long is read instead and
            // clamped to Integer.MAX_VALUE, so a stored 5L gives 5.
            try {
                current = p.getInt("consecutiveActiveDays", 0);
            } catch (ClassCastException e) {
                current = (int) Math.min(
                        Integer.MAX_VALUE,
                        p.getLong("consecutiveActiveDays", 0L)
                );
            }

            // Runs at most once per day: when lastActive already equals today, nothing is written.
            // If lastActive is yesterday, a streak of 4 becomes 5; any other value, including null
            // on first use, restarts it at 1.
            if (!today.equals(lastActive)) {

                int newStreak;

                java.util.Calendar cal =
                        java.util.Calendar.getInstance();

                cal.add(java.util.Calendar.DAY_OF_YEAR, -1);

                String yesterday = new java.text.SimpleDateFormat(
                        "yyyyMMdd",
                        java.util.Locale.getDefault()
                ).format(cal.getTime());

                if (yesterday.equals(lastActive)) {
                    newStreak = current + 1;
                } else {
                    newStreak = 1;
                }

                p.edit()
                        .putString("lastActiveDate", today)
                        .putInt("consecutiveActiveDays", newStreak)
                        .apply();
            }
        }

        int streak;

        try {
            // Read from "BookMetrics", the same file name the streak update above writes to, with
            // the same int-or-long fallback.
            streak = prefs.getInt("consecutiveActiveDays", 0);
        } catch (ClassCastException e) {
            streak = (int) Math.min(
                    Integer.MAX_VALUE,
                    prefs.getLong("consecutiveActiveDays", 0L)
            );
        }

        BibleDbAdapter bibleDb = new BibleDbAdapter(getContext());
        bibleDb.openDatabase();

        int totalChapters = 0;
        int booksCompleted = 0;

        List<Book> Books = bibleDb.getAllBooks();

        for (Book b : Books) {

            int bookId = b.getIdBook();
            int total = b.getNumChapter();

            String key = "read_chapters_book_" + bookId;

            // The same key is read from both files and the sets are copied into a new union, so a
            // chapter stored in both counts once: {"1","2"} and {"2","3"} give 3.
            Set<String> chaptersA =
                    prefs.getStringSet(key, new HashSet<>());

            Set<String> chaptersB =
                    oldPrefs.getStringSet(key, new HashSet<>());

            Set<String> merged = new HashSet<>();

            if (chaptersA != null)
                merged.addAll(chaptersA);

            if (chaptersB != null)
                merged.addAll(chaptersB);

            int readCount = merged.size();

            totalChapters += readCount;

            // A book with zero chapters is never marked completed; otherwise reaching the book's
            // chapter count completes it, and a higher count still does.
            boolean completed =
                    total > 0 && readCount >= total;

            if (completed)
                booksCompleted++;

            // Written for every book on every call, so a flag becomes false again if that book's
            // chapters are removed.
            prefs.edit()
                    .putBoolean("book_completed_" + bookId, completed)
                    .apply();
        }

        // Closes the adapter's database under the adapter's own lock and only when it is still
        // open.
        synchronized (bibleDb) {
            SQLiteDatabase db = bibleDb.database;
            if (db != null && db.isOpen()) {
                bibleDb.database.close();
            }
        }
        Context context = requireContext();

        boolean unlocked =
                context.getApplicationContext()
                        .getSharedPreferences("unlock_prefs", Context.MODE_PRIVATE)
                        .getBoolean("banner_unlocked", false);

        // Once banner_unlocked is true, neither last_total_chapters nor InterstitialHelper is
        // updated any more; before that, the stored total is clamped to at least 0.
        if (!unlocked) {
            context.getApplicationContext()
                    .getSharedPreferences("unlock_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("last_total_chapters", Math.max(0, totalChapters))
                    .apply();
            InterstitialHelper.updateChapterProgress(context, totalChapters);
        }
        if (chaptersReadText != null)
            chaptersReadText.setText(totalChapters + " / 1189");

        if (booksCompletedText != null)
            booksCompletedText.setText(String.valueOf(booksCompleted));
        prefs.edit()
                .putInt("total_books_completed", booksCompleted)
                .apply();

        if (streakText != null)
            streakText.setText(String.valueOf(streak));

        if (todayTimeText != null)
            todayTimeText.setText(formatDuration(todayTime));

        if (totalTimeText != null)
            totalTimeText.setText(formatDuration(totalTime));

        if (progressRing != null && percentText != null && motivationText != null) {

            // Example: 119 chapters gives 11900 / 1189, about 10.008, shown as "10.01%" and
            // falling in the below-20 band of the chain below.
            float percentage = (totalChapters * 100f) / 1189f;
            float percent = percentage;

            // If the library animation throws, an ObjectAnimator drives the same "progress"
            // property from its current value over 800 ms instead of 500 ms.
            try {
                progressRing.setProgressWithAnimation(percent, 500L);
            } catch (Throwable ignored) {

                ObjectAnimator anim =
                        ObjectAnimator.ofFloat(
                                progressRing,
                                "progress",
                                progressRing.getProgress(),
                                percent
                        );

                anim.setDuration(800);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
            }

            DecimalFormat df = new DecimalFormat("0.00");
            percentText.setText(df.format(percent) + "%");

            // Exactly 0 only when no chapter is read; one chapter is about 0.084 and lands in the
            // below-1 band. The bands run upward in order, and anything at or over 100 reaches the
            // last branch.
            if (percent == 0f) {
                motivationText.setText(getString(2131952247));

            } else if (percent < 1f) {
                motivationText.setText(getString(2131952248));

            } else if (percent < 5f) {
                motivationText.setText(getString(2131952243));

            }else if (percent < 10f) {
                motivationText.setText(getString(2131952244));

            } else if (percent < 20f) {
                motivationText.setText(getString(2131952242));

            } else if (percent < 35f) {
                motivationText.setText(getString(2131952239));

            } else if (percent < 50f) {
                motivationText.setText(getString(2131952245));

            } else if (percent < 65f) {
                motivationText.setText(getString(2131952249));

            } else if (percent < 80f) {
                motivationText.setText(getString(2131952240));

            } else if (percent < 95f) {
                motivationText.setText(getString(2131952238));

            } else if (percent < 100f) {
                motivationText.setText(getString(2131952246));

            } else {
                motivationText.setText(getString(2131952241));
            }
        }
    }

    /* ======================= TEMA ======================= */

    public final void applyThemeStrokes() {
        // The card whose theme matches theme_key, "olive" when unset, gets the accent color and 3
        // dp; every other card gets the primary color and 2 dp. With "sky", both sky cards get 3
        // dp in accent and the rest 2 dp in primary; an unknown key leaves every card at 2 dp in
        // primary.
        SharedPreferences prefs =
                requireContext().getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);

        String key = prefs.getString("theme_key", "olive");
        int strokeDp = 2;

        TypedValue primaryValue = new TypedValue();
        // resolveRefs is true, so data holds the final color value rather than a reference to
        // another attribute.
        requireContext().getTheme().resolveAttribute(R.attr.colorPrimary, primaryValue, true);
        int colorPrimary = primaryValue.data;

        TypedValue accentValue = new TypedValue();
        requireContext().getTheme().resolveAttribute(R.attr.colorAccent, accentValue, true);
        int colorAccent = accentValue.data;

        // Olive
        if (oliveThemeCard != null) {
            int color = "olive".equals(key) ? colorAccent : colorPrimary;
            int width = "olive".equals(key) ? strokeDp + 1 : strokeDp;

            oliveThemeCard.setStrokeColor(color);
            oliveThemeCard.setStrokeWidth(dpToPx(width));
        }

        if (skyThemeCard != null) {
            int color = "sky".equals(key) ? colorAccent : colorPrimary;
            int width = "sky".equals(key) ? strokeDp + 1 : strokeDp;

            skyThemeCard.setStrokeColor(color);
            skyThemeCard.setStrokeWidth(dpToPx(width));
        }

        if (pinkThemeCard != null) {
            int color = "pink".equals(key) ? colorAccent : colorPrimary;
            int width = "pink".equals(key) ? strokeDp + 1 : strokeDp;

            pinkThemeCard.setStrokeColor(color);
            pinkThemeCard.setStrokeWidth(dpToPx(width));
        }

        if (oliveStrokeCard != null) {
            int color = "olive".equals(key) ? colorAccent : colorPrimary;
            int width = "olive".equals(key) ? strokeDp + 1 : strokeDp;

            oliveStrokeCard.setStrokeColor(color);
            oliveStrokeCard.setStrokeWidth(dpToPx(width));
        }

        if (skyStrokeCard != null) {
            int color = "sky".equals(key) ? colorAccent : colorPrimary;
            int width = "sky".equals(key) ? strokeDp + 1 : strokeDp;

            skyStrokeCard.setStrokeColor(color);
            skyStrokeCard.setStrokeWidth(dpToPx(width));
        }

        if (pinkStrokeCard != null) {
            int color = "pink".equals(key) ? colorAccent : colorPrimary;
            int width = "pink".equals(key) ? strokeDp + 1 : strokeDp;

            pinkStrokeCard.setStrokeColor(color);
            pinkStrokeCard.setStrokeWidth(dpToPx(width));
        }
    }

    /**
     * Does nothing once the fragment is detached. Success and failure go to separate
     * SignInResultHandler instances.
     */
    public final void signInWithToken(String token) {

        if (!isAdded()) return;

        // Built from the ID token alone; the access token argument is null.
        AuthCredential credential =
                GoogleAuthProvider.getCredential(token, null);

        // Relies on firebaseAuth having been set in onCreateView; calling this before the view is
        // created would fail here.
        firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener(new SignInResultHandler(this, 3))
                .addOnFailureListener(new SignInResultHandler(this, 4));
    }

    public final void updateAccountUi() {

        // Touches views and string resources, so it returns early while detached; the signed-in
        // test is firebaseAuth's current user.
        if (!isAdded()) return;

        boolean logged = firebaseAuth != null && firebaseAuth.getCurrentUser() != null;

        // This first lookup only feeds the debug log; the display value is looked up again below.
        String email = null;

        if (logged) {
            try {
                email = firebaseAuth.getCurrentUser().getEmail();
            } catch (Exception e) {
                email = null;
            }
        }

        Log.d("GSI_UI",
                "logged=" + logged +
                        " email=" + email +
                        " statusView=" + (statusView != null) +
                        " emailView=" + (emailView != null) +
                        " subtitleView=" + (subtitleView != null)
        );

        if (logged) {

            String finalEmail = null;

            try {
                finalEmail = firebaseAuth.getCurrentUser().getEmail();
            } catch (Exception ignored) {}

            // Fallback order: the user's own email, then the first non-blank email among the
            // provider entries, then last_google_email in sync_prefs, then a string resource. A
            // blank value at any step moves on to the next.
            if (finalEmail == null || finalEmail.trim().isEmpty()) {
                try {
                    for (UserInfo p :
                            firebaseAuth.getCurrentUser().getProviderData()) {
                        String e = null;
                        if (p != null) {e = p.getEmail();}
                        if (e != null && !e.trim().isEmpty()) {finalEmail = e; break;}
                    }
                } catch (Exception ignored) {}
            }

            if (finalEmail == null || finalEmail.trim().isEmpty()) {
                android.content.SharedPreferences sp =
                        requireContext().getSharedPreferences(
                                "sync_prefs",
                                android.content.Context.MODE_PRIVATE
                        );

                finalEmail = sp.getString("last_google_email", null);
            }

            if (finalEmail == null || finalEmail.trim().isEmpty()) {
                finalEmail = getString(2131951954);
            }

            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(2131951963));
            }

            if (emailView != null) {
                emailView.setVisibility(View.VISIBLE);
                emailView.setText(finalEmail);
            }

            if (subtitleView != null) {
                subtitleView.setText(getString(2131951967));
            }

            if (actionButton != null) {

                // Both branches set only the text; the button stays disabled either way.
                actionButton.setText(getString(2131951964));

                actionButton.setEnabled(false);
                actionButton.setAlpha(1f);
            }

        } else {

            if (statusView != null) {
                // Hidden views are also emptied, so stale account text cannot reappear if another
                // path makes them visible.
                statusView.setVisibility(View.GONE);
                statusView.setText("");
            }

            if (emailView != null) {
                emailView.setVisibility(View.GONE);
                emailView.setText("");
            }

            if (subtitleView != null) {
                subtitleView.setText(getString(2131951966));
            }

            if (actionButton != null) {

                actionButton.setText(getString(2131951962));

                actionButton.setEnabled(false);
                actionButton.setAlpha(1f);
            }
        }
    }

    public final void dismissLoading() {
        // Can be called when no dialog exists; the field is nulled in every case, even when
        // dismiss throws.
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception ignored) {}
        loadingDialog = null;
    }

    /**
     * Progress counts as empty only when the stored total_books_completed is 0 and book 1's
     * chapter set in "BookMetrics" is missing or empty. Other books and the "your_pref_name" file
     * are not consulted.
     */
    public final boolean isBookProgressEmpty() {

        android.content.Context ctx = requireContext();

        android.content.SharedPreferences metrics =
                ctx.getSharedPreferences("BookMetrics", android.content.Context.MODE_PRIVATE);

        int totalBooks =
                metrics.getInt("total_books_completed", 0);

        final String PREF_CHAPTERS_1 = "read_chapters_book_1";

        java.util.Set<String> b1 = metrics.getStringSet(PREF_CHAPTERS_1, null);
        int b1Count = (b1 == null) ? 0 : b1.size();

        // total_books_completed is the value last written by updateStats, so this reflects the
        // most recent statistics pass.
        boolean empty = (totalBooks == 0) && (b1Count == 0);

        return empty;
    }

    /**
     * Does nothing when there is no current user; otherwise stores the uid under
     * sync_initialized_uid.
     */
    public final void saveSyncUid() {
        if (firebaseAuth == null || firebaseAuth.getCurrentUser() == null) return;

        String uid = firebaseAuth.getCurrentUser().getUid();

        requireContext()
                .getSharedPreferences("sync_prefs", android.content.Context.MODE_PRIVATE)
                .edit()
                .putString("sync_initialized_uid", uid)
                .apply();
    }


    public final void showLoading(String message) {
        // Returns early while detached or while a dialog is already showing, so at most one
        // loading dialog exists at a time.
        if (!isAdded()) return;

        if (loadingDialog != null && loadingDialog.isShowing()) return;

        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dpToPx(26), dpToPx(22), dpToPx(26), dpToPx(22));
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dpToPx(220));

        ProgressBar progress = new ProgressBar(requireContext());
        progress.setIndeterminate(true);

        TextView tv = new TextView(requireContext());
        tv.setText(message);
        tv.setTextSize(15f);
        tv.setTextColor(0xFFFFFFFF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dpToPx(12), 0, 0);

        box.addView(progress);
        box.addView(tv);

        // Not cancelable, so the dialog stays until dismissLoading is called; white text sits on a
        // semi-transparent dark window background.
        loadingDialog =
                new AlertDialog.Builder(requireContext())
                        .setView(box)
                        .setCancelable(false)
                        .create();

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        }

        loadingDialog.show();
    }

    public final void clearPlansPrefs() {
        try {
            // Clears every key in the file; any exception, including requireContext failing when
            // detached, is swallowed.
            requireContext()
                    .getSharedPreferences("SpiritualPlansPrefs", android.content.Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        } catch (Exception ignored) {}
    }

    public final void clearReadingData() {
        // Uses the application context, so the writes do not depend on this fragment's activity.
        android.content.Context appCtx = requireContext().getApplicationContext();

        // BookMetrics
        android.content.SharedPreferences prefs =
                appCtx.getSharedPreferences("BookMetrics", android.content.Context.MODE_PRIVATE);

        android.content.SharedPreferences.Editor editor = prefs.edit();

        // Only keys with these prefixes or names are removed from "BookMetrics"; all other keys
        // stay. Removals take effect at apply, after the loop.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("read_chapters_book_")
                    || key.startsWith("book_completed_")
                    || key.equals("total_books_completed")
                    || key.equals("consecutiveActiveDays")
                    || key.equals("lastActiveDate")) {
                editor.remove(key);
            }
        }

        editor.apply();

        // Reading time
        appCtx.getSharedPreferences("reading_time_prefs", android.content.Context.MODE_PRIVATE)
                .edit()
                .remove("total_time_ms")
                .remove("today_time_ms")
                .remove("last_date")
                .remove("time_elapsed")
                .apply();

        // "your_pref_name"
        android.content.SharedPreferences oldPrefs =
                appCtx.getSharedPreferences("your_pref_name", android.content.Context.MODE_PRIVATE);

        android.content.SharedPreferences.Editor oldEditor = oldPrefs.edit();

        // Repeats the same key filter for the second file, since updateStats merges chapter sets
        // from both files and leftovers here would still be counted.
        for (String key : oldPrefs.getAll().keySet()) {
            if (key.startsWith("read_chapters_book_")
                    || key.startsWith("book_completed_")
                    || key.equals("total_books_completed")
                    || key.equals("consecutiveActiveDays")
                    || key.equals("lastActiveDate")) {
                oldEditor.remove(key);
            }
        }

        oldEditor.apply();
    }

    public boolean syncRunning = false;
    public long lastSyncTime = 0;
    public boolean dirty = false;
    public long lastRefreshTime = 0;

    public final Handler handler =
            new Handler(Looper.getMainLooper());
    /**
     * Holds the one pending refresh so scheduleRefresh can cancel it before posting a new one.
     */
    public SettingsDelayedAction refreshRunnable;

    /**
     * Debounces refreshes: each call cancels the pending action and posts a fresh one 800 ms
     * later, so calls at 0 ms and 500 ms lead to a single run at 1300 ms.
     */
    public final void scheduleRefresh() {
        if (!isAdded()) return;

        BannerDelayUtil.afterSync(requireContext());

        if (refreshRunnable != null) handler.removeCallbacks(refreshRunnable);

        refreshRunnable = new SettingsDelayedAction(this, 3);

        // Posted on a main-looper handler, so the action runs on the UI thread.
        handler.postDelayed(refreshRunnable, 800);
    }

    public final int dpToPx(int dp) {
        // Example: density 2.75 turns 2 dp into 5.5, rounded to 6 px, and 3 dp into 8.25, rounded
        // to 8 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public final void sendAnalyticsEvent(String srcZone) {

        if (!isAdded()) return;

        // Each call starts a new thread, only while the fragment is attached.
        new Thread(
                new AppEventTask(
                        srcZone,
                        2
                )
        ).start();
    }

    public final boolean isNetworkAvailable() {
        boolean online = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            Network network = cm.getActiveNetwork();
            if (network == null) return false;

            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) return false;

            // Online needs both INTERNET and VALIDATED, so a network that is up but not yet
            // validated counts as offline; any exception also yields false.
            if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                online = true;
            }
        } catch (Exception ignored) {}
        return online;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        // Integer division drops partial minutes: 3,725,000 ms is 62 minutes, shown as "1 h 02
        // min", and 59,999 ms shows as "0 min".
        long totalMinutes = millis / 60000;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d h %02d min", hours, minutes);
        } else {
            return String.format(Locale.getDefault(), "%d min", minutes);
        }
    }
}
