/*
 * Starts an activity; if no app can handle the intent, it shows the given string resource as a
 * short toast instead.
 */
package launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast

object ActivityLauncher {
    @JvmStatic
    fun start(activity: Activity, intent: Intent, noAppMessage: Int) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, noAppMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
