/*
 * Reacts to an activity becoming ready by calling ComponentActivity.a on the activity captured at
 * construction, ignoring the one passed in.
 */
package androidx.activity;

import hooks.ActivityReadyListener;

public final class f_2 implements ActivityReadyListener {
    public final ComponentActivity a;

    public f_2(ComponentActivity componentActivity) {
        this.a = componentActivity;
    }

    @Override
    public final void onActivityReady(ComponentActivity componentActivity) {
        ComponentActivity.a(this.a);
    }
}
