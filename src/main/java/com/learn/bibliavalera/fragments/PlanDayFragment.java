/*
 * Shows one day of a spiritual reading plan. newInstance packs the day's data into arguments, and
 * onCreate copies them into fields. onCreateView picks the Bible or devotional layout from
 * is_bible_mode. onViewCreated registers the back callback and shows the premium lock or unlock
 * hint. In devotional mode it also fills the texts, sizes them from a saved font preference, and
 * sets the mark-read button from a saved completion flag.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

import premium.PremiumManager;

public class PlanDayFragment extends Fragment {


    /**
     * Copied from the arguments in onCreate and shown only in devotional mode.
     */
    public String prayer;
    public String action;
    public String reflection;
    public String devotional;
    public String verseText;

    /**
     * The verse and devotional text views stay null in Bible mode. The title, counter, progress
     * and button views may be null when the layout lacks their ids.
     */
    public TextView titleView;
    public TextView dayCounterView;
    public TextView verseView;
    public TextView devotionalView;
    public TextView reflectionView;
    public TextView actionView;
    public TextView prayerView;
    public ProgressBar progressBar;
    public Button markButton;

    public String planName;
    public int currentDay;
    public int totalDays;

    /**
     * Optional; its listener is attached only when the layout has it.
     */
    public FloatingActionButton fab;

    /**
     * Set only from arguments in onCreate. onCreateView reads it to choose the layout, so it must
     * be set first.
     */
    public boolean isBibleMode = false;

    /**
     * Created anew on each onViewCreated and tied to the view's lifecycle, so each recreated view
     * has exactly one registered callback.
     */
    public PlanBackCallback backCallback;

    /**
     * Starts at 16 and is replaced in onViewCreated by the value saved under plan_font_size_sp.
     */
    public float fontSize = 16f;

    /**
     * Null strings are stored as null and later shown as empty text. is_bible_mode and origin are
     * not set here, so fragments built this way use devotional mode and origin "plan".
     */
    public static PlanDayFragment newInstance(String planName, int currentDay, int totalDays,
                                              @Nullable String verseText, @Nullable String verseRef,
                                              @Nullable String devotional, @Nullable String reflection,
                                              @Nullable String action, @Nullable String prayer) {
        PlanDayFragment fragment = new PlanDayFragment();
        Bundle args = new Bundle();
        args.putString("plan_name", planName);
        args.putInt("current_day", currentDay);
        args.putInt("total_days", totalDays);
        args.putString("verse_text", verseText);
        args.putString("verse_ref", verseRef);
        args.putString("devotional", devotional);
        args.putString("reflection", reflection);
        args.putString("action", action);
        args.putString("prayer", prayer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Headings scale with the base size. For a base of 16, the title is 20 sp, the counter and
     * verse are 18 sp, and the other texts are 16 sp. The null checks let this run before views
     * exist or in Bible mode.
     */
    public final void applyTextSize(float size) {
        if (titleView != null) titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + 4);
        if (dayCounterView != null) dayCounterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + 2);
        if (verseView != null) verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + 2);
        if (devotionalView != null) devotionalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (reflectionView != null) reflectionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (actionView != null) actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (prayerView != null) prayerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planName = getArguments().getString("plan_name");
            currentDay = getArguments().getInt("current_day");
            totalDays = getArguments().getInt("total_days");
            verseText = getArguments().getString("verse_text");
            getArguments().getString("verse_ref");
            devotional = getArguments().getString("devotional");
            reflection = getArguments().getString("reflection");
            action = getArguments().getString("action");
            prayer = getArguments().getString("prayer");
        }

        // Repeats the first read and adds the mode. In Bible mode, the devotional fields keep the
        // values read above, but nothing displays them.
        if (getArguments() != null) {
            planName = getArguments().getString("plan_name");
            currentDay = getArguments().getInt("current_day");
            totalDays = getArguments().getInt("total_days");

            isBibleMode = getArguments().getBoolean("is_bible_mode", false);

            if (isBibleMode) {
                getArguments().getString("reading_text", "");
                getArguments().getInt("book_id", -1);
                getArguments().getInt("c1", -1);
                getArguments().getInt("c2", -1);
                // La interfaz Bíblica ignorará los textos de devocional (verseText, etc.)
            } else {
                verseText = getArguments().getString("verse_text");
                getArguments().getString("verse_ref");
                devotional = getArguments().getString("devotional");
                reflection = getArguments().getString("reflection");
                action = getArguments().getString("action");
                prayer = getArguments().getString("prayer");
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Swap de Views según la fuente
        int layoutRes = isBibleMode ? R.layout.fragment_bible_reading : R.layout.fragment_plan_day;
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to "plan" when arguments or the origin key are missing.
        String origin = getArguments() != null ? getArguments().getString("origin", "plan") : "plan";
        backCallback = new PlanBackCallback(this, origin, 0);
        // Registering with the view lifecycle owner removes the callback when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        // Listener atrás
        ImageView btnBack = view.findViewById(R.id.btnBack);        Log.d("PlanDay", "btnBack=" + btnBack + " layout=");
        // Repeats the layout choice from onCreateView, for logging only.
        int layoutRes = isBibleMode
                ? R.layout.fragment_bible_reading
                : R.layout.fragment_plan_day;
        Log.d("PlanDay", "isBibleMode=" + isBibleMode + " layoutRes=" + layoutRes + " btnBack=" + btnBack);

        if (btnBack != null) btnBack.setOnClickListener(new PlanClickListener(this, 0));


        titleView = view.findViewById(R.id.day_title);
        dayCounterView = view.findViewById(R.id.day_counter);
        progressBar = view.findViewById(R.id.day_progress_bar);
        markButton = view.findViewById(R.id.btn_mark_read);
        fab = view.findViewById(R.id.fab_notes);
        TextView tvUnlockHint = (TextView) view.findViewById(R.id.tv_unlock_hint);
        View layoutUnlockHint = view.findViewById(R.id.layout_unlock_hint);
        View layoutLockedPremium = view.findViewById(R.id.layout_locked_premium);
        View ivLockIndicator = view.findViewById(R.id.iv_lock_indicator);

        // Mostrar hint si no es premium y ya desbloqueó hoy
        boolean isPremium = PremiumManager.getInstance().isPremium(requireContext());
        boolean unlockedToday = false;
        if (getActivity() instanceof HomeActivity) {
            unlockedToday = ((HomeActivity) getActivity())
                    .getSharedPreferences("PlanUnlock", 0)
                    .getBoolean("unlocked_today", false);
        }
        boolean showHint = (!isPremium && unlockedToday);

        if (tvUnlockHint != null) tvUnlockHint.setVisibility(showHint ? View.VISIBLE : View.GONE);
        if (layoutUnlockHint != null) layoutUnlockHint.setVisibility(showHint ? View.VISIBLE : View.GONE);

        // Premium hides the lock overlay, removes its click listener and stops the blinking
        // indicator.
        if (isPremium) {
            // Premium: oculta todo
            if (layoutLockedPremium != null) {
                layoutLockedPremium.setVisibility(View.GONE);
                layoutLockedPremium.setOnClickListener(null);
            }
            if (ivLockIndicator != null) {
                ivLockIndicator.clearAnimation();
                ivLockIndicator.setVisibility(View.GONE);
            }
        } else {
            // Free: siempre mostrar Vista Previa (con o sin hint arriba)
            if (layoutLockedPremium != null) {
                layoutLockedPremium.setVisibility(View.VISIBLE);

                if (ivLockIndicator != null) {
                    ivLockIndicator.setAlpha(1f);
                    android.view.animation.Animation blink =
                            android.view.animation.AnimationUtils.loadAnimation(requireContext(), R.anim.anim_blink);
                    ivLockIndicator.startAnimation(blink);
                }
                layoutLockedPremium.setOnClickListener(new PlanClickListener(this, 3));
            }
        }

        // Read before the Bible-mode return, but applied only on the devotional path below.
        fontSize = requireActivity()
                .getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE)
                .getFloat("plan_font_size_sp", 16f);

        // Bible mode skips the text views, the mark-read listener and the completion check.
        if (isBibleMode) {
            // En modo Biblia no hay vistas de devocional que inicializar
            return;
        }

        verseView = view.findViewById(R.id.day_verse_text);
        devotionalView = view.findViewById(R.id.day_devotional_text);
        reflectionView = view.findViewById(R.id.day_reflection_text);
        actionView = view.findViewById(R.id.day_action_text);
        prayerView = view.findViewById(R.id.day_prayer_text);


        // Cargar contenidos iniciales
        if (planName != null) titleView.setText(planName.toUpperCase());
        dayCounterView.setText(getString(R.string.plan_day_counter, currentDay, totalDays));
        // Integer percent with truncation. Day 3 of 7 gives 300 / 7 = 42. A total of 0 gives 0
        // instead of dividing by zero.
        int progress = totalDays > 0 ? (currentDay * 100 / totalDays) : 0;
        progressBar.setProgress(progress);

        verseView.setText(verseText != null ? verseText : "");
        devotionalView.setText(devotional != null ? devotional : "");
        reflectionView.setText(reflection != null ? reflection : "");
        actionView.setText(action != null ? action : "");
        prayerView.setText(prayer != null ? prayer : "");


        // Runs after the text views are found, so all seven sizes are set.
        applyTextSize(fontSize);

        markButton.setOnClickListener(new PlanClickListener(this, 2));

        if (fab != null) {
            fab.setOnClickListener(new PlanClickListener(this, 1));
        }

        // Comprobar estado (persiste si ya fue leído ese día)
        android.content.SharedPreferences prefs = requireActivity()
                .getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);
        // Example: plan "Fe", day 5 gives key PLAN_Fe_DIA_COMPLETADO_5. A null plan name puts the
        // text "null" in the key.
        String key = "PLAN_" + planName
                + "_DIA_COMPLETADO_" + currentDay;
        // Both branches set enabled, text and alpha, so the button's look depends only on the
        // saved flag. A completed day is disabled and dimmed to 0.6.
        if (prefs.getBoolean(key, false)) {
            markButton.setEnabled(false);
            markButton.setText(getString(R.string.plan_completed));
            markButton.setAlpha(0.6f);
        } else {
            markButton.setEnabled(true);
            markButton.setText(getString(R.string.plan_mark_read));
            markButton.setAlpha(1f);
        }
    }

}
