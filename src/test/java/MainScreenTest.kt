/*
 * Exercises the driver's main activity against the fake server. The start helper skips the
 * background-restriction prompt, signs in, sets the online state on the server, opens the activity
 * and idles, and each test then changes server or driver state and reads the views. After a test
 * writes driver fields directly, it calls server.changed() or another server method so the screen
 * refreshes. Animations and countdowns move forward through later(), which runs the main looper
 * one second ahead. The tests cover redirects when the driver is not ready, the online switch,
 * daily totals, working-radius bounds, map layers, scheduled jobs, channels, the trip, SOS,
 * cooldown, messages and the side menu.
 */
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout.ABOVE
import android.widget.RelativeLayout.LayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.newdriver.view.*
import com.lanviren.taxi.newdriver.view.map.DriverMapFragment
import lists.FeesList
import map.MapController.Layer
import map.MapController.Point
import menu.SideMenuView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import sa.com.almeny.al.kharj.driver.R
import server.*
import testing.AppTest
import java.util.concurrent.TimeUnit.SECONDS

class MainScreenTest : AppTest() {
    private lateinit var main: DriverMainActivity
    /**
     * Reads manager.driver on each access, so it reflects whichever driver signIn() set up.
     */
    private val d get() = manager.driver!!

    private fun start(online: Boolean = false) {
        // Without this flag the main screen also starts the background-restriction screen, as the
        // first test shows.
        manager.skipRestrictions = true
        signIn()
        server.setOnline(online)
        main = open()
        idle()
    }

    private fun tap(id: Int) = click(main, id)
    private fun v(id: Int) = main.findViewById<View>(id)
    private fun shows(vararg texts: String) = assertTrue(shown(main).containsAll(texts.toList()))
    /**
     * Compares only the simple class name of the next started activity, and each call consumes one
     * recorded start.
     */
    private fun opened(screen: String) = assertEquals(screen, nextStarted()!!.component!!.className.substringAfterLast('.'))
    private fun later() = ShadowLooper.idleMainLooper(1, SECONDS)
    /**
     * Each order counts 15 minutes, 6.25 km, a 20.0 cost, 5.0 tips and one 1.5 fee, and its time
     * defaults to the server clock so it falls on today.
     */
    private fun order(time: Long = server.now()) = Order(Address("Mall"), time = time, cost = 20.0, tips = 5.0, fees = listOf(Fee("F", 1.5)), distanceKm = 6.25, durationMin = 15)
    /**
     * Taps the main-screen container, opens the activity it started as type A and returns that
     * screen's list after idling.
     */
    private inline fun <reified A : android.app.Activity> list(id: Int) = tap(id).let { open<A>(nextStarted()).findViewById<RecyclerView>(R.id.simple_list) }.also { idle() }

    @Test
    fun sendsTheDriverOnWhenNotReady() {
        // Redirects are checked in sequence: signed out, then unapproved, then location off, which
        // starts the location screen followed by the background-restriction screen.
        assertTrue(open<DriverMainActivity>().isFinishing)
        opened("SignInStatusActivity")
        signIn().approved = false
        open<DriverMainActivity>()
        opened("DriverRegistrationCompletedActivity")
        d.approved = true
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        open<DriverMainActivity>()
        opened("DriverTurnOnLocationServicesActivity")
        opened("DriverBackgroundRestrictionsActivity")
    }

    @Test
    fun switchesOnlineOrShowsTheRefusal() {
        start()
        v(R.id.main_status_switch_on).performClick()
        assertTrue(v(R.id.toolbarProgressBar).isShown)
        idle()
        // The SOS button is anchored above the radius container while online and above the
        // channels container once offline.
        val sos = v(R.id.sos_button).layoutParams as LayoutParams
        assertTrue(manager.online && !v(R.id.toolbarProgressBar).isShown && main.getWorkingRadiusButtons().shown && !main.getChannelsPanel().shown)
        assertEquals(R.id.main_working_radius_button_container, sos.rules[ABOVE])
        tap(R.id.main_status_switch_off)
        assertTrue(!manager.online && main.getChannelsPanel().shown && sos.rules[ABOVE] == R.id.main_channels_container)
        d.approved = false
        tap(R.id.main_status_switch_on)
        assertEquals("Your account is not approved yet", getTextOfLatestToast())
    }

    @Test
    fun showsTodaysTotals() {
        start()
        // Two orders finish now and one at time zero, so only two count today: 2 × 15 = 30 min, 2
        // × 6.25 = 12.5 km, 2 × (20 + 5) = 50.00 earned and 50 + 2 × 1.5 = 53.00 with fees.
        listOf(order(), order(), order(0)).forEach { d.orders += it.apply { status = OrderStatus.COMPLETED; finishedAt = time } }
        server.changed()
        shows("30 min", "2 rides", "12.5 km", "Earned 50.00", "With fees 53.00")
        tap(R.id.main_total_info_container)
        later()
        main.getTotalInfoPanel().run { assertEquals(shownY(), view.y) }
    }

    @Test
    fun changesTheRadiusWithinBounds() {
        start(online = true)
        later()
        main.getWorkingRadiusButtons().run { assertEquals(shownY(), view.y) }
        tap(R.id.main_working_radius_button)
        // One press of the plus button moves the radius from 10 to 11 km.
        tap(R.id.main_working_radius_plus_button)
        assertTrue(main.getWorkingRadiusControls().shown && text(main, R.id.main_working_radius_text_view) == "11 km")
        // At the upper bound 50 the plus button, and at the lower bound 1 the minus button, leaves
        // the radius unchanged and is disabled.
        mapOf(50 to R.id.main_working_radius_plus_button, 1 to R.id.main_working_radius_minus_button).forEach { (r, id) ->
            server.setWorkingRadius(r)
            tap(id)
            assertFalse(manager.workingRadius != r || v(id).isEnabled)
        }
    }

    @Test
    fun switchesMapLayers() {
        start()
        val map = main.supportFragmentManager.findFragmentById(R.id.map_fragment) as DriverMapFragment
        mapOf(R.id.main_show_heatmap_button to Layer.HEATMAP, R.id.main_show_drivers_button to Layer.DRIVERS, R.id.main_traffic_button to Layer.TRAFFIC)
            .forEach { (id, layer) ->
                tap(id)
                assertTrue(map.isLayerShown(layer) && v(id).isActivated)
                tap(id)
                assertFalse(map.isLayerShown(layer))
            }
        tap(R.id.main_my_location)
        // With no location fix yet, the button leaves the map uncentred.
        assertNull(map.mapView.centre)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").apply { latitude = 24.1; longitude = 47.3 })
        tap(R.id.main_my_location)
        assertEquals(Point(24.1, 47.3), map.mapView.centre)
    }

    @Test
    fun listsScheduledJobsByDay() {
        start(online = true)
        val noon = java.util.Calendar.getInstance().apply { set(2030, 0, 10, 12, 0) }.timeInMillis
        // Three jobs fall at noon, a minute later and three days later, and accepting the first
        // leaves two new.
        val first = listOf(noon, noon + 60_000, noon + 3 * 86_400_000).map { server.schedule(order(it)) }[0]
        server.acceptScheduled(first.id)
        assertEquals("Scheduled jobs: 2 new", text(main, R.id.main_scheduled_new))
        val list = list<DriverScheduledJobsActivity>(R.id.main_scheduled_container)
        // The view types group jobs by day: 0 opens each day and 1 is a job, giving two jobs under
        // the first day and one under the day three days later, so child 1 is the first job.
        assertEquals(listOf(0, 1, 1, 0, 1), (0..4).map { list.adapter!!.getItemViewType(it) })
        list.getChildAt(1).performClick()
        assertEquals(first.id, nextStarted()!!.getLongExtra("order_id", 0))
    }

    @Test
    fun choosesChannels() {
        server.channels += listOf("Airport", "City")
        start()
        shows("Channels: 0", "No channels chosen")
        val list = list<DriverSelectChannelsActivity>(R.id.main_channels_container)
        // Checking the second channel updates the main screen to a count of 1 and shows that
        // channel's name.
        list.getChildAt(1).performClick()
        idle()
        assertTrue(list.getChildAt(1).findViewById<CheckBox>(R.id.select_channels_item_check).isChecked)
        shows("Channels: 1", "City")
    }

    @Test
    fun showsTripSosCooldownOfflineOrdersAndMessages() {
        start(online = true)
        assertFalse(v(R.id.main_back_to_trip_button).isShown)
        server.acceptOffer(server.offer(order()).id)
        tap(R.id.main_back_to_trip_button)
        opened("DriverOnTheWayActivity")
        tap(R.id.sos_button)
        assertTrue(d.sos && text(main, R.id.sos_button_text) == "Cancel SOS")
        tap(R.id.sos_button)
        assertFalse(d.sos)
        val t = server.now()
        // Freezing server.now makes the 65 000 ms cooldown read 01:05, and moving the clock to its
        // end and idling hides it.
        server.now = { t }
        server.startCooldown(65_000, "Break")
        shows("Break", "01:05")
        server.now = { t + 65_000 }
        later()
        assertFalse(v(R.id.main_cooldown_container).isShown)
        d.futureOrdersWhenOffline = true
        // A pushed message shows as a toast and also refreshes the offline-orders toggle from the
        // driver flag set just before.
        server.sendMessage("Hi")
        assertTrue((main.getOfflineOrdersToggle() as forms.ToggleForm<*>).checked && getTextOfLatestToast() == "Hi")
    }

    @Test
    fun sideMenuOpensItsScreens() {
        server.features += Feature("Tips", emptyList())
        start()
        d.rating = 4.75
        server.changed()
        // The drawer opens with an animation, so the looper is advanced and computeScroll settles
        // the drawer before the header is read.
        main.drawerHelper.run { toggle(); later(); sideMenu.drawerLayout.computeScroll(); idle() }
        // A 4.75 rating is shown to one decimal as 4.8.
        shows("Sami Driver", "4.8")
        val menu = main.drawerHelper.sideMenu
        val items = ("DriverProfile DriverRecentJobs DriverScheduledJobs CreditCards DriverPayout BaseDriverPayout DriverRecipientSearch " +
            "DriverSubscriptionDetails DriverFloatingButton GetInTouch AboutFeature").split(" ")
            .mapIndexed { i, screen -> tap(menu.getTopItems(), i).also { opened(screen + "Activity") } }
        assertEquals("New", (items[10] as SideMenuView.StyledItem).getStyledText().value)
        tap(menu.getBottomItems(), 0)
        assertEquals("https://taxi.example", nextStarted()!!.dataString)
    }

    /**
     * Builds and binds a view holder straight from the adapter instead of through layout, then
     * clicks the item's main text and returns the item.
     */
    private fun tap(list: FeesList<*>, pos: Int) = list.adapter.run { createViewHolder(list.recycler, getItemViewType(pos)).also { bindViewHolder(it, pos) } }
        .let { (it as SideMenuView.Item).apply { getMainText().androidView().performClick() } }
}
