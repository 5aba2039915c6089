/*
 * Finds the side menu's name, rating and avatar views inside parent once, at construction, and
 * exposes them as SideMenuProfile properties.
 */
package views

import android.view.View
import android.widget.TextView
import pm.AvatarPresenter
import sa.com.almeny.al.kharj.driver.R
import ui.SideMenuProfile

class SideMenuProfileView(parent: View) : SideMenuProfile {
    override val name = LabeledTextView<TextView>(parent, R.id.side_menu_profile_name)
    override val rating = LabeledTextView<TextView>(parent, R.id.side_menu_profile_rating)
    override val avatar = AvatarPresenter(parent.findViewById(R.id.side_menu_profile_avatar))
}
