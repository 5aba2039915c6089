/*
 * Checks the help and device-readiness screens by opening each activity, clicking its controls and
 * reading the intent Robolectric records as next started. Rows of the contact list map to email,
 * phone and web intents, and a missing mail app falls back to a toast. The background-restriction
 * and location screens read the shadowed ActivityManager, PowerManager and LocationManager and
 * check that state again on resume. The tests therefore change the shadows between pause and
 * resume and expect the screen to change its title or finish.
 */
import android.app.ActivityManager
import android.content.Intent
import android.location.LocationManager
import android.os.PowerManager
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.view.AboutFeatureActivity
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import com.lanviren.taxi.driver.view.DriverTurnOnLocationServicesActivity
import com.lanviren.taxi.newdriver.view.DriverBackgroundRestrictionsActivity
import feature.AboutFeatureModel
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.Feature
import server.FeatureItem
import testing.AppTest

class HelpTest : AppTest() {
    /**
     * Clicks the row at pos and returns the intent it started, or null if none was recorded; the
     * socials list is reached by passing its id.
     */
    private fun tap(a: GetInTouchActivity, pos: Int, list: Int = R.id.get_in_touch_items_list) =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView.performClick().let { nextStarted() }

    @Test
    fun getInTouch() {
        val a = open<GetInTouchActivity>()
        assertTrue(shown(a).containsAll(listOf("Get in touch", "help@taxi.example", "Instagram")))
        assertArrayEquals(arrayOf("help@taxi.example"), tap(a, 0)!!.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("tel:+966110000000", tap(a, 1)!!.dataString)
        assertEquals("https://taxi.example", tap(a, 2)!!.dataString)
        assertEquals("https://instagram.com/taxi", tap(a, 1, R.id.get_in_touch_socials_list)!!.dataString)
    }

    @Test
    fun noMailApp() {
        // With activity checking on, Robolectric throws when no activity resolves the email
        // intent, so nothing is recorded and the screen must show its toast instead.
        shadowOf(app).checkActivities(true)
        assertNull(tap(open(), 0))
        assertEquals("No app found to send an email", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutFeature() {
        val f = AboutFeatureModel.of(Feature("Tips", listOf(FeatureItem("ic_camera", "Card tips", "Tip by card"))))
        val a = open<AboutFeatureActivity>(Intent(app, AboutFeatureActivity::class.java).putExtra(AboutFeatureModel.EXTRA, f))
        assertTrue(shown(a).containsAll(listOf("Tips", "Card tips", "Tip by card")))
    }

    @Test
    fun backgroundRestrictions() {
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        am.setBackgroundRestricted(true)
        val a = open<DriverBackgroundRestrictionsActivity>()
        assertTrue(shown(a).containsAll(listOf("Battery optimisation", "Background restriction")))
        click(a, R.id.button_ok)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStarted()!!.action)
        click(a, R.id.button_skip_forevermore)
        assertTrue(manager.skipRestrictions && a.isFinishing)
        // A second instance is created while the app is still restricted; clearing both the
        // restriction and battery optimisation then lets its resume check finish it.
        val c = buildActivity(DriverBackgroundRestrictionsActivity::class.java).setup()
        am.setBackgroundRestricted(false)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertTrue(c.pause().resume().get().isFinishing)
    }

    @Test
    fun locationServices() {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setLocationEnabled(false)
        val c = buildActivity(DriverTurnOnLocationServicesActivity::class.java).setup()
        val a = c.get()
        assertEquals("Location is off", a.title)
        assertTrue("Turn on location services in your device settings" in shown(a))
        click(a, R.id.location_services_button)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted()!!.action)
        // Location on with GPS off moves the screen to its GPS prompt, and enabling GPS as well
        // lets the next resume close it.
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertEquals("Turn on GPS for accurate location", c.pause().resume().get().title)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertTrue(c.pause().resume().get().isFinishing)
    }
}
