/*
 * Handles the two buttons of the quiz rating dialog. Both dismiss the dialog and store has_rated
 * in the quiz_guarda preferences. Only the non-zero mode also starts the Play in-app review flow.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.view.View;

import listeners.TaskCompleteListener;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class QuizRatingClickListener implements View.OnClickListener {
    /**
     * Mode 0 only records has_rated; any other value also requests a review.
     */
    public final int mode;
    public final QuizFragment fragment;
    public final Dialog dialog;

    public QuizRatingClickListener(QuizFragment fragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // has_rated is stored on both paths, so declining also marks the prompt as
                // answered.
                fragment.requireContext().getSharedPreferences("quiz_guarda", 0).edit()
                        .putBoolean("has_rated", true)
                        .apply();
                return;
            default:
                dialog.dismiss();
                fragment.requireContext().getSharedPreferences("quiz_guarda", 0).edit()
                        .putBoolean("has_rated", true)
                        .apply();
                ReviewManager reviewManager = ReviewManagerFactory.create(fragment.requireContext());
                // The request's completion is handed to TaskCompleteListener along with the
                // fragment and the same ReviewManager.
                reviewManager.requestReviewFlow().addOnCompleteListener(new TaskCompleteListener(16, fragment, reviewManager));
                return;
        }
    }
}
