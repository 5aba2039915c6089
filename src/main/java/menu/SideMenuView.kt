/*
 * Describes what the side menu presenter needs from its screen: two item lists, the profile
 * header, a URL opener, and row interfaces whose extra text view depends on ItemType. The show()
 * helper sets a text and hides the view when that text is null or empty.
 */
package menu

import lists.FeesList
import ui.BadgeView
import ui.SideMenuProfile
import views.IconView
import views.LabeledTextView
import widget.StyledTextView

interface SideMenuView {
    enum class ItemType { STYLED, RATING, BADGE }

    interface Item {
        fun getIconHolder(): IconView<*>
        fun getMainText(): LabeledTextView<*>
        fun getBadge(): BadgeView
    }

    interface StyledItem : Item {
        fun getStyledText(): StyledTextView<*>
    }

    interface BadgeItem : Item {
        fun getSecondaryText(): LabeledTextView<*>
    }

    interface RatingItem : Item {
        fun getRatingText(): LabeledTextView<*>
    }

    fun getTopItems(): FeesList<*>
    fun getBottomItems(): FeesList<*>
    fun getProfile(): SideMenuProfile
    fun openUrl(url: String)
}

/** Shows [text], hiding the view when it is null or empty. */
fun LabeledTextView<*>.show(text: String?) {
    setValue(text)
    setVisible(!text.isNullOrEmpty())
}
