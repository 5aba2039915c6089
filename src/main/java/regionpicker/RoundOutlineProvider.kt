package regionpicker

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ScreenPresenter
import controls.TextStyle
import driverapp.DriverManager
import lists.FeesList
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.InputView
import views.LabeledTextView
import widgets.LabeledTextHolder

interface RoundOutlineProvider {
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

/** Countries under their initials, filtered by name or code; a tap returns one. The caller's ([RegionItem.ISO]) is P1. */
class RegionPickerPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : RoundOutlineProvider, V : BaseActivity<*, *, *> {
    private val regions = RegionItem.all()
    private val chosen = view.intent.getStringExtra(RegionItem.ISO)
    private var query = ""
    private var rows = emptyList<Any>()

    override fun start() {
        view.searchBox.setListener {
            query = it.trim()
            refresh()
        }
        view.list.bind<Any>({ rows.size }, { (if (rows[it] is String) RoundOutlineProvider.Type.HEADER else RoundOutlineProvider.Type.COUNTRY).ordinal }) { holder, pos ->
            when (val row = rows[pos]) {
                is String -> (holder as RoundOutlineProvider.HeaderItemView).headerText.setValue(row)
                is RegionItem -> with(holder as RoundOutlineProvider.CountryItemView) {
                    flag.setValue(R.drawable.account_flag)
                    countryName.setValue(row.name)
                    countryName.setStyle(if (row.iso == chosen) TextStyle.Variant.P1 else TextStyle.Variant.B1)
                    code.setValue(row.dialCode)
                    (holder as RecyclerView.ViewHolder).itemView.setOnClickListener {
                        view.setResult(Activity.RESULT_OK, row.toIntent())
                        view.finish()
                    }
                }
            }
        }
        super.start()
    }

    override fun refresh() {
        val digits = query.removePrefix("+")
        rows = regions.filter {
            it.name.contains(query, true) || (digits.isNotEmpty() && digits.all(Char::isDigit) && it.dialCode.drop(1).startsWith(digits))
        }.groupBy { it.name.take(1).uppercase() }.flatMap { (initial, items) -> listOf(initial) + items }
        view.list.refresh()
    }
}
