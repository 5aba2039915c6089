/*
 * Returns the green circle for "CROSS" and the gray circle otherwise.
 */
package services.theme

import sa.com.almeny.al.kharj.driver.R

object Icons {
    @JvmStatic
    fun byName(name: String) = if (name == "CROSS") R.drawable.circle_green else R.drawable.circle_gray
}
