/*
 * Shows a floating button over other apps while none of the activities it tracks is started, and
 * removes it as soon as one starts. The helper registers for every activity's lifecycle and keeps
 * the set of started activities. On the stop that empties that set, it adds a TextView through
 * WindowManager, provided the floating-button setting and the overlay permission allow it. When
 * the owning activity is destroyed, it removes the button and unregisters.
 */
package overlay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.offer.BubbleWindow
import driverapp.DriverApplication
import sa.com.almeny.al.kharj.driver.R

object FloatingButtonState {
    fun isEnabled(context: Context) = (context.applicationContext as DriverApplication).appManager.floatingButton
}

/** Until [activity] is destroyed: while the floating button is on and no screen is started, shows it over other apps. */
class OverlayHelper(private val activity: Activity) : Application.ActivityLifecycleCallbacks {
    private val app = activity.application
    private val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Holds the activities between start and stop; the button can appear only when this set is
     * empty.
     */
    private val started = HashSet<Activity>()
    private var button: View? = null

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(a: Activity) {
        started += a
        hide()
    }

    private fun hide() {
        // Does nothing when no button is shown.
        button?.let(windowManager::removeView)
        button = null
    }

    override fun onActivityStopped(a: Activity) {
        started -= a
        // Configuration changes are skipped because the activity starts again right away. The
        // button != null check stops a second button from being added.
        if (started.isNotEmpty() || a.isChangingConfigurations || !FloatingButtonState.isEnabled(app) || !canDraw(app) || button != null) return
        button = TextView(app).apply {
            setText(R.string.app_name)
            setBackgroundResource(R.drawable.ic_onde)
            setPadding(40, 40, 40, 40)
            setOnClickListener { openApp(app) }
            windowManager.addView(this, BubbleWindow.overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).also { it.gravity = Gravity.END or Gravity.CENTER_VERTICAL })
        }
    }

    override fun onActivityDestroyed(a: Activity) {
        // The destruction of other activities is ignored; only the owner ends the helper.
        if (a !== activity) return
        hide()
        app.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(a: Activity, state: Bundle?) {}
    override fun onActivityResumed(a: Activity) {}
    override fun onActivityPaused(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}

    companion object {
        /**
         * Before Android M the overlay permission is granted at install, so only M and later need
         * the runtime check.
         */
        fun canDraw(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because this can start from the application context
         * rather than an activity.
         */
        fun openApp(context: Context) = context.startActivity(
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
