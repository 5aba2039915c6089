import android.app.Activity
import android.content.Intent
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
import server.OrderStatus.ACTIVE
import server.PaymentMethod
import testing.AppTest
import java.util.concurrent.TimeUnit

class OrdersTest : AppTest() {
    private fun order(accept: Boolean = false) = server.schedule(Order(
        Address("Home"), Address("Airport", 24.9, 46.7), listOf(Address("Mall")), cost = 42.5, costType = "Fixed",
        fees = listOf(Fee("Service", 3.0)), tips = 2.0, cancellationFee = 7.0, channel = "Taxi", distanceKm = 12.5,
        durationMin = 25, priceMultiplier = 1.5, passengerName = "Lina", passengerPhone = "5111", passengerRating = 4.8, message = "Bags",
    )).also { if (accept) server.acceptScheduled(it.id) }

    @Before
    fun setUp() {
        signIn()
        server.setOnline(true)
    }

    private inline fun <reified A : Activity> screen(id: Long) = open<A>(Intent(app, A::class.java).putExtra("order_id", id)).also { idle() }

    private fun job(accept: Boolean = false) = screen<DriverScheduledJobActivity>(order(accept).id)

    private fun tap(a: Activity, id: Int, row: Int = -1) = (if (row < 0) a.findViewById(id) else
        a.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(row)!!.itemView).performClick()

    private fun shows(a: Activity, id: Int) = a.findViewById<View>(id).isShown

    @Test
    fun scheduledJobShowsTheOrder() {
        val a = job()
        assertTrue(shown(a).containsAll(listOf("Bags", "Order from Taxi", "42.50", "Fixed", "4.8", "Price ×1.5", "Home", "Airport")))
        assertFalse(shows(a, R.id.driver_offer_details_passenger_info_container))
        tap(a, R.id.driver_scheduled_job_addresses, 2)
        assertEquals("Airport", a.mapFragment.mapView.address)
    }

    @Test
    fun acceptCallMessageStart() {
        val a = job()
        val o = server.scheduled[0]
        tap(a, R.id.driver_scheduled_job_accept_button)
        assertTrue(o.accepted && shows(a, R.id.driver_offer_details_passenger_info_container))
        tap(a, R.id.driver_offer_details_call_button)
        assertEquals("tel:5111", nextStarted()!!.dataString)
        tap(a, R.id.driver_offer_details_message_button)
        assertEquals("smsto:5111", nextStarted()!!.dataString)
        tap(a, R.id.driver_scheduled_job_start_widget)
        assertEquals(ACTIVE, o.status)
        assertEquals(DriverOnTheWayActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun startRefusedWhileAnotherIsActive() {
        val a = job(true)
        server.startScheduled(order(true).id)
        tap(a, R.id.driver_scheduled_job_start_widget)
        assertEquals("Finish the current order first", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelAndSeeLaterClose() {
        val a = job(true)
        tap(a, R.id.driver_offer_details_cancel_button)
        assertTrue(server.scheduled.isEmpty() && a.isFinishing)
        val b = job()
        tap(b, R.id.driver_scheduled_job_see_later_button)
        assertTrue(b.isFinishing)
    }

    @Test
    fun untouchedJobClosesTouchedStays() {
        val a = job()
        val b = job()
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue(shows(a, R.id.driver_scheduled_job_time_line) && !shows(b, R.id.driver_scheduled_job_time_line))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertTrue(a.isFinishing && !b.isFinishing)
    }

    @Test
    fun recentOrderShowsTheOrder() {
        val o = order(true)
        server.startScheduled(o.id)
        server.finishRide()
        server.complete(PaymentMethod.CASH, 5.0)
        val a = screen<DriverRecentOrderActivity>(o.id)
        assertEquals("Job details", a.supportActionBar!!.title)
        assertTrue(shown(a).containsAll(listOf("Lina", "Paid by cash", "52.50", "Tips: 2.00", "Extras: 5.00", "Service", "3.00", "12.5 km · 25 min")))
        assertFalse(shows(a, R.id.driver_recent_job_cancellation_fee))
        tap(a, R.id.driver_recent_job_addresses, 1)
        assertEquals("Mall", a.mapFragment.mapView.address)
    }

    @Test
    fun cancelledOrUnknownRecentOrder() {
        val o = order().also { server.cancelOrder(it.id) }
        assertTrue(shown(screen<DriverRecentOrderActivity>(o.id)).containsAll(listOf("Cancelled", "Cancellation fee: 7.00")))
        assertTrue(screen<DriverRecentOrderActivity>(99).isFinishing)
    }
}
