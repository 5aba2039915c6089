/*
 * A generic pick-one list. An opener builds the intent with intent(), the screen shows the title
 * and item strings from its extras, and a tap returns the tapped index as the result and finishes.
 */
package selectitem

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.SelectItemActivity
import driverapp.DriverManager
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.LabeledTextView

interface SelectItemView {
    val pageTitle: LabeledTextView<*>
    val items: FeesList<*>

    interface ItemView {
        val iconView: IconView<*>
        fun name(): LabeledTextView<*>
    }
}

/** Shows the opener's items, the [SELECTED] one ticked; a tap returns its index as [SELECTED]. */
class SelectItemPresenter(private val activity: SelectItemActivity, manager: DriverManager) :
    ScreenPresenter<SelectItemView>(activity, manager) {
    /**
     * A missing "items" extra gives an empty array and so no rows.
     */
    private val items = activity.intent.getStringArrayExtra("items").orEmpty()
    /**
     * Defaults to -1, which matches no row, so nothing is ticked.
     */
    private val selected = activity.intent.getIntExtra(SELECTED, -1)

    override fun refresh() {
        view.pageTitle.setValue(activity.intent.getStringExtra("title"))
        view.items.bind<SelectItemView.ItemView>({ items.size }) { row, pos ->
            row.name().setValue(items[pos])
            row.iconView.setValue(if (pos == selected) R.drawable.ic_checkmark_green else 0)
            (row as RecyclerView.ViewHolder).itemView.run {
                isSelected = pos == selected
                setOnClickListener {
                    // The result carries the position within items, not the text.
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra(SELECTED, pos))
                    activity.finish()
                }
            }
        }
    }

    companion object {
        const val SELECTED = "selected"

        /**
         * Writes the same three keys the presenter reads back.
         */
        fun intent(context: Context, title: String, items: Array<String>, selected: Int) =
            Intent(context, SelectItemActivity::class.java).putExtra("title", title).putExtra("items", items).putExtra(SELECTED, selected)
    }
}
