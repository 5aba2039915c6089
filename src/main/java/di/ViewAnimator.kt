/*
 * Java-callable pass-through that animates a view's visibility through ViewAnimations.setVisible.
 */
package di

import android.view.View
import util.ViewAnimations

object ViewAnimator {
    @JvmStatic
    fun animateVisibility(view: View, visible: Boolean, started: Boolean, duration: Int) =
        ViewAnimations.setVisible(view, visible, started, duration)
}
