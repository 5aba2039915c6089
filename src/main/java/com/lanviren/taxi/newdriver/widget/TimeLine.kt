/*
 * Fills a rectangle whose width is the given fraction of the view's width; setProgress clamps the
 * value and redraws.
 */
package com.lanviren.taxi.newdriver.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import sa.com.almeny.al.kharj.driver.R

/** A bar showing the remaining share of an offer's time, drawn from the start edge. */
class TimeLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.widget_timeline) }

    var fraction = 1f
        private set

    fun setProgress(fraction: Float) {
        // Clamping keeps the bar inside the view: 1.4 draws full width and -0.2 draws nothing.
        this.fraction = fraction.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // With width 300 and fraction 0.25, the bar covers x from 0 to 75 at full height.
        canvas.drawRect(0f, 0f, width * fraction, height.toFloat(), paint)
    }
}
