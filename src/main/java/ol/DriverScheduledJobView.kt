package ol

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.widget.TimeLine
import dl.AddressesAdapter
import driverapp.DriverManager
import ki.MapLayout
import pm.AvatarPresenter
import pm.ViewWrapper
import sa.com.almeny.al.kharj.driver.R
import server.OrderStatus
import views.ButtonView
import views.Holder
import views.IconView
import views.InfoRowView
import views.LabeledTextView
import wk.TouchAction
import java.util.TimeZone

/** The scheduled job screen. */
interface DriverScheduledJobView : MapLayout {
    val passengerInfoRow: InfoRowView<*>
    val passengerNameField: LabeledTextView<*>
    val passengerAvatar: AvatarPresenter
    val callButton: ButtonView<*>
    val messageButton: ButtonView<*>
    val messageText: LabeledTextView<*>
    val cancelButton: ButtonView<*>
    val channelInfo: LabeledTextView<*>
    val localTimeHint: LabeledTextView<*>
    val dateField: LabeledTextView<*>
    val costField: LabeledTextView<*>
    val costTypeField: LabeledTextView<*>
    val customerNameField: LabeledTextView<*>
    val customerRatingIcon: IconView<*>
    val customerRating: LabeledTextView<*>
    val timeLine: ViewWrapper<TimeLine>
    val seeLaterButton: ButtonView<*>
    val acceptButton: Holder<*>
    val startButton: Holder<*>
    val priceMultiplierField: LabeledTextView<*>

    fun refreshAddresses()

    fun callPhone(phone: String)

    fun sendMessage(phone: String)

    /**
     * Binds the scheduled order named by the [ORDER_ID] extra; the screen closes once it is no longer
     * scheduled. While a new job is left untouched, the time line counts down [IDLE_MS] and then the
     * screen closes as "see later"; a touch stops it.
     */
    class DriverScheduledJobPresenter(view: DriverScheduledJobView, manager: DriverManager) :
        ScreenPresenter<DriverScheduledJobView>(view, manager), AddressesAdapter.Source {
        private val activity = view as Activity
        private val id = activity.intent.getLongExtra(ORDER_ID, 0)
        private val order get() = manager.server.order(id)?.takeIf { it.status == OrderStatus.SCHEDULED }
        override var addresses = emptyList<server.Address>()
        private val handler = Handler(Looper.getMainLooper())
        private var idleUntil = 0L
        private val tick: Runnable = Runnable {
            val left = idleUntil - SystemClock.uptimeMillis()
            view.timeLine.view.setProgress(left.toFloat() / IDLE_MS)
            if (left <= 0) activity.finish() else handler.postDelayed(tick, 250)
        }

        override fun start() = with(view) {
            val phone = { order?.passengerPhone.orEmpty() }
            callButton.setOnClick { callPhone(phone()) }
            messageButton.setOnClick { sendMessage(phone()) }
            cancelButton.setOnClick { activity.tryCall { manager.server.cancelOrder(id) } }
            seeLaterButton.setOnClick { activity.finish() }
            acceptButton.setOnClick { activity.tryCall { manager.server.acceptScheduled(id) } }
            startButton.setOnClick {
                activity.tryCall {
                    manager.server.startScheduled(id)
                    activity.startActivity(Intent(activity, DriverOnTheWayActivity::class.java))
                }
            }
            applyMargins(activity.resources)
            if (order?.accepted == false) {
                idleUntil = SystemClock.uptimeMillis() + IDLE_MS
                handler.post(tick)
            }
            super.start()
        }

        override fun refresh() {
            val o = order ?: return activity.finish()
            val res = activity.resources
            addresses = o.addresses
            if (o.accepted) stopCountdown()
            with(view) {
                passengerInfoRow.setVisible(o.accepted)
                passengerNameField.setValue(o.passengerName)
                passengerAvatar.show(o.passengerAvatar)
                callButton.setVisible(o.passengerPhone.isNotBlank())
                messageButton.setVisible(o.passengerPhone.isNotBlank())
                messageText.show(o.message)
                cancelButton.setVisible(o.accepted)
                channelInfo.show(o.channel.takeIf { it.isNotEmpty() }?.let { res.getString(R.string.Order_Channel, it) })
                localTimeHint.setValue(res.getString(R.string.ScheduledJob_LocalTimeHint, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)))
                dateField.setValue(dateTime(o.time))
                costField.setValue(money(o.cost))
                costTypeField.show(o.costType)
                customerNameField.show(o.passengerName)
                customerRatingIcon.setValue(android.R.drawable.star_on)
                customerRating.show(o.passengerRating?.let { "%.1f".format(it) })
                priceMultiplierField.show(multiplier(res, o.priceMultiplier))
                timeLine.setVisible(idleUntil > 0)
                acceptButton.setVisible(!o.accepted)
                startButton.setVisible(o.accepted)
                refreshAddresses()
            }
        }

        override fun onAction(action: Any) {
            if (action is TouchAction && idleUntil > 0) {
                stopCountdown()
                view.timeLine.setVisible(false)
            }
        }

        private fun stopCountdown() {
            idleUntil = 0
            handler.removeCallbacks(tick)
        }

        override fun stop() {
            stopCountdown()
            super.stop()
        }

        companion object {
            const val IDLE_MS = 30_000L
        }
    }
}
