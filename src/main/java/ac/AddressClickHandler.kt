package ac

import android.app.Activity
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import map.MapController
import server.Address

/** Shows a tapped address on the map: kind 16 the scheduled job's, 15 the recent order's. */
class AddressClickHandler(val kind: Int, val activity: Activity) {
    fun onClick(a: Address) {
        val map = if (kind == 16) (activity as DriverScheduledJobActivity).mapFragment else (activity as DriverRecentOrderActivity).mapFragment
        map.showAddress(a.name, MapController.Point(a.lat, a.lng))
    }
}
