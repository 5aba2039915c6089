/*
 * Lets the user pick a country. The list shows regions grouped under one-letter headers and
 * filtered by the search box text; a tap returns the region's intent with RESULT_OK and closes.
 * Rows are a mixed list of String headers and RegionItem countries, and the view type comes from
 * that runtime type. The region matching the caller's ISO extra is styled P1, all others B1.
 */
package regionpicker

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ScreenPresenter
import controls.TextStyle.Variant
import driverapp.DriverManager
import lists.FeesList
import regionpicker.RegionPickerView.CountryItemView
import regionpicker.RegionPickerView.HeaderItemView
import regionpicker.RegionPickerView.Type
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.InputView
import views.LabeledTextView
import widgets.LabeledTextHolder

interface RegionPickerView {
    val searchBox: InputView
    val list: FeesList<*>

    enum class Type { HEADER, COUNTRY }

    interface HeaderItemView {
        val headerText: LabeledTextView<*>
    }

    interface CountryItemView {
        val flag: IconView<*>
        val countryName: LabeledTextHolder<*>
        val code: LabeledTextView<*>
    }
}

/** Countries by initial, filtered by name or code; a tap returns one. The caller's [RegionItem.ISO] is P1. */
class RegionPickerPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : RegionPickerView, V : BaseActivity<*, *, *> {
    private val regions = RegionItem.all()
    private val chosen = view.intent.getStringExtra(RegionItem.ISO)
    /**
     * Re-read at each use, so the filter follows the box's current text.
     */
    private val query get() = view.searchBox.value.trim()
    private var rows = emptyList<Any>()

    override fun start() = with(view) {
        searchBox.setListener { refresh() }
        // String rows get HEADER and all others COUNTRY. The holder casts below rely on the
        // factory making the matching holder for each type.
        list.bind<Any>({ rows.size }, { (if (rows[it] is String) Type.HEADER else Type.COUNTRY).ordinal }) { holder, pos ->
            val row = rows[pos]
            if (row is RegionItem) with(holder as CountryItemView) {
                flag.setValue(R.drawable.account_flag)
                countryName.setValue(row.name)
                countryName.setStyle(if (row.iso == chosen) Variant.P1 else Variant.B1)
                code.setValue(row.dialCode)
                (holder as RecyclerView.ViewHolder).itemView.setOnClickListener { setResult(Activity.RESULT_OK, row.toIntent()); finish() }
            } else (holder as HeaderItemView).headerText.setValue(row as String)
        }
        super.start()
    }

    override fun refresh() {
        val digits = query.removePrefix("+")
        // A name match ignores case, and an empty query matches every region. A dial-code match
        // needs at least one character after an optional leading "+", e.g. "+96" and "96" both
        // match codes starting with "+96". groupBy keeps first-seen order, so the initials follow
        // the order of the regions.
        rows = regions.filter { it.name.contains(query, true) || digits > "" && it.dialCode.startsWith("+$digits") }
            .groupBy { it.name.take(1).uppercase() }.flatMap { (initial, items) -> listOf(initial) + items }
        view.list.refresh()
    }
}
