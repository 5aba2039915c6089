/*
 * Shows the driver profile screen by giving the profile presenter a page title label, a company
 * name label and a list of profile items through the ProfileView contract. Each wrapper is built
 * lazily from a view id in the driver_profile layout, which onCreate binds. List rows are inflated
 * from driver_profile_item and wrapped in ProfileItemHolder via ProfileItemHolderCreator.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ui.ActivityLayouts
import ej.ItemSpacingDecoration
import gh.ItemViewHolderCreator
import views.LabeledTextView
import lists.ItemsList
import ok.ProfileView
import rj.ScreenState
import rj.ScreenViewModel
import sa.com.almeny.al.kharj.driver.R
import sb.Screen
import base.BaseActivity

class DriverProfileActivity :
    BaseActivity<ScreenViewModel, ScreenState, Screen.Item<*>>(),
    ProfileView {
    override val pageTitleLabel by lazy {
        LabeledTextView<TextView>(this, R.id.driver_profile_page_title)
    }
    override val companyName by lazy {
        LabeledTextView<TextView>(this, R.id.driver_profile_company_name)
    }
    /**
     * Unlike the payment and recent-jobs lists, no layout manager is passed here. The spacing
     * decoration is given null for both of its size arguments.
     */
    override val itemsList by lazy {
        ItemsList<ProfileItemHolder>(
            this, R.id.driver_profile_items,
            ItemViewHolderCreator(
                R.layout.driver_profile_item,
                ProfileItemHolderCreator
            ),
            ItemSpacingDecoration(this, null, null)
        )
    }

    override fun createPresenter() = ok.ProfilePresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.bindLayout(this, R.layout.driver_profile)
    }

    /**
     * A row holder that exposes a single name label to the presenter.
     */
    class ProfileItemHolder(view: View) :
        RecyclerView.ViewHolder(view),
        ProfileView.ProfileItem {
        private val nameView = LabeledTextView<TextView>(view, R.id.driver_profile_item_name)

        override fun name() = nameView
    }
}
