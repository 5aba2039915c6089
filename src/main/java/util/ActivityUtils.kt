/*
 * Keeps an activity's screen on before running its setup callback, and shows a message as a long
 * toast.
 */
package util

import android.app.Activity
import android.view.WindowManager
import android.widget.Toast

object ActivityUtils {
    fun setup(activity: Activity, callback: Runnable) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        callback.run()
    }

    fun showMessage(activity: Activity, s: String) = Toast.makeText(activity, s, Toast.LENGTH_LONG).show()
}
