package u3

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Kind 21 (API 29+): keeps the system back gesture off [target] so it can be slid from the screen's edge. */
class ViewBoundsAction(val view: ViewGroup, val kind: Int, val target: View) : Runnable {
    override fun run() {
        val bounds = Rect(0, 0, target.width, target.height)
        view.offsetDescendantRectToMyCoords(target, bounds)
        view.systemGestureExclusionRects = listOf(bounds)
    }
}
