import android.location.LocationManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import com.lanviren.taxi.android.presentation.view.*
import com.lanviren.taxi.driver.view.*
import com.lanviren.taxi.newdriver.view.*
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import lists.FeesList
import map.MapController
import map.MapController.Layer
import menu.SideMenuView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.*
import testing.AppTest
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class MainScreenTest : AppTest() {
    private lateinit var main: DriverMainActivity
    private val location get() = shadowOf(app.getSystemService(LocationManager::class.java))

    @Before
    fun setUp() {
        manager.skipRestrictions = true
    }

    private fun start(online: Boolean = false) {
        signIn()
        server.setOnline(online)
        main = open()
        idle()
    }

    private fun tap(id: Int) = click(main, id)
    private fun shows(id: Int) = main.findViewById<android.view.View>(id).isShown
    private fun opened(screen: KClass<*>) = assertEquals(screen.java.name, nextStarted()!!.component!!.className)
    private fun later() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    private fun order(time: Long = server.now()) =
        Order(Address("Mall"), time = time, cost = 20.0, tips = 5.0, fees = listOf(Fee("Fee", 1.5)), distanceKm = 6.25, durationMin = 15)

    @Test
    fun startsWithItsSideMenu() {
        start()
        assertTrue(main.presenter is presenter.MainPresenter && text(main, R.id.side_menu_profile_name) == "Sami Driver")
        main.drawerHelper.toggle()
        later()
        assertTrue(main.drawerHelper.sideMenu.run { drawerLayout.computeScroll(); idle(); drawerLayout.isDrawerOpen(drawerView) })
    }

    @Test
    fun sendsTheDriverOnWhenNotReady() {
        assertTrue(open<DriverMainActivity>().isFinishing)
        opened(SignInStatusActivity::class)
        server.register("+966500000002", "New")
        manager.signIn("+966500000002")
        open<DriverMainActivity>()
        opened(DriverRegistrationCompletedActivity::class)
        server.approve("+966500000002")
        location.setLocationEnabled(false)
        assertFalse(open<DriverMainActivity>().isFinishing)
        opened(DriverTurnOnLocationServicesActivity::class)
    }

    @Test
    fun goesOnlineAndOffline() {
        start()
        main.findViewById<android.view.View>(R.id.main_status_switch_on).performClick()
        assertTrue(shows(R.id.toolbarProgressBar))
        idle()
        assertTrue(manager.online && !shows(R.id.toolbarProgressBar) && main.getWorkingRadiusButtons().shown && !main.getChannelsPanel().shown)
        val sos = main.findViewById<android.view.View>(R.id.sos_button).layoutParams as RelativeLayout.LayoutParams
        assertEquals(R.id.main_working_radius_button_container, sos.rules[RelativeLayout.ABOVE])
        tap(R.id.main_status_switch_off)
        assertTrue(!manager.online && main.getChannelsPanel().shown && sos.rules[RelativeLayout.ABOVE] == R.id.main_channels_container)
    }

    @Test
    fun showsTheRefusalToGoOnline() {
        start()
        manager.driver!!.approved = false
        tap(R.id.main_status_switch_on)
        assertEquals("Your account is not approved yet", ShadowToast.getTextOfLatestToast())
        opened(DriverRegistrationCompletedActivity::class)
    }

    @Test
    fun showsTodaysTotals() {
        start()
        listOf(order(), order(), order(0)).forEach { manager.driver!!.orders += it.apply { status = OrderStatus.COMPLETED; finishedAt = time } }
        server.changed()
        assertTrue(shown(main).containsAll(listOf("30 min", "2 rides", "12.5 km", "Earned 50.00", "With fees 53.00")))
        val panel = main.getTotalInfoPanel()
        tap(R.id.main_total_info_container)
        later()
        assertEquals(panel.shownY(), panel.view.y)
    }

    @Test
    fun changesTheRadiusWithinBounds() {
        start(online = true)
        assertEquals("10 km", text(main, R.id.main_working_radius_button_hint))
        tap(R.id.main_working_radius_button)
        assertTrue(main.getWorkingRadiusControls().shown)
        tap(R.id.main_working_radius_plus_button)
        assertEquals("11 km", text(main, R.id.main_working_radius_text_view))
        server.setWorkingRadius(50)
        tap(R.id.main_working_radius_plus_button)
        assertFalse(manager.workingRadius != 50 || main.getWorkingRadiusPlus().androidView().isEnabled)
        server.setWorkingRadius(1)
        tap(R.id.main_working_radius_minus_button)
        assertFalse(manager.workingRadius != 1 || main.getWorkingRadiusMinus().androidView().isEnabled)
    }

    @Test
    fun switchesMapLayers() {
        start()
        val map = main.supportFragmentManager.findFragmentById(R.id.map_fragment) as map.MapController
        mapOf(R.id.main_show_heatmap_button to Layer.HEATMAP, R.id.main_show_drivers_button to Layer.DRIVERS, R.id.main_traffic_button to Layer.TRAFFIC)
            .forEach { (id, layer) ->
                tap(id)
                assertTrue(map.isLayerShown(layer) && main.findViewById<android.view.View>(id).isActivated)
                tap(id)
                assertFalse(map.isLayerShown(layer))
            }
        map.setDriverLocation(MapController.Point(24.1, 47.3))
        tap(R.id.main_my_location)
        assertEquals(24.1, (map as com.lanviren.taxi.newdriver.view.map.DriverMapFragment).mapView.centre!!.lat, 0.0)
    }

    @Test
    fun listsScheduledJobsByDay() {
        start(online = true)
        val noon = java.util.Calendar.getInstance().apply { set(2030, 0, 10, 12, 0) }.timeInMillis
        val first = listOf(noon, noon + 60_000, noon + 3 * 86_400_000).map { server.schedule(order(it)) }[0]
        server.acceptScheduled(first.id)
        assertEquals("Scheduled jobs: 2 new", text(main, R.id.main_scheduled_new))
        tap(R.id.main_scheduled_container)
        val list = open<DriverScheduledJobsActivity>(nextStarted()).findViewById<RecyclerView>(R.id.simple_list)
        idle()
        assertEquals(listOf(0, 1, 1, 0, 1), (0..4).map { list.adapter!!.getItemViewType(it) })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(first.id, nextStarted()!!.getLongExtra("order_id", 0))
    }

    @Test
    fun choosesChannels() {
        server.channels += listOf("Airport", "City")
        start()
        assertTrue(shown(main).containsAll(listOf("Channels: 0", "No channels chosen")))
        tap(R.id.main_channels_container)
        val rows = open<DriverSelectChannelsActivity>(nextStarted()).findViewById<RecyclerView>(R.id.simple_list)
        idle()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.select_channels_item_check).isChecked)
        assertTrue(manager.channels == listOf("City") && shown(main).containsAll(listOf("Channels: 1", "City")))
    }

    @Test
    fun showsTripSosCooldownOfflineOrdersAndMessages() {
        start(online = true)
        assertFalse(shows(R.id.main_back_to_trip_button))
        server.acceptOffer(server.offer(order()).id)
        tap(R.id.main_back_to_trip_button)
        opened(DriverOnTheWayActivity::class)
        tap(R.id.sos_button)
        assertTrue(manager.driver!!.sos && text(main, R.id.sos_button_text) == "Cancel SOS")
        tap(R.id.sos_button)
        assertFalse(manager.driver!!.sos)
        val t = server.now()
        server.now = { t }
        server.startCooldown(65_000, "Short break")
        assertTrue(shows(R.id.main_cooldown_container) && shown(main).containsAll(listOf("Short break", "01:05")))
        server.now = { t + 65_000 }
        later()
        assertFalse(shows(R.id.main_cooldown_container))
        manager.driver!!.futureOrdersWhenOffline = true
        server.sendMessage("Drive safely")
        assertTrue((main.getOfflineOrdersToggle() as forms.ToggleForm<*>).checked)
        assertEquals("Drive safely", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sideMenuItemsOpenTheirScreens() {
        server.features += Feature("Tips", emptyList())
        start()
        manager.driver!!.rating = 4.75
        server.changed()
        assertEquals("4.8", text(main, R.id.side_menu_profile_rating))
        val menu = main.drawerHelper.sideMenu
        listOf(DriverProfileActivity::class, DriverRecentJobsActivity::class, DriverScheduledJobsActivity::class, CreditCardsActivity::class,
            DriverPayoutActivity::class, BaseDriverPayoutActivity::class, DriverRecipientSearchActivity::class, DriverSubscriptionDetailsActivity::class,
            DriverFloatingButtonActivity::class, GetInTouchActivity::class, AboutFeatureActivity::class)
            .forEachIndexed { i, screen -> tap(menu.getTopItems(), i); opened(screen) }
        assertEquals("New", (tap(menu.getTopItems(), 10) as SideMenuView.StyledItem).getStyledText().value)
        tap(menu.getBottomItems(), 0)
        assertEquals("https://example.com/", nextStarted()!!.dataString)
    }

    /** Makes and binds side menu row [pos] as its list does, and taps it. */
    private fun tap(list: FeesList<*>, pos: Int) = list.adapter.createViewHolder(list.recycler, list.adapter.getItemViewType(pos)).let {
        list.adapter.bindViewHolder(it, pos)
        (it as SideMenuView.Item).apply { getMainText().androidView().performClick() }
    }
}
