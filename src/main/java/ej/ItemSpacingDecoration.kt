package ej

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sa.com.almeny.al.kharj.driver.R

/**
 * Space between rows: [spacing] (size_S when null), and [edge] before the first and after the
 * last row (none when null). Both are dimension resources.
 */
class ItemSpacingDecoration(resources: Resources, spacing: Int?, edge: Int?) : RecyclerView.ItemDecoration() {
    constructor(context: Context, spacing: Int?, edge: Int?) : this(context.resources, spacing, edge)

    private val gap = resources.getDimensionPixelSize(spacing ?: R.dimen.size_S)
    private val edgeGap = edge?.let { resources.getDimensionPixelSize(it) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) edgeGap else gap
        if (position == state.itemCount - 1) outRect.bottom = edgeGap
    }
}
