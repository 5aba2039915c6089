import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import com.lanviren.taxi.android.presentation.view.AboutFeatureActivity
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import com.lanviren.taxi.android.presentation.view.SignInStatusActivity
import com.lanviren.taxi.driver.view.BaseDriverPayoutActivity
import com.lanviren.taxi.driver.view.DriverPayoutActivity
import com.lanviren.taxi.driver.view.DriverTurnOnLocationServicesActivity
import com.lanviren.taxi.newdriver.view.*
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import forms.SlidingPanelForm
import forms.ToggleForm
import map.MapController
import menu.SideMenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import presenter.MainPresenter
import sa.com.almeny.al.kharj.driver.R
import server.Address
import server.Feature
import server.Fee
import server.Order
import server.OrderStatus
import testing.AppTest
import java.time.Duration
import java.util.Calendar

class MainScreenTest : AppTest() {
    private lateinit var main: DriverMainActivity

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        }
        manager.skipRestrictions = true
    }

    private fun start(online: Boolean = false) {
        signIn()
        if (online) server.setOnline(true)
        main = open()
        idle()
    }

    private fun later() = ShadowLooper.idleMainLooper(Duration.ofSeconds(1))

    private fun shows(id: Int) = main.findViewById<View>(id).isShown

    private fun order(time: Long = server.now(), channel: String = "") = Order(Address("Mall"), Address("Airport"), time = time, channel = channel,
        cost = 20.0, tips = 5.0, fees = listOf(Fee("Service", 1.5)), distanceKm = 6.25, durationMin = 15)

    @Test
    fun startsWithSideMenuAndPresenter() {
        start()
        assertTrue(main.presenter is MainPresenter)
        assertEquals("Sami Driver", text(main, R.id.side_menu_profile_name))
        assertTrue(main.drawerHelper.toggle())
        idle()
        assertTrue(main.drawerHelper.sideMenu.run { drawerLayout.isDrawerOpen(drawerView) })
    }

    @Test
    fun sendsTheDriverWhereTheStartNeedsIt() {
        open<DriverMainActivity>()
        assertEquals(SignInStatusActivity::class.java.name, nextStarted()!!.component!!.className)
        server.register("+966500000002", "New")
        manager.signIn("+966500000002")
        assertTrue(open<DriverMainActivity>().isFinishing)
        assertEquals(DriverRegistrationCompletedActivity::class.java.name, nextStarted()!!.component!!.className)
        server.approve("+966500000002")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        assertFalse(open<DriverMainActivity>().isFinishing)
        assertEquals(DriverTurnOnLocationServicesActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun goesOnlineAndOffline() {
        start()
        main.findViewById<View>(R.id.main_status_switch_on).performClick()
        assertTrue(shows(R.id.toolbarProgressBar))
        idle()
        assertTrue(manager.online)
        assertFalse(shows(R.id.toolbarProgressBar))
        assertTrue((main.getWorkingRadiusButtons() as SlidingPanelForm<*>).shown)
        assertFalse(main.getChannelsPanel().shown)
        val sos = main.findViewById<View>(R.id.sos_button).layoutParams as RelativeLayout.LayoutParams
        assertEquals(R.id.main_working_radius_button_container, sos.rules[RelativeLayout.ABOVE])
        click(main, R.id.main_status_switch_off)
        idle()
        assertFalse(manager.online)
        assertTrue(main.getChannelsPanel().shown)
        assertEquals(R.id.main_channels_container, sos.rules[RelativeLayout.ABOVE])
    }

    @Test
    fun refusedOnlineShowsTheMessage() {
        start()
        manager.driver!!.approved = false
        click(main, R.id.main_status_switch_on)
        idle()
        assertEquals("Your account is not approved yet", ShadowToast.getTextOfLatestToast())
        assertFalse(main.getStatusSwitch().view.isChecked)
    }

    @Test
    fun showsTodaysTotals() {
        start(online = true)
        listOf(order(), order(), order(server.now() - 2 * 86_400_000)).forEach {
            manager.driver!!.orders += it.apply { status = OrderStatus.COMPLETED; finishedAt = time }
        }
        server.changed()
        assertTrue(shown(main).containsAll(listOf("30 min", "2 rides", "12.5 km", "Earned 50.00", "With fees 53.00")))
        val panel = main.getTotalInfoPanel()
        click(main, R.id.main_total_info_container)
        later()
        assertEquals(panel.shownY(), panel.view.y)
        click(main, R.id.main_total_info_container)
        later()
        assertEquals(panel.hiddenY(), panel.view.y)
    }

    @Test
    fun changesTheWorkingRadiusWithinBounds() {
        start(online = true)
        assertEquals("10 km", text(main, R.id.main_working_radius_button_hint))
        click(main, R.id.main_working_radius_button)
        assertTrue(main.getWorkingRadiusControls().shown)
        click(main, R.id.main_working_radius_plus_button)
        assertEquals(11, manager.driver!!.radius)
        assertEquals("11 km", text(main, R.id.main_working_radius_text_view))
        server.setWorkingRadius(50)
        click(main, R.id.main_working_radius_plus_button)
        assertEquals(50, manager.workingRadius)
        assertFalse(main.getWorkingRadiusPlus().androidView().isEnabled)
        server.setWorkingRadius(1)
        click(main, R.id.main_working_radius_minus_button)
        assertEquals(1, manager.workingRadius)
        assertFalse(main.getWorkingRadiusMinus().androidView().isEnabled)
        click(main, R.id.main_working_radius_button)
        assertFalse(main.getWorkingRadiusControls().shown)
    }

    @Test
    fun switchesMapLayers() {
        start()
        val map = supportMap()
        mapOf(R.id.main_show_heatmap_button to MapController.Layer.HEATMAP, R.id.main_show_drivers_button to MapController.Layer.DRIVERS,
            R.id.main_traffic_button to MapController.Layer.TRAFFIC).forEach { (id, layer) ->
            click(main, id)
            assertTrue(map.isLayerShown(layer) && main.findViewById<View>(id).isActivated)
            click(main, id)
            assertFalse(map.isLayerShown(layer) || main.findViewById<View>(id).isActivated)
        }
        val here = MapController.Point(24.1, 47.3)
        map.setDriverLocation(here)
        click(main, R.id.main_my_location)
        assertEquals(here, map.mapView.centre)
    }

    private fun supportMap() = main.supportFragmentManager.findFragmentById(R.id.map_fragment) as com.lanviren.taxi.newdriver.view.map.DriverMapFragment

    @Test
    fun listsScheduledJobsByDay() {
        start(online = true)
        val noon = Calendar.getInstance().apply { set(2030, 0, 10, 12, 0) }.timeInMillis
        val first = server.schedule(order(noon))
        server.schedule(order(noon + 60_000))
        server.schedule(order(noon + 3 * 86_400_000))
        server.acceptScheduled(first.id)
        assertEquals("Scheduled jobs: 2 new", text(main, R.id.main_scheduled_new))
        click(main, R.id.main_scheduled_container)
        val jobs = open<DriverScheduledJobsActivity>(nextStarted())
        idle()
        val list = jobs.findViewById<RecyclerView>(R.id.simple_list)
        assertEquals(listOf(0, 1, 1, 0, 1), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val job = nextStarted()!!
        assertEquals(DriverScheduledJobActivity::class.java.name, job.component!!.className)
        assertEquals(first.id, job.getLongExtra("order_id", 0))
    }

    @Test
    fun scheduledJobsSaysWhenThereAreNone() {
        start()
        assertTrue(shown(open<DriverScheduledJobsActivity>()).contains("No scheduled jobs"))
    }

    @Test
    fun choosesChannels() {
        server.channels += listOf("Airport", "City")
        start()
        assertTrue(shown(main).containsAll(listOf("Channels: 0", "No channels chosen")))
        click(main, R.id.main_channels_container)
        val screen = open<DriverSelectChannelsActivity>(nextStarted())
        idle()
        val rows = screen.findViewById<RecyclerView>(R.id.simple_list)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(listOf("City"), manager.channels)
        assertTrue(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.widget.CheckBox>(R.id.select_channels_item_check).isChecked)
        assertTrue(shown(main).containsAll(listOf("Channels: 1", "City")))
    }

    @Test
    fun backToTripSosCooldownOfflineOrdersAndMessages() {
        start(online = true)
        assertFalse(shows(R.id.main_back_to_trip_button))
        server.acceptOffer(server.offer(order()).id)
        click(main, R.id.main_back_to_trip_button)
        assertEquals(DriverOnTheWayActivity::class.java.name, nextStarted()!!.component!!.className)
        click(main, R.id.sos_button)
        assertTrue(manager.driver!!.sos)
        assertEquals("Cancel SOS", text(main, R.id.sos_button_text))
        click(main, R.id.sos_button)
        assertFalse(manager.driver!!.sos)
        assertEquals("SOS", text(main, R.id.sos_button_text))
        val t = server.now()
        server.now = { t }
        server.startCooldown(65_000, "Short break")
        assertTrue(shows(R.id.main_cooldown_container) && shown(main).containsAll(listOf("Short break", "01:05")))
        server.now = { t + 65_000 }
        later()
        assertFalse(shows(R.id.main_cooldown_container))
        manager.driver!!.futureOrdersWhenOffline = true
        server.sendMessage("Drive safely")
        assertTrue((main.getOfflineOrdersToggle() as ToggleForm<*>).checked)
        assertEquals("Drive safely", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sideMenuOpensEachScreen() {
        server.features += Feature("Tips", emptyList())
        start()
        manager.driver!!.rating = 4.75
        server.changed()
        assertEquals("4.8", text(main, R.id.side_menu_profile_rating))
        val menu = main.drawerHelper.sideMenu
        val opened = (0 until menu.getTopItems().adapter.itemCount).map { item(menu.getTopItems(), it); nextStarted()!!.component!!.className }
        assertEquals(listOf(DriverProfileActivity::class, DriverRecentJobsActivity::class, DriverScheduledJobsActivity::class,
            CreditCardsActivity::class, DriverPayoutActivity::class, BaseDriverPayoutActivity::class, DriverRecipientSearchActivity::class,
            DriverSubscriptionDetailsActivity::class, DriverFloatingButtonActivity::class, GetInTouchActivity::class,
            AboutFeatureActivity::class).map { it.java.name }, opened)
        assertEquals("New", (item(menu.getTopItems(), 10) as SideMenuView.StyledItem).getStyledText().getValue())
        item(menu.getBottomItems(), 0)
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
    }

    /** Binds side menu row [pos] as the list does and taps it. */
    private fun item(list: lists.FeesList<*>, pos: Int): SideMenuView.Item {
        val holder = list.adapter.createViewHolder(list.recycler, list.adapter.getItemViewType(pos))
        list.adapter.bindViewHolder(holder, pos)
        return (holder as SideMenuView.Item).also { it.getMainText().androidView().performClick() }
    }
}
