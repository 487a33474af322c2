package app.callbacks

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.concurrent.CountDownLatch

/**
 * Proxy handler that stores the first argument of an `onSuccess` callback into [result]
 * and releases [latch].
 */
class SuccessResultHandler(@JvmField val result: Array<Any?>, @JvmField val latch: CountDownLatch) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        if (method.name == "onSuccess") {
            // A no-argument onSuccess stores null here but still releases the latch.
            result[0] = args?.get(0)
            latch.countDown()
        }
        // Every method answers null, onSuccess included.
        return null
    }
}
