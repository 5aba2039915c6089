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
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowLog
import sa.com.almeny.al.kharj.driver.R
import server.Row
import server.Subscription
import testing.AppTest

class TransferTest : AppTest() {
    private val omar = "+966500000002"

    @Before
    fun setUp() {
        signIn().balance = 100.0
        server.register(omar, "Omar Driver")
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text).also { idle() }

    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).run { (0 until childCount).map { getChildAt(it) } }

    private fun search(query: String = "") = open<DriverRecipientSearchActivity>().also { type(it, R.id.recipient_search_query, query) }

    private fun pickContact(cursor: BaseCursor) = search().also {
        click(it, R.id.recipient_search_contacts_button)
        val uri = Uri.parse("content://com.android.contacts/data/7")
        shadowOf(it.contentResolver).setCursor(uri, cursor)
        shadowOf(it).receiveResult(nextStarted()!!, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun send(amount: String) = open<DriverSendCreditActivity>(Intent().putExtra("phone", omar)).also {
        type(it, R.id.send_credit_amount, amount)
        type(it, R.id.send_credit_notes, "Fuel")
        click(it, R.id.send_credit_send_button)
    }

    @Test
    fun searchTypeIsChosenThroughSelectItem() {
        val a = search()
        click(a, R.id.recipient_search_search_type)
        val request = nextStarted()!!
        val select = open<SelectItemActivity>(request)
        assertTrue(shown(select).containsAll(listOf("Search by", "Phone number", "Name")))
        val rows = rows(select, R.id.select_item_items)
        assertEquals(listOf(true, false), rows.map { it.findViewById<ImageView>(R.id.select_item_icon_end).drawable != null })
        rows[1].performClick()
        shadowOf(a).receiveResult(request, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        type(a, R.id.recipient_search_query, "omar")
        assertTrue(select.isFinishing && "Omar Driver" in shown(a) && "Name" in shown(a))
    }

    @Test
    fun pickedContactFindsDriverWhoseRowOpensSendCredit() {
        val a = pickContact(object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(column: Int) = omar
            override fun close() {}
        })
        assertEquals(omar, text(a, R.id.recipient_search_query))
        rows(a, R.id.recipient_search_recipients).single().performClick()
        val next = nextStarted()!!
        assertEquals(DriverSendCreditActivity::class.java.name to omar, next.component?.className to next.getStringExtra("phone"))
    }

    @Test
    fun failedPickIsLogged() {
        pickContact(BaseCursor())
        assertEquals("Could not read the picked contact.", ShadowLog.getLogsForTag("CreditTransfer").single().msg)
    }

    @Test
    fun nothingMatchesShowsPlaceholder() = assertTrue("No drivers found" in shown(search("0999")))

    @Test
    fun sendsCredit() {
        val a = send("30")
        assertTrue(a.isFinishing && shown(a).containsAll(listOf("Omar Driver", omar, "Your balance: 70.00")))
        assertEquals("Fuel", server.drivers[omar]!!.transfers.single().notes)
    }

    private fun refused(amount: String, message: String) = send(amount).let {
        assertFalse(it.isFinishing)
        assertEquals(message, it.findViewById<EditText>(R.id.send_credit_amount).error.toString())
    }

    @Test
    fun emptyAmountIsRefused() = refused("", "Enter an amount")

    @Test
    fun nonPositiveAmountIsRefused() = refused("0", "The amount must be more than zero")

    @Test
    fun amountOverBalanceIsRefused() = refused("100.5", "The amount is more than your balance")

    @Test
    fun showsAtMostTwoSubscriptions() {
        manager.driver!!.subscriptions += listOf(Subscription("Gold", "Level 2", listOf(Row("Rides", "40"))), Subscription("Silver", "L1"), Subscription("Bronze", "L0"))
        val s = shown(open<DriverSubscriptionDetailsActivity>())
        assertTrue(s.containsAll(listOf("Gold", "Level 2", "Rides", "40", "Silver", "L1")))
        assertFalse("Bronze" in s || "You have no subscriptions" in s)
    }

    @Test
    fun noSubscriptionsShowsText() = assertTrue("You have no subscriptions" in shown(open<DriverSubscriptionDetailsActivity>()))
}
