/*
 * Shows one scheduled order, chosen by the ORDER_ID Long extra, and lets the driver accept, start,
 * cancel, call or message. The presenter's refresh reads the order anew each time and closes the
 * screen once the order is missing or no longer SCHEDULED. The buttons switch between accept
 * before acceptance and start/cancel after it. A countdown drawn on the time line closes an
 * unaccepted job left untouched; acceptance, any onAction call or stop ends it.
 */
package ol

import android.content.Intent
import android.content.res.Resources
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.widget.TimeLine
import driverapp.DriverManager
import ki.MapLayout
import menu.show
import pm.AvatarPresenter
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.CompanyServer
import server.OrderStatus
import server.Refused
import views.Holder
import views.IconView
import views.LabeledTextView
import java.text.DateFormat
import java.util.TimeZone

/** The Intent extra (Long): the order an order screen shows. */
const val ORDER_ID = "order_id"

/**
 * This is the idle window for the countdown; with the 250 ms step it spans 120 decrements.
 */
private const val IDLE_MS = 30_000L

/** The order of the [ORDER_ID] extra. */
fun BaseActivity<*, *, *>.order() = getAppManager().server.order(intent.getLongExtra(ORDER_ID, 0))

/**
 * Two decimals in the default locale, e.g. 12.5 becomes "12.50".
 */
fun money(v: Double) = "%.2f".format(v)

fun dateTime(ms: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(ms)

/**
 * Returns null for exactly 1.0, so show() hides the field. Any other value, e.g. 1.5, is formatted
 * into the Order_PriceMultiplier string.
 */
fun multiplier(res: Resources, m: Double) = if (m == 1.0) null else res.getString(R.string.Order_PriceMultiplier, m)

/**
 * One margin dimension is used for all four map insets.
 */
fun MapLayout.applyMargins(res: Resources) = res.getDimensionPixelSize(R.dimen.margin_view).let { applyMapInsets(MapLayout.Insets(it, it, it, it)) }

interface DriverScheduledJobView : MapLayout {
    val passengerInfoRow: Holder<*>
    val passengerNameField: LabeledTextView<*>
    val passengerAvatar: AvatarPresenter
    val callButton: Holder<*>
    val messageButton: Holder<*>
    val messageText: LabeledTextView<*>
    val cancelButton: Holder<*>
    val channelInfo: LabeledTextView<*>
    val localTimeHint: LabeledTextView<*>
    val dateField: LabeledTextView<*>
    val costField: LabeledTextView<*>
    val costTypeField: LabeledTextView<*>
    val customerNameField: LabeledTextView<*>
    val customerRatingIcon: IconView<*>
    val customerRating: LabeledTextView<*>
    val timeLine: Holder<TimeLine>
    val seeLaterButton: Holder<*>
    val acceptButton: Holder<*>
    val startButton: Holder<*>
    val priceMultiplierField: LabeledTextView<*>

    fun refreshAddresses()

    fun callPhone(phone: String)

    fun sendMessage(phone: String)

    /** Binds the scheduled order of the [ORDER_ID] extra; a new job not touched (its only action) in [IDLE_MS] closes. */
    class DriverScheduledJobPresenter(view: DriverScheduledJobView, manager: DriverManager) :
        ScreenPresenter<DriverScheduledJobView>(view, manager) {
        // The view must also be a BaseActivity; any other implementation fails this cast at
        // construction.
        private val activity = view as BaseActivity<*, *, *>
        private val id = activity.intent.getLongExtra(ORDER_ID, 0)
        private val res = activity.resources
        private var left = IDLE_MS
        private var phone = ""
        // Each run draws left/IDLE_MS, then either finishes at zero or reposts itself 250 ms
        // later, and only then subtracts 250. The first run shows 1.0; the 121st run sees left at
        // 0 and finishes, about 30 000 ms after the first.
        private val tick: Runnable = Runnable {
            view.timeLine.view.setProgress(left.toFloat() / IDLE_MS)
            if (left <= 0) activity.finish() else view.timeLine.view.postDelayed(tick, 250)
            left -= 250
        }

        // A Refused from the server becomes an Event on the activity, so the screen stays open
        // with the message. Other exceptions pass through.
        private fun call(action: CompanyServer.() -> Unit) = try { manager.server.action() } catch (e: Refused) { activity.onEvent(Event(e.message)) }

        override fun start() = with(view) {
            callButton.setOnClick { callPhone(phone) }
            messageButton.setOnClick { sendMessage(phone) }
            cancelButton.setOnClick { call { cancelOrder(id) } }
            seeLaterButton.setOnClick { activity.finish() }
            acceptButton.setOnClick { call { acceptScheduled(id) } }
            // DriverOnTheWayActivity starts only if startScheduled returns without Refused,
            // because both run inside the same try.
            startButton.setOnClick { call { startScheduled(id); activity.startActivity(Intent(activity, DriverOnTheWayActivity::class.java)) } }
            applyMargins(res)
            // Posting the first tick starts the idle countdown. A refresh that sees an accepted
            // order, or any action, stops it.
            timeLine.view.post(tick)
            super.start()
        }

        override fun refresh(): Unit = with(view) {
            // A missing order or any status other than SCHEDULED finishes the screen and skips all
            // binding.
            val o = activity.order()?.takeIf { it.status == OrderStatus.SCHEDULED } ?: return activity.finish()
            phone = o.passengerPhone
            // An accepted order has nothing to time out, so every refresh that sees acceptance
            // stops the countdown.
            if (o.accepted) endIdle()
            passengerInfoRow.setVisible(o.accepted)
            passengerNameField.setValue(o.passengerName)
            passengerAvatar.show(o.passengerAvatar)
            // The phone is kept in a field because the click handlers set in start read it at tap
            // time. A blank phone hides both contact buttons.
            callButton.setVisible(phone.isNotBlank())
            messageButton.setVisible(phone.isNotBlank())
            messageText.show(o.message)
            cancelButton.setVisible(o.accepted)
            // An empty channel gives null, which hides the field.
            channelInfo.show(if (o.channel.isEmpty()) null else res.getString(R.string.Order_Channel, o.channel))
            // Names the device's default time zone in its short, non-daylight form, matching the
            // zone dateTime formats in.
            localTimeHint.setValue(res.getString(R.string.ScheduledJob_LocalTimeHint, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)))
            dateField.setValue(dateTime(o.time))
            costField.setValue(money(o.cost))
            costTypeField.show(o.costType)
            customerNameField.show(o.passengerName)
            customerRatingIcon.setValue(android.R.drawable.star_on)
            customerRating.show(o.passengerRating?.let { "%.1f".format(it) })
            priceMultiplierField.show(multiplier(res, o.priceMultiplier))
            acceptButton.setVisible(!o.accepted)
            startButton.setVisible(o.accepted)
            refreshAddresses()
        }

        // Any action counts as touching the job and ends the idle countdown.
        override fun onAction(action: Any) = endIdle()

        // Removing the callbacks drops any pending tick, and the time line is hidden along with
        // it.
        private fun endIdle() {
            view.timeLine.view.removeCallbacks(tick)
            view.timeLine.setVisible(false)
        }

        // Stops the countdown before the base stop, so no tick runs after the screen stops.
        override fun stop() {
            endIdle()
            super.stop()
        }
    }
}
