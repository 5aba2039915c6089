/*
 * A static entry point that hands URL opening to the activity helper.
 */
package browser

import android.app.Activity
import di.ActivityHelper

object UrlOpener {
    @JvmStatic
    fun open(activity: Activity, url: String) = ActivityHelper.openUrl(activity, url)
}
