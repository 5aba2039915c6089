package com.lanviren.taxi.newdriver.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Slide to confirm: a round thumb on a track. Dragging the thumb to the end (or [performClick])
 * fires the click listener; a drag released short of the end springs back. Touches may be forwarded
 * from outside through [onTouchEvent]; only their horizontal movement counts.
 */
class SlideToActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.GRAY
    private var startX = 0f

    var offset = 0f
        private set

    private val maxOffset get() = (width - height).coerceAtLeast(0).toFloat()

    init {
        setWillNotDraw(false)
        isClickable = true
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startX = event.x
            MotionEvent.ACTION_MOVE -> moveTo((event.x - startX).coerceIn(0f, maxOffset))
            MotionEvent.ACTION_UP -> {
                val done = maxOffset > 0 && offset >= maxOffset * 0.9f
                moveTo(0f)
                if (done) performClick()
            }
            MotionEvent.ACTION_CANCEL -> moveTo(0f)
        }
        return true
    }

    private fun moveTo(x: Float) {
        offset = x
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = color
        paint.alpha = 0x40
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val r = height / 2f
        paint.color = color
        canvas.drawCircle(offset + r, r, r, paint)
    }
}
