package views

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class PermissionHelper(private val activity: ComponentActivity, private val provider: Provider) {
    interface Provider {
        val permissions: Array<String>
    }

    fun request(then: () -> Unit) {
        if (provider.permissions.all { ContextCompat.checkSelfPermission(activity, it) == 0 }) return then()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("permissions", RequestMultiplePermissions()) {
            launcher.unregister()
            if (false !in it.values) then()
        }
        launcher.launch(provider.permissions)
    }

    companion object {
        @JvmStatic
        fun forActivity(activity: Activity, provider: Provider) = PermissionHelper(activity as ComponentActivity, provider)
    }
}
