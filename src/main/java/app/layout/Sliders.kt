package app.layout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity

/** Gives the start slider the accept slider's size (they take turns in one place). */
fun SlideLayoutListener(startView: View, acceptView: View) = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
    with(startView.layoutParams) {
        val w = acceptView.width
        val h = acceptView.height
        if (w > 0 && (width != w || height != h)) startView.post { startView.layoutParams = apply { width = w; height = h } }
    }
}

/** The touch expander hands its touches to the shown slider. */
fun SlideTouchListener(acceptView: View, startView: View) = View.OnTouchListener { _, e ->
    listOf(acceptView, startView).firstOrNull { it.isShown }?.onTouchEvent(e) ?: false
}

/** Kind 1: [create] makes the recent order's fee rows; kind 2 (invoked pre-draw): the touch expander fills its container. */
class ViewHolderCreator(val kind: Int) : (View) -> Unit {
    fun create(view: View): RecyclerView.ViewHolder = DriverRecentOrderActivity.InfoRowViewHolder(view)

    override fun invoke(view: View) = with(view.layoutParams) {
        val h = (view.parent as View).height
        if (height != h) view.layoutParams = apply { height = h }
    }
}
