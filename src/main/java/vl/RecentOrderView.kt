package vl

import android.app.Activity
import base.ScreenPresenter
import dl.AddressesAdapter
import driverapp.DriverManager
import ki.MapLayout
import lists.FeesList
import ol.ORDER_ID
import ol.applyMargins
import ol.dateTime
import ol.money
import ol.multiplier
import ol.show
import pm.AvatarPresenter
import sa.com.almeny.al.kharj.driver.R
import server.OrderStatus
import vi.NameValueRow
import views.LabeledTextView

interface RecentOrderView : MapLayout {
    val avatarPresenter: AvatarPresenter
    val dateField: LabeledTextView<*>
    val passengerNameField: LabeledTextView<*>
    val paymentStatusField: LabeledTextView<*>
    val totalCostField: LabeledTextView<*>
    val tipsField: LabeledTextView<*>
    val extrasField: LabeledTextView<*>
    val cancellationFeeField: LabeledTextView<*>
    val channelNameField: LabeledTextView<*>
    val distanceDurationField: LabeledTextView<*>
    val priceMultiplierField: LabeledTextView<*>
    val feesList: FeesList<*>
}

/** Binds the order of the [ORDER_ID] extra; none closes the screen. */
class RecentOrderPresenter(view: RecentOrderView, manager: DriverManager) :
    ScreenPresenter<RecentOrderView>(view, manager), AddressesAdapter.Source {
    private val activity = view as Activity
    private val order = manager.server.order(activity.intent.getLongExtra(ORDER_ID, 0))
    override val addresses get() = order?.addresses.orEmpty()

    override fun refresh() {
        val o = order ?: return activity.finish()
        val res = activity.resources
        val amount = { value: Double, label: Int -> if (value == 0.0) null else res.getString(label, money(value)) }
        with(view) {
            avatarPresenter.show(o.passengerAvatar)
            dateField.setValue(dateTime(o.finishedAt))
            passengerNameField.show(o.passengerName)
            paymentStatusField.setValue(
                if (o.status == OrderStatus.CANCELLED) res.getString(R.string.RecentJob_Cancelled)
                else res.getString(R.string.RecentJob_PaidBy, o.paymentMethod?.name?.lowercase())
            )
            totalCostField.setValue(money(o.total))
            tipsField.show(amount(o.tips, R.string.RecentJob_Tips))
            extrasField.show(amount(o.extras, R.string.RecentJob_Extras))
            cancellationFeeField.show(amount(if (o.status == OrderStatus.CANCELLED) o.cancellationFee else 0.0, R.string.RecentJob_CancellationFee))
            channelNameField.show(o.channel)
            distanceDurationField.setValue(res.getString(R.string.RecentJob_DistanceDuration, o.distanceKm, o.durationMin))
            priceMultiplierField.show(multiplier(res, o.priceMultiplier))
            feesList.bind<NameValueRow>({ o.fees.size }) { row, i ->
                row.name().setValue(o.fees[i].name)
                row.value().setValue(money(o.fees[i].value))
            }
            applyMargins(res)
        }
    }
}
