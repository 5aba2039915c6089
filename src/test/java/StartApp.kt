import android.app.Activity
import android.content.pm.PackageManager
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import cvv.CvvDialog
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

/** Starts the manifest's launcher activity for a signed-in driver (-Dstart.phone) and prints what it shows. */
class StartApp : AppTest() {
    @Test
    fun start() {
        signIn(System.getProperty("start.phone") ?: "+966500000001")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val a = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        idle()
        shown(a).forEach(::println)
        assertTrue(a is DriverMainActivity && a.drawerHelper.sideMenu.getTopItems().adapter.itemCount > 0)
    }

    @Test
    fun everyScreenOpens() {
        signIn()
        val screens = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        @Suppress("UNCHECKED_CAST")
        val opened = screens.map { Robolectric.buildActivity(Class.forName(it.name) as Class<Activity>).setup().get() }
        assertEquals(screens.size, opened.count { it.window.decorView.isAttachedToWindow })
        val cards = opened.filterIsInstance<CreditCardsActivity>().single()
        assertTrue(CvvDialog(cards, cards) {}.apply { show() }.isShowing)
    }
}
