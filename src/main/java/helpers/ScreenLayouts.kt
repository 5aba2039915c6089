package helpers

import android.app.Activity
import di.ActivityHelper

object ScreenLayouts {
    @JvmStatic
    fun setContentLayout(activity: Activity, layout: Int) = ActivityHelper.setContent(activity, layout)
}
