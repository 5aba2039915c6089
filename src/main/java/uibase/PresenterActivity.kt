package uibase

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import base.BaseActivity
import sa.com.almeny.al.kharj.driver.R
import views.ButtonView
import views.IconView

/** A screen with its own top bar (top_bar): a navigation button, a title and an action button. */
open class PresenterActivity<A, B, C> : BaseActivity<A, B, C>() {
    class NavigationButton(activity: Activity) : ButtonView<ImageButton>(activity, R.id.navigation_button) {
        @JvmField
        val icon = IconView<ImageButton>(view)
    }

    val navigationButton by lazy { NavigationButton(this) }

    val actionButton by lazy { ButtonView<Button>(this, R.id.action_button) }

    fun getTitleBar() = toolbar
}
