/*
 * Holds deferred quiz actions selected by mode, posted or passed to ads. Modes 0 and 1 clear the
 * option highlights, with 0 also showing results. Mode 3 advances to the next question or
 * finishes. Mode 2 and the default start a fresh game only while the fragment is attached.
 */
package com.learn.bibliavalera.fragments;

import com.learn.bibliavalera.models.Quiz;

public final class QuizRunnable implements Runnable {
    public final int mode;
    public final QuizFragment fragment;

    public QuizRunnable(QuizFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                QuizFragment fragment = this.fragment;
                fragment.clearOptionHighlights();
                fragment.showResults();
                return;
            }
            case 1:
                fragment.clearOptionHighlights();
                return;
            case 2: {
                QuizFragment fragment = this.fragment;
                // Start and restart may run after an ad finishes, so they do nothing if the
                // fragment is no longer added.
                if (fragment.isAdded()) {
                    fragment.resetGame();
                    fragment.showQuizScreen();
                    fragment.startNewGame();
                }
                return;
            }
            case 3: {
                QuizFragment fragment = this.fragment;
                fragment.clearOptionHighlights();
                // With 10 questions, questionNumber values 0 to 8 advance to the next question,
                // and at 9 the results are shown instead.
                if (fragment.questionNumber < fragment.quizList.size() - 1) {
                    fragment.questionNumber++;
                    fragment.showQuestion((Quiz) fragment.quizList.get(fragment.questionNumber));
                } else {
                    fragment.showResults();
                }
                return;
            }
            // Like mode 2, but quizInProgress is cleared before the reset; QuizClickListener uses
            // this path for retry.
            default: {
                QuizFragment fragment = this.fragment;
                if (fragment.isAdded()) {
                    fragment.quizInProgress = false;
                    fragment.resetGame();
                    fragment.showQuizScreen();
                    fragment.startNewGame();
                }
            }
        }
    }
}
