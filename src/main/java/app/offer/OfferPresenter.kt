/*
 * Listens to the server for offered orders and shows each one in a fresh overlay bubble, closing
 * any bubble already open. The current order and window are shared state. On any other server
 * update, the bubble closes unless the held order's status reads as offered. Showing an order
 * binds its fields to the bubble, wires the accept, reject and tap actions, and starts a countdown
 * to the order's expiry that ends in dismiss.
 */
package app.offer

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.offer.OfferBubbleView.Companion.bindText
import driverapp.DriverManager
import overlay.OverlayHelper
import sa.com.almeny.al.kharj.driver.R
import server.Order
import server.OrderStatus
import server.Refused
import java.util.Locale

/** Shows each order the server offers in a [BubbleWindow] until it is accepted, rejected or lapses. */
class OfferPresenter(private val manager: DriverManager) {
    private val context = manager.context
    private var bubble: BubbleWindow? = null
    private var order: Order? = null

    init {
        manager.server.addOfferListener(::show)
        // The check also passes when no order is held, because a null status differs from OFFERED;
        // dismiss then does nothing visible.
        manager.server.addListener { if (order?.status != OrderStatus.OFFERED) dismiss() }
    }

    private fun show(o: Order) {
        // Closing the previous bubble first keeps at most one overlay open and stops the old
        // countdown.
        dismiss()
        order = o
        // Orientation decides which of the two customer-name rows gets the name; the other row
        // gets null.
        val land = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val radius = manager.workingRadius
        val name = o.passengerName.ifBlank { null }
        val window = BubbleWindow(context).also { bubble = it }
        with(window.view) {
            text(estimationArrivalTime, if (o.arrivalMin > 0) context.getString(R.string.offer_arrival_time, o.arrivalMin) else null)
            text(estimationArrivalDistance, if (o.arrivalKm > 0) format("%.1f km", o.arrivalKm) else null)
            text(priceMultiplier, if (o.priceMultiplier != 1.0) format("×%.1f", o.priceMultiplier) else null)
            // This runs after the multiplier text is bound, so the icon copies whatever visibility
            // that binding gave the text.
            priceMultiplierIcon.visibility = priceMultiplier.visibility
            text(channelName, o.channel)
            text(costType, o.costType)
            text(cost, format("%.2f", o.cost))
            bindText(customerPortraitName, name.takeIf { !land }, customerNamePortraitContainer)
            bindText(customerNameLandscape, name.takeIf { land }, customerNameLandscapeContainer)
            bindText(customerRating, o.passengerRating?.let { format("%.1f", it) }, customerRatingContainer)
            bindText(notesText, o.message?.ifBlank { null }, notesContainer)
            // The shared container is gone only when both the rating and the message are absent.
            notesAndRatingContainer.visibility = if (o.passengerRating == null && o.message.isNullOrBlank()) View.GONE else View.VISIBLE
            bindText(pickupText, o.pickup.name, pickupContainer)
            bindText(stopText, o.stops.joinToString("\n") { it.name }.ifEmpty { null }, stopContainer)
            bindText(dropoffText, o.dropoff?.name, dropoffContainer)
            // With a working radius of 5 and arrivalKm of 7.2, the out-of-radius text is set; at
            // 5.0 or less it gets null.
            text(outOfWorkingRadiusText, if (o.arrivalKm > radius) context.getString(R.string.offer_out_of_radius, radius) else null)
            // The app is opened only when the accept call returns without a Refused error.
            onAcceptClick = { if (act { manager.server.acceptOffer(o.id) }) OverlayHelper.openApp(context) }
            onRejectClick = { act { manager.server.rejectOffer(o.id) } }
            onBubbleTap = { OverlayHelper.openApp(context) }
            // The time left is the expiry minus the server's current time, and dismiss is passed
            // as the countdown's end action.
            bubbleTicker.start(o.expiresAt - manager.server.now(), ::dismiss)
        }
        window.show()
    }

    private fun text(view: TextView, s: String?) = bindText(view, s?.ifBlank { null }, view)

    /**
     * Locale.US keeps the decimal point a dot on any device language; for example, "%.1f km" turns
     * 2.36 into 2.4 km.
     */
    private fun format(f: String, v: Any) = f.format(Locale.US, v)

    /**
     * Only Refused is caught: its message is shown as a long toast and false is returned. Other
     * exceptions propagate.
     */
    private fun act(call: () -> Unit) = try {
        call()
        true
    } catch (e: Refused) {
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        false
    }

    /**
     * Clearing the order as well means the next server update finds no held order.
     */
    private fun dismiss() {
        bubble?.dismiss()
        bubble = null
        order = null
    }
}
