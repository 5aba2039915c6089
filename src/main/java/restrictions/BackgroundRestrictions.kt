/*
 * Drives a screen that lists the remaining background restrictions and sends the driver to
 * settings to lift them. The OK button opens the settings intent for the first listed restriction.
 * On return, the ON_RESUME observer calls refresh(), which rebinds the rows or finishes once the
 * adapter reports none. Skipping records the choice on the manager and closes.
 */
package restrictions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.BackgroundRestrictionsAdapter
import com.lanviren.taxi.newdriver.view.DriverBackgroundRestrictionsActivity
import driverapp.DriverManager
import launcher.ActivityLauncher
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import views.ButtonView
import views.LabeledTextView

interface BackgroundRestrictionsContract {
    val title: LabeledTextView<*>
    val summary: LabeledTextView<*>
    val okButton: ButtonView<*>
    val skipButton: ButtonView<*>
    val list: FeesList<*>
    val adapter: BackgroundRestrictionsAdapter

    interface Item {
        fun name(): LabeledTextView<*>
    }
}

/** Re-reads the restrictions on resume; closes once none is left. */
class BackgroundRestrictionsPresenter(private val activity: DriverBackgroundRestrictionsActivity, manager: DriverManager) :
    ScreenPresenter<BackgroundRestrictionsContract>(activity, manager) {
    override fun start() = with(activity) {
        okButton.setOnClick {
            adapter.restrictions.firstOrNull()?.let {
                // Each tap handles only the first entry, and nothing happens when the list is
                // empty.
                ActivityLauncher.start(this, adapter.settingsIntent(it), R.string.General_Notification_NoAppToOpenSettings)
            }
        }
        skipButton.setOnClick { manager.skipRestrictions = true; finish() }
        lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) refresh() })
        super.start()
    }

    override fun refresh() = with(activity) {
        val restrictions = adapter.restrictions
        // An empty list closes the screen instead of showing headers over no rows.
        if (restrictions.isEmpty()) return finish()
        title.setValue(getString(R.string.BackgroundRestrictions_Header))
        summary.setValue(getString(R.string.BackgroundRestrictions_Summary))
        list.bind<BackgroundRestrictionsContract.Item>({ restrictions.size }) { row, pos ->
            row.name().setValue(getString(restrictions[pos].title))
        }
    }
}
