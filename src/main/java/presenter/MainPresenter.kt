/*
 * Drives the driver's main screen from DriverManager and its server. start wires the clicks once:
 * the online switch, radius, totals, panels, SOS and map layer toggles. It then runs the base
 * start and, unless the activity is finishing, opens the background-restrictions or location
 * screens when they are needed. refresh re-reads everything, routes away when the driver is
 * missing or not approved, and reschedules itself every second while a cooldown runs. It opens the
 * payment screen once per order awaiting payment. Server refusals are shown as messages.
 */
package presenter

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.SignInStatusActivity
import com.lanviren.taxi.driver.view.DriverTurnOnLocationServicesActivity
import com.lanviren.taxi.newdriver.view.*
import contract.ValueView
import contract.VisibilityView
import driverapp.DriverManager
import location.LocationRequirement
import map.MapController
import map.MapController.Layer
import ol.money
import presentation.MainView
import server.OrderStatus
import server.Refused
import sa.com.almeny.al.kharj.driver.R.string as s

/** The main screen; a driver not signed in (or not approved) is sent to sign in (or to registration completed). */
class MainPresenter(private val activity: Activity, view: MainView, manager: DriverManager) :
    ScreenPresenter<MainView>(view, manager), MapController.Listener {
    private val server = manager.server
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is refresh as a Runnable, posted for the one-second cooldown ticks.
     */
    private val tick = Runnable(::refresh)
    /**
     * Maps each toggle to its layer. map stays null until onMapReady, so toggle clicks before then
     * only flip the toggle.
     */
    private val layers = mapOf(view.getHeatmapButton() to Layer.HEATMAP, view.getDriversButton() to Layer.DRIVERS, view.getTrafficButton() to Layer.TRAFFIC)
    /**
     * Remembers the last visibility sent to each view, so show() can skip setVisible when nothing
     * changed.
     */
    private val shown = HashMap<VisibilityView, Boolean>()
    private var map: MapController? = null
    /**
     * Non-null while an online switch change is pending. During that time refresh shows this
     * wanted state and the toolbar progress instead of the driver's actual flag.
     */
    private var target: Boolean? = null
    private var radiusOpen = false
    private var totalsOpen = false
    /**
     * Holds the id of the last order whose payment screen was opened, so repeated refreshes open
     * it only once per order.
     */
    private var paidOrder = 0L

    private fun open(screen: Class<*>) = activity.startActivity(Intent(activity, screen))

    private fun route(screen: Class<*>) {
        // Opens the screen and finishes this one unless it is already finishing, so repeated
        // refreshes route at most once.
        if (!activity.isFinishing) open(screen).also { activity.finish() }
    }

    private fun call(block: () -> Unit) = try { block() } catch (e: Refused) { view.showMessage(e.message.orEmpty()) }

    private fun ValueView.text(id: Int, vararg args: Any) = setValue(activity.getString(id, *args))

    private fun VisibilityView.show(visible: Boolean) {
        // put returns the previous value, or null on first use, and null never equals a Boolean,
        // so the first show always applies.
        if (shown.put(this, visible) != visible) setVisible(visible)
    }

    override fun start(): Unit = with(view) {
        // The wanted state shows at once, and the server call is posted so the progress appears
        // first. Because call catches Refused, target is cleared and refresh runs even after a
        // refusal.
        getStatusSwitch().bindClick { on ->
            target = on
            refresh()
            handler.post { call { manager.online = on }; target = null; refresh() }
        }
        getWorkingRadiusHint().setOnClick { radiusOpen = !radiusOpen; refresh() }
        getWorkingRadiusPlus().setOnClick { call { manager.changeRadius(true) } }
        getWorkingRadiusMinus().setOnClick { call { manager.changeRadius(false) } }
        getTotalInfoPanel().setOnClick { totalsOpen = !totalsOpen; refresh() }
        getScheduledPanel().setOnClick { open(DriverScheduledJobsActivity::class.java) }
        getChannelsPanel().setOnClick { open(DriverSelectChannelsActivity::class.java) }
        getBackToTripButton().setOnClick { open(DriverOnTheWayActivity::class.java) }
        // A null driver counts as not in SOS, so a tap then requests SOS on.
        getSosButton().setOnClick { call { server.setSos(manager.driver?.sos != true) } }
        layers.forEach { (toggle, layer) ->
            toggle.bindClick { on -> map?.run { showLayer(layer, on); toggle.setChecked(isLayerShown(layer)) } }
        }
        addMapListener(this@MainPresenter)
        super.start()
        // If the activity is already finishing after the base start, no further screens are
        // opened.
        if (activity.isFinishing) return
        // Both checks can open a screen on top of main, and neither one finishes this activity.
        if (!manager.skipRestrictions && BackgroundRestrictionsAdapter(activity).restrictions.isNotEmpty())
            open(DriverBackgroundRestrictionsActivity::class.java)
        if (LocationRequirement.unmet(activity).isNotEmpty()) open(DriverTurnOnLocationServicesActivity::class.java)
    }

    override fun onMapReady(map: MapController) {
        this.map = map
        layers.forEach { (toggle, layer) -> toggle.setChecked(map.isLayerShown(layer)) }
    }

    override fun refresh(): Unit = with(view) {
        val d = manager.driver ?: return route(SignInStatusActivity::class.java)
        if (!d.approved) return route(DriverRegistrationCompletedActivity::class.java)
        // target takes priority so the switch does not jump back while its request is pending.
        getStatusSwitch().setChecked(target ?: d.online)
        getToolbarProgress().show(target != null)
        with(manager.todayTotals()) {
            getTotalDuration().text(s.Main_Total_Duration, durationMin)
            getTotalRides().text(s.Main_Total_Rides, rides)
            getTotalDistance().text(s.Main_Total_Distance, "%.1f".format(distanceKm))
            getTotalEarned().text(s.Main_Total_Earned, money(earned))
            getTotalEarnedWithFees().text(s.Main_Total_EarnedWithFees, money(earnedWithFees))
        }
        getTotalInfoPanel().show(totalsOpen)
        getWorkingRadiusHint().text(s.Main_Radius, d.radius)
        getWorkingRadiusText().text(s.Main_Radius, d.radius)
        // Plus and minus are disabled at the bounds; e.g. with radius 10 and a maximum of 10, plus
        // is disabled.
        getWorkingRadiusPlus().setEnabled(d.radius < d.radiusMax)
        getWorkingRadiusMinus().setEnabled(d.radius > d.radiusMin)
        getWorkingRadiusButtons().show(d.online)
        // The radius controls need both online status and the hint toggled open.
        getWorkingRadiusControls().show(d.online && radiusOpen)
        getMapButtonsPanel().show(true)
        getScheduledPanel().show(true)
        getScheduledNew().text(s.Main_ScheduledNew, server.newScheduledCount)
        getOfflineOrdersToggle().setChecked(d.futureOrdersWhenOffline)
        getChannelsPanel().show(!d.online)
        getChannelsCount().text(s.Main_ChannelsCount, d.channels.size)
        getChannelsList().setValue(d.channels.joinToString().ifEmpty { activity.getString(s.Main_NoChannels) })
        val order = server.activeOrder
        getBackToTripButton().show(order != null)
        // Payment opens only for an active order that awaits payment and differs from paidOrder.
        // E.g. order 42 opens once, and later refreshes that still see 42 skip it.
        if (order?.status == OrderStatus.WAITING_PAYMENT && order.id != paidOrder) { paidOrder = order.id; open(DriverPaymentActivity::class.java) }
        getSosButton().text(if (d.sos) s.Main_Button_CancelSos else s.Main_Button_Sos)
        val left = server.cooldownLeft()
        getCooldownPanel().show(left > 0)
        getCooldownTitle().setValue(d.cooldownTitle)
        // Milliseconds are rounded up to whole seconds, e.g. 1500 ms shows "00:02" and 1 ms shows
        // "00:01", so the timer never reads zero while the panel is visible.
        getCooldownTime().setValue(DateUtils.formatElapsedTime((left + 999) / 1000))
        // Any pending tick is removed first, so each refresh leaves at most one scheduled. None is
        // scheduled once the cooldown reaches zero.
        handler.removeCallbacks(tick)
        if (left > 0) handler.postDelayed(tick, 1000)
        server.takeMessages().forEach { showMessage(it) }
        updateLayout()
    }

    override fun stop() {
        // Drops both the cooldown tick and any pending online-switch post, so neither runs after
        // stop.
        handler.removeCallbacksAndMessages(null)
        super.stop()
    }
}
