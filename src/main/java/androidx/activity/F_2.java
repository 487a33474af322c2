/*
 * Exposes the back-press dispatcher of something that also has a lifecycle.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

public interface F_2 extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
