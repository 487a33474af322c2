/*
 * Handles the quiz screen's button clicks, chosen by mode: modes 0 to 2 select an answer option by
 * index, 3 starts a quiz, 4 retries one, and any other value leaves for the Today screen. Start
 * and retry run a QuizRunnable directly for premium users or when AdManager says to skip an ad.
 * Otherwise the runnable goes to AdManager to run around an interstitial.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ads.AdManager;
import callbacks.AdRetryCallback;
import premium.PremiumManager;

public final class QuizClickListener implements View.OnClickListener {
    public final int mode;
    public final QuizFragment fragment;

    public QuizClickListener(QuizFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.selectOption(0);
                return;
            case 1:
                fragment.selectOption(1);
                return;
            case 2:
                fragment.selectOption(2);
                return;
            case 3: {
                QuizFragment fragment = this.fragment;
                // The start and retry paths check isAdded first because requireContext and
                // requireActivity throw once the fragment is detached.
                if (fragment.isAdded()) {
                    // QuizRunnable mode 2 resets the game, shows the quiz screen and starts a new
                    // game.
                    QuizRunnable startQuiz = new QuizRunnable(fragment, 2);
                    if (PremiumManager.getInstance().isPremium(fragment.requireContext())) {
                        startQuiz.run();
                    } else {
                        AdManager adManager = AdManager.getInstance();
                        // When the ad is skipped, the next ad is still preloaded before the quiz
                        // starts at once.
                        if (AdManager.shouldSkipAd(fragment.requireContext())) {
                            adManager.preloadAd(fragment.requireActivity());
                            startQuiz.run();
                        } else {
                            adManager.showInterstitial(fragment.requireActivity(), startQuiz, "QUIZ_START");
                        }
                    }
                }
                return;
            }
            case 4: {
                QuizFragment fragment = this.fragment;
                if (fragment.isAdded()) {
                    // Both flags are cleared before any restart path runs, so each one starts from
                    // a game that is not in progress.
                    fragment.resultsDisplayed = false;
                    fragment.quizInProgress = false;
                    // QuizRunnable mode 4 also clears quizInProgress before resetting and starting
                    // a new game.
                    QuizRunnable restartQuiz = new QuizRunnable(fragment, 4);
                    if (PremiumManager.getInstance().isPremium(fragment.requireContext())) {
                        restartQuiz.run();
                    } else {
                        AdManager adManager = AdManager.getInstance();
                        Context context = fragment.requireContext();
                        // The free restart needs the skip_next_public flag in AdManagerPrefs and
                        // the fragment's canSkipNextAd to agree. In that case restartWithoutAd
                        // replaces the runnable.
                        if (context.getSharedPreferences("AdManagerPrefs", 0).getBoolean("skip_next_public", false)
                                && fragment.canSkipNextAd()) {
                            fragment.restartWithoutAd();
                        } else if (AdManager.shouldSkipAd(fragment.requireContext())) {
                            adManager.preloadAd(fragment.requireActivity());
                            restartQuiz.run();
                        } else {
                            Context adContext = fragment.requireContext();
                            // The daily count is reset first if needed, so ads_shown_today (read
                            // from a different preferences file, ad_manager_prefs, default 0)
                            // reflects today.
                            adManager.resetDailyCountIfNeeded(adContext);
                            int adsShownToday = adContext.getSharedPreferences("ad_manager_prefs", 0)
                                    .getInt("ads_shown_today", 0);
                            // AdRetryCallback receives the fragment, the ad manager, today's count
                            // and the restart runnable.
                            adManager.showInterstitial(fragment.requireActivity(),
                                    new AdRetryCallback(fragment, adManager, adsShownToday, restartQuiz, 2), "QUIZ_RETRY");
                        }
                    }
                }
                return;
            }
            default: {
                QuizFragment fragment = this.fragment;
                // The game is marked stopped and stopQuiz runs before the screen is swapped.
                fragment.quizInProgress = false;
                fragment.stopQuiz();
                FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                // Replace the main container content with TodayFragment
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(supportFragmentManager);
                transaction.d(2131362238, new TodayFragment(), null, 2);
                transaction.h(false);
            }
        }
    }
}
