package app.layout

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.offer.OfferBubbleView
import app.offer.offsetInside

/** Kind 1: a vertical drag moves the bubble within the visible frame; events also reach the accept slider. */
class DragTouchListener(val kind: Int, owner: Any) : View.OnTouchListener {
    private val bubble = owner as OfferBubbleView
    private var dy = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val card = bubble.offerContainerView.parent as View
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dy = card.translationY - event.rawY
            MotionEvent.ACTION_MOVE ->
                card.translationY = card.offsetInside(Rect().also(card::getWindowVisibleDisplayFrame), dy + event.rawY).second.toFloat()
        }
        bubble.acceptSlider.onTouchEvent(event)
        return true
    }
}
