package subscription

import lists.FeesList
import views.Holder
import views.LabeledTextView

interface DriverSubscriptionDetailsView {
    val noElementsText: LabeledTextView<*>
    val firstContainer: Holder<*>
    val firstTitle: LabeledTextView<*>
    val firstLevel: LabeledTextView<*>
    val firstFields: FeesList<*>
    val secondContainer: Holder<*>
    val secondTitle: LabeledTextView<*>
    val secondLevel: LabeledTextView<*>
    val secondFields: FeesList<*>

    interface FieldView {
        fun name(): LabeledTextView<*>
        fun value(): LabeledTextView<*>
    }
}
