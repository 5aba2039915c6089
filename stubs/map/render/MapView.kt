// Stand-in for the map renderer (map SDK view) behind DriverMapFragment: a plain View that keeps
// its layers, insets, camera centre, marked address, driver location and listeners. No tiles are
// drawn; a tap on it is reported as a map click, and moving the centre as a camera move.
package map.render

import android.content.Context
import android.view.View
import ki.MapLayout
import map.MapController

class MapView(context: Context) : View(context) {
    val layers = mutableSetOf<MapController.Layer>()
    val listeners = mutableListOf<MapController.Listener>()
    var insets = MapLayout.Insets(0, 0, 0, 0)
    var driverLocation: MapController.Point? = null
    var address: String? = null

    var centre: MapController.Point? = null
        set(value) {
            field = value
            if (value != null) listeners.toList().forEach { it.onCameraMoved(value) }
        }

    init {
        isClickable = true
    }

    override fun performClick(): Boolean {
        super.performClick()
        listeners.toList().forEach { it.onMapClick() }
        return true
    }
}
