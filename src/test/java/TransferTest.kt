/*
 * Tests credit transfer between two drivers and the subscription list. The signed-in driver holds
 * a balance of 100, and Omar is the only other driver. The helpers type and then idle, read a
 * list's laid-out rows, and feed a picked contact by registering a cursor for a URI before
 * returning that URI as the picker's result.
 */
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
import sa.com.almeny.al.kharj.driver.R.id.*
import server.Row
import server.Subscription
import testing.AppTest

class TransferTest : AppTest() {
    private val omar = "+966500000002"

    @Before
    fun setUp() {
        signIn().balance = 100.0
        // Omar is registered but not signed in, and findRecipients leaves out the signed-in
        // driver, so Omar is the only possible match.
        server.register(omar, "Omar Driver")
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text).also { idle() }

    /**
     * These are only the child views that are attached, not every adapter item.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).run { (0 until childCount).map { getChildAt(it) } }

    private fun search(query: String = "") = open<DriverRecipientSearchActivity>().also { type(it, recipient_search_query, query) }

    private fun pick(a: Activity, cursor: BaseCursor) {
        click(a, recipient_search_contacts_button)
        val uri = Uri.parse("content://contacts/7")
        // The cursor must be registered before the result arrives, because the screen queries the
        // URI when it receives it.
        shadowOf(a.contentResolver).setCursor(uri, cursor)
        shadowOf(a).receiveResult(nextStarted()!!, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun searchTypeIsChosenThroughSelectItem() {
        // No other driver's phone contains the digits 0999, so the empty message shows.
        val a = search("0999")
        assertTrue("No drivers found" in shown(a))
        click(a, recipient_search_search_type)
        val request = nextStarted()!!
        val select = open<SelectItemActivity>(request)
        assertTrue(shown(select).containsAll(listOf("Search by", "Phone number", "Name")))
        val rows = rows(select, select_item_items)
        // Only the current choice, phone number, carries the end icon.
        assertEquals(listOf(true, false), rows.map { it.findViewById<ImageView>(select_item_icon_end).drawable != null })
        rows[1].performClick()
        // The two activities were built separately, so the picker's result is handed to the search
        // screen by hand.
        shadowOf(a).receiveResult(request, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // Name search ignores case, so "omar" finds "Omar Driver".
        type(a, recipient_search_query, "omar")
        assertTrue(select.isFinishing && "Omar Driver" in shown(a) && "Name" in shown(a))
    }

    @Test
    fun pickedContactFindsDriverWhoseRowOpensSendCredit() {
        val a = search()
        // A cursor with no overrides is expected to make the screen log the read failure under
        // CreditTransfer.
        pick(a, BaseCursor())
        assertEquals("Could not read the picked contact.", ShadowLog.getLogsForTag("CreditTransfer").single().msg)
        pick(a, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getString(column: Int) = omar
            override fun close() {}
        })
        // The contact's number fills the query, and a phone search on its digits finds Omar's
        // single row.
        assertEquals(omar, text(a, recipient_search_query))
        rows(a, recipient_search_recipients).single().performClick()
        val next = nextStarted()!!
        assertEquals(DriverSendCreditActivity::class.java.name to omar, next.component?.className to next.getStringExtra("phone"))
    }

    @Test
    fun sendsCredit() {
        val a = open<DriverSendCreditActivity>(Intent().putExtra("phone", omar))
        val amount = a.findViewById<EditText>(send_credit_amount)
        type(a, send_credit_notes, "Fuel")
        amount.setText("100.5")
        click(a, send_credit_send_button)
        // 100.5 exceeds the balance of 100, so the server refuses it and the screen stays open
        // with the message on the field.
        assertTrue("${amount.error}" == "The amount is more than your balance" && !a.isFinishing)
        amount.setText("30")
        click(a, send_credit_send_button)
        // 30 is accepted, and 100 - 30 leaves 70, shown with two decimals.
        assertTrue(a.isFinishing && shown(a).containsAll(listOf("Omar Driver", omar, "Your balance: 70.00")))
        assertEquals("Fuel", server.drivers[omar]!!.transfers.single().notes)
    }

    @Test
    fun showsAtMostTwoSubscriptions() {
        val a = open<DriverSubscriptionDetailsActivity>()
        assertTrue("You have no subscriptions" in shown(a))
        manager.driver!!.subscriptions += listOf(Subscription("Gold", "Level 2", listOf(Row("Rides", "40"))), Subscription("Silver", "L1"), Subscription("Bronze", "L0"))
        // The list was changed directly and not through a server call, so the listeners are told
        // by hand.
        server.changed()
        idle()
        assertTrue(shown(a).containsAll(listOf("Gold", "Level 2", "Rides", "40", "Silver", "L1")))
        // Three subscriptions were added, but only the first two appear.
        assertFalse("Bronze" in shown(a) || "You have no subscriptions" in shown(a))
    }
}
