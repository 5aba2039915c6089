import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import camera.CardCamera
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import cvv.CvvDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R.id.*
import server.CardInput
import testing.AppTest

class CardsTest : AppTest() {
    @Before
    fun setUp() {
        signIn()
    }

    private fun add(vararg numbers: String) = numbers.forEach { server.addCard(CardInput(it, "12/40", "123", "Sami")) }

    private fun cards(vararg numbers: String) = add(*numbers).let { open<CreditCardsActivity>().also { idle() } }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(cards_recycler).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    private fun row(a: Activity, pos: Int) = list(a).findViewHolderForAdapterPosition(pos)!!.itemView
    private val toast get() = ShadowToast.getTextOfLatestToast()

    private fun addScreen(list: Activity = cards()): AddCreditCardActivity {
        click(list, cards_add_button)
        return open(nextStarted())
    }

    private fun Activity.fill(vararg values: Pair<Int, String>) = values.forEach { (id, v) -> findViewById<EditText>(id).setText(v) }

    @Test
    fun tapMakesDefault() {
        val screen = cards("4111111111111111", "5555555555554444")
        assertTrue(shown(screen).containsAll(listOf("Payment cards", "•••• 1111", "•••• 4444", "12/40")))
        row(screen, 1).performClick()
        assertTrue(server.driver!!.cards[1].isDefault && row(screen, 1).findViewById<View>(card_tick_selected).isShown)
    }

    @Test
    fun emptyAndPaged() {
        val screen = cards()
        assertTrue("You have no cards yet" in shown(screen))
        add(*Array(12) { "4111111111111111" })
        list(screen)
        idle()
        assertEquals(12, list(screen).adapter!!.itemCount)
    }

    @Test
    fun cvvActivates() {
        val screen = cards("4111111111111111")
        server.driver!!.cards[0].active = false
        server.changed()
        row(screen, 0).performClick()
        assertEquals("Activate the card first", toast)
        row(screen, 0).findViewById<View>(card_non_active_option).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CvvDialog
        for ((cvv, message) in listOf("" to "Enter the CVV", "999" to "Wrong CVV", "123" to "Wrong CVV")) {
            dialog.cvvField.setText(cvv)
            dialog.findViewById<View>(android.R.id.button1)!!.performClick()
            assertEquals(message, dialog.messageView.text.toString())
        }
        assertTrue(!dialog.isShowing && server.driver!!.cards[0].active)
    }

    @Test
    fun addCardWithCountry() {
        val home = cards("4111111111111111")
        val screen = addScreen(home)
        assertEquals("sami@example.com", text(screen, add_card_email))
        click(screen, add_card_country_button)
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, RegionItem("Saudi Arabia", "SA", "+966").toIntent())
        assertTrue(screen.findViewById<ImageView>(add_card_country_image).drawable != null)
        screen.fill(add_card_number to "5555 5555 5555 4444", add_card_expiry_date to "10/39", add_card_cvv to "321",
            add_card_cardholder_name to "Sami", add_card_city to "Riyadh")
        assertEquals("Riyadh, Saudi Arabia", text(screen, add_card_billing_address))
        click(screen, add_card_make_default_switch)
        click(screen, add_card_add_button)
        assertTrue(screen.isFinishing && server.driver!!.cards[1].run { isDefault && input.country == "SA" })
        assertTrue("•••• 4444" in shown(list(home)))
    }

    @Test
    fun invalidCardRefused() {
        val screen = addScreen()
        for ((bad, message) in listOf(add_card_cardholder_name to " " to "Cardholder name is required",
            add_card_number to "4111111111111112" to "Invalid card number",
            add_card_expiry_date to "01/20" to "The card has expired", add_card_cvv to "12" to "Invalid CVV")) {
            screen.fill(add_card_number to "4111111111111111", add_card_expiry_date to "12/40", add_card_cvv to "123",
                add_card_cardholder_name to "Sami", bad)
            click(screen, add_card_add_button)
            assertTrue(toast == message && !screen.isFinishing)
        }
    }

    @Test
    fun scanFillsFields() {
        CardCamera.lastSeen = CardCamera.Card("4111111111111111", "12/40", "12345", "123")
        val screen = addScreen()
        click(screen, add_card_scan_button)
        CardCamera.lastSeen = CardCamera.Card()
        assertEquals(listOf("4111111111111111", "12/40", "12345", "123"),
            listOf(add_card_number, add_card_expiry_date, add_card_postal_code, add_card_cvv).map { text(screen, it) })
        assertTrue(screen.findViewById<View>(add_card_cardholder_name).isFocused)
    }
}
