package gh

import adapter.HolderFactory
import adapter.inflateRow
import android.view.ViewGroup
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity.CardViewHolder
import sa.com.almeny.al.kharj.driver.R

class CardsLayout : HolderFactory<Nothing> {
    override fun create(parent: ViewGroup, viewType: Int) = CardViewHolder(parent.inflateRow(R.layout.card_item))
}
