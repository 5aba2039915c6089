/*
 * Builds a screen's side menu and starts its presenter with a callback that closes the drawers,
 * then stops the presenter when the activity is destroyed. It also provides a drawer-arrow
 * drawable whose progress is set by name, and a runnable that colours the status bar primary dark.
 */
package menu

import android.app.Activity
import android.content.Context
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import base.SideMenuActivity
import sa.com.almeny.al.kharj.driver.R
import sidemenu.SideMenu

/** The screen's side menu and its presenter, stopped with the screen. */
class DrawerHelper(activity: SideMenuActivity<*, *, *>) {
    val sideMenu = SideMenu(activity)

    init {
        val presenter = SideMenuPresenter(activity, sideMenu, activity.getAppManager()) { sideMenu.drawerLayout.closeDrawers() }
        presenter.start()
        activity.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_DESTROY) presenter.stop() })
    }

    fun toggle(): Boolean = with(sideMenu) {
        if (drawerLayout.isDrawerOpen(drawerView)) drawerLayout.closeDrawer(drawerView) else drawerLayout.openDrawer(drawerView)
        true
    }
}

class DrawerToggleDrawable(context: Context) : DrawerArrowDrawable(context) {
    /**
     * A progress of 0 draws the three-line icon, 1 the arrow, and values between blend the two.
     */
    fun setOpenProgress(progress: Float) = setProgress(progress)
}

class MainSetupCallback(private val activity: Activity) : Runnable {
    override fun run() {
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.primary_dark)
    }
}

typealias CompatImageButtonForm = forms.CompatImageButtonForm
