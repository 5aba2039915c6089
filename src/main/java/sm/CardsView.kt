package sm

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanviren.taxi.android.presentation.creditcards.CardTickHolder
import fh.Selectable
import hh.TextStyleView
import lists.FeesList
import pe.EmptyStateView
import uibase.Screens
import views.ButtonView
import views.IconView
import views.InfoRowView
import views.LabeledTextView

/** The driver's payment cards. */
interface CardsView : Screens.ScreenActivity {
    fun titleView(): LabeledTextView<View>
    fun cardsList(): FeesList<View>
    fun emptyState(): EmptyStateView

    /** One card row; a non-active card is covered by its foreground with an option to activate it. */
    interface CardItem : Selectable {
        fun foregroundHolderView(): InfoRowView<View>
        fun nonActiveOptionView(): ButtonView<View>
        fun iconView(): IconView<ImageView>
        fun numberView(): LabeledTextView<TextView>
        fun expirationView(): TextStyleView<TextView>
        fun tickHolderView(): CardTickHolder
    }
}
