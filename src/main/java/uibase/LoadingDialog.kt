/*
 * Builds a dialog whose only content is a progress spinner and that the user cannot cancel, shown
 * only while the given activity is not finishing.
 */
package uibase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import base.BaseActivity

class ActivityClickListener(kind: Int, activity: BaseActivity<*, *, *>) : listeners.ActionClickListener(kind, activity)

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun showOn(activity: Activity) {
        if (!activity.isFinishing) show()
    }
}
