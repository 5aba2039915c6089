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
import fh.Selectable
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

    interface CardItem : Selectable {
        fun foregroundHolderView(): InfoRowView<View>
        fun nonActiveOptionView(): ButtonView<View>
        fun iconView(): IconView<ImageView>
        fun numberView(): LabeledTextView<TextView>
        fun expirationView(): TextStyleView<TextView>
        fun tickHolderView(): CardTickHolder
    }
}

/** The driver's cards, a page more when the list reaches its end; a tap makes a card the default. */
class CardsPresenter(private val activity: CreditCardsActivity, manager: DriverManager) :
    ScreenPresenter<CardsView>(activity, manager) {
    private var pages = 1
    private var cards = emptyList<Card>()

    override fun start() {
        val list = view.cardsList()
        list.onLoadMore = { list.recycler.post { if (cards.size == pages * PAGE) { pages++; refresh() } } }
        activity.findViewById<View>(R.id.cards_add_button)
            .setOnClickListener { activity.startActivity(Intent(activity, AddCreditCardActivity::class.java)) }
        super.start()
    }

    override fun refresh() {
        cards = List(pages) { manager.server.cards(it, PAGE) }.flatten()
        view.titleView().setValue(activity.getString(R.string.Cards_Title))
        view.emptyState().setVisible(cards.isEmpty())
        view.cardsList().bind<CardsView.CardItem>({ cards.size }) { row, pos ->
            val card = cards[pos]
            row.resetSelection()
            row.iconView().setValue(R.drawable.ic_credit_card)
            row.numberView().setValue(card.masked)
            row.expirationView().run {
                setValue("%02d/%02d".format(card.expiryMonth, card.expiryYear % 100))
                setStyle(expiryStyle(card))
            }
            row.foregroundHolderView().setVisible(!card.active)
            row.tickHolderView().setSelected(card.isDefault)
            row.nonActiveOptionView().setOnClick { askCvv(card) }
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener {
                try {
                    manager.server.setDefaultCard(card.id)
                } catch (e: Refused) {
                    activity.onEvent(Event(e.message))
                }
            }
        }
    }

    private fun expiryStyle(card: Card): CardExpiryStyle {
        val now = Calendar.getInstance().apply { timeInMillis = manager.server.now() }
        val left = card.expiryYear * 12 + card.expiryMonth - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH) - 1
        return if (left <= 0) CardExpiryStyle.Expiring else if (left <= 2) CardExpiryStyle.Almost else CardExpiryStyle.General
    }

    private fun askCvv(card: Card) {
        lateinit var dialog: CvvDialog
        dialog = CvvDialog(activity, activity) {
            try {
                manager.server.activateCard(card.id, dialog.cvv)
                dialog.dismiss()
            } catch (e: Refused) {
                dialog.setMessage(e.message)
            }
        }
        dialog.show()
    }

    companion object {
        const val PAGE = 10
    }
}
