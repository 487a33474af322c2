/*
 * Handles back presses on the plan screens. It first pops the activity's fragment back stack and
 * picks a destination itself only when nothing was popped. Code 0 (PlanDayFragment) and any value
 * other than 0 or 1 (PlanReadingFragment2) open PlanReadingFragment for the plan in their
 * arguments; code 1 (PlanReadingFragment) goes straight to a HomeActivity tab. origin "today"
 * returns to the today tab, and any other value, null included, returns to the plans tab.
 */
package com.learn.bibliavalera.fragments;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

// Pops the back stack, or else opens the plan screen or returns to the tab the user came from.
public final class PlanBackCallback extends OnBackPressedCallback {

    public final int action;
    public final Fragment fragment;
    public final String origin;

    public PlanBackCallback(Fragment fragment, String origin, int n) {
        // Enabled from construction, so it intercepts back as soon as it is registered.
        super(true);
        this.action = n;
        this.fragment = fragment;
        this.origin = origin;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (action) {
            case 0: {
                PlanDayFragment dayFragment = (PlanDayFragment) this.fragment;
                // A detached fragment has no activity, and requireActivity would throw.
                if (!dayFragment.isAdded()) return;
                FragmentManager fm = dayFragment.requireActivity().getSupportFragmentManager();
                // popBackStackImmediate returns false when there is nothing to pop, and only then
                // does the custom navigation run.
                boolean popped = fm.popBackStackImmediate();
                if (!popped) {
                    boolean navigated = false;
                    BaseBundle args = dayFragment.getArguments();
                    if (args != null) {
                        // plan_id has no default, so a day screen without it falls back to tab
                        // navigation; the title defaults to the fragment's planName and the image
                        // to an empty string.
                        String planId = args.getString("plan_id", null);
                        String planName = args.getString("plan_title", dayFragment.planName);
                        String planImage = args.getString("plan_image", "");
                        if (planId != null) {
                            Fragment readingFragment =
                                    PlanReadingFragment.newInstance(planId, planName, planImage);
                            // newInstance may leave arguments null, so a new Bundle is made before
                            // origin is added, carrying the origin on to the reading screen.
                            Bundle rf = readingFragment.getArguments();
                            if (rf == null) rf = new Bundle();
                            rf.putString("origin", origin);
                            readingFragment.setArguments(rf);

                            FragmentManager readingFm = dayFragment.requireActivity().getSupportFragmentManager();
                            FragmentTransaction tx = readingFm.beginTransaction();
                            tx.setCustomAnimations(
                                    R.anim.slide_in_right, R.anim.slide_out_left,
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            // Replaces the current screen without addToBackStack, so the back
                            // stack is left unchanged.
                            tx.replace(R.id.fragmentContainer, readingFragment, null);
                            tx.commit();
                            navigated = true;
                        }
                    }
                    if (!navigated) {
                        // Tab navigation needs HomeActivity; under any other activity the press is
                        // consumed without navigating.
                        if (dayFragment.requireActivity() instanceof HomeActivity) {
                            if ("today".equals(origin)) {
                                ((HomeActivity) dayFragment.requireActivity()).showTodayTab();
                            } else {
                                ((HomeActivity) dayFragment.requireActivity()).navigateToTab(R.id.navPlansMenu);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                PlanReadingFragment planFragment = (PlanReadingFragment) fragment;
                if (!planFragment.isAdded()) return;
                FragmentManager fm = planFragment.requireActivity().getSupportFragmentManager();
                // When nothing is popped, this screen skips the plan fallback and goes to a tab.
                boolean popped = fm.popBackStackImmediate();
                if (!popped) {
                    if (planFragment.requireActivity() instanceof HomeActivity) {
                        HomeActivity home = (HomeActivity) planFragment.requireActivity();
                        if ("today".equals(origin)) {
                            home.showTodayTab();
                        } else {
                            home.navigateToTab(R.id.navPlansMenu);
                        }
                    }
                }
                return;
            }
            default: {
                PlanReadingFragment2 planFragment = (PlanReadingFragment2) this.fragment;
                if (!planFragment.isAdded()) return;
                FragmentManager fm = planFragment.requireActivity().getSupportFragmentManager();
                boolean popped = fm.popBackStackImmediate();
                if (!popped) {
                    boolean navigated = false;
                    BaseBundle args = planFragment.getArguments();
                    if (args != null) {
                        // Unlike code 0, a missing plan_id falls back to the fragment's planId and
                        // the title to planTitle, so when arguments exist the screen can still
                        // reopen its plan whenever planId is set.
                        String planId = args.getString("plan_id", planFragment.planId);
                        String planName = args.getString("plan_title", planFragment.planTitle);
                        String planImage = args.getString("plan_image", "");
                        if (planId != null) {
                            Fragment readingFragment =
                                    PlanReadingFragment.newInstance(planId, planName, planImage);
                            Bundle rf = readingFragment.getArguments();
                            if (rf == null) rf = new Bundle();
                            rf.putString("origin", origin);
                            readingFragment.setArguments(rf);

                            FragmentManager readingFm = planFragment.requireActivity().getSupportFragmentManager();
                            FragmentTransaction tx = readingFm.beginTransaction();
                            tx.setCustomAnimations(
                                    R.anim.slide_in_right, R.anim.slide_out_left,
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            tx.replace(R.id.fragmentContainer, readingFragment, null);
                            tx.commit();
                            navigated = true;
                        }
                    }
                    if (!navigated) {
                        if (planFragment.requireActivity() instanceof HomeActivity) {
                            if ("today".equals(origin)) {
                                ((HomeActivity) planFragment.requireActivity()).showTodayTab();
                            } else {
                                ((HomeActivity) planFragment.requireActivity()).navigateToTab(R.id.navPlansMenu);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
