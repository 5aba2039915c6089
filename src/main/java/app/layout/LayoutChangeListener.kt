/*
 * Adjusts layout in response to a view's layout changes, choosing its behaviour from kind. Kind 0
 * turns the changed view's size into padding on an activity's content fragment; any other kind
 * moves a bubble window to match its visible frame. The owner is cast to the type that kind
 * expects, so a mismatched pair throws a ClassCastException on the first layout pass.
 */
package app.layout

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import app.offer.BubbleWindow
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import sa.com.almeny.al.kharj.driver.R

class LayoutChangeListener(
    val kind: Int,
    val owner: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                val activity = owner as DriverOnTheWayActivity
                // The changed view's height becomes bottom padding, unless the landscape branch
                // returns early with side padding.
                var newHeight = bottom - top
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.panelFragment.view?.apply {
                        // Padding may not exceed 90% of the panel height
                        val maxHeight = (this.height.toDouble() * 0.9).toInt()
                        // With a panel 1000 px tall the cap is 900, so a new height of 1200 is cut
                        // to 900, while 800 stays as it is.
                        if (newHeight > maxHeight) {
                            newHeight = maxHeight
                        }
                    }
                } else {
                    val newWidth = right - left
                    val containerHeight = activity.contentFragment.view?.height ?: 0
                    val landRatio = activity.resources.getInteger(R.integer.land_on_the_way_ratio_for_padding)
                    // Integer division truncates: a container 1800 tall over a height of 700 gives
                    // 2, not 2.57, and a zero height gives 0 instead of dividing by zero.
                    val ratio = if (newHeight > 0) containerHeight / newHeight else 0
                    // With a land ratio of 4, heights of 600 (ratio 3) or 700 (ratio 2) take the
                    // width as side padding. A zero height falls through to applyPadding(0, 0).
                    if (newHeight != 0 && ratio < landRatio) {
                        activity.contentFragment.applyPadding(newWidth, 0)
                        return
                    }
                }
                activity.contentFragment.applyPadding(0, newHeight)
            }
            else -> {
                val bubble = owner as BubbleWindow
                val cutRect = Rect()
                bubble.fillVisibleFrame(cutRect)
                // The last seen frame size is cached on the bubble, so the offset and window
                // update run only when the visible frame's width or height actually changes.
                if (cutRect.width() != bubble.lastWidth || cutRect.height() != bubble.lastHeight) {
                    val (offsetX, offsetY) = bubble.computeOffset(cutRect)
                    val frame = bubble.layoutParams
                    frame.x = offsetX
                    frame.y = offsetY
                    bubble.contentView().setTranslationX(offsetX.toFloat())
                    bubble.contentView().setTranslationY(offsetY.toFloat())
                    bubble.lastWidth = cutRect.width()
                    bubble.lastHeight = cutRect.height()
                    val frameView = bubble.rootGroup()
                    // In mode 1 only the content translation and the cached size change, and the
                    // window layout is left untouched.
                    if (bubble.mode != 1) {
                        bubble.windowManager.updateViewLayout(frameView, frame)
                    }
                }
            }
        }
    }
}
