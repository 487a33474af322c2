package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.learn.bibliavalera.fragments.QuizFragment;

/**
 * Completion of the quiz's review request (kind 16): once the review flow is granted, it is
 * launched over the fragment's activity; a failed request ends quietly.
 */
public final class TaskCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final int kind;
    public final QuizFragment fragment;
    public final ReviewManager manager;

    public TaskCompleteListener(int kind, QuizFragment fragment, ReviewManager manager) {
        this.kind = kind;
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful() && fragment.isAdded()) {
            manager.launchReviewFlow(fragment.requireActivity(), task.getResult());
        }
    }
}
