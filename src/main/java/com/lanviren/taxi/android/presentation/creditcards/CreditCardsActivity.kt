/*
 * Shows the list of saved cards and hands the presenter created in createPresenter a title, a
 * FeesList-backed recycler using CardsLayout, and an empty-state view. CardViewHolder wraps one
 * card row: its icon, number, expiry text styled by expiry state, a selection tick, a non-active
 * foreground overlay and an option button. The overlay and the tick work together: hiding the
 * overlay lets the tick show for a selected row. onCreate inflates the layout and then, if the
 * layout has an empty placeholder, posts an EmptyPlaceholderRunnable to it.
 */
package com.lanviren.taxi.android.presentation.creditcards

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import dh.ClickBinder
import di.ActivityHelper
import fh.Selectable
import fh.SelectionState
import g0.EmptyPlaceholderRunnable
import gh.CardsLayout
import views.ButtonView
import views.IconView
import views.InfoRowView
import views.LabeledTextView
import hh.TextStyleView
import lists.FeesList
import pe.StyledView.CardExpiryStyle
import pe.EmptyStateView
import sa.com.almeny.al.kharj.driver.R
import sm.CardsView
import base.BaseActivity
import gi.Store
import pi.ScreenState
import sb.e.ScreenAdapter
import sb.Presenter
import aj.AppComponents
import hj.DrawableFactory
import hj.DrawableStateBuilder

class CreditCardsActivity : BaseActivity<Store<ScreenState>, Presenter, ScreenAdapter<*>>(),
    CardsView {

    /**
     * Row holder whose view wrappers are all built in its constructor from itemView; the presenter
     * reaches them through the CardsView.CardItem accessors.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CardsView.CardItem,
        Selectable {

        class CardExpirationStyler(view: View) :
            TextStyleView<TextView>(view, R.id.card_expiration_date) {

            /**
             * General and Almost share the normal style, and only Expiring switches to the expired
             * style.
             */
            override fun styleFor(style: CardExpiryStyle): Int = when (style) {
                CardExpiryStyle.General, CardExpiryStyle.Almost -> R.style.card_expiration
                CardExpiryStyle.Expiring -> R.style.card_expiration_expired
            }
        }

        /**
         * Overlay for non-active cards that also drives the tick of the same row held in cardView.
         */
        class CardForegroundHolder(private val itemView: View, private val cardView: CardViewHolder) :
            InfoRowView<View>(itemView, R.id.card_non_active_foreground) {

            override fun setVisible(visible: Boolean) {
                super.setVisible(visible)

                // The selected tick shows only while the foreground is hidden and the item is selected
                ClickBinder.setVisible(cardView.tickView, !visible && itemView.isSelected)
            }
        }

        /**
         * Option control shown on the non-active overlay, looked up once when the holder is
         * created.
         */
        val nonActiveOptionView = ButtonView<View>(itemView, R.id.card_non_active_option)

        override fun foregroundHolderView() = cardForegroundHolder

        override fun nonActiveOptionView() = nonActiveOptionView

        override fun iconView() = cardIconView

        override fun numberView() = cardNumberView

        override fun expirationView() = cardExpirationStyler

        override fun tickHolderView(): CardTickHolder = cardTickHolder

        /**
         * Clears the holder's SelectionState and touches no view.
         */
        override fun resetSelection() {
            selection.resetSelection()
        }

        /**
         * Private, yet reachable from the nested CardForegroundHolder, which toggles it.
         */
        private val tickView: ImageView = itemView.findViewById(R.id.card_tick_selected)

        private val cardIconView = IconView<ImageView>(itemView, R.id.card_icon)

        private val cardNumberView = LabeledTextView<TextView>(itemView, R.id.card_number)

        private val cardExpirationStyler = CardExpirationStyler(itemView)

        private val cardTickHolder = CardTickHolder(itemView, this)

        private val cardForegroundHolder = CardForegroundHolder(itemView, this)

        private val selection = SelectionState()

        /**
         * Gives the row a background that depends on its state, so selection changes can be shown
         * without code swapping drawables.
         */
        init {
            with(itemView) {
                background = DrawableStateBuilder().apply {
                    set(
                        DrawableFactory.gradient(
                            context,
                            ContextCompat.getColor(context, R.color.accent_negative)
                        ),
                        selected = true
                    )

                    set(
                        DrawableFactory.gradient(
                            context,
                            AppComponents.from(context).palette().color(2)
                        ),
                        selectedEx = true
                    )

                    set(
                        DrawableFactory.ripple(context)
                    )
                }.build()
            }
        }
    }

    private val titleField by lazy { LabeledTextView<View>(this, R.id.cards_title) }

    private val cardsListField by lazy {
        // loadMore is on, so the list is set up for paging beyond its first page of cards.
        FeesList<View>(
            activity = this,
            list = R.id.cards_recycler,
            feeItem = CardsLayout(),
            loadMore = true
        )
    }

    /**
     * Returned to the presenter as its EmptyStateView.
     */
    private val emptyStateField by lazy { CardsEmptyView(this) }

    override fun titleView(): LabeledTextView<View> = titleField

    override fun cardsList(): FeesList<View> = cardsListField

    override fun emptyState(): EmptyStateView = emptyStateField

    override fun createPresenter() = sm.CardsPresenter(this, getAppManager())

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        ActivityHelper.setContent(this, R.layout.cards)
        // The placeholder may be absent from the layout; in that case the null check skips the
        // post.
        val placeholder = findViewById<View>(R.id.cards_empty_placeholder)
        if (placeholder != null) {
            // View.post defers the runnable to a later pass of the UI thread, after this onCreate
            // has returned.
            placeholder.post(EmptyPlaceholderRunnable(this, 20, placeholder))
        }
    }
}
