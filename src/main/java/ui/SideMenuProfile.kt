/*
 * Declares the side menu profile's name, rating and avatar, and a badge's visibility, text and
 * enabled state.
 */
package ui

import pm.AvatarPresenter
import views.LabeledTextView

interface SideMenuProfile {
    val name: LabeledTextView<*>
    val rating: LabeledTextView<*>
    val avatar: AvatarPresenter
}

interface BadgeView {
    fun setVisible(visible: Boolean)

    fun setText(value: String?)

    fun setEnabled(enabled: Boolean)
}
