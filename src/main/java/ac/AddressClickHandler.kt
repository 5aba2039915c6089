package ac

import android.app.Activity
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import map.MapController
import server.Address

/** A tapped address row is shown on the screen's map: kind 16 the scheduled job's, kind 15 the recent order's. */
class AddressClickHandler(val kind: Int, val activity: Activity) {
    fun onClick(address: Address) {
        val map = if (kind == 16) (activity as DriverScheduledJobActivity).mapFragment else (activity as DriverRecentOrderActivity).mapFragment
        map.showAddress(address.name, MapController.Point(address.lat, address.lng))
    }
}
