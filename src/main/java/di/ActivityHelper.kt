/*
 * Static entry points callable from Java, each acting on the activity it is given. The layout
 * helpers all end in a single setContentView call. The intent helpers build an intent and pass it
 * to ActivityLauncher together with a notification string resource. The remaining helpers hide the
 * keyboard, stop a screen's presenter, listen to layout changes, or make a permission-helper
 * property.
 */
package di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import base.BaseActivity
import launcher.ActivityLauncher
import sa.com.almeny.al.kharj.driver.R
import views.PermissionHelper
import kotlin.properties.ReadOnlyProperty

/** Layout, intent and binding helpers shared by the screens. */
object ActivityHelper {
    @JvmStatic
    fun setContent(activity: Activity, layout: Int) = activity.setContentView(layout)

    /**
     * setLayout, setContentLayout, bindLayout and inflate all just call setContent.
     */
    @JvmStatic
    fun setLayout(activity: Activity, layout: Int) = setContent(activity, layout)

    @JvmStatic
    fun setContentLayout(activity: Activity, layout: Int) = setContent(activity, layout)

    @JvmStatic
    fun bindLayout(activity: Activity, layout: Int) = setContent(activity, layout)

    @JvmStatic
    fun inflate(activity: Activity, layout: Int) = setContent(activity, layout)

    @JvmStatic
    fun init(activity: Activity) {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns early.
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focus.windowToken, 0)
    }

    @JvmStatic
    fun unbind(activity: BaseActivity<*, *, *>) {
        // An activity whose presenter is null is left unchanged.
        activity.presenter?.stop()
    }

    @JvmStatic
    fun registerLayoutListener(activity: Activity, listener: View.OnLayoutChangeListener) =
        activity.findViewById<View>(android.R.id.content).addOnLayoutChangeListener(listener)

    @JvmStatic
    fun openUrl(activity: Activity, url: String) =
        ActivityLauncher.start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)), R.string.General_Notification_NoAppToOpenUrl)

    @JvmStatic
    fun callPhone(activity: Activity, phone: String) =
        ActivityLauncher.start(activity, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")), R.string.General_Notification_NoAppToCall)

    @JvmStatic
    fun sendMessage(activity: Activity, phone: String) =
        ActivityLauncher.start(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")), R.string.General_Notification_NoAppToSendSms)

    @JvmStatic
    fun createPermissionHelper(provider: PermissionHelper.Provider) =
        ReadOnlyProperty<Activity, PermissionHelper> { activity, _ ->
            PermissionHelper.forActivity(activity, provider)
        }
}
