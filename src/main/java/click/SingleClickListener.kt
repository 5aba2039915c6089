package click

import android.view.View

/** Runs [action] once per frame: a second click before the next frame is ignored. */
class SingleClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    private var armed = true

    override fun onClick(v: View) {
        if (!armed) return
        armed = false
        v.post { armed = true }
        action(v)
    }
}
