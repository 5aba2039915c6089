package format

import android.content.res.Resources
import model.VehicleOption
import sa.com.almeny.al.kharj.driver.R

/** The shown label of each vehicle option. */
class OptionLabels(private val resources: Resources) {

    operator fun get(option: VehicleOption): String = resources.getString(
        when (option) {
            VehicleOption.AIR_CONDITIONING -> R.string.option_air_conditioning
            VehicleOption.CHILD_SEAT -> R.string.option_child_seat
            VehicleOption.PET_FRIENDLY -> R.string.option_pet_friendly
            VehicleOption.WHEELCHAIR -> R.string.option_wheelchair
        }
    )
}
