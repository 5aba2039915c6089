/*
 * Builds the driver's main screen by inflating the driver layout into a toolbar frame, then
 * wrapping each widget in a form object (text, toggle, visibility or sliding panel) that the
 * MainView getters return. Sliding panels work out their hidden and shown Y from siblings laid out
 * around them: the status container, the scheduled panel or the map touch layout. In portrait they
 * re-apply that Y through postInPortrait, after layout. The status switch form also recolours the
 * status area and moves the SOS button. All lateinit fields are assigned in onCreate, so the
 * getters and postInPortrait must not run before it.
 */
package com.lanviren.taxi.newdriver.view

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import base.BaseSideMenuActivity
import click.SingleClickListener
import com.lanviren.taxi.newdriver.view.map.DriverMapFragment
import contract.ToggleView
import contract.ValueView
import contract.VisibilityView
import core.event.EventHandler
import forms.ButtonForm
import forms.ImageButtonForm
import forms.SlidingPanelForm
import forms.TextForm
import forms.ToggleForm
import forms.VisibilityForm
import map.MapController
import menu.CompatImageButtonForm
import menu.DrawerHelper
import menu.DrawerToggleDrawable
import menu.MainSetupCallback
import overlay.OverlayHelper
import presentation.MainView
import presenter.MainPresenter
import sa.com.almeny.al.kharj.driver.R
import state.MainActions
import state.MainState
import util.ActivityUtils
import util.ViewAnimations
import java.util.function.Consumer
import kotlin.math.max
import kotlin.math.min

class DriverMainActivity :
    BaseSideMenuActivity<MainState, MainActions, EventHandler>(),
    MainView {

    companion object {
        const val NO_FLAGS = 0

        // Runs the command on the view once the map touch layout has been laid out, only in portrait
        @JvmStatic
        fun postInPortrait(activity: DriverMainActivity, view: View, command: Runnable) {
            // Does nothing in landscape. The outer post waits for mapTouchLayout's pending layout
            // pass. The inner post then queues the command on the target view, so positions read
            // inside it see laid-out sizes.
            if (activity.isPortrait()) {
                activity.mapTouchLayout.post { view.post(command) }
            }
        }
    }

    /**
     * Drawer icon whose open progress mirrors the drawer: 0 closed, 1 open, values in between
     * while sliding.
     */
    private lateinit var drawerToggle: DrawerToggleDrawable
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerView: View

    private lateinit var totalInfoPanel: SlidingPanelForm<View>
    private lateinit var scheduledPanel: ScheduledPanel
    private lateinit var channelsPanel: SlidingPanelForm<View>
    private lateinit var backToTripButton: ButtonForm<View>
    private lateinit var mapButtonsPanel: SlidingPanelForm<View>

    private lateinit var mapFragment: DriverMapFragment
    /**
     * Pixel size of margin_view, the gap used in several panel Y formulas.
     */
    private var margin = 0
    /**
     * Read by postInPortrait. It is assigned early in onCreate, before any panel can post through
     * it.
     */
    private lateinit var mapTouchLayout: View

    /**
     * Read from resources once. It is passed to every sliding panel and is also the delay before
     * landscape radius controls turn GONE.
     */
    private var expandAnimationDuration = 0
    /**
     * True between onStart and onStop. It is handed to ViewAnimations.setVisible for the landscape
     * radius controls.
     */
    private var started = false

    private lateinit var sosButton: SosButton
    /**
     * The raw SOS view whose RelativeLayout params the status switch form rewrites. It is assigned
     * near the end of onCreate, so that form's updateActivated must not run before then.
     */
    private lateinit var sosButtonView: View

    override fun onBackPressed() {
        // From Android 12 on, back sends the whole task to the background and keeps this activity
        // alive. Earlier versions use the default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            moveTaskToBack(true)
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The frame is inflated with no parent. driver_main is attached into its layout_holder,
        // and the result becomes the content view. This must come before the findViewById calls
        // below.
        val toolbarView = layoutInflater.inflate(R.layout.activity_side_menu_toolbar_frame, null)
        val holderView = toolbarView.findViewById<ViewGroup>(R.id.layout_holder)
        layoutInflater.inflate(R.layout.driver_main, holderView, true)
        setContentView(toolbarView)

        expandAnimationDuration = resources.getInteger(R.integer.expand_animation_duration)
        mapTouchLayout = findViewById(R.id.map_touch_layout)

        // The toolbar is optional. Without it, no support action bar is set here and the later
        // supportActionBar calls are skipped by the safe calls.
        findViewById<Toolbar>(R.id.toolbar)?.let {
            delegate.setSupportActionBar(it)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                elevation = resources.getDimension(R.dimen.toolbar_elevation)
            }
        }
        ActivityUtils.setup(this, MainSetupCallback(this))
        toolbarProgress = VisibilityForm<ProgressBar>(this, R.id.toolbarProgressBar)

        overlayHelper = OverlayHelper(this)

        // The toggle drawable replaces the home-as-up arrow, so the home button shows the drawer
        // state.
        drawerToggle = DrawerToggleDrawable(this)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(drawerToggle)
        }
        drawerLayout = findViewById(R.id.side_menu_drawer_layout)
        drawerView = findViewById(R.id.side_menu_drawer)
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                drawerToggle.setOpenProgress(0f)
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerToggle.setOpenProgress(1f)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // The slide offset is clamped to 0..1 (for example 1.2 becomes 1 and -0.1 becomes
                // 0) before driving the icon.
                drawerToggle.setOpenProgress(min(1f, max(0f, slideOffset)))
            }
        })

        // The cast throws if the layout has no map_fragment or it is another type.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as DriverMapFragment
        this.mapFragment = mapFragment
        mapFragment.setMyLocationButton(findViewById<ImageView>(R.id.main_my_location))

        margin = resources.getDimensionPixelSize(R.dimen.margin_view)

        val statusContainer = findViewById<View>(R.id.main_status_container)
        // Raises the status container above its siblings in z-order. The total info panel's hidden
        // Y tucks it partly under the container's bottom edge.
        statusContainer.bringToFront()
        val statusSwitch = findViewById<SwitchCompat>(R.id.main_status_switch)
        val statusSwitchOff = findViewById<TextView>(R.id.main_status_switch_off)
        val statusSwitchOn = findViewById<TextView>(R.id.main_status_switch_on)
        // Tapping either label sets the switch directly. That fires the checked-change listener
        // just as dragging the switch would.
        statusSwitchOff.setOnClickListener { statusSwitch.isChecked = false }
        statusSwitchOn.setOnClickListener { statusSwitch.isChecked = true }

        val statusSwitchForm = object : ToggleForm<SwitchCompat>(statusSwitch) {
            // Kept so updateActivated can detach the listener and reattach it.
            var onListener: CompoundButton.OnCheckedChangeListener? = null

            override fun bindClick(listener: Consumer<Boolean>?) {
                this.listener = listener
                onListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> listener?.accept(isChecked) }
                view.setOnCheckedChangeListener(onListener)
            }

            override fun updateActivated() {

                // The listener is removed while isChecked is set, so a programmatic update is not
                // echoed back to the bound Consumer as if the user had switched.
                view.setOnCheckedChangeListener(null)
                view.isChecked = checked
                view.setOnCheckedChangeListener(onListener)

                // Checked uses the primary background with content_on_primary text. Unchecked uses
                // a black background with white text. The same background goes to the container
                // and to the optional card.
                val bgColor = ResourcesCompat.getColor(
                    resources,
                    if (checked) R.color.primary_color else R.color.black,
                    null
                )
                val fgColor = ResourcesCompat.getColor(
                    resources,
                    if (checked) R.color.content_on_primary else R.color.white,
                    null
                )
                statusContainer.setBackgroundColor(bgColor)
                statusSwitchOn.setTextColor(fgColor)
                statusSwitchOff.setTextColor(fgColor)
                findViewById<CardView>(R.id.main_status_container_card)?.let {
                    it.setCardBackgroundColor(bgColor)
                }
                val layoutParams = sosButtonView.layoutParams as RelativeLayout.LayoutParams
                // Checked anchors the SOS button above the working radius buttons with a size_S
                // bottom margin. Unchecked anchors it above the channels panel with size_L.
                // addRule replaces the earlier ABOVE anchor, and the cast requires a
                // RelativeLayout parent.
                val lower = if (checked) R.id.main_working_radius_button_container else R.id.main_channels_container
                layoutParams.addRule(RelativeLayout.ABOVE, lower)
                layoutParams.bottomMargin = resources.getDimensionPixelSize(
                    when (checked) {
                        true -> R.dimen.size_S
                        false -> R.dimen.size_L
                    }
                )

                // Assigning the params back is what makes the view lay out again with the new rule
                // and margin.
                sosButtonView.layoutParams = layoutParams
            }
        }
        this.statusSwitch = statusSwitchForm

        this.backToTripButton = ButtonForm<View>(this, R.id.main_back_to_trip_button)

        // This local view is also read by the total info panel's hiddenY to test cooldown
        // visibility.
        val cooldownPanel = findViewById<View>(R.id.main_cooldown_container)
        this.cooldownPanel = VisibilityForm<View>(cooldownPanel)
        cooldownTitle = TextForm<TextView>(this, R.id.cooldown_title)
        cooldownTime = TextForm<TextView>(this, R.id.cooldown_time)

        val totalInfoPanel = findViewById<View>(R.id.main_total_info_container)
        this.totalInfoPanel = object : SlidingPanelForm<View>(totalInfoPanel, isPortrait(), expandAnimationDuration) {
            // Hides 40% of the panel behind the status bottom while cooldown is visible, otherwise
            // 70%. For example, with bottom 200 and height 100 the result is 160 or 130. Shown Y
            // is bottom plus margin: with margin 16, 216.
            override fun hiddenY(): Float =
                statusContainer.bottom - (if (cooldownPanel.visibility == View.VISIBLE) 0.4f else 0.7f) * view.height

            override fun shownY(): Float = (statusContainer.bottom + margin).toFloat()

            // In landscape this does nothing, not even super.onHide.
            override fun onHide() {
                if (isPortrait()) {
                    super.onHide()
                    postInPortrait(
                        this@DriverMainActivity,
                        view,
                        Runnable { view.y = hiddenY() })
                }
            }

            override fun setVisible(visible: Boolean) {
                super.setVisible(visible)
                if (!visible) {
                    // Posted on the status container, so the hidden Y uses its bottom after the
                    // next layout. postInPortrait makes this portrait-only, while super.setVisible
                    // runs in both orientations.
                    postInPortrait(
                        this@DriverMainActivity,
                        statusContainer,
                        Runnable { view.y = hiddenY() })
                }
            }

            override fun onShow() {
                if (isPortrait()) {
                    super.onShow()
                    postInPortrait(
                        this@DriverMainActivity,
                        view,
                        Runnable { view.y = shownY() })
                }
            }
        }
        this.totalDuration = TextForm<TextView>(this, R.id.main_total_duration)
        totalRides = TextForm<TextView>(this, R.id.main_total_rides)
        this.totalDistance = TextForm<TextView>(this, R.id.main_total_distance)
        this.totalEarned = TextForm<TextView>(this, R.id.main_total_earned)
        this.totalEarnedWithFees = TextForm<TextView>(this, R.id.main_total_earned_with_fees)

        // Inside the panel lambdas below, scheduledPanel means this local View and not the
        // ScheduledPanel field. Positions are read from its top.
        val scheduledPanel = findViewById<View>(R.id.main_scheduled_container)
        this.scheduledPanel = ScheduledPanel(scheduledPanel)
        this.scheduledNew = TextForm<TextView>(this, R.id.main_scheduled_new)

        offlineOrdersToggle = OfflineOrdersToggle(this)

        val channelsPanel = findViewById<View>(R.id.main_channels_container)
        this.channelsPanel = object : SlidingPanelForm<View>(channelsPanel, isPortrait(), expandAnimationDuration) {
            // Both positions hang off the scheduled panel top. With top 1000 and height 200,
            // hidden is 960 (20% above) and shown is 880 (60% above).
            override fun hiddenY(): Float = scheduledPanel.top - view.height * 0.2f

            override fun shownY(): Float = scheduledPanel.top - view.height * 0.6f

            override fun onHide() {
                if (isPortrait()) {
                    super.onHide()
                    postInPortrait(
                        this@DriverMainActivity,
                        view,
                        Runnable { view.y = hiddenY() })
                }
            }

            override fun onShow() {
                if (isPortrait()) {
                    super.onShow()
                    postInPortrait(
                        this@DriverMainActivity,
                        view,
                        Runnable { view.y = shownY() })
                }
            }
        }
        channelsCount = TextForm<TextView>(this, R.id.main_channels_count)
        channelsList = TextForm<TextView>(this, R.id.main_channels_list)

        // This panel reads orientation each time, so its anchor follows the current configuration.
        // In portrait, with scheduled top 1000, margin 16 and height 80: hidden is 1016 and shown
        // is 904. In landscape the scheduled top is replaced by the map touch layout bottom.
        this.workingRadiusButtons = object : SlidingPanelForm<View>(this, R.id.main_working_radius_button_container, expandAnimationDuration) {
            override fun hiddenY(): Float =
                if (isPortrait()) (scheduledPanel.top + margin).toFloat() else mapTouchLayout.bottom.toFloat()

            override fun shownY(): Float =
                ((if (isPortrait()) scheduledPanel.top - view.height else mapTouchLayout.bottom - view.height) - margin).toFloat()

            // Only show is re-posted. Hide relies on the base class positioning.
            override fun onShow() {
                super.onShow()
                postInPortrait(
                    this@DriverMainActivity,
                    view,
                    Runnable { view.y = shownY() })
            }
        }
        val workingRadiusHintView = findViewById<TextView>(R.id.main_working_radius_button_hint)
        workingRadiusHint = WorkingRadiusHint(this, workingRadiusHintView)

        // Same formula as the portrait radius buttons. This constructor takes no orientation, so
        // portraitMode is set right after.
        mapButtonsPanel = object : SlidingPanelForm<View>(this, R.id.main_mapButtons_container, expandAnimationDuration) {
            override fun hiddenY(): Float = (scheduledPanel.top + margin).toFloat()

            override fun shownY(): Float = (scheduledPanel.top - view.height - margin).toFloat()
        }
        mapButtonsPanel.portraitMode = isPortrait()
        heatmapButton = HeatmapToggle(this, findViewById<View>(R.id.main_show_heatmap_button))
        driversButton = DriversToggle(this, findViewById<View>(R.id.main_show_drivers_button))
        trafficButton = object : ToggleForm<View>(this, R.id.main_traffic_button) {
            override fun updateActivated() {
                view.isActivated = checked
            }

            // A click only reports the opposite of the current state. checked, and so the
            // activated look, changes only when the form is updated from outside.
            override fun bindClick(listener: Consumer<Boolean>?) {
                this.listener = listener
                this@DriverMainActivity.findViewById<View>(R.id.main_traffic_button)
                    .setOnClickListener(SingleClickListener { listener?.accept(!checked) })
            }
        }

        val radiusControls = findViewById<View>(R.id.main_working_radius_controls_container)
        workingRadiusControls = object : SlidingPanelForm<View>(radiusControls, isPortrait(), expandAnimationDuration) {
            // In portrait the hidden position is the map touch layout's bottom. In landscape it is
            // the panel's own bottom. Shown is always the panel's laid-out top, so shown minus
            // hidden is the slide distance.
            override fun hiddenY(): Float = (if (isPortrait()) mapTouchLayout else view).bottom.toFloat()

            override fun shownY(): Float = view.top.toFloat()

            // Kept as a field so setVisible can cancel it with removeCallbacks.
            private val gone = Runnable { view.visibility = View.GONE }

            override fun onHide() {
                super.onHide()
                if (isPortrait()) {
                    // channelsPanel here is the local View from above. While it is visible, the
                    // portrait hidden Y is not re-applied.
                    if (channelsPanel.visibility != View.VISIBLE) {
                        postInPortrait(
                            this@DriverMainActivity,
                            view,
                            Runnable { view.y = hiddenY() })
                    }
                } else {
                    // In landscape the view turns GONE only after the expand animation has had
                    // time to run.
                    view.postDelayed(gone, expandAnimationDuration.toLong())
                }
            }

            override fun setVisible(visible: Boolean) {
                // A show or hide cancels a pending landscape GONE.
                view.removeCallbacks(gone)
                if (isPortrait()) {
                    if (visible) {
                        // Jumps instantly (duration 0) to the hidden Y, so a portrait show slides
                        // in from below rather than from wherever the view was.
                        view.animate().y(hiddenY()).setDuration(0L).start()
                    }
                    super.setVisible(visible)
                } else {
                    ViewAnimations.setVisible(view, visible, started, expandAnimationDuration)
                }
            }

            override fun onShow() {
                super.onShow()
                if (isPortrait()) {
                    postInPortrait(
                        this@DriverMainActivity,
                        view,
                        Runnable { view.y = shownY() })
                } else {
                    // Undoes a GONE set by an earlier landscape hide.
                    view.visibility = View.VISIBLE
                }
            }
        }
        workingRadiusText = TextForm<TextView>(this, R.id.main_working_radius_text_view)

        // From Lollipop (API 21) the plain image button form is used. Older versions get
        // CompatImageButtonForm, which also takes this activity as a second argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            workingRadiusPlus = ImageButtonForm<ImageView>(this, R.id.main_working_radius_plus_button)
            workingRadiusMinus = ImageButtonForm<ImageView>(this, R.id.main_working_radius_minus_button)
        } else {
            workingRadiusPlus = CompatImageButtonForm(this, this, R.id.main_working_radius_plus_button)
            workingRadiusMinus = CompatImageButtonForm(this, this, R.id.main_working_radius_minus_button)
        }

        sosButtonView = findViewById(R.id.sos_button)
        sosButton = SosButton(this)
        if (!isPortrait()) {
            val cardsContainer = findViewById<View>(R.id.main_cards_container)
            // In landscape the hint shares the row with the radius and map buttons
            mapTouchLayout.post(Runnable {
                // Leaves the hint the card width minus the two radius buttons, the map buttons and
                // two margins. For example, 1000 - 100 - 100 - 200 - 32 gives 568. Posting waits
                // until these widths are measured.
                val maxButtonsWidth = cardsContainer.width -
                        workingRadiusPlus.view.width -
                        workingRadiusMinus.view.width -
                        mapButtonsPanel.view.width -
                        2 * margin
                workingRadiusHintView.maxWidth = maxButtonsWidth
            })
        }
    }

    /**
     * Reads the current configuration on every call. Any orientation other than portrait counts as
     * landscape here.
     */
    fun isPortrait() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun createPresenter(): MainPresenter = MainPresenter(this, this, getAppManager())

    override fun createDrawerHelper(): DrawerHelper = DrawerHelper(this)

    override fun getHeatmapButton(): HeatmapToggle = heatmapButton

    override fun getDriversButton(): DriversToggle = driversButton

    override fun getMapButtonsPanel(): SlidingPanelForm<View> = mapButtonsPanel

    /**
     * onPostCreate runs after state restore, when the drawer may already be open. The icon is
     * synced once here, and the listener tracks later changes.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.setOpenProgress(if (drawerLayout.isDrawerOpen(drawerView)) 1f else 0f)
    }

    override fun getToolbarProgress(): VisibilityView = toolbarProgress

    override fun getStatusSwitch(): ToggleForm<SwitchCompat> = statusSwitch

    override fun getScheduledNew(): TextForm<TextView> = scheduledNew

    override fun getBackToTripButton(): ButtonForm<View> = backToTripButton

    override fun getWorkingRadiusText(): TextForm<TextView> = workingRadiusText

    /**
     * Checked state shows on the form's own view, looked up by id. Visibility and clicks go to
     * toggleView, which the activity finds by the same id. A click reports !checked and leaves
     * checked unchanged.
     */
    class HeatmapToggle(activity: Activity, val toggleView: View) : ToggleForm<View>(activity, R.id.main_show_heatmap_button) {

        override fun setVisible(visible: Boolean) {
            super.setVisible(visible)
            toggleView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun updateActivated() {
            view.isActivated = checked
        }

        override fun bindClick(listener: Consumer<Boolean>?) {
            this.listener = listener
            toggleView.setOnClickListener(SingleClickListener { listener?.accept(!checked) })
        }
    }

    /**
     * Same pattern as HeatmapToggle, for the show-drivers button.
     */
    class DriversToggle(activity: Activity, val toggleView: View) : ToggleForm<View>(activity, R.id.main_show_drivers_button) {

        override fun setVisible(visible: Boolean) {
            super.setVisible(visible)
            toggleView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun updateActivated() {
            view.isActivated = checked
        }

        override fun bindClick(listener: Consumer<Boolean>?) {
            this.listener = listener
            toggleView.setOnClickListener(SingleClickListener { listener?.accept(!checked) })
        }
    }

    /**
     * Shows state only as a green circle (checked) or gray circle. It does not override bindClick,
     * so click handling is whatever ToggleForm provides.
     */
    class OfflineOrdersToggle(activity: Activity) : ToggleForm<View>(activity, R.id.main_get_future_orders_when_offline) {

        override fun updateActivated() {
            view.setBackgroundResource(if (checked) R.drawable.circle_green else R.drawable.circle_gray)
        }
    }

    override fun getWorkingRadiusPlus(): ImageButtonForm<*> = workingRadiusPlus


    override fun getCooldownTitle(): TextForm<TextView> = cooldownTitle

    override fun getCooldownTime(): TextForm<TextView> = cooldownTime

    override fun getCooldownPanel(): VisibilityForm<View> = cooldownPanel

    override fun getTotalInfoPanel(): SlidingPanelForm<View> = totalInfoPanel

    override fun getTotalDuration(): TextForm<TextView> = totalDuration

    override fun getTotalRides(): TextForm<TextView> = totalRides

    override fun getTotalDistance(): TextForm<TextView> = totalDistance

    override fun getTotalEarned(): TextForm<TextView> = totalEarned

    override fun getTotalEarnedWithFees(): TextForm<TextView> = totalEarnedWithFees

    override fun getScheduledPanel(): ScheduledPanel = scheduledPanel

    override fun getWorkingRadiusButtons(): SlidingPanelForm<View> = workingRadiusButtons

    override fun getWorkingRadiusControls(): SlidingPanelForm<View> = workingRadiusControls

    override fun getChannelsPanel(): SlidingPanelForm<View> = channelsPanel

    override fun getChannelsCount(): TextForm<TextView> = channelsCount

    override fun getChannelsList(): TextForm<TextView> = channelsList

    override fun getWorkingRadiusMinus(): ImageButtonForm<*> = workingRadiusMinus

    override fun getWorkingRadiusHint(): WorkingRadiusHint = workingRadiusHint

    override fun getSosButton(): ValueView = sosButton

    override fun getOfflineOrdersToggle(): ToggleView = offlineOrdersToggle

    override fun getTrafficButton(): ToggleView = trafficButton

    override fun getOverlayHelper(): OverlayHelper = overlayHelper

    /**
     * Forwards to the map fragment. It needs onCreate to have assigned mapFragment.
     */
    override fun addMapListener(listener: MapController.Listener) {
        mapFragment.addMapListener(listener)
    }

    /**
     * Does nothing in this activity. Panel positions are set by the sliding panel callbacks built
     * in onCreate.
     */
    override fun updateLayout() {}

    override fun showMessage(s: String) {
        ActivityUtils.showMessage(this, s)
    }

    /**
     * Marks the activity as visible for later landscape ViewAnimations calls.
     */
    override fun onStart() {
        super.onStart()
        started = true
    }

    /**
     * Cleared so landscape radius control changes made while stopped are passed started = false.
     */
    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * setValue writes into the inner text view, not the button root, so the button keeps its
     * layout while its label changes.
     */
    class SosButton(activity: Activity) : ButtonForm<View>(activity, R.id.sos_button) {

        val sosButtonText: TextView = view.findViewById(R.id.sos_button_text)

        public override fun setValue(s: String?) {
            sosButtonText.text = s
        }
    }

    /**
     * Clicks bind to main_working_radius_button, but setValue writes to the separate hint text
     * view passed in.
     */
    class WorkingRadiusHint(activity: Activity, val valueView: TextView) : ButtonForm<View>(activity, R.id.main_working_radius_button) {

        public override fun setValue(s: String?) {
            valueView.text = s
        }
    }

    /**
     * These are assigned in onCreate. Calling a getter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbarProgress: VisibilityForm<ProgressBar>
    private lateinit var statusSwitch: ToggleForm<SwitchCompat>
    private lateinit var cooldownPanel: VisibilityForm<View>
    private lateinit var cooldownTitle: TextForm<TextView>
    private lateinit var cooldownTime: TextForm<TextView>
    private lateinit var totalDuration: TextForm<TextView>
    private lateinit var totalRides: TextForm<TextView>
    private lateinit var totalDistance: TextForm<TextView>
    private lateinit var totalEarned: TextForm<TextView>
    private lateinit var totalEarnedWithFees: TextForm<TextView>
    private lateinit var scheduledNew: TextForm<TextView>
    private lateinit var offlineOrdersToggle: OfflineOrdersToggle
    private lateinit var workingRadiusText: TextForm<TextView>
    private lateinit var workingRadiusButtons: SlidingPanelForm<View>
    private lateinit var workingRadiusControls: SlidingPanelForm<View>
    private lateinit var channelsCount: TextForm<TextView>
    private lateinit var channelsList: TextForm<TextView>
    private lateinit var workingRadiusMinus: ImageButtonForm<*>
    private lateinit var workingRadiusHint: WorkingRadiusHint
    private lateinit var trafficButton: ToggleForm<View>
    private lateinit var heatmapButton: HeatmapToggle
    private lateinit var driversButton: DriversToggle
    private lateinit var workingRadiusPlus: ImageButtonForm<*>
}
