/*
 * Reports which background limits currently apply to the app and builds intents for the matching
 * settings screens. The restrictions property is recomputed on each read. Each entry is included
 * only when its minimum Android release is met and the platform reports the limit active: battery
 * optimisation from M, background restriction from P, data saver from N.
 */
package com.lanviren.taxi.newdriver.view

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.N
import android.os.Build.VERSION_CODES.P
import android.os.PowerManager
import android.provider.Settings
import sa.com.almeny.al.kharj.driver.R

/** The device's background limits on the app, and their settings screens. */
class BackgroundRestrictionsAdapter(private val context: Context) {
    enum class Restriction(val title: Int, val action: String) {
        BATTERY(R.string.BackgroundRestrictions_Battery, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
        BACKGROUND(R.string.BackgroundRestrictions_Background, Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
        DATA_SAVER(R.string.BackgroundRestrictions_DataSaver, Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS),
    }

    /**
     * On older releases the version check fails first, so the system service is never queried for
     * that entry.
     */
    val restrictions
        get() = with(context) {
            listOfNotNull(
                Restriction.BATTERY.takeIf { SDK_INT >= M && !getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(packageName) },
                Restriction.BACKGROUND.takeIf { SDK_INT >= P && getSystemService(ActivityManager::class.java).isBackgroundRestricted },
                Restriction.DATA_SAVER.takeIf {
                    SDK_INT >= N && getSystemService(ConnectivityManager::class.java).restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                },
            )
        }

    /**
     * The battery screen is a general list and gets no data. The other two screens are per app and
     * get a package URI.
     */
    fun settingsIntent(r: Restriction) =
        Intent(r.action).apply { if (r != Restriction.BATTERY) data = Uri.parse("package:" + context.packageName) }
}
