/*
 * Dispatches quiz-screen clicks by action: 0 closes the quiz, 1 and 2 submit the text of the first
 * or second option to QuizActivity.checkAnswer, and any other action finishes with a fade
 * transition.
 */
package app.listeners;

import android.view.View;

import com.learn.bibliavalera.activities.QuizActivity;

public final class QuizClickListener implements View.OnClickListener {

    public final int action;
    public final QuizActivity activity;

    public QuizClickListener(QuizActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                QuizActivity activity = this.activity;
                if (activity.fromReference) {
                    activity.finishAffinity(); // cierra todo el stack
                } else {
                    activity.finish(); // cierra solo esta activity
                }
                break;
            case 1:
                // The submitted answer is the option view's current text, so checkAnswer compares
                // against whatever label is on screen at click time.
                QuizActivity.checkAnswer(this.activity, this.activity.optionOneView.getText().toString());
                break;
            case 2:
                QuizActivity.checkAnswer(this.activity, this.activity.optionTwoView.getText().toString());
                break;
            default:
                this.activity.finish();
                this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
