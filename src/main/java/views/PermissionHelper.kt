/*
 * Runs an action once every permission a provider lists is granted, requesting the whole list when
 * any is missing.
 */
package views

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class PermissionHelper(private val activity: ComponentActivity, private val provider: Provider) {
    interface Provider {
        val permissions: Array<String>
    }

    /** Runs [then] once the permissions are granted. */
    fun request(then: () -> Unit) {
        if (provider.permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) return then()
        // Registers under a fixed key and launches at once; then runs only if the result holds no
        // denial.
        activity.activityResultRegistry.register("permissions", RequestMultiplePermissions()) { if (false !in it.values) then() }
            .launch(provider.permissions)
    }

    companion object {
        /**
         * The activity must be a ComponentActivity or the cast throws.
         */
        fun forActivity(activity: Activity, provider: Provider) = PermissionHelper(activity as ComponentActivity, provider)
    }
}
