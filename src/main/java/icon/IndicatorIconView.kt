package icon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import sa.com.almeny.al.kharj.driver.R

/** An icon that can show a small dot at its top end corner (e.g. a badge). */
class IndicatorIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.widget_indicator) }
    private val radius = resources.getDimension(R.dimen.widget_indicator_radius)
    private var indicatorEnabled = false

    fun setIndicatorEnabled(enabled: Boolean) {
        indicatorEnabled = enabled
        invalidate()
    }

    fun isIndicatorEnabled() = indicatorEnabled

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indicatorEnabled) canvas.drawCircle(width - radius, radius, radius, paint)
    }
}
