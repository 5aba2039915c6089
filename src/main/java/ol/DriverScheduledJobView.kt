package ol

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.widget.TimeLine
import dl.AddressesAdapter
import driverapp.DriverManager
import ki.MapLayout
import pm.AvatarPresenter
import pm.ViewWrapper
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.OrderStatus
import server.Refused
import views.ButtonView
import views.Holder
import views.IconView
import views.InfoRowView
import views.LabeledTextView
import wk.TouchAction
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/** The Intent extra (Long) naming the order an order screen shows. */
const val ORDER_ID = "order_id"

fun money(amount: Double) = "%.2f".format(amount)

fun dateTime(ms: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))

fun multiplier(res: Resources, m: Double) = if (m == 1.0) null else res.getString(R.string.Order_PriceMultiplier, m.toString())

/** Sets the text; hides the view when there is none. */
fun LabeledTextView<*>.show(text: String?) {
    setValue(text)
    setVisible(!text.isNullOrEmpty())
}

fun MapLayout.applyMargins(res: Resources) = res.getDimensionPixelSize(R.dimen.margin_view).let { applyMapInsets(MapLayout.Insets(it, it, it, it)) }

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
     * Binds the scheduled order of the [ORDER_ID] extra, closing once it is no longer scheduled. A new job
     * left untouched for [IDLE_MS] closes as "see later" (the time line counts it down); a touch stops that.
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

        private fun call(action: () -> Unit) = try {
            action()
        } catch (e: Refused) {
            (activity as BaseActivity<*, *, *>).onEvent(Event(e.message))
        }

        override fun start() = with(view) {
            val s = manager.server
            callButton.setOnClick { callPhone(order?.passengerPhone.orEmpty()) }
            messageButton.setOnClick { sendMessage(order?.passengerPhone.orEmpty()) }
            cancelButton.setOnClick { call { s.cancelOrder(id) } }
            seeLaterButton.setOnClick { activity.finish() }
            acceptButton.setOnClick { call { s.acceptScheduled(id) } }
            startButton.setOnClick {
                call { s.startScheduled(id); activity.startActivity(Intent(activity, DriverOnTheWayActivity::class.java)) }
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
            if (o.accepted) stop(false)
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
            if (action is TouchAction && idleUntil > 0) stop(true)
        }

        private fun stop(hide: Boolean) {
            idleUntil = 0
            handler.removeCallbacks(tick)
            if (hide) view.timeLine.setVisible(false)
        }

        override fun stop() {
            stop(false)
            super.stop()
        }

        companion object {
            const val IDLE_MS = 30_000L
        }
    }
}
