/*
 * Shows or hides a view, fading it when started is true and switching instantly otherwise.
 */
package util

import android.view.View

object ViewAnimations {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean, started: Boolean, duration: Int) {
        // Cancelling first keeps an unfinished fade-out from setting GONE after a show.
        view.animate().cancel()
        if (!started) {
            view.alpha = 1f
            view.visibility = if (visible) View.VISIBLE else View.GONE
        } else if (visible) {
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration.toLong()).start()
        } else {
            view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
