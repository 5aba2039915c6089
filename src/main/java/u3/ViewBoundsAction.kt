package u3

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup

/** Kind 21: keeps the system back gesture off [target] so it can be slid from the screen's edge. */
class ViewBoundsAction(val view: View, val kind: Int, val target: View) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT < 29) return
        val bounds = Rect(0, 0, target.width, target.height)
        (view as ViewGroup).offsetDescendantRectToMyCoords(target, bounds)
        view.systemGestureExclusionRects = listOf(bounds)
    }
}
