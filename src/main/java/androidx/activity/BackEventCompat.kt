/*
 * Copies progress, swipe edge and touch position out of a platform BackEvent into read-only fields
 * once at construction, reading all four through one shared helper object, and prints them in
 * toString.
 */
package androidx.activity

import android.support.v4.media.c_2
import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {

    val progress: Float
    val swipeEdge: Int
    val touchX: Float
    val touchY: Float

    init {
        val impl = a.a
        progress = impl.b(backEvent)
        swipeEdge = impl.c(backEvent)
        touchX = impl.d(backEvent)
        touchY = impl.e(backEvent)
    }

    override fun toString(): String {
        val sb = StringBuilder("BackEventCompat{touchX=")
        sb.append(touchX)
        sb.append(", touchY=")
        sb.append(touchY)
        sb.append(", progress=")
        sb.append(progress)
        sb.append(", swipeEdge=")
        return c_2.m(sb, swipeEdge, '}')
    }
}
