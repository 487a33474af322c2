// Stand-in for Cloud Firestore (com.google.firebase.firestore.DocumentReference): not served by any
// registry. A document path in the local document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(path + "/" + collectionPath, 1));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
    }

    public Task<Void> set(Object data, SetOptions options) {
        // Firebase also accepts plain objects here; this stub throws for anything but a Map.
        if (!(data instanceof Map)) throw new IllegalArgumentException("Only maps can be stored");
        firestore.write(path, (Map<?, ?>) data, options != null);
        return Tasks.forResult(null);
    }
}
