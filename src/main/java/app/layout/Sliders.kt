package app.layout

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity

/** Gives the start slider the accept slider's size (they take turns in one place). */
class SlideLayoutListener(private val startView: View, private val acceptView: View) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val w = acceptView.width
        val h = acceptView.height
        val p = startView.layoutParams
        if (w > 0 && (p.width != w || p.height != h)) startView.post { startView.layoutParams = p.apply { width = w; height = h } }
    }
}

/** The touch expander hands its touches to the shown slider. */
class SlideTouchListener(private val acceptView: View, private val startView: View) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent) =
        (if (acceptView.isShown) acceptView else startView.takeIf { it.isShown })?.onTouchEvent(event) ?: false
}

/** Kind 1: [create] makes the recent order's fee rows; kind 2 (before a draw): the touch expander covers its container. */
class ViewHolderCreator(private val kind: Int) : (View) -> Unit {
    fun create(view: View): RecyclerView.ViewHolder = DriverRecentOrderActivity.InfoRowViewHolder(view)

    override fun invoke(view: View) {
        val h = (view.parent as? View)?.height ?: return
        if (kind == 2 && view.layoutParams.height != h) view.layoutParams = view.layoutParams.apply { height = h }
    }
}
