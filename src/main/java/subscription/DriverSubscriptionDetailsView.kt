/*
 * Fills two fixed blocks with the driver's first two subscriptions, each showing a title, a level
 * and name-value fields. A no-elements text shows when there are none.
 */
package subscription

import base.ScreenPresenter
import driverapp.DriverManager
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import server.Subscription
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

class SubscriptionDetailsPresenter(view: DriverSubscriptionDetailsView, manager: DriverManager) :
    ScreenPresenter<DriverSubscriptionDetailsView>(view, manager) {

    override fun refresh() = with(view) {
        // A missing driver counts as no subscriptions.
        val subs = manager.driver?.subscriptions.orEmpty()
        noElementsText.setValue(manager.context.getString(R.string.SubscriptionDetails_NoElements))
        noElementsText.setVisible(subs.isEmpty())
        // Only indices 0 and 1 are shown; getOrNull hides a block when its subscription is absent.
        show(subs.getOrNull(0), firstContainer, firstTitle, firstLevel, firstFields)
        show(subs.getOrNull(1), secondContainer, secondTitle, secondLevel, secondFields)
    }

    private fun show(sub: Subscription?, box: Holder<*>, title: LabeledTextView<*>, level: LabeledTextView<*>, fields: FeesList<*>) {
        box.setVisible(sub != null)
        // A hidden block is left unbound.
        if (sub == null) return
        title.setValue(sub.title)
        level.setValue(sub.level)
        // Rows come from the subscription's own fields list, one name and value each.
        fields.bind<DriverSubscriptionDetailsView.FieldView>({ sub.fields.size }) { row, pos ->
            row.name().setValue(sub.fields[pos].name)
            row.value().setValue(sub.fields[pos].value)
        }
    }
}
