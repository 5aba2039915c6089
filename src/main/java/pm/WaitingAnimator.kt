/*
 * Each refresh cancels any running animation and resets the background to firstColor. Only when
 * isAnimating is set does it start an endless 800 ms ARGB fade to secondColor and back. Without
 * statusView, refresh does nothing.
 */
package pm

import android.animation.ValueAnimator
import android.view.View

/** While [isAnimating], [refresh] cycles [statusView]'s background between the colours. */
class WaitingAnimator {
    var firstColor = 0
    var secondColor = 0
    var isAnimating = false
    var statusView: View? = null
    private var animator: ValueAnimator? = null

    fun refresh() {
        val view = statusView ?: return
        animator?.cancel()
        view.setBackgroundColor(firstColor)
        animator = if (!isAnimating) null else ValueAnimator.ofArgb(firstColor, secondColor).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }
}
