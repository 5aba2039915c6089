package map

/** What screens and presenters do with the driver's map, and what it reports back. */
interface MapController {

    enum class Layer { HEATMAP, DRIVERS, TRAFFIC }

    data class Point(val lat: Double, val lng: Double)

    fun showLayer(layer: Layer, shown: Boolean)

    fun isLayerShown(layer: Layer): Boolean

    /** Where the driver is; the my-location button centres the map there. */
    fun setDriverLocation(point: Point?)

    fun centreOn(point: Point)

    /** Marks [point] with [address] and centres the map on it. */
    fun showAddress(address: String, point: Point)

    interface Listener {
        /** Called once the listener is added; [map] is how it drives the map. */
        fun onMapReady(map: MapController) {}

        fun onMapClick() {}

        fun onCameraMoved(centre: Point) {}
    }
}
