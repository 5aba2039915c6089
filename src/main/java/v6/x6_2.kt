package v6

import android.view.View
import j7.ViewUtils

object x6_2 {
    @JvmStatic
    fun e(view: View) = ViewUtils.enableOutlineClipping(view)
}
