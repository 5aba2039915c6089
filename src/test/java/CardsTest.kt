import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import camera.CardCamera
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import com.lanviren.taxi.android.presentation.view.RegionPickerActivity
import cvv.CvvDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.CardInput
import testing.AppTest

class CardsTest : AppTest() {
    @Before
    fun setUp() {
        signIn()
    }

    private fun addCard(number: String = "4111111111111111", cvv: String = "123") =
        server.addCard(CardInput(number, "12/40", cvv, "Sami Driver"))

    private fun row(activity: Activity, pos: Int): View =
        activity.findViewById<RecyclerView>(R.id.cards_recycler).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun cards() = open<CreditCardsActivity>().also { idle() }

    @Test
    fun cardsListTapMakesDefault() {
        addCard()
        addCard("5555555555554444")
        val screen = cards()
        assertTrue(shown(screen).containsAll(listOf("Payment cards", "•••• 1111", "•••• 4444", "12/40")))
        row(screen, 1).performClick()
        assertTrue(server.driver!!.cards[1].isDefault)
        assertTrue(row(screen, 1).findViewById<View>(R.id.card_tick_selected).isShown)
    }

    @Test
    fun noCardsShowsEmptyState() {
        assertTrue("You have no cards yet" in shown(cards()))
    }

    @Test
    fun moreCardsLoadAtTheEnd() {
        repeat(12) { addCard() }
        val list = cards().findViewById<RecyclerView>(R.id.cards_recycler)
        list.scrollToPosition(9)
        idle()
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun nonActiveCardActivatesWithCvv() {
        addCard().active = false
        val screen = cards()
        row(screen, 0).performClick()
        assertEquals("Activate the card first", ShadowToast.getTextOfLatestToast())
        row(screen, 0).findViewById<View>(R.id.card_non_active_option).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CvvDialog
        for ((cvv, message) in listOf("" to "Enter the CVV", "999" to "Wrong CVV")) {
            dialog.cvvField.setText(cvv)
            dialog.findViewById<View>(android.R.id.button1).performClick()
            assertEquals(message, dialog.messageView.text.toString())
            assertTrue(dialog.isShowing)
        }
        dialog.cvvField.setText("123")
        dialog.findViewById<View>(android.R.id.button1).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(server.driver!!.cards[0].active)
    }

    private fun addScreen(cards: Activity = cards()): AddCreditCardActivity {
        click(cards, R.id.cards_add_button)
        return open<AddCreditCardActivity>(nextStarted()!!)
    }

    private fun AddCreditCardActivity.fill(vararg values: Pair<Int, String>) =
        values.forEach { (id, value) -> findViewById<EditText>(id).setText(value) }

    @Test
    fun addCardWithCountryClosesAndShowsInList() {
        addCard()
        val cards = cards()
        val screen = addScreen(cards)
        assertEquals("sami@example.com", text(screen, R.id.add_card_email))
        click(screen, R.id.add_card_country_button)
        val picker = nextStarted()!!
        assertEquals(RegionPickerActivity::class.java.name, picker.component!!.className)
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra("country_name", "Saudi Arabia").putExtra("country_code", "SA"))
        assertEquals("Saudi Arabia", text(screen, R.id.add_card_country_text))
        assertNotNull(screen.findViewById<ImageView>(R.id.add_card_country_image).drawable)
        screen.fill(R.id.add_card_number to "5555 5555 5555 4444", R.id.add_card_expiry_date to "10/39",
            R.id.add_card_cvv to "321", R.id.add_card_cardholder_name to "Sami Driver", R.id.add_card_city to "Riyadh")
        assertEquals("Riyadh, Saudi Arabia", text(screen, R.id.add_card_billing_address))
        click(screen, R.id.add_card_make_default_switch)
        click(screen, R.id.add_card_add_button)
        assertTrue(screen.isFinishing)
        val card = server.driver!!.cards[1]
        assertTrue(card.isDefault && card.input.country == "SA")
        idle()
        assertTrue("•••• 4444" in shown(cards))
    }

    @Test
    fun invalidCardIsRefusedAndFormStays() {
        val screen = addScreen()
        for ((bad, message) in listOf(R.id.add_card_cardholder_name to " " to "Cardholder name is required",
            R.id.add_card_number to "4111111111111112" to "Invalid card number",
            R.id.add_card_expiry_date to "01/20" to "The card has expired", R.id.add_card_cvv to "12" to "Invalid CVV")) {
            screen.fill(R.id.add_card_number to "4111111111111111", R.id.add_card_expiry_date to "12/40",
                R.id.add_card_cvv to "123", R.id.add_card_cardholder_name to "Sami", bad)
            click(screen, R.id.add_card_add_button)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertFalse(screen.isFinishing)
        }
        assertTrue(server.driver!!.cards.isEmpty())
    }

    @Test
    fun scanFillsFieldsThenRunsCallback() {
        CardCamera.lastSeen = CardCamera.Card("4111111111111111", "12/40", "12345", "123")
        val screen = addScreen()
        click(screen, R.id.add_card_scan_button)
        assertEquals(listOf("4111111111111111", "12/40", "12345", "123"),
            listOf(R.id.add_card_number, R.id.add_card_expiry_date, R.id.add_card_postal_code, R.id.add_card_cvv).map { text(screen, it) })
        assertTrue(screen.findViewById<View>(R.id.add_card_cardholder_name).isFocused)
        CardCamera.lastSeen = CardCamera.Card()
    }
}
