/*
 * Reserves one pixel below every row and paints the technical_1 colour into that gap between rows.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sa.com.almeny.al.kharj.driver.R

/** A line under each row but the last, inset by [dividerMarginH]. */
class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    var dividerMarginH = 0
    private val paint = Paint().apply { color = context.getColor(R.color.technical_1) }

    /**
     * Every row, the last one included, gets a 1px bottom offset, so the space exists even where
     * no line is drawn.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(0, 0, 0, 1)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Loops over visible children only: the last visible child is skipped whether or not it is
        // the adapter's last item.
        for (i in 0 until parent.childCount - 1) {
            val y = parent.getChildAt(i).bottom.toFloat()
            // With a list width of 400 and a margin of 16, the line runs from x 16 to 384.
            c.drawRect(dividerMarginH.toFloat(), y, (parent.width - dividerMarginH).toFloat(), y + 1, paint)
        }
    }
}
