import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.DriverSubscriptionDetailsActivity
import com.lanviren.taxi.newdriver.view.SelectItemActivity
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowLog
import sa.com.almeny.al.kharj.driver.R
import server.Row
import server.Subscription
import testing.AppTest

/** Select item, subscriptions and credit transfer (recipient search, send credit). */
class TransferTest : AppTest() {
    private val omar = "+966500000002"

    @Before
    fun setUp() {
        signIn().balance = 100.0
        server.register(omar, "Omar Driver")
    }

    private fun type(a: Activity, id: Int, text: String) {
        a.findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).run { (0 until childCount).map { getChildAt(it) } }

    private fun search(query: String? = null) =
        open<DriverRecipientSearchActivity>().also { a -> query?.let { type(a, R.id.recipient_search_query, it) } }

    @Test
    fun searchTypeIsChosenThroughSelectItem() {
        val a = search()
        click(a, R.id.recipient_search_search_type)
        val request = nextStarted()!!
        val select = open<SelectItemActivity>(request)
        assertTrue(shown(select).containsAll(listOf("Search by", "Phone number", "Name")))
        val rows = rows(select, R.id.select_item_items)
        assertTrue(rows[0].findViewById<ImageView>(R.id.select_item_icon_end).drawable != null)
        assertNull(rows[1].findViewById<ImageView>(R.id.select_item_icon_end).drawable)
        rows[1].performClick()
        assertTrue(select.isFinishing)
        shadowOf(a).receiveResult(request, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("Name", text(a, R.id.recipient_search_search_type))
        type(a, R.id.recipient_search_query, "omar")
        assertTrue("Omar Driver" in shown(a))
    }

    @Test
    fun rowOpensSendCreditForThatDriver() {
        rows(search("0002"), R.id.recipient_search_recipients).single().performClick()
        val next = nextStarted()!!
        assertEquals(DriverSendCreditActivity::class.java.name, next.component?.className)
        assertEquals(omar, next.getStringExtra("phone"))
    }

    @Test
    fun nothingMatchesShowsPlaceholder() = assertTrue("No drivers found" in shown(search("0999")))

    private fun pickContact(cursor: BaseCursor) = search().also { a ->
        click(a, R.id.recipient_search_contacts_button)
        val uri = Uri.parse("content://com.android.contacts/data/7")
        shadowOf(a.contentResolver).setCursor(uri, cursor)
        shadowOf(a).receiveResult(nextStarted()!!, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun pickedContactBecomesQuery() {
        val a = pickContact(object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(column: Int) = omar
            override fun close() {}
        })
        assertEquals(omar, text(a, R.id.recipient_search_query))
        assertTrue("Omar Driver" in shown(a))
    }

    @Test
    fun failedPickIsLogged() {
        pickContact(BaseCursor())
        assertEquals("Could not read the picked contact.", ShadowLog.getLogsForTag("CreditTransfer").single().msg)
    }

    private fun sendScreen(): DriverSendCreditActivity {
        rows(search("0002"), R.id.recipient_search_recipients).single().performClick()
        return open(nextStarted())
    }

    @Test
    fun sendsCredit() {
        val a = sendScreen()
        assertTrue(shown(a).containsAll(listOf("Omar Driver", omar, "Your balance: 100.00")))
        type(a, R.id.send_credit_amount, "30")
        type(a, R.id.send_credit_notes, "Fuel")
        click(a, R.id.send_credit_send_button)
        assertTrue(a.isFinishing)
        assertEquals(70.0, manager.driver!!.balance, 0.0)
        assertEquals("Fuel", server.drivers[omar]!!.transfers.single().notes)
    }

    private fun refused(amount: String, message: String) {
        val a = sendScreen()
        type(a, R.id.send_credit_amount, amount)
        click(a, R.id.send_credit_send_button)
        assertFalse(a.isFinishing)
        assertEquals(message, a.findViewById<EditText>(R.id.send_credit_amount).error?.toString())
    }

    @Test
    fun emptyAmountIsRefused() = refused("", "Enter an amount")

    @Test
    fun nonPositiveAmountIsRefused() = refused("0", "The amount must be more than zero")

    @Test
    fun amountOverBalanceIsRefused() = refused("100.5", "The amount is more than your balance")

    @Test
    fun showsAtMostTwoSubscriptions() {
        manager.driver!!.subscriptions += listOf(
            Subscription("Gold", "Level 2", listOf(Row("Rides", "40"))), Subscription("Silver", "Level 1"), Subscription("Bronze", "Level 0"))
        val s = shown(open<DriverSubscriptionDetailsActivity>())
        assertTrue(s.containsAll(listOf("Gold", "Level 2", "Rides", "40", "Silver", "Level 1")))
        assertFalse("Bronze" in s || "You have no subscriptions" in s)
    }

    @Test
    fun noSubscriptionsShowsText() = assertTrue("You have no subscriptions" in shown(open<DriverSubscriptionDetailsActivity>()))
}
