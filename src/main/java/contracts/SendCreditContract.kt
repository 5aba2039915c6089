package contracts

import views.ButtonView
import views.InputView
import views.LabeledTextView

interface SendCreditContract {
    val titleView: LabeledTextView<*>
    val recipientLabelView: LabeledTextView<*>
    val recipientNameView: LabeledTextView<*>
    val recipientNumberView: LabeledTextView<*>
    val amountView: InputView
    val notesView: InputView
    val hintView: LabeledTextView<*>
    val sendButton: ButtonView<*>
}
