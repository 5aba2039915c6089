/*
 * Views for the credit-card screen: a tick icon holder that marks its row selected, and an
 * empty-list placeholder that sets the cards-empty string once, when it is built.
 */
package com.lanviren.taxi.android.presentation.creditcards

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pe.EmptyStateView
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.LabeledTextView

/** Marks the row selected; set it before the foreground holder, which shows the tick. */
class CardTickHolder(private val itemView: View, card: CreditCardsActivity.CardViewHolder) :
    IconView<ImageView>(itemView, R.id.card_tick_selected) {
    fun setSelected(selected: Boolean) {
        // Sets the selected state on the whole row view, not just on the tick image.
        itemView.isSelected = selected
    }
}

class CardsEmptyView(activity: Activity) : LabeledTextView<TextView>(activity, R.id.cards_empty_placeholder), EmptyStateView {
    init {
        view.setText(R.string.Cards_Empty)
    }
}
