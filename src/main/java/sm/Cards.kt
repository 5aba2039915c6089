/*
 * Shows the driver's cards one page at a time. refresh() reloads the first size cards from the
 * server, and the list's load-more callback grows size by 10 only when the last load filled it.
 * Each row styles its expiry by the months left and lets an inactive card be activated through a
 * CVV dialog. A tap on a row makes that card the default.
 */
package sm

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.creditcards.CardTickHolder
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import cvv.CvvDialog
import driverapp.DriverManager
import hh.TextStyleView
import lists.FeesList
import pe.EmptyStateView
import pe.StyledView.CardExpiryStyle
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Card
import server.Refused
import uibase.Screens
import views.ButtonView
import views.IconView
import views.InfoRowView
import views.LabeledTextView
import java.util.Calendar

interface CardsView : Screens.ScreenActivity {
    fun titleView(): LabeledTextView<View>
    fun cardsList(): FeesList<View>
    fun emptyState(): EmptyStateView

    interface CardItem {
        fun foregroundHolderView(): InfoRowView<View>
        fun nonActiveOptionView(): ButtonView<View>
        fun iconView(): IconView<ImageView>
        fun numberView(): LabeledTextView<TextView>
        fun expirationView(): TextStyleView<TextView>
        fun tickHolderView(): CardTickHolder
    }
}

/** The driver's cards, 10 more when the list reaches its end; a tap makes a card the default. */
class CardsPresenter(private val activity: CreditCardsActivity, manager: DriverManager) :
    ScreenPresenter<CardsView>(activity, manager) {
    /**
     * How many cards the next refresh() requests, always starting from index 0.
     */
    private var size = 10
    private var cards = emptyList<Card>()

    override fun start() {
        val list = view.cardsList()
        // A full page, 10 of 10, suggests more exist, so size becomes 20 and refresh() asks for
        // 20; 7 of 10 means the end. Posting runs this after the current RecyclerView callback.
        list.onLoadMore = { list.recycler.post { if (cards.size == size) { size += 10; refresh() } } }
        activity.findViewById<View>(R.id.cards_add_button)
            .setOnClickListener { activity.startActivity(Intent(activity, AddCreditCardActivity::class.java)) }
        super.start()
    }

    override fun refresh() {
        cards = manager.server.cards(0, size)
        // Uses the server's clock, not the device's.
        val now = Calendar.getInstance().apply { timeInMillis = manager.server.now() }
        view.titleView().setValue(activity.getString(R.string.Cards_Title))
        view.emptyState().setVisible(cards.isEmpty())
        view.cardsList().bind<CardsView.CardItem>({ cards.size }) { row, pos ->
            val card = cards[pos]
            // Calendar.MONTH is zero-based and the -1 makes it one-based: expiry month 5 with now
            // in month 4 of the same year (MONTH 3) gives 5 - 3 - 1 = 1.
            val left = card.expiryYear * 12 + card.expiryMonth - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH) - 1
            row.iconView().setValue(R.drawable.ic_credit_card)
            row.numberView().setValue(card.masked)
            row.expirationView().setValue("%02d/%02d".format(card.expiryMonth, card.expiryYear % 100))
            // A value of 0 or less, meaning the expiry month or later, is Expiring; 1 or 2 is
            // Almost; anything more is General.
            row.expirationView().setStyle(
                if (left <= 0) CardExpiryStyle.Expiring else if (left <= 2) CardExpiryStyle.Almost else CardExpiryStyle.General
            )
            row.tickHolderView().setSelected(card.isDefault)
            row.foregroundHolderView().setVisible(!card.active)
            row.nonActiveOptionView().setOnClick {
                // lateinit lets the confirm lambda refer to the dialog that is being built.
                lateinit var dialog: CvvDialog
                dialog = CvvDialog(activity, activity) {
                    // Success dismisses the dialog; a refusal keeps it open with the server's
                    // message.
                    try {
                        manager.server.activateCard(card.id, dialog.cvv)
                        dialog.dismiss()
                    } catch (e: Refused) {
                        dialog.setMessage(e.message)
                    }
                }
                dialog.show()
            }
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener {
                try {
                    manager.server.setDefaultCard(card.id)
                } catch (e: Refused) {
                    activity.onEvent(Event(e.message))
                }
            }
        }
    }
}
