// Stand-in for Firebase (com.google.firebase.Timestamp): not served by any registry. A point in
// time as seconds and nanoseconds; Firestore stores a written Date as one.
package com.google.firebase;

import java.util.Date;

public final class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        this(Math.floorDiv(date.getTime(), 1000L), (int) Math.floorMod(date.getTime(), 1000L) * 1000000);
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1000000);
    }
}
