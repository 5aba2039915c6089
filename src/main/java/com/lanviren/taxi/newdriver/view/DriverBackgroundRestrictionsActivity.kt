/*
 * Lists the app's background restrictions, with a title, a summary, an OK button and a skip
 * button, all tied to the driver_background_restrictions layout. The list wrapper builds one
 * RestrictionViewHolder per row from the driver_background_restriction_item layout.
 * BackgroundRestrictionsAdapter supplies the rows, and BackgroundRestrictionsPresenter, built from
 * this activity and the app manager, drives the screen. onCreate sets the layout, puts the title
 * in the title bar, and adds inset dividers between rows.
 */
package com.lanviren.taxi.newdriver.view

import gh.InfoRowViewHolderCreator
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import decoration.DividerDecoration
import driverapp.DriverApplication
import driverapp.DriverManager
import lists.FeesList
import restrictions.BackgroundRestrictionsContract
import sa.com.almeny.al.kharj.driver.R
import screen.ScreenContract
import ui.ActivityLayouts
import views.ButtonView
import views.InfoRowView
import views.LabeledTextView

class DriverBackgroundRestrictionsActivity :
        BaseActivity<DriverApplication, DriverManager, ScreenContract.Presenter<BackgroundRestrictionsContract>>(),
        BackgroundRestrictionsContract {

    override val title: InfoRowView<View> by lazy { InfoRowView(this, R.id.restrictions_title) }
    override val summary: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.restrictions_summary) }
    override val okButton: ButtonView<Button> by lazy { ButtonView(this, R.id.button_ok) }
    override val skipButton: ButtonView<Button> by lazy { ButtonView(this, R.id.button_skip_forevermore) }
    /**
     * The constructor reference ::RestrictionViewHolder lets the creator build a holder around
     * each inflated row view.
     */
    override val list: FeesList<*> by lazy {
        FeesList(this, R.id.restrictions_list, InfoRowViewHolderCreator(R.layout.driver_background_restriction_item, ::RestrictionViewHolder))
    }
    override val adapter: BackgroundRestrictionsAdapter by lazy { BackgroundRestrictionsAdapter(this) }

    /**
     * Fills the contract's Item role for one row and exposes only the restriction's name label.
     */
    class RestrictionViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), BackgroundRestrictionsContract.Item {
        /**
         * Looked up once when the holder is built, so a recycled row reuses the same wrapper.
         */
        val nameLabel: LabeledTextView<TextView> = LabeledTextView(itemView.findViewById<TextView>(R.id.restriction_name))

        override fun name(): LabeledTextView<TextView> = nameLabel
    }

    val toolbarView by lazy { findViewById<View>(R.id.toolbar) }

    override fun createPresenter() = restrictions.BackgroundRestrictionsPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setContentLayout(this, R.layout.driver_background_restrictions)

        // Runs after the content layout is set and takes the title from string resources.
        titleBar().setTitle(getString(R.string.BackgroundRestrictions_Title))

        val decoration = DividerDecoration(this)
        // Converts 40dp to pixels for the divider's horizontal margin. At a density of 2.0 this
        // gives 80px, and toInt drops any fraction.
        decoration.dividerMarginH = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics
        ).toInt()
        // Adds the decoration to the RecyclerView with the same id the FeesList wrapper uses, so
        // both act on one list.
        findViewById<RecyclerView>(R.id.restrictions_list).addItemDecoration(decoration)
    }

}
