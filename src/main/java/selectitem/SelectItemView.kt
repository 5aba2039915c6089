package selectitem

import lists.FeesList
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
