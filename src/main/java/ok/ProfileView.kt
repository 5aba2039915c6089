/*
 * Lists the driver's profile sections. On start the presenter sets the page title and binds a
 * fixed list of title/screen pairs, so tapping a row opens its screen. refresh fills in the
 * company name from the server.
 */
package ok

import android.content.Intent
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.DocumentsActivity
import com.lanviren.taxi.android.presentation.view.UserInfoActivity
import com.lanviren.taxi.driver.view.DriverPayoutActivity
import com.lanviren.taxi.driver.view.DriverVehicleInfoActivity
import com.lanviren.taxi.driver.view.DriverWorkProfileActivity
import com.lanviren.taxi.newdriver.view.DriverSubscriptionDetailsActivity
import driverapp.DriverManager
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

interface ProfileView {
    val pageTitleLabel: LabeledTextView<*>
    val companyName: LabeledTextView<*>
    val itemsList: FeesList<*>

    interface ProfileItem {
        fun name(): LabeledTextView<*>
    }
}

class ProfilePresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : ProfileView, V : BaseActivity<*, *, *> {
    /**
     * The order here is the display order. Each pair is a title string resource and the Activity
     * class that a tap starts.
     */
    private val items = listOf(
        R.string.Vehicle_Title to DriverVehicleInfoActivity::class.java,
        R.string.WorkProfile_Title to DriverWorkProfileActivity::class.java,
        R.string.UserInfo_Title to UserInfoActivity::class.java,
        R.string.Documents_Title to DocumentsActivity::class.java,
        R.string.Payout_Title to DriverPayoutActivity::class.java,
        R.string.SubscriptionDetails_Title to DriverSubscriptionDetailsActivity::class.java,
    )

    override fun start() = with(view) {
        pageTitleLabel.setValue(getString(R.string.SideMenu_Profile))
        // No view-type callback is passed, so every row shares one layout. Both the title and the
        // click target come from the pair at the row's position.
        itemsList.bind<ProfileView.ProfileItem>({ items.size }) { holder, pos ->
            holder.name().setValue(getString(items[pos].first))
            holder.name().setOnClick { startActivity(Intent(this, items[pos].second)) }
        }
        super.start()
    }

    /**
     * Runs apart from start, so the company name follows the server's current value on each
     * refresh.
     */
    override fun refresh() = view.companyName.setValue(manager.server.companyName)
}
