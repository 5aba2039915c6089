package app.layout

import android.view.MotionEvent
import android.view.View

/** The touch expander hands its touches to the slider that is shown (accept, else start). */
class SlideTouchListener(private val acceptView: View, private val startView: View) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent) =
        (if (acceptView.isShown) acceptView else startView.takeIf { it.isShown })?.onTouchEvent(event) ?: false
}
