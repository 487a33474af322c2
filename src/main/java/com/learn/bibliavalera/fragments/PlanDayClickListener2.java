package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.learn.bibliavalera.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens one day of a reading plan. Completed days go back to the plan detail; other days load that
 * day's content from the bundled JSON and show it in PlanDayFragment.
 */
public final class PlanDayClickListener2 implements View.OnClickListener {
    public final TodayFragment fragment;
    public final boolean isCompleted;
    public final PlanInfo item;
    public final int day;

    public PlanDayClickListener2(TodayFragment fragment, boolean isCompleted, PlanInfo item, int day) {
        this.fragment = fragment;
        this.isCompleted = isCompleted;
        this.item = item;
        this.day = day;
    }

    @Override
    public final void onClick(View view) {
        Context currentFragment;
        int day = this.day;
        TodayFragment todayFragment = this.fragment;

        // Only react while the fragment is still attached
        if (todayFragment.isAdded()) {
            PlanInfo info = this.item;
            // A completed day never loads content.
            if (this.isCompleted) {
                todayFragment.openPlanDetail(info);
                return;
            }

            String planId = info.label; // The planId corresponds to the 'label' value
            currentFragment = todayFragment.requireContext();
            PlanDayContent content;

            // Labeled block: content is set only by the break on a match. Finishing the loop, a
            // read failure or a parse error all fall through to content = null.
            findContent: {
                try {
                    // Read the JSON
                    String json;
                    try {
                        // The whole file is read and its lines are joined without separators. JSON
                        // parsing allows this, because line breaks are only whitespace.
                        InputStream stream = currentFragment.getAssets().open("json/plandetalls.json");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        stream.close();
                        json = builder.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        json = null;
                    }

                    if (json != null) {
                        // Create the array with all the data
                        JSONArray array = new JSONArray(json);

                        // Iterate through all the elements
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            // We retrieve the information
                            String plan = obj.optString("planId", "");
                            int dayNum = obj.optInt("day", -1);

                            // We search for and match the planId and day that are received
                            if (planId.equals(plan) && dayNum == day) {
                                String verse = obj.optString("verse", "");
                                String reading = obj.optString("reading", "");
                                String devotional = obj.optString("devocional", ""); // Note! the property is 'devocional'
                                String reflection = obj.optString("reflection", "");
                                String reflectionq = obj.optString("action", ""); // Note! the property is 'action'
                                String prayer = obj.optString("prayer", "");

                                content = new PlanDayContent();
                                content.verseText = verse;
                                content.verseRef = reading;
                                content.devotional = devotional;
                                content.reflection = reflection;
                                content.action = reflectionq;
                                content.prayer = prayer;
                                break findContent;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                content = null;
            }

            // Check if the content was loaded correctly
            if (content == null) {
                // If something failed, we send them back to the main screen
                todayFragment.selectTodayTab();
            } else {
                String devotional = content.devotional;
                String reflection = content.reflection;

                // We send the data to the detail screen
                PlanDayFragment planDayFragment = PlanDayFragment.newInstance(
                        info.body,
                        day,
                        info.start,
                        content.verseText,
                        content.verseRef,
                        devotional,
                        reflection,
                        content.action,
                        content.prayer
                );

                // Transition animations between fragments
                FragmentManager fragmentManager = todayFragment.requireActivity().getSupportFragmentManager();
                // A replace into Home's fragment container; the back stack entry lets Back
                // restore the previous fragment.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                );
                // We place the fragment in the transaction
                transaction.replace(R.id.fragmentContainer, planDayFragment, null);
                // The Back button returns to the previous screen
                transaction.addToBackStack(null);
                // commit() throws if the activity has already saved its state.
                transaction.commit();
            }
        }
    }
}
