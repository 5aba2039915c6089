package ui

import pm.AvatarPresenter
import views.LabeledTextView

/** The side menu's profile header. */
interface SideMenuProfile {
    val name: LabeledTextView<*>
    val rating: LabeledTextView<*>
    val avatar: AvatarPresenter
}

/** A side menu item's badge. */
interface BadgeView {
    fun setVisible(visible: Boolean)

    fun setText(value: String?)

    fun setEnabled(enabled: Boolean)
}
