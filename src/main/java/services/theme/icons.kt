package services.theme

import sa.com.almeny.al.kharj.driver.R

object icons {
    @JvmStatic
    fun byName(name: String) = if (name == "CROSS") R.drawable.ic_cross else R.drawable.ic_arrow_left
}
