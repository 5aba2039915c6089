import android.app.Activity
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

/** Starts the manifest's launcher activity with a signed-in driver (phone: -Dstart.phone) and prints what it shows. */
class StartApp : AppTest() {
    @Test
    fun start() {
        signIn(System.getProperty("start.phone") ?: "+966500000001")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        idle()
        shown(activity).forEach(::println)
        assertTrue(activity is DriverMainActivity && activity.drawerHelper.sideMenu.getTopItems().adapter.itemCount > 0)
    }
}
