package app.layout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity

/** Kind 1 makes the recent order's fee rows ([create]); kind 2, run before a draw, sizes the touch expander. */
class ViewHolderCreator(private val kind: Int) : (View) -> Unit {
    fun create(view: View): RecyclerView.ViewHolder = DriverRecentOrderActivity.InfoRowViewHolder(view)

    /** Kind 2: the expander covers its whole container, so a touch anywhere over the sliders drives them. */
    override fun invoke(view: View) {
        val parent = view.parent as? View ?: return
        if (kind == 2 && view.layoutParams.height != parent.height) view.layoutParams = view.layoutParams.apply { height = parent.height }
    }
}
