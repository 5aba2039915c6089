/*
 * Shows one finished order over a map layout. RecentOrderView names the holders. Each refresh
 * reads the order from the activity, then fills date, passenger, payment, amounts, channel,
 * distance and duration, multiplier and one row per fee, and applies margins last.
 */
package vl

import base.BaseActivity
import base.ScreenPresenter
import driverapp.DriverManager
import ki.MapLayout
import lists.FeesList
import menu.show
import ol.applyMargins
import ol.dateTime
import ol.money
import ol.multiplier
import ol.order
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

/** Binds the order of the ORDER_ID extra; none closes the screen. */
class RecentOrderPresenter(view: RecentOrderView, manager: DriverManager) :
    ScreenPresenter<RecentOrderView>(view, manager) {
    /**
     * The view must also be the activity; the cast fails otherwise.
     */
    private val activity = view as BaseActivity<*, *, *>

    override fun refresh(): Unit = with(view) {
        // Returning finish() leaves every field unset.
        val o = activity.order() ?: return activity.finish()
        val res = activity.resources
        val cancelled = o.status == OrderStatus.CANCELLED
        // Zero gives null instead of a label; 2.5 tips fill the tips label with money(2.5).
        fun amount(v: Double, label: Int) = if (v == 0.0) null else res.getString(label, money(v))
        avatarPresenter.show(o.passengerAvatar)
        dateField.setValue(dateTime(o.finishedAt))
        passengerNameField.show(o.passengerName)
        // The paid-by text gets the payment method's lowercase name, or null when no method is
        // set.
        paymentStatusField.setValue(res.getString(if (cancelled) R.string.RecentJob_Cancelled else R.string.RecentJob_PaidBy, o.paymentMethod?.name?.lowercase()))
        totalCostField.setValue(money(o.total))
        tipsField.show(amount(o.tips, R.string.RecentJob_Tips))
        extrasField.show(amount(o.extras, R.string.RecentJob_Extras))
        // Only cancelled orders pass their fee; others pass 0.0 and so get null.
        cancellationFeeField.show(amount(if (cancelled) o.cancellationFee else 0.0, R.string.RecentJob_CancellationFee))
        channelNameField.show(o.channel)
        distanceDurationField.setValue(res.getString(R.string.RecentJob_DistanceDuration, o.distanceKm, o.durationMin))
        priceMultiplierField.show(multiplier(res, o.priceMultiplier))
        // Each fee row shows the fee's name and its value as money.
        feesList.bind<NameValueRow>({ o.fees.size }) { row, i -> o.fees[i].let { row.name().setValue(it.name); row.value().setValue(money(it.value)) } }
        applyMargins(res)
    }
}
