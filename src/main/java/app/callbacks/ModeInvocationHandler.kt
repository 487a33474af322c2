package app.callbacks

import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.concurrent.CountDownLatch

/**
 * Proxy handler whose behaviour depends on [mode]: mode 0 releases a latch on `onFailure`.
 * Other modes forwarded the call into the Unity Ads offerwall's internals, which are not here;
 * they answer null.
 */
class ModeInvocationHandler(@JvmField val target: Any, @JvmField val mode: Int) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        // In mode 0 target must be a CountDownLatch, or the cast throws.
        if (this.mode == 0) {
            val latch = this.target as CountDownLatch
            if (method.name == "onFailure") {
                Log.d("GaldeliaSDK", "AppSet ID fetch failed: " + (args?.get(0)))
                latch.countDown()
            }
            // Every method answers null in mode 0; only onFailure releases the latch.
            return null
        }
        return null
    }
}
