/*
 * Observes an activity's lifecycle and, only on ON_CREATE and only on API level 33 or higher,
 * passes a value built from the source owner to that activity's dispatcher; every other event does
 * nothing.
 */
package androidx.activity

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class l(a: ComponentActivity) : LifecycleEventObserver {
    
    val a: ComponentActivity
    
    init {
        this.a = a
    }

    // On API 33+ the activity's dispatcher is bound to the platform back-invoked dispatcher.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            val dispatcher = a.mOnBackPressedDispatcher
            // source must be a ComponentActivity or this cast throws.
            val invoker = m_2.a(source as ComponentActivity)
            dispatcher.e = invoker
            dispatcher.c(dispatcher.g)
        }
    }
}
