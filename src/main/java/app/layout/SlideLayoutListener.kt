package app.layout

import android.view.View

/** On each layout, gives the start slider the accept slider's size (they take turns in one place). */
class SlideLayoutListener(private val startView: View, private val acceptView: View) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val w = acceptView.width
        val h = acceptView.height
        val p = startView.layoutParams
        if (w > 0 && (p.width != w || p.height != h)) startView.post { startView.layoutParams = p.apply { width = w; height = h } }
    }
}
