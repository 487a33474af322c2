package app.ads;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Date;
import java.util.function.Consumer;

/**
 * kind only affects failures. 1 hands on the exception as it is, 2 logs an upload failure, and
 * any other value logs a verify failure. For 2 and the others the exception is handed on too.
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
            // The exception, not a SyncResult, tells a failed fetch apart from a missing document.
            // callback is called without a null check.
            case 1: {
                callback.accept(e);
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
        DocumentSnapshot snap = (DocumentSnapshot) res;
        if (snap != null && snap.exists()) {
            // Reads the "updatedAt" timestamp of the fetched document; a missing one gives a
            // null date.
            Timestamp timestampVal = snap.getTimestamp("updatedAt");
            date = timestampVal != null ? timestampVal.toDate() : null;
            callback.accept(new SyncResult(date, true));
        } else {
            // A null snapshot or a missing document gives success=false with no date.
            callback.accept(new SyncResult(null, false));
        }
    }
}
