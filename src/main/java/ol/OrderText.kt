package ol

import android.app.Activity
import android.content.res.Resources
import base.BaseActivity
import ki.MapLayout
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Refused
import views.LabeledTextView
import java.text.DateFormat
import java.util.Date

/** The Intent extra (Long) naming the order an order screen shows. */
const val ORDER_ID = "order_id"

fun money(amount: Double) = "%.2f".format(amount)

fun dateTime(ms: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))

/** The price multiplier's text, or null when the price is not multiplied. */
fun multiplier(res: Resources, m: Double) = if (m == 1.0) null else res.getString(R.string.Order_PriceMultiplier, m.toString())

/** Shows [text], hiding the view when it is null or empty. */
fun LabeledTextView<*>.show(text: String?) {
    setValue(text)
    setVisible(!text.isNullOrEmpty())
}

/** Keeps the map's content clear of the screen's edges. */
fun MapLayout.applyMargins(res: Resources) = res.getDimensionPixelSize(R.dimen.margin_view).let { applyMapInsets(MapLayout.Insets(it, it, it, it)) }

/** Runs a server call; a refusal is shown to the driver. */
fun Activity.tryCall(call: () -> Unit) = try {
    call()
} catch (e: Refused) {
    (this as BaseActivity<*, *, *>).onEvent(Event(e.message))
}
