package map

/** What screens and presenters do with the driver's map, and what it reports back. */
interface MapController {

    enum class Layer { HEATMAP, DRIVERS, TRAFFIC }

    data class Point(val lat: Double, val lng: Double)

    fun showLayer(layer: Layer, shown: Boolean)

    fun isLayerShown(layer: Layer): Boolean

    fun setDriverLocation(point: Point?)

    fun centreOn(point: Point)

    fun showAddress(address: String, point: Point)

    interface Listener {
        fun onMapReady(map: MapController) {}

        fun onMapClick() {}

        fun onCameraMoved(centre: Point) {}
    }
}
