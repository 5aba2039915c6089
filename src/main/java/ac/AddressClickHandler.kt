package ac

import base.BaseActivity
import com.lanviren.taxi.newdriver.view.map.DriverMapFragment
import map.MapController
import sa.com.almeny.al.kharj.driver.R
import server.Address

/** Shows a tapped address on the screen's map (kind 16: scheduled job, 15: recent order). */
class AddressClickHandler(val kind: Int, val activity: BaseActivity<*, *, *>) {
    fun onClick(a: Address) = (activity.supportFragmentManager.findFragmentById(R.id.map_fragment) as DriverMapFragment)
        .showAddress(a.name, MapController.Point(a.lat, a.lng))
}
