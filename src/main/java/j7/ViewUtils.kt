/*
 * Makes a view clip its drawing to its outline shape.
 */
package j7

import android.view.View

object ViewUtils {
    @JvmStatic
    fun enableOutlineClipping(view: View) {
        view.clipToOutline = true
    }
}
