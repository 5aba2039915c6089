/*
 * Builds the driver's side menu. refresh first fills the profile header with the name, a
 * one-decimal rating and the avatar, then binds two lists of Entry rows: a fixed set of screens
 * plus one row per server feature on top, and a single site link below. Each Entry holds its text,
 * icon, target Intent and an ItemType whose ordinal picks the row layout, plus an optional extra
 * string shown as a badge, rating or styled label. Tapping a row that has an Intent starts it and
 * then runs the close callback; a row without one opens the company site URL through the view.
 */
package menu

import android.app.Activity
import android.content.Intent
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.creditcards.CreditCardsActivity
import com.lanviren.taxi.android.presentation.view.AboutFeatureActivity
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import com.lanviren.taxi.driver.view.BaseDriverPayoutActivity
import com.lanviren.taxi.driver.view.DriverPayoutActivity
import com.lanviren.taxi.newdriver.view.*
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import driverapp.DriverManager
import feature.AboutFeatureModel
import lists.FeesList
import menu.SideMenuView.ItemType
import ui.StyledText
import kotlin.reflect.KClass
import android.R.drawable as ic
import sa.com.almeny.al.kharj.driver.R.string as s

/** Fills the side menu from the driver's account; an item opens its screen (and closes the menu). */
class SideMenuPresenter(private val activity: Activity, view: SideMenuView, manager: DriverManager, private val close: () -> Unit) :
    ScreenPresenter<SideMenuView>(view, manager) {
    /**
     * intent is null only for the bottom site row, and bind treats null as "open the URL". extra
     * is the secondary text and is hidden when null or empty.
     */
    private class Entry(val text: String, val icon: Int, val intent: Intent?, val type: ItemType = ItemType.STYLED, val extra: String? = null)

    /**
     * Resolves the string resource at once and targets the screen class with an explicit Intent.
     * The default type STYLED gives the plain row layout.
     */
    private fun entry(text: Int, icon: Int, screen: KClass<*>, type: ItemType = ItemType.STYLED, extra: String? = null) =
        Entry(activity.getString(text), icon, Intent(activity, screen.java), type, extra)

    override fun refresh() {
        val d = manager.driver
        /**
         * Formatted once and reused by both the header and the Profile row, e.g. 4.67 becomes
         * "4.7". It is null when there is no driver or no rating.
         */
        val rating = d?.rating?.let { "%.1f".format(it) }
        view.getProfile().run {
            name.setValue(d?.profile?.name)
            this.rating.show(rating)
            avatar.show(d?.profile?.avatar)
        }
        /**
         * The scheduled count becomes the extra only when it is positive, so a count of zero
         * leaves the badge hidden and its text empty.
         */
        bind(view.getTopItems(), listOf(
            entry(s.SideMenu_Profile, ic.ic_menu_myplaces, DriverProfileActivity::class, ItemType.RATING, rating),
            entry(s.SideMenu_RecentJobs, ic.ic_menu_recent_history, DriverRecentJobsActivity::class),
            entry(s.SideMenu_ScheduledJobs, ic.ic_menu_my_calendar, DriverScheduledJobsActivity::class, ItemType.BADGE,
                manager.server.newScheduledCount.takeIf { it > 0 }?.toString()),
            entry(s.Cards_Title, ic.ic_menu_agenda, CreditCardsActivity::class),
            entry(s.Payout_Title, ic.ic_menu_save, DriverPayoutActivity::class),
            entry(s.Documents_Title, ic.ic_menu_gallery, BaseDriverPayoutActivity::class),
            entry(s.Transfer_Title, ic.ic_menu_send, DriverRecipientSearchActivity::class),
            entry(s.SubscriptionDetails_Title, ic.ic_menu_sort_by_size, DriverSubscriptionDetailsActivity::class),
            entry(s.SideMenu_FloatingButton, ic.ic_menu_view, DriverFloatingButtonActivity::class),
            entry(s.SideMenu_GetInTouch, ic.ic_menu_call, GetInTouchActivity::class),
        ) + manager.server.features.map {
            // Feature rows are built directly because their title is already a string and their
            // Intent carries the feature model. All of them share one icon and use the "new" label
            // as their extra.
            Entry(it.title, ic.ic_menu_info_details, Intent(activity, AboutFeatureActivity::class.java)
                .putExtra(AboutFeatureModel.EXTRA, AboutFeatureModel.of(it)), extra = activity.getString(s.SideMenu_New))
        })
        bind(view.getBottomItems(), listOf(Entry(activity.getString(s.SideMenu_CompanySite), ic.ic_menu_compass, null)))
    }

    /**
     * The view type of each row is its entry's ItemType ordinal. The cast in the else branch below
     * relies on the list's factory making a RatingItem for the RATING ordinal.
     */
    private fun bind(list: FeesList<*>, items: List<Entry>) =
        list.bind<SideMenuView.Item>({ items.size }, { items[it].type.ordinal }) { item, pos ->
            val e = items[pos]
            item.getIconHolder().setValue(e.icon)
            item.getMainText().setValue(e.text)
            item.getMainText().setOnClick {
                // The stored Intent is reused on every tap. close runs only after a screen is
                // started, never for the URL.
                if (e.intent == null) view.openUrl(activity.getString(s.company_site_url))
                else activity.startActivity(e.intent).also { close() }
            }
            // Only badge rows can show the badge, and only when they have an extra, e.g. a
            // scheduled count of "3".
            item.getBadge().setVisible(item is SideMenuView.BadgeItem && e.extra != null)
            // The when yields the row's secondary text view, and show() puts e.extra on it, hiding
            // it when null. A styled row's label gets the NEW style first.
            when (item) {
                is SideMenuView.StyledItem -> item.getStyledText().also { it.applyStyle(StyledText.Style.NEW) }
                is SideMenuView.BadgeItem -> item.getSecondaryText()
                else -> (item as SideMenuView.RatingItem).getRatingText()
            }.show(e.extra)
        }
}
