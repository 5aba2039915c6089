package j7

import android.view.View

object ViewUtils {
    /** Clips the view's content to its outline (API 21+). */
    @JvmStatic
    fun enableOutlineClipping(view: View) {
        view.clipToOutline = true
    }
}
