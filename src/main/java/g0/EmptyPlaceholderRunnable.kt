package g0

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView

/** Kind 20: sizes the empty placeholder [view] to the rest of its parent, its text centred. */
class EmptyPlaceholderRunnable(private val activity: Activity, private val kind: Int, private val view: View) : Runnable {
    override fun run() {
        if (kind != 20 || activity.isFinishing) return
        view.minimumHeight = (view.parent as View).height - view.top
        (view as? TextView)?.gravity = Gravity.CENTER
    }
}
