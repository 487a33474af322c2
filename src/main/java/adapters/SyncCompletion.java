package adapters;

import android.util.Log;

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

	/**
	 * Ignores the incoming task and returns an already-completed task, so a continuation chain
	 * keeps going after the callback.
	 */
	@Override
    public Object then(Task task) {
        callback.run();
        return Tasks.forResult(null);
    }

    /**
     * Logs the verified field keys, then runs the same callback as then().
     */
    @Override
    public void onSuccess(Object aVoid) {
		
		G6.f_2 result = (G6.f_2) aVoid;
		q7.c_2 writer = new q7.c_2(result.a, 3);
		L6.k document = result.c;
		
		Log.d("SYNC",
            "Verified OK. keys=" +
                ((document == null) ? null : writer.k(document.e.d().C().getFieldsMap())).keySet()
        );
        callback.run();
    }
	
	
	
}
