/*
 * Shows why location is unusable, with a button that opens the system location settings. Each
 * onResume rechecks the requirements, so coming back from settings either refreshes the text or
 * closes the screen once nothing is unmet. When location is off, the screen shows its own title
 * and message; otherwise it shows the inaccurate title and message.
 */
package locationui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import base.BaseActivity
import launcher.ActivityLauncher
import location.LocationRequirement
import sa.com.almeny.al.kharj.driver.R

/** Asks for location by the unmet requirements; closes once all are met. */
@JvmSuppressWildcards
open class LocationServicesActivity : BaseActivity<Any, Any, Any>() {
    /**
     * The default ignores the set; subclasses can word the text by which requirements are unmet.
     */
    open fun getServicesOffMessage(set: Set<LocationRequirement>) = getString(R.string.General_LocationServicesOff_Tip_Android)

    open fun getInaccurateTitle(set: Set<LocationRequirement>) = getString(R.string.LocationServices_Inaccurate_Title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_services)
        findViewById<TextView>(R.id.location_services_button).setOnClickListener {
            ActivityLauncher.start(this, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), R.string.General_Notification_NoAppToOpenSettings)
        }
    }

    override fun onResume() {
        super.onResume()
        val unmet = LocationRequirement.unmet(this)
        // finish() returns Unit, so this only leaves early, before any text is set.
        if (unmet.isEmpty()) return finish()
        val off = LocationRequirement.LOCATION_SERVICE in unmet
        title = if (off) getString(R.string.LocationServices_Off_Title) else getInaccurateTitle(unmet)
        findViewById<TextView>(R.id.location_services_message).text =
            if (off) getServicesOffMessage(unmet) else getString(R.string.LocationServices_Inaccurate_Message)
    }
}
