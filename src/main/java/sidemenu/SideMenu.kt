/*
 * Binds a side-menu drawer to its activity. It finds the drawer layout and panel, colours the
 * panel from the app colour set, and serves two lazily built item lists and a profile holder
 * through the SideMenuView interface. Both lists share one factory that maps each item type to a
 * layout and a view-holder class. All holders share a base that wires an icon, a main text and a
 * badge shown as the icon's indicator. Subclasses add styled secondary text, a rounded accent
 * label or a rating row.
 */
package sidemenu

import adapter.EnumViewHolderFactory
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import base.SideMenuActivity
import dh.ClickBinder
import browser.UrlOpener
import icon.IndicatorIconView
import lists.FeesList
import menu.SideMenuView
import sa.com.almeny.al.kharj.driver.R
import aj.AppComponents
import ui.BadgeView
import ui.SideMenuProfile
import ui.StyledText
import views.SideMenuProfileView
import views.IconView
import views.LabeledTextView
import widget.StyledTextView

class SideMenu(val activity: SideMenuActivity<*, *, *>) : SideMenuView {
    /**
     * Both lookups run in the constructor, so the activity's content must already contain these
     * ids; the lists and the profile are later looked up inside drawerLayout.
     */
    val drawerLayout = activity.findViewById<DrawerLayout>(R.id.side_menu_drawer_layout)
    val drawerView = activity.findViewById<View>(R.id.side_menu_drawer)

    init {
        // The colour set is fetched from the activity once, only to paint the drawer panel
        // background.
        val colors = AppComponents.factory.get(activity)

        drawerView.setBackgroundColor(colors.background.color)
    }

    /**
     * Built on the first call to getTopItems. The JvmName keeps this property's generated getter
     * from clashing with the overriding getTopItems method.
     */
    @get:JvmName("topItemsList") private val topItems by lazy {
        FeesList(
                drawerLayout,
                R.id.side_menu_top_items,
                EnumViewHolderFactory(SideMenuView.ItemType.values()) { type, inflate ->
                    createItemHolder(type, inflate)
                })
    }

    /**
     * Same as topItems, but bound to the bottom list container, with its own factory instance.
     */
    @get:JvmName("bottomItemsList") private val bottomItems by lazy {
        FeesList(
                drawerLayout,
                R.id.side_menu_bottom_items,
                EnumViewHolderFactory(SideMenuView.ItemType.values()) { type, inflate ->
                    createItemHolder(type, inflate)
                })
    }

    private val profileHolder by lazy {
        SideMenuProfileView(drawerLayout)
    }

    override fun getTopItems() = topItems

    override fun getBottomItems() = bottomItems

    override fun getProfile(): SideMenuProfile = profileHolder

    override fun openUrl(url: String) = UrlOpener.open(activity, url)

    /**
     * Base for every side-menu row; all three item layouts must contain the icon and main text ids
     * looked up here.
     */
    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SideMenuView.Item {
        val icon = itemView.findViewById<IndicatorIconView>(R.id.side_menu_item_icon)
        val mainTextView = LabeledTextView<TextView>(itemView, R.id.side_menu_item_main_text)
        @JvmField val iconHolder = IconView<IndicatorIconView>(icon)
        override fun getIconHolder() = iconHolder

        override fun getMainText(): LabeledTextView<*> {
            return mainTextView
        }

        // Only visibility has an effect, by switching the icon's indicator on or off; text and
        // enabled state are ignored.
        val badgeHolder = object : BadgeView {
            override fun setVisible(visible: Boolean) {
                icon.setIndicatorEnabled(visible)
            }

            override fun setText(value: String?) {
            }

            override fun setEnabled(enabled: Boolean) {
            }
        }

        override fun getBadge(): BadgeView {
            return badgeHolder
        }
    }

    class StyledItemViewHolder(itemView: View) : ItemViewHolder(itemView), SideMenuView.StyledItem {
        val styledText = StyledTextHolder(itemView)
        override fun getStyledText(): StyledTextView<*> {
            return styledText
        }

        class StyledTextHolder(itemView: View) : StyledTextView<TextView>(
                itemView,
                R.id.side_menu_item_secondary_text) {
            /**
             * The colour is looked up again on each call, using the text view's context. The when
             * must cover every style, so a new style needs a branch here before this compiles.
             */
            override fun applyStyle(style: StyledText.Style) {
                val colors = AppComponents.factory.get(view.context)

                val color = when (style) {
                    StyledText.Style.PROMOTION -> colors.neutral.shade(5)
                    StyledText.Style.IMPORTANT -> colors.accent.color
                    StyledText.Style.NEW -> colors.secondaryAccent.color
                }

                view.setTextColor(color)
            }
        }
    }

    class BadgeItemViewHolder(itemView: View) : ItemViewHolder(itemView), SideMenuView.BadgeItem {
        @JvmField val secondaryText: LabeledTextView<TextView>

        override fun getSecondaryText() = secondaryText

        init {
            val secondaryTextView = itemView.findViewById<TextView>(R.id.side_menu_item_secondary_text)
            secondaryText = LabeledTextView<TextView>(secondaryTextView)

            val context = itemView.context

            // Builds a rectangle filled with the accent colour. All eight corner-radius entries,
            // an x and a y radius for each of four corners, get the same dimension, so every
            // corner rounds equally.
            val background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE

                val colors = AppComponents.factory.get(context)
                setColor(colors.accent.color)

                val cornerRadius = context.resources.getDimension(
                        R.dimen.side_menu_new_label_corner_radius)
                cornerRadii = FloatArray(8) { cornerRadius }
            }

            // The drawable is made per holder, so labels do not share one background instance.
            secondaryTextView.background = background
        }
    }

    class RatingItemViewHolder(itemView: View) : ItemViewHolder(itemView), SideMenuView.RatingItem {
        val ratingContainer =
                itemView.findViewById<ViewGroup>(R.id.side_menu_item_rating_container)

        val ratingText = RatingTextHolder(itemView, this)

        override fun getRatingText(): LabeledTextView<*> {
            return ratingText
        }

        class RatingTextHolder(itemView: View, private val ratingItem: RatingItemViewHolder) : LabeledTextView<TextView>(itemView, R.id.side_menu_item_rating_text) {
            // Visibility applies to the whole rating container, not only the text.
            override fun setVisible(visible: Boolean) {
                // ratingContainer is set before ratingText is built, so it is already present
                // whenever this is called.
                ClickBinder.setVisible(ratingItem.ratingContainer, visible)
            }
        }
    }

    /**
     * Both list factories call this with an item type and an inflate callback. Each type picks its
     * layout id and holder class, for example BADGE inflates side_menu_badge_item into a
     * BadgeItemViewHolder. Because the when covers every ItemType, a new enum value must be mapped
     * here.
     */
    fun createItemHolder(type: SideMenuView.ItemType, getView: (Int) -> View): ItemViewHolder {
        return when (type) {
            SideMenuView.ItemType.STYLED -> StyledItemViewHolder(getView(R.layout.side_menu_styled_item))
            SideMenuView.ItemType.RATING -> RatingItemViewHolder(getView(R.layout.side_menu_profile_item))
            SideMenuView.ItemType.BADGE -> BadgeItemViewHolder(getView(R.layout.side_menu_badge_item))
        }
    }
}
