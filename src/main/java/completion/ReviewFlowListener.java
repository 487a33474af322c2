package completion;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completion of Home's review request: once the review flow is granted it is launched over the
 * activity; a failed request runs the fallback instead.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final Activity activity;
    public final ReviewManager manager;
    public final Runnable fallback;
    public final int kind;

    public ReviewFlowListener(Activity activity, ReviewManager manager, Runnable fallback, int kind) {
        this.activity = activity;
        this.manager = manager;
        this.fallback = fallback;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            fallback.run();
        }
    }
}
