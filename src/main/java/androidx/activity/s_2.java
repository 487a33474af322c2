/*
 * Holds a reported flag guarded by the lock object, plus a list; the constructor ignores its
 * arguments.
 */
package androidx.activity;

import java.util.ArrayList;

import reporting.FullyDrawnCallback;

public final class s_2 {
    public boolean b;
    public final Object a = new Object();
    public final ArrayList c = new ArrayList<>();

    public s_2(p_2 executor, FullyDrawnCallback callback) {
    }
}
