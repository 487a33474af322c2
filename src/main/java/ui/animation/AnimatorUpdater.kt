package ui.animation

import android.animation.ValueAnimator

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.kyleduo.switchbutton.SwitchButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import ui.shadow.ShadowHolder
import ui.subscription.SubscriptionDialog

/**
 * A generic AnimatorUpdateListener that serves several animations.
 *
 * Each case corresponds to a specific animation context identified by [type].
 * The [target] is cast to the appropriate view/object at runtime.
 */
class AnimatorUpdater(
    private val target: Any,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The branch is chosen by type, and target is cast to match it. A target of the wrong class
     * throws ClassCastException on the first frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // TabLayout: scrolls to the animated position
            TYPE_TAB_LAYOUT -> {
                val value = animation.animatedValue as Int
                (target as TabLayout).scrollTo(value, 0)
            }

            // TextInputLayout: hint animation
            TYPE_HINT_EXPAND -> {
                val value = animation.animatedValue as Float
                (target as TextInputLayout).O0.m(value)
            }

            // ShadowHolder: shadow alpha update + invalidate
            TYPE_SHADOW_ALPHA -> {
                // Scales a 0..1 fraction to a 0..255 alpha, truncating. For example, 0.5 gives
                // 127.
                val alpha = ((animation.animatedValue as Float) * 255.0f).toInt()
                val holder = target as ShadowHolder
                holder.shadowFront.setAlpha(alpha)
                holder.shadowBack.setAlpha(alpha)
                // Without invalidate the view would not redraw, so the new alpha would not show.
                holder.view.invalidate()
            }

            // BottomSheetBehavior: forwards the animated value
            TYPE_BOTTOM_SHEET_SLIDE -> {
                val value = animation.animatedValue as Float
                (target as BottomSheetBehavior<*>).i?.r(value)
            }

            // SwitchButton: toggle slide animation
            TYPE_SWITCH_SLIDE -> {
                val value = animation.animatedValue as Float
                SwitchButton.a(target as SwitchButton, value)
            }

            // CircularProgressBar: progress animation
            TYPE_PROGRESS_ANIM -> {
                // A value that is not a Float ends this frame silently, whereas the other branches
                // throw on a bad cast.
                val value = animation.animatedValue as? Float ?: return
                val bar = target as CircularProgressBar
                if (bar.indeterminateMode) {
                    CircularProgressBar.b(bar, value)
                } else {
                    bar.setProgress(value)
                }
                if (bar.indeterminateMode) {
                    // Maps 0..100 progress onto 0..360 degrees. For example, 25 gives 90, so the
                    // angle is 360, or 180 when the direction check is false.
                    val progress = (value * 360) / 100
                    val angle = (if (CircularProgressBar.e(bar.Q)) progress else -progress) + 270.0f
                    CircularProgressBar.c(bar, angle)
                }
            }

            // SubscriptionDialog: passes the current time to its callback
            else -> {
                // Every type outside 0..5 lands here, so an unlisted type needs a
                // SubscriptionDialog target.
                val dialog = target as SubscriptionDialog
                val endTime = dialog.resultCallback
                // If no callback is set, the frame does nothing.
                if (endTime != null) {
                    endTime.onResult(dialog.clock.now())
                }
            }
        }
    }

    /**
     * These values must stay distinct and each must match a branch above. Any other value goes to
     * the dialog branch.
     */
    companion object {
        const val TYPE_TAB_LAYOUT: Int = 0             // TabLayout scroll
        const val TYPE_HINT_EXPAND: Int = 1            // TextInputLayout hint animation
        const val TYPE_SHADOW_ALPHA: Int = 2           // ShadowHolder alpha animation
        const val TYPE_BOTTOM_SHEET_SLIDE: Int = 3     // BottomSheetBehavior animation
        const val TYPE_SWITCH_SLIDE: Int = 4           // SwitchButton toggle animation
        const val TYPE_PROGRESS_ANIM: Int = 5          // CircularProgressBar animation
    }
}
