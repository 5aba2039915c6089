/*
 * Every MapController call writes the matching MapView property (layers, driver location, centre,
 * address, insets) or adds to its listener list. The MapView is created in onAttach, so these
 * methods need the fragment to be attached first; before that, the lateinit property throws when
 * read. onCreateView returns that same instance each time.
 */
package com.lanviren.taxi.newdriver.view.map

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ki.MapLayout
import map.MapController
import map.render.MapView

/** The driver's map; its view is the map renderer's [MapView], which holds the map's state. */
class DriverMapFragment : Fragment(), MapController {

    lateinit var mapView: MapView
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mapView = MapView(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = mapView

    /** A tap centres the map on the device's last known location, if it has one. */
    fun setMyLocationButton(button: ImageView) = button.setOnClickListener {
        val locations = requireContext().getSystemService(LocationManager::class.java)
        // Takes the first enabled provider that has a cached fix; if none has one, the tap does
        // nothing.
        locations.getProviders(true).firstNotNullOfOrNull(locations::getLastKnownLocation)?.let { centreOn(MapController.Point(it.latitude, it.longitude)) }
    }

    fun addMapListener(listener: MapController.Listener) {
        mapView.listeners += listener
        // Listeners hear that the map is ready as soon as they are added, because the map already
        // exists from onAttach on.
        listener.onMapReady(this)
    }

    fun applyInsets(insets: MapLayout.Insets) {
        mapView.insets = insets
    }

    override fun showLayer(layer: MapController.Layer, shown: Boolean) {
        // Adding a layer that is already shown, or removing one that is not, leaves the set as it
        // was.
        if (shown) mapView.layers += layer else mapView.layers -= layer
    }

    override fun isLayerShown(layer: MapController.Layer) = layer in mapView.layers

    override fun setDriverLocation(point: MapController.Point?) {
        mapView.driverLocation = point
    }

    override fun centreOn(point: MapController.Point) {
        mapView.centre = point
    }

    override fun showAddress(address: String, point: MapController.Point) {
        mapView.address = address
        // The address replaces any earlier one, and centring goes through centreOn so both paths
        // set the same property.
        centreOn(point)
    }
}
