/*
 * Adapts a Runnable to the Tasks Continuation and OnSuccessListener interfaces so the same
 * callback runs on either path.
 */
package adapters;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SyncCompletion implements Continuation, OnSuccessListener {

    public final Runnable callback;
	public final int mode;

    public SyncCompletion(Runnable callback, int mode) {
		this.mode = mode;
        this.callback = callback;
    }

	@Override
    public Object then(Task task) {
        callback.run();
        // Returns a completed task with a null result so a continuation chain can go on.
        return Tasks.forResult(null);
    }

    /**
     * Runs the same callback as then().
     */
    @Override
    public void onSuccess(Object aVoid) {
        callback.run();
    }
}
