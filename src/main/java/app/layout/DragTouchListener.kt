package app.layout

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.offer.OfferBubbleView
import app.offer.offsetInside

/** Kind 1: a vertical drag moves the bubble within the visible frame; events also reach the accept slider. */
class DragTouchListener(val kind: Int, owner: Any) : View.OnTouchListener {
    private val bubble = owner as OfferBubbleView
    private var downY = 0f
    private var startY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val card = bubble.offerContainerView.parent as View
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = event.rawY
            startY = card.translationY
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val frame = Rect().also { card.getWindowVisibleDisplayFrame(it) }
            card.translationY = card.offsetInside(frame, startY + event.rawY - downY).second.toFloat()
        }
        bubble.acceptSlider.onTouchEvent(event)
        return true
    }
}
