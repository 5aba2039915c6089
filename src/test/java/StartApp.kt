/*
 * Smoke tests that start the launcher activity, and then every activity in the manifest, for a
 * signed-in driver, and check that each one is attached to a window.
 */
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import cvv.CvvDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

/** Starts the manifest's launcher activity for a signed-in driver (-Dstart.phone) and prints what it shows. */
@Suppress("UNCHECKED_CAST")
class StartApp : AppTest() {
    /**
     * Loads the activity by class name and runs it through setup, which creates, starts, resumes
     * and shows it.
     */
    private fun build(name: String, intent: Intent? = null) = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()

    @Test
    fun start() {
        signIn(System.getProperty("start.phone", "+966500000001"))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val a = build(launch.component!!.className, launch)
        idle()
        shown(a).forEach(::println)
        // The cast fails unless the launcher is DriverMainActivity, and its side menu must list at
        // least one top item.
        assertTrue((a as DriverMainActivity).drawerHelper.sideMenu.getTopItems().adapter.itemCount > 0)
    }

    @Test
    fun everyScreenOpens() {
        signIn()
        val screens = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val opened = screens.map { build(it.name) }
        assertEquals(screens.size, opened.count { it.window.decorView.isAttachedToWindow })
        // single() also checks that exactly one CreditCardsActivity was opened.
        val cards = opened.filterIsInstance<CreditCardsActivity>().single()
        assertTrue(CvvDialog(cards, cards) {}.apply { show() }.isShowing)
    }
}
