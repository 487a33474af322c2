package app.ads;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;
import java.util.function.Consumer;

/**
 * kind only affects failures. 1 reports an unsuccessful SyncResult, 2 logs an upload failure, and
 * any other value logs a verify failure. For 2 and the others the exception is handed on.
 */
public final class TaskCallback implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final Consumer callback;

    public TaskCallback(Consumer callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            // This branch passes a SyncResult, never the exception, and calls callback without a
            // null check.
            case 1: {
                SyncResult result = new SyncResult(null, false);
                callback.accept(result);
                break;
            }
            case 2: {
                Exception e2 = e;
                Log.e("SYNC", "Upload failed: " + e2.getMessage(), e2);
                if (callback != null) {
                    callback.accept(e2);
                    break;
                }
                break;
            }
            default: {
                Exception e2 = e;
                Log.w("SYNC", "Verify failed: " + e2.getMessage());
                if (callback != null) {
                    callback.accept(e2);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object res) {
        // Success handling ignores kind and needs a non-null callback.
        Consumer callback = this.callback;
        Date date;
        G6.f_2 snap = (G6.f_2) res;
        if (snap != null && snap.c != null) {
            // Reads the "updatedAt" timestamp of the fetched document
            L6.k document = snap.c;
            G6.i_2 path = G6.i_2.a("updatedAt");
            C7.d1_2 value = document.e.g(path.a);
            Object valObj = value != null ? new q7.c_2(snap.a, 3).m(value) : null;
            // A present value of any other type throws rather than giving a null date.
            if (valObj != null && !X5.p_2.class.isInstance(valObj)) {
                throw new RuntimeException("Field 'updatedAt' is not a ".concat(X5.p_2.class.getName()));
            }
            X5.p_2 timestampVal = valObj == null ? null : X5.p_2.class.cast(valObj);
            // The result is Date milliseconds: a counts thousands and b millionths. For example
            // a=10 and b=500000000 give 10000 + 500 = 10500 ms.
            date = timestampVal != null ? new Date( (timestampVal.a * 1000) + (timestampVal.b / 1000000) ) : null;
            callback.accept(new SyncResult(date, true));
        } else {
            // A null snapshot or a missing document gives success=false with no date.
            callback.accept(new SyncResult(null, false));
        }
    }
}
