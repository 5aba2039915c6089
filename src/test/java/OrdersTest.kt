import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.Address
import server.Fee
import server.Order
import server.OrderStatus
import server.PaymentMethod
import testing.AppTest
import java.util.concurrent.TimeUnit

class OrdersTest : AppTest() {
    private fun order() = Order(
        Address("King Fahd Rd 1", 24.7, 46.6), Address("Airport", 24.9, 46.7), listOf(Address("Mall", 24.8, 46.65)),
        time = 1_900_000_000_000, cost = 42.5, costType = "Fixed", fees = listOf(Fee("Service fee", 3.0)), tips = 2.0,
        cancellationFee = 7.0, channel = "Taxi", distanceKm = 12.5, durationMin = 25, priceMultiplier = 1.5,
        passengerName = "Lina", passengerPhone = "+966511111111", passengerRating = 4.8, message = "Two bags",
    )

    @Before
    fun setUp() {
        signIn()
        server.setOnline(true)
    }

    private inline fun <reified A : Activity> screen(id: Long) =
        open<A>(Intent(app, A::class.java).putExtra("order_id", id)).also { idle() }

    private fun job(o: Order = server.schedule(order())) = screen<DriverScheduledJobActivity>(o.id)

    private fun tapAddress(a: Activity, list: Int, pos: Int) =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()

    private fun shows(a: Activity, id: Int) = a.findViewById<View>(id).isShown

    @Test
    fun scheduledJobShowsTheOrder() {
        val a = job()
        assertTrue(shown(a).containsAll(listOf("Two bags", "Order from Taxi", "42.50", "Fixed", "Lina", "4.8", "Price ×1.5", "King Fahd Rd 1", "Mall", "Airport")))
        assertFalse(shows(a, R.id.driver_offer_details_passenger_info_container))
        tapAddress(a, R.id.driver_scheduled_job_addresses, 2)
        assertEquals("Airport", a.mapFragment.mapView.address)
        assertTrue(a.mapFragment.mapView.insets.left > 0)
    }

    @Test
    fun acceptThenStartMakesItActive() {
        val o = server.schedule(order())
        val a = job(o)
        a.findViewById<View>(R.id.driver_scheduled_job_accept_button).performClick()
        assertTrue(o.accepted)
        assertTrue(shows(a, R.id.driver_offer_details_passenger_info_container) && shows(a, R.id.driver_scheduled_job_start_widget))
        click(a, R.id.driver_offer_details_call_button)
        assertEquals("tel:+966511111111", nextStarted()!!.data.toString())
        click(a, R.id.driver_offer_details_message_button)
        assertEquals("smsto:+966511111111", nextStarted()!!.data.toString())
        a.findViewById<View>(R.id.driver_scheduled_job_start_widget).performClick()
        assertEquals(OrderStatus.ACTIVE, o.status)
        assertEquals(DriverOnTheWayActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun startRefusedWhileAnotherOrderIsActive() {
        val o = server.schedule(order()).also { server.acceptScheduled(it.id) }
        server.startScheduled(server.schedule(order()).also { server.acceptScheduled(it.id) }.id)
        val a = job(o)
        a.findViewById<View>(R.id.driver_scheduled_job_start_widget).performClick()
        assertEquals("Finish the current order first", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test
    fun cancelAndSeeLaterClose() {
        val o = server.schedule(order()).also { server.acceptScheduled(it.id) }
        val a = job(o)
        click(a, R.id.driver_offer_details_cancel_button)
        assertEquals(OrderStatus.CANCELLED, o.status)
        assertTrue(a.isFinishing)
        val b = job()
        click(b, R.id.driver_scheduled_job_see_later_button)
        assertTrue(b.isFinishing)
    }

    @Test
    fun untouchedJobClosesAndTouchKeepsIt() {
        val a = job()
        val touched = job()
        assertTrue(shows(touched, R.id.driver_scheduled_job_time_line))
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertFalse(shows(touched, R.id.driver_scheduled_job_time_line))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertTrue(a.isFinishing)
        assertFalse(touched.isFinishing)
    }

    private fun completed(): Order {
        val o = server.schedule(order())
        server.acceptScheduled(o.id)
        server.startScheduled(o.id)
        server.finishRide()
        return server.complete(PaymentMethod.CASH, 5.0)
    }

    @Test
    fun recentOrderShowsTheOrder() {
        val a = screen<DriverRecentOrderActivity>(completed().id)
        assertEquals("Job details", a.supportActionBar!!.title)
        assertTrue(shown(a).containsAll(listOf("Lina", "Paid by cash", "52.50", "Tips: 2.00", "Extras: 5.00", "Service fee", "3.00", "Taxi", "12.5 km · 25 min", "Price ×1.5")))
        assertFalse(shows(a, R.id.driver_recent_job_cancellation_fee))
        tapAddress(a, R.id.driver_recent_job_addresses, 1)
        assertEquals("Mall", a.mapFragment.mapView.address)
    }

    @Test
    fun cancelledRecentOrderShowsItsFee() {
        val o = server.schedule(order()).also { server.cancelOrder(it.id) }
        assertTrue(shown(screen<DriverRecentOrderActivity>(o.id)).containsAll(listOf("Cancelled", "7.00", "Cancellation fee: 7.00")))
    }

    @Test
    fun unknownRecentOrderCloses() {
        assertTrue(screen<DriverRecentOrderActivity>(99).isFinishing)
    }
}
