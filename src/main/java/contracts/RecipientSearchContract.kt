package contracts

import display.PlaceholderView
import lists.FeesList
import views.ButtonView
import views.InputView
import views.LabeledTextView

interface RecipientSearchContract {
    val titleView: LabeledTextView<*>
    val searchTypeView: ButtonView<*>
    val queryView: InputView
    val contactsButton: ButtonView<*>
    val emptyPlaceholderView: PlaceholderView
    val recipientsList: FeesList<*>

    fun openContactPicker()

    interface RecipientItemView {
        fun name(): LabeledTextView<*>
        fun number(): LabeledTextView<*>
    }
}
