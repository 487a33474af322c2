/*
 * Shows one reading plan: its title, image and description, plus a RecyclerView of days loaded
 * from the json/plan.json asset by matching the plan id passed in the arguments. onCreateView
 * builds the views, parses the plan into the days list the adapter shares, and calls
 * refreshProgress. onViewCreated then registers a back callback tied to the view lifecycle, and
 * onResume recomputes the unlock banner. refreshProgress reads completion flags, the last day and
 * time, and for subscribers a five-unlock window from SpiritualPlansPrefs. It gives each day a
 * state and optional countdown text, then scrolls to the next day.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaggedRef;
import app.listeners.MultiTypeAdapter;
import premium.PremiumManager;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.PlanDay;
import com.learn.bibliavalera.models.Range;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanReadingFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public TextView titleView;
    public TextView descriptionView;
    public ImageView imageView;

    public MultiTypeAdapter adapter;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place, with
     * notifyDataSetChanged after each change, instead of being replaced.
     */
    public final ArrayList<PlanDay> days = new ArrayList<>();

    /**
     * Day count from the JSON "days" field; when that is missing or not positive, refreshProgress
     * replaces it with the number of parsed days.
     */
    public int totalDays = 0;
    public String planId;
    public String planTitle;

    public PlanBackCallback backPressCallback;

    /**
     * Only id, title and image go into the arguments; the "origin" key read in onViewCreated is
     * not set here, so it defaults to "plan" unless a caller adds it.
     */
    public static PlanReadingFragment newInstance(String planId, String planTitle, String planImage) {
        PlanReadingFragment fragment = new PlanReadingFragment();
        Bundle args = new Bundle();
        args.putString("plan_id", planId);
        args.putString("plan_title", planTitle);
        args.putString("plan_image", planImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_reading, container, false);

        ImageView btnBack = v.findViewById(R.id.btn_back);
        // The banner depends only on premium status and the host's preferences, so it can be set
        // before the arguments are read.
        updateUnlockVisibility(v);

        recyclerView = v.findViewById(R.id.rv_plan_days);
        titleView = v.findViewById(R.id.txt_plan_title);
        descriptionView = v.findViewById(R.id.txt_plan_description);
        imageView = v.findViewById(R.id.img_plan_detail_main);

        // Cargar datos del Bundle
        if (getArguments() != null) {
            planId = getArguments().getString("plan_id");
            planTitle = getArguments().getString("plan_title");
            String planImage = getArguments().getString("plan_image");

            // Si planTitle viene vacío, ponle un valor por defecto según el id
            if (planTitle == null || planTitle.isEmpty()) {
                switch (planId != null ? planId : "") {
                    case "biblia_en_90_dias": planTitle = "Biblia en 90 días"; break;
                    case "biblia_en_180_dias": planTitle = "Biblia en 180 días"; break;
                    case "biblia_en_360_dias": planTitle = "Biblia en 360 días"; break;
                    default: planTitle = "Plan bíblico"; break;
                }
            }
            titleView.setText(planTitle);

            // Mapeo de imagen según el id del plan
            String imageName;
            // An explicit image name wins; otherwise the plan id picks the drawable name.
            if (planImage != null && !planImage.isEmpty()) {
                imageName = planImage;
            } else {
                switch (planId != null ? planId : "") {
                    case "biblia_en_90_dias": imageName = "plan18"; break;
                    case "biblia_en_180_dias": imageName = "plan17"; break;
                    case "biblia_en_360_dias": imageName = "plan19"; break;
                    default: imageName = "no1"; break;
                }
            }
            // The drawable is looked up by name at runtime, and getIdentifier returns 0 when no
            // drawable has that name.
            int imgRes = getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());
            if (imgRes == 0) imgRes = R.drawable.no1; // fallback si no existe el recurso
            imageView.setImageResource(imgRes);
        }

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A day tap goes to DialogCancelListener action 6, which reads this fragment from the
        // TaggedRef, skips locked days and opens the Bible-plan or devotional day page.
        adapter = new MultiTypeAdapter(days, new TaggedRef(this, 6), 5);
        recyclerView.setAdapter(adapter);

        // Cargar lectura y días desde el JSON si tenemos planId
        if (planId != null) {
            // Without arguments, planId stays null and this whole load is skipped. readAssetText
            // returns null on any read failure, which also skips parsing.
            String json = readAssetText(requireContext(), "json/plan.json");
            try {
                if (json != null) {
                    JSONObject root = new JSONObject(json);
                    JSONArray plans = root.getJSONArray("plans");
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject p = plans.getJSONObject(i);
                        // Only the first plan whose id matches is used; the break after loading
                        // ends the scan.
                        if (!planId.equals(p.getString("id"))) continue;

                        // Descripción
                        String description = p.optString("description", "");
                        descriptionView.setText(description);

                        // Total días
                        totalDays = p.optInt("days", 0);

                        // Lecturas
                        JSONArray jd = p.optJSONArray("content");
                        // Clearing first keeps a repeated onCreateView from duplicating the days
                        // in the retained list.
                        days.clear();
                        if (jd != null) {
                            for (int j = 0; j < jd.length(); j++) {
                                JSONObject dayObj = jd.getJSONObject(j);
                                // A day without a "day" field is numbered by its position, so the
                                // third entry becomes day 3.
                                int dayNum = dayObj.optInt("day", j+1);
                                String title = dayObj.optString("title", "");
                                String reading = dayObj.optString("reading", "");
                                String verse = dayObj.optString("verse", "");
                                // The reading text falls back to the verse field when it is absent
                                // or empty.
                                if (reading.isEmpty()) reading = verse;

                                ArrayList<Range> rngs = new ArrayList<>();
                                JSONArray jr = dayObj.optJSONArray("ranges");
                                if (jr != null) {
                                    for (int k = 0; k < jr.length(); k++) {
                                        JSONObject o = jr.optJSONObject(k);
                                        if (o == null) continue;
                                        int bookId = o.optInt("bookId", -1);
                                        int c1 = o.optInt("c1", -1);
                                        int c2 = o.optInt("c2", -1);
                                        // Missing fields default to -1, so a range is kept only
                                        // when the book and both chapters are positive: bookId 43,
                                        // c1 1, c2 3 is kept, and an entry without c2 is dropped.
                                        if (bookId > 0 && c1 > 0 && c2 > 0) {
                                            rngs.add(new Range(bookId, c1, c2));
                                        }
                                    }
                                }
                                days.add(new PlanDay(dayNum, title, reading, rngs));
                            }
                        }

                        // Progress needs the filled days list, so it runs after parsing;
                        // refreshProgress also notifies the adapter itself.
                        refreshProgress();

                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnBack.setOnClickListener(view -> {
            FragmentManager fm = getParentFragmentManager();
            // Pops the back stack when it has entries, and otherwise defers to the activity's back
            // handling.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                requireActivity().onBackPressed();
            }
        });

        return v;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String from = (getArguments() != null)
                ? getArguments().getString("origin", "plan")
                : "plan";

        // The callback is added with the view lifecycle owner, so the dispatcher removes it when
        // the view is destroyed, and a recreated view registers a fresh one.
        backPressCallback = new PlanBackCallback(this, from, 1);
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressCallback);

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            // The on-screen back button goes through the same callback as the system back action,
            // so both leave the screen the same way.
            btnBack.setOnClickListener(v -> backPressCallback.handleOnBackPressed());
        }
    }

    public final void updateUnlockVisibility(View root) {
        TextView txtUnlockInText = root.findViewById(R.id.txt_unlock_in_text);
        View unlockContainer = root.findViewById(R.id.unlock_container_text);

        PremiumManager pm = PremiumManager.getInstance();
        // The banner shows only for non-subscribers whose host is HomeActivity and whose
        // PlanUnlock preferences have unlocked_today set; any other host counts as not unlocked.
        boolean isSubscriber = pm.isPremium(requireContext());

        boolean unblockedToday = false;
        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            SharedPreferences prefs = activity.getSharedPreferences("PlanUnlock", Context.MODE_PRIVATE);
            boolean unlocked = prefs.getBoolean("unlocked_today", false);
            unblockedToday = unlocked;
        }

        boolean showUnlock = !isSubscriber && unblockedToday;

        // Either view may be absent from the given root, and each is updated only if it is found.
        if (txtUnlockInText != null) {
            txtUnlockInText.setVisibility(showUnlock ? View.VISIBLE : View.GONE);
        }
        if (unlockContainer != null) {
            unlockContainer.setVisibility(showUnlock ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Premium status and the unlock flag can change while the fragment is paused, so the
        // banner is recomputed on each resume; getView is null when no view exists.
        View root = getView();
        if (root != null) {
            updateUnlockVisibility(root);
        }
    }

    /**
     * Matches by day number, not by list position, and does nothing for an unknown day. The scroll
     * is posted, so it runs after the current main-thread work instead of immediately.
     */
    public final void scrollToDay(int targetDay) {
        if (recyclerView == null || layoutManager == null || days == null) return;
        int targetIndex = -1;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDay() == targetDay) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex == -1) return;
        final int finalTargetIndex = targetIndex;
        recyclerView.post(() -> {
            layoutManager.scrollToPositionWithOffset(finalTargetIndex, 0);
        });
    }

    public final void refreshProgress() {
        // With no host activity or no days there is nothing to compute, which also covers a plan
        // id that is absent from the JSON.
        if (getActivity() == null || days.isEmpty()) return;

        boolean isSubscriber = PremiumManager.getInstance().isPremium(requireContext());
        android.content.SharedPreferences spPlans =
                requireActivity().getSharedPreferences("SpiritualPlansPrefs", Context.MODE_PRIVATE);

        // Countdown text is cleared on every pass, so only the current next day can carry one.
        for (PlanDay d : days) d.setUnlockInText(null);

        // 1) Acumula progreso
        int maxCompleted = 0;
        String titleKey = "PLAN_" + (planTitle == null ? "" : planTitle.trim());
        String idKey = "PLANID_" + planId;

        for (PlanDay d : days) {
            int dayNumber = d.getDay();

            String doneIdKey = idKey + "_DIA_COMPLETADO_" + dayNumber;
            String doneTitleKey = titleKey + "_DIA_COMPLETADO_" + dayNumber;

            // A day counts as completed if either its id key or its title key is set; these are
            // the two names written for each completion.
            boolean completedInPlan =
                    spPlans.getBoolean(doneIdKey, false) || spPlans.getBoolean(doneTitleKey, false);

            d.setCompleted(completedInPlan);
            // maxCompleted is the highest completed day number, not a count, so completing days 1,
            // 2 and 5 gives 5.
            if (completedInPlan && dayNumber > maxCompleted) maxCompleted = dayNumber;
        }

        if (totalDays <= 0) totalDays = days.size();

        String lastDayKeyId = idKey + "_LAST_DAY";
        String lastTimeKeyId = idKey + "_LAST_TIME";
        String lastDayKeyTitle = titleKey + "_LAST_DAY";
        String lastTimeKeyTitle = titleKey + "_LAST_TIME";

        int lastDayFromPlans = spPlans.getInt(lastDayKeyId, 0);
        // The id key is preferred, and the title key is read only when the id value is 0, which
        // also covers an absent entry.
        if (lastDayFromPlans == 0) lastDayFromPlans = spPlans.getInt(lastDayKeyTitle, 0);

        long lastTimeFromPlans = spPlans.getLong(lastTimeKeyId, 0L);
        if (lastTimeFromPlans == 0) lastTimeFromPlans = spPlans.getLong(lastTimeKeyTitle, 0L);

        // The last recorded day can raise the mark: with days 1 and 2 flagged and LAST_DAY 4,
        // maxCompleted becomes 4 and day 5 is next.
        maxCompleted = Math.max(maxCompleted, lastDayFromPlans);

        long now = System.currentTimeMillis();

        // Estados: 2 = día completado, 1 = siguiente día disponible, 0 = bloqueado
        if (isSubscriber) {
            String wcKeyId = idKey + "_WINDOW_COUNT";
            String wsKeyId = idKey + "_WINDOW_START";
            String wcKeyTitle = titleKey + "_WINDOW_COUNT";
            String wsKeyTitle = titleKey + "_WINDOW_START";

            // A default of -1 marks an absent id entry, which then falls back to the title key
            // with a default of 0.
            int windowCount = spPlans.getInt(wcKeyId, -1);
            long windowStart = spPlans.getLong(wsKeyId, -1);
            if (windowCount < 0) windowCount = spPlans.getInt(wcKeyTitle, 0);
            if (windowStart < 0) windowStart = spPlans.getLong(wsKeyTitle, 0);

            // A window that started more than 24 hours ago (86,400,000 ms) is reset in both key
            // sets, so a new window can begin.
            boolean windowElapsed = (windowStart != 0 && (now - windowStart) >= 24 * 60 * 60 * 1000);
            if (windowElapsed) {
                spPlans.edit()
                        .putLong(wsKeyId, 0)
                        .putInt(wcKeyId, 0)
                        .putLong(wsKeyTitle, 0)
                        .putInt(wcKeyTitle, 0)
                        .apply();
                windowStart = 0;
                windowCount = 0;
            }

            int nextDay = (maxCompleted == 0) ? 1 : maxCompleted + 1;
            // An unlock is allowed when no window is running or fewer than 5 unlocks are counted
            // in it; a window started 3 hours ago with count 5 keeps the next day locked.
            boolean canUnlockWindow = (windowStart == 0 || windowCount < 5);

            if (!canUnlockWindow) {
                // A full window stays locked until 24 hours after its start; past that, both key
                // sets are cleared and unlocking is allowed again.
                long windowTimeElapsed = now - windowStart;
                boolean isWindowElapsed = windowTimeElapsed >= 24 * 60 * 60 * 1000;
                if (!isWindowElapsed) {
                    canUnlockWindow = false;
                } else {
                    spPlans.edit()
                            .putLong(wsKeyId, 0)
                            .putInt(wcKeyId, 0)
                            .putLong(wsKeyTitle, 0)
                            .putInt(wcKeyTitle, 0)
                            .apply();
                    canUnlockWindow = true;
                }
            }

            for (PlanDay d : days) {
                // Every day up to maxCompleted is done, only nextDay can be available, and every
                // later day is locked.
                if (d.getDay() <= maxCompleted) {
                    d.setState(2);
                } else if (d.getDay() == nextDay && canUnlockWindow) {
                    d.setState(1);
                } else {
                    d.setState(0);
                }
            }
            // When the window is full and the plan is not finished, the next day shows the time
            // left as hours and minutes: a window started 20 h 30 min ago leaves 3 h 30 min, shown
            // as 03:30.
            if (!canUnlockWindow && nextDay <= totalDays) {
                long windowTimeElapsed = now - windowStart;
                long remainingMs = 24 * 60 * 60 * 1000 - windowTimeElapsed;
                if (remainingMs > 0) {
                    long h = remainingMs / (1000 * 60 * 60);
                    long m = (remainingMs % (1000 * 60 * 60)) / (1000 * 60);
                    String countdownText = String.format("%02d:%02d", h, m);

                    for (PlanDay d : days) {
                        if (d.getDay() == nextDay) {
                            d.setUnlockInText(countdownText);
                            break;
                        }
                    }
                }
            }

        } else {
            // Non-subscribers get one new day per 24 hours, measured from LAST_TIME. With nothing
            // completed or no time saved, the next day is open.
            boolean isWithinWindow = true;
            long timeUntilUnlock = 0;
            if (maxCompleted > 0 && lastTimeFromPlans > 0) {
                long timeSinceLastRead = now - lastTimeFromPlans;
                boolean windowElapsed = (timeSinceLastRead >= 24 * 60 * 60 * 1000);
                if (!windowElapsed) {
                    isWithinWindow = false;
                    // If the last read was 10 hours ago, the wait is 14 hours, which is formatted
                    // below as 14:00.
                    timeUntilUnlock = (24 * 60 * 60 * 1000) - timeSinceLastRead;
                    if (timeUntilUnlock < 0) timeUntilUnlock = 0;
                }
            }

            int nextDay = (maxCompleted == 0) ? 1 : maxCompleted + 1;

            for (PlanDay d : days) {
                if (d.getDay() <= maxCompleted) {
                    d.setState(2);
                } else if (d.getDay() == nextDay && isWithinWindow) {
                    d.setState(1);
                } else {
                    d.setState(0);
                }
            }

            // The countdown is skipped after the final day, because nextDay then exceeds
            // totalDays.
            if (!isWithinWindow && nextDay <= totalDays && timeUntilUnlock > 0) {
                long h = timeUntilUnlock / (1000 * 60 * 60);
                long m = (timeUntilUnlock % (1000 * 60 * 60)) / (1000 * 60);
                String countdownText = String.format("%02d:%02d", h, m);

                for (PlanDay d : days) {
                    if (d.getDay() == nextDay) {
                        d.setUnlockInText(countdownText);
                        break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
        // nextDay is recomputed because the branch variables are out of scope here. After all 90
        // days of a 90-day plan it is 91, so no scroll happens.
        int nextDay = (maxCompleted == 0) ? 1 : maxCompleted + 1;
        if (nextDay >= 1 && nextDay <= totalDays) scrollToDay(nextDay);
    }

    // --------- Utilidad para leer assets ----------
    public static String readAssetText(Context context, String path) {
        String jsonString = null;
        try {
            InputStream inputStream = context.getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStream.close();
            jsonString = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
