/*
 * Drives the payment-card screens against the fake server from AppTest. Cards are seeded through
 * server.addCard, and assertions read back both the rendered views and the server's card records.
 * cards() signs in before it seeds cards, then opens and idles the activity, so the first render
 * already holds the seeded cards. The tests cover activating a card through the CVV dialog and
 * making it default, the empty list, and adding a scanned card with a chosen country.
 */
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import camera.CardCamera
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import cvv.CvvDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R.id.*
import server.CardInput
import testing.AppTest

class CardsTest : AppTest() {
    /**
     * Every seeded card shares the 12/40 expiry and the 123 CVV, which is why the CVV loop below
     * passes on its second entry.
     */
    private fun add(vararg numbers: String) = numbers.forEach { server.addCard(CardInput(it, "12/40", "123", "Sami")) }

    private fun cards(vararg numbers: String): CreditCardsActivity {
        signIn()
        add(*numbers)
        return open<CreditCardsActivity>().also { idle() }
    }

    /**
     * Measuring and laying out the RecyclerView by hand makes it create view holders, so
     * findViewHolderForAdapterPosition in row() finds the row instead of null.
     */
    private fun list(a: Activity) = a.findViewById<RecyclerView>(cards_recycler).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    private fun row(a: Activity, pos: Int) = list(a).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun Activity.type(id: Int, v: String) = findViewById<EditText>(id).setText(v)

    @Test
    fun activateThenTapMakesDefault() {
        val screen = cards("4111111111111111", "5555555555554444")
        assertTrue(shown(screen).containsAll(listOf("Payment cards", "•••• 1111", "•••• 4444", "12/40")))
        // The second card is deactivated directly on its server record, and server.changed() then
        // makes the screen reload and show the inactive option.
        server.driver!!.cards[1].active = false
        server.changed()
        row(screen, 1).performClick()
        assertEquals("Activate the card first", getTextOfLatestToast())
        row(screen, 1).findViewById<View>(card_non_active_option).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CvvDialog
        // The first entry is wrong and the second matches the seeded CVV, so the dialog keeps the
        // earlier error text yet closes after the second confirm.
        for (cvv in listOf("999", "123")) {
            dialog.cvvField.setText(cvv)
            dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        }
        assertTrue(dialog.messageView.text.toString() == "Wrong CVV" && !dialog.isShowing)
        row(screen, 1).performClick()
        assertTrue(server.driver!!.cards[1].isDefault && row(screen, 1).findViewById<View>(card_tick_selected).isShown)
    }

    @Test
    fun emptyAndPaged() {
        val screen = cards()
        assertTrue("You have no cards yet" in shown(screen))
        // Twelve identical numbers are kept as separate cards, and the extra list() pass lays the
        // list out again before idling so the count reflects the reloaded data.
        add(*Array(12) { "4111111111111111" })
        list(screen)
        idle()
        assertEquals(12, list(screen).adapter!!.itemCount)
    }

    @Test
    fun scanRefuseThenAddWithCountry() {
        click(cards("4111111111111111"), cards_add_button)
        val screen = open<AddCreditCardActivity>(nextStarted())
        assertEquals("sami@example.com", text(screen, add_card_email))
        // CardCamera.lastSeen is static, so it is reset right after the scan to keep the scanned
        // card out of later steps and tests.
        CardCamera.lastSeen = CardCamera.Card("5555555555554445", "10/39", "12345", "321")
        click(screen, add_card_scan_button)
        CardCamera.lastSeen = CardCamera.Card()
        assertEquals(listOf("5555555555554445", "10/39", "12345", "321"),
            listOf(add_card_number, add_card_expiry_date, add_card_postal_code, add_card_cvv).map { text(screen, it) })
        assertTrue(screen.findViewById<View>(add_card_cardholder_name).isFocused)
        // A blank name fails first, and a filled name then fails on the scanned number, which the
        // add screen rejects.
        for ((name, message) in listOf(" " to "Cardholder name is required", "Sami" to "Invalid card number")) {
            screen.type(add_card_cardholder_name, name)
            click(screen, add_card_add_button)
            assertTrue(getTextOfLatestToast() == message && !screen.isFinishing)
        }
        click(screen, add_card_country_button)
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, RegionItem("Saudi Arabia", "SA", "+966").toIntent())
        assertTrue(screen.findViewById<ImageView>(add_card_country_image).drawable != null)
        screen.type(add_card_number, "5555 5555 5555 4444")
        screen.type(add_card_city, "Riyadh")
        // The billing address is built from the typed city, the postal code from the scan and the
        // country picked through the region result.
        assertEquals("Riyadh, 12345, Saudi Arabia", text(screen, add_card_billing_address))
        click(screen, add_card_make_default_switch)
        click(screen, add_card_add_button)
        assertTrue(screen.isFinishing && server.driver!!.cards[1].run { isDefault && input.country == "SA" })
    }
}
