package base

import android.os.Bundle
import android.view.MenuItem
import menu.DrawerHelper

/** A screen with the side menu; its drawer helper is made once the layout is set. */
abstract class SideMenuActivity<A, B, C> : BaseActivity<A, B, C>() {
    lateinit var drawerHelper: DrawerHelper

    abstract fun createDrawerHelper(): DrawerHelper

    override fun onPostCreate(savedInstanceState: Bundle?) {
        drawerHelper = createDrawerHelper()
        super.onPostCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        (item.itemId == android.R.id.home && drawerHelper.toggle()) || super.onOptionsItemSelected(item)
}

abstract class BaseSideMenuActivity<A, B, C> : SideMenuActivity<A, B, C>() {
    @get:JvmName("overlay") @set:JvmName("overlay")
    lateinit var overlayHelper: overlay.OverlayHelper
}
