/*
 * Lists which location conditions are unmet: location turned on overall, and the GPS and network
 * providers each enabled.
 */
package location

import android.content.Context
import android.location.LocationManager

/** What accurate location needs: location on, GPS and network (Wi-Fi) providers. */
enum class LocationRequirement {
    LOCATION_SERVICE, LOCATION_BY_GPS, LOCATION_BY_NETWORK;

    companion object {
        fun unmet(context: Context): Set<LocationRequirement> {
            val lm = context.getSystemService(LocationManager::class.java)
            val gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Before Android 9 (API 28) there is no isLocationEnabled, so location counts as on
            // when either provider is enabled.
            val on = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) lm.isLocationEnabled else gps || network
            return setOfNotNull(LOCATION_SERVICE.takeIf { !on }, LOCATION_BY_GPS.takeIf { !gps }, LOCATION_BY_NETWORK.takeIf { !network })
        }
    }
}
