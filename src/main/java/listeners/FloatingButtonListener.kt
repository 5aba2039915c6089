package listeners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.CompoundButton
import base.BaseActivity
import overlay.OverlayHelper

/** Keeps the switch's state; turned on by the driver without the overlay permission, it asks for it. */
class FloatingButtonListener(private val activity: BaseActivity<*, *, *>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        activity.getAppManager().floatingButton = checked
        if (checked && button.isPressed && !OverlayHelper.canDraw(activity)) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        }
    }
}
