/*
 * Supplies a saved-state Bundle on request: code 0 asks ComponentActivity for it, and any other
 * code asks SavedStateHandleImpl, each given the held object.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.internal.SavedStateHandleImpl;

import state.StateProvider;

public final class e_2 implements StateProvider {
    public final int a;
    public final Object b;

    public e_2(Object obj, int type) {
        this.a = type;
        this.b = obj;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                return ComponentActivity.b((ComponentActivity) this.b);
            default:
                return SavedStateHandleImpl.a((SavedStateHandleImpl) this.b);
        }
    }
}
