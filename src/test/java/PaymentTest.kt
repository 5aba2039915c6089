/*
 * Tests the payment flow, the recent-jobs list and the registration-complete screen. ride() puts
 * one order with id 1 in WAITING_PAYMENT on the signed-in driver. The payment screen reads that
 * order, adds extras through the amount screen's result and records the payment on the same order
 * object. amount() types a value and presses done, so callers then check either its result intent
 * or its error. Recent jobs page through completed orders, and the registration-complete screen
 * checks approval before it opens the main screen.
 */
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import com.lanviren.taxi.newdriver.view.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import sa.com.almeny.al.kharj.driver.R
import server.*
import testing.AppTest

class PaymentTest : AppTest() {
    /**
     * The order is changed after it is added to the driver's list, which holds the same object, so
     * the changes reach the screen.
     */
    private fun ride(fees: List<Fee> = listOf(Fee("Fee", 3.0))) = Order(Address("Souq"), cost = 40.0, discount = 5.0, fees = fees).apply {
        signIn().orders += this
        id = 1
        status = OrderStatus.WAITING_PAYMENT
    }

    private fun amount(text: String) = open<DriverEnterAmountActivity>().apply {
        findViewById<TextView>(R.id.driver_enter_amount_custom_amount).text = text
        click(this, R.id.driver_enter_amount_done_button)
    }

    private fun started() = nextStarted()!!.component!!.className

    @Test
    fun extraThenCash() {
        val o = ride()
        val a = open<DriverPaymentActivity>()
        // The total is 40 − 5 discount + 3 fee = 38.00, and the fee line stays hidden until the
        // details are expanded.
        assertTrue(shown(a).containsAll(listOf("Total: 38.00", "Trip cost: 40.00", "Discount: 5.00")) && "Fee" !in shown(a))
        click(a, R.id.driver_payment_show_details_arrow)
        assertTrue(shown(a).containsAll(listOf("Fee", "3.00")))
        click(a, R.id.driver_payment_extra)
        // The amount screen's own result intent is passed back as the extra's result, which raises
        // the total by 5 to 43.00.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, shadowOf(amount("5")).resultIntent)
        assertTrue(shown(a).containsAll(listOf("Total: 43.00", "Extras: 5.00")))
        click(a, R.id.driver_payment_paid_by_cash_button)
        assertTrue(o.paymentMethod == PaymentMethod.CASH && o.extras == 5.0 && a.isFinishing)
    }

    @Test
    fun mainOpensPaymentWhichShowsRefusal() {
        val o = ride(emptyList())
        open<DriverMainActivity>()
        // Drains every recorded start until none is left, since the main screen may start several
        // screens before the payment screen.
        assertTrue(generateSequence { nextStarted() }.toList().any { it.component?.className == DriverPaymentActivity::class.java.name })
        val a = open<DriverPaymentActivity>()
        assertFalse(a.findViewById<android.view.View>(R.id.driver_payment_show_details_arrow).isShown)
        // Cancelling on the server before confirming makes the confirm fail, and the error appears
        // both inline and as a toast.
        server.cancelOrder(o.id)
        click(a, R.id.driver_payment_confirm_button)
        assertEquals("There is no active order", text(a, R.id.driver_payment_status_error))
        assertEquals("There is no active order", getTextOfLatestToast())
    }

    @Test
    fun amountEmptyOrZeroRefused() {
        for (t in listOf("", "0")) amount(t).run {
            assertEquals("Enter an amount above zero", findViewById<TextView>(R.id.driver_enter_amount_custom_amount).error)
            assertFalse(isFinishing)
        }
    }

    @Test
    fun recentJobs() {
        val d = signIn()
        assertTrue("No finished jobs yet" in shown(open<DriverRecentJobsActivity>()))
        d.orders += (1..25).map {
            // finishedAt grows with the index, so order 25 is the newest, is expected first and
            // opens from position 1.
            Order(Address("From $it"), stops = listOf(Address("S"))).apply { id = it.toLong(); status = OrderStatus.COMPLETED; finishedAt = it * 60_000L }
        }
        val a = open<DriverRecentJobsActivity>()
        val list = a.findViewById<RecyclerView>(R.id.recent_jobs_recycler_view)
        assertTrue(shown(a).containsAll(listOf("Completed", "1 stop")) && shown(a).indexOf("From 25") < shown(a).indexOf("From 24"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(25L, nextStarted()!!.getLongExtra("order_id", 0))
        val first = list.adapter!!.itemCount
        list.scrollToPosition(first - 1)
        idle()
        // Scrolling to the last item loads five more jobs.
        assertEquals(first + 5, list.adapter!!.itemCount)
    }

    @Test
    fun registrationCompleted() {
        server.register("+9665", "New")
        manager.signIn("+9665")
        val a = open<DriverRegistrationCompletedActivity>()
        click(a, R.id.register_completed_contact_button)
        assertEquals(GetInTouchActivity::class.java.name, started())
        click(a, R.id.register_completed_confirm_button)
        assertEquals("Your account is not approved yet", getTextOfLatestToast())
        server.approve("+9665")
        click(a, R.id.register_completed_confirm_button)
        assertEquals(DriverMainActivity::class.java.name, started())
    }
}
