// Stand-in for Cloud Firestore (com.google.firebase.firestore.SetOptions): not served by any
// registry.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
