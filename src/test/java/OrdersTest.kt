/*
 * Tests the scheduled-job and recent-order detail screens, each opened with an order_id extra
 * naming an order the fake server holds. order() schedules one fully filled order and can accept
 * it at once, and job() opens the scheduled-job screen on a fresh order, so each call adds another
 * order to the server. The tests check the shown fields and the timeout that closes an untouched
 * job. They also cover the accept, call, message and start actions, refusals while another order
 * is running, and the recent-order summary for completed, cancelled and unknown orders.
 */
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.Address
import server.Fee
import server.Order
import server.PaymentMethod
import testing.AppTest
import java.util.concurrent.TimeUnit

class OrdersTest : AppTest() {
    /**
     * The arguments are positional, so their order must match the Order constructor; accept also
     * marks the order accepted on the server.
     */
    private fun order(accept: Boolean = false) = server.schedule(Order(
        Address("Home"), Address("Airport"), listOf(Address("Mall")), 0, 42.5, "Fixed", 0.0, listOf(Fee("Service", 3.0)),
        2.0, 7.0, "Taxi", 12.5, 25, 1.5, "Lina", "5111", 4.8, null, "Bags",
    )).also { if (accept) server.acceptScheduled(it.id) }

    @Before
    fun setUp() {
        signIn()
        server.setOnline(true)
    }

    private inline fun <reified A : Activity> screen(id: Long) = open<A>(Intent().putExtra("order_id", id))

    /**
     * Passenger contacts stay hidden until the job is accepted, which the first two tests compare.
     */
    private fun job(accept: Boolean = false) = screen<DriverScheduledJobActivity>(order(accept).id)

    private fun tap(a: Activity, id: Int, row: Int) = a.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(row)!!.itemView.performClick()

    private fun shows(a: Activity, id: Int) = a.findViewById<View>(id).isShown

    @Test
    fun newJobShowsTheOrderAndClosesUntouched() {
        val a = job()
        assertTrue(shown(a).containsAll(listOf("Bags", "Order from Taxi", "42.50", "Fixed", "4.8", "Price ×1.5", "Home")))
        assertTrue(!shows(a, R.id.driver_offer_details_passenger_info_container))
        // Row 2 of the address list is the destination, and tapping a row moves the map to that
        // address.
        tap(a, R.id.driver_scheduled_job_addresses, 2)
        assertEquals("Airport", a.mapFragment.mapView.address)
        val b = job()
        // A touch marks job b as handled and hides its countdown, so after 31 seconds only the
        // untouched job a closes.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue(shows(a, R.id.driver_scheduled_job_time_line) && !shows(b, R.id.driver_scheduled_job_time_line))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertTrue(a.isFinishing && !b.isFinishing)
    }

    @Test
    fun acceptCallMessageStart() {
        val a = job()
        click(a, R.id.driver_scheduled_job_accept_button)
        assertTrue(shows(a, R.id.driver_offer_details_passenger_info_container))
        click(a, R.id.driver_offer_details_call_button)
        assertEquals("tel:5111", nextStarted()!!.dataString)
        click(a, R.id.driver_offer_details_message_button)
        assertEquals("smsto:5111", nextStarted()!!.dataString)
        click(a, R.id.driver_scheduled_job_start_widget)
        assertEquals(DriverOnTheWayActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun startRefusedCancelAndSeeLaterClose() {
        val a = job(true)
        // Another accepted order is started first, so the start widget on a refuses with a toast.
        server.startScheduled(order(true).id)
        click(a, R.id.driver_scheduled_job_start_widget)
        assertEquals("Finish the current order first", ShadowToast.getTextOfLatestToast())
        click(a, R.id.driver_offer_details_cancel_button)
        assertTrue(a.isFinishing)
        val b = job()
        click(b, R.id.driver_scheduled_job_see_later_button)
        assertTrue(b.isFinishing)
    }

    @Test
    fun recentOrderShowsOrCloses() {
        val o = order(true)
        // The expected 52.50 matches 42.50 plus 2.00 tips, 5.00 extras and the 3.00 service fee.
        server.run { startScheduled(o.id); finishRide(); complete(PaymentMethod.CASH, 5.0) }
        val a = screen<DriverRecentOrderActivity>(o.id)
        assertTrue(shown(a).containsAll(listOf("Lina", "Paid by cash", "52.50", "Tips: 2.00", "Extras: 5.00", "Service", "3.00", "12.5 km · 25 min")))
        assertTrue(!shows(a, R.id.driver_recent_job_cancellation_fee))
        tap(a, R.id.driver_recent_job_addresses, 1)
        assertEquals("Mall", a.mapFragment.mapView.address)
        // A cancelled order that was never started shows the cancelled state with its cancellation
        // fee.
        val id = order().id
        server.cancelOrder(id)
        assertTrue(shown(screen<DriverRecentOrderActivity>(id)).containsAll(listOf("Cancelled", "Cancellation fee: 7.00")))
        // An id the server does not hold makes the screen finish right away.
        assertTrue(screen<DriverRecentOrderActivity>(99).isFinishing)
    }
}
