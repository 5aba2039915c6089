/*
 * Abstracts the driver's main screen for its presenter. It covers the online switch and toolbar
 * progress, today's totals, the working-radius hint and controls, the map layer toggles, the
 * scheduled and channels panels, and the trip, SOS and cooldown views. It also exposes the overlay
 * helper, a map-listener hook, a layout update and message display. Views appear as toggle, value,
 * visibility or holder contracts, so the presenter sets values, visibility and clicks without
 * knowing the widget types.
 */
package presentation

import contract.ToggleView
import contract.ValueView
import contract.VisibilityView
import map.MapController
import overlay.OverlayHelper
import views.Holder

interface MainView {
    fun getStatusSwitch(): ToggleView
    fun getToolbarProgress(): VisibilityView
    fun getTotalInfoPanel(): Holder<*>
    fun getTotalDuration(): ValueView
    fun getTotalRides(): ValueView
    fun getTotalDistance(): ValueView
    fun getTotalEarned(): ValueView
    fun getTotalEarnedWithFees(): ValueView
    fun getWorkingRadiusHint(): ValueView
    fun getWorkingRadiusButtons(): VisibilityView
    fun getWorkingRadiusControls(): VisibilityView
    fun getWorkingRadiusText(): ValueView
    fun getWorkingRadiusPlus(): Holder<*>
    fun getWorkingRadiusMinus(): Holder<*>
    fun getMapButtonsPanel(): VisibilityView
    fun getHeatmapButton(): ToggleView
    fun getDriversButton(): ToggleView
    fun getTrafficButton(): ToggleView
    fun getScheduledPanel(): Holder<*>
    fun getScheduledNew(): ValueView
    fun getOfflineOrdersToggle(): ToggleView
    fun getChannelsPanel(): Holder<*>
    fun getChannelsCount(): ValueView
    fun getChannelsList(): ValueView
    fun getBackToTripButton(): ValueView
    fun getSosButton(): ValueView
    fun getCooldownPanel(): VisibilityView
    fun getCooldownTitle(): ValueView
    fun getCooldownTime(): ValueView
    fun getOverlayHelper(): OverlayHelper
    fun addMapListener(listener: MapController.Listener)
    fun updateLayout()
    fun showMessage(s: String)
}
