/*
 * Shows subscription details in two parallel sections, plus a text for when there are no elements.
 * Each section has a container, a title, a level and a list of name/value fields. The presenter
 * from createPresenter reaches all these widgets through the DriverSubscriptionDetailsView
 * interface. Every widget is lazy and looks up its view on first read, so it can be read only
 * after onCreate has set the layout.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapter.ViewHolderFactory
import base.BaseActivity
import controller.Controller
import driver.DriverApp
import driver.SubscriptionDetailsController
import recycler.RecyclerWidget
import sa.com.almeny.al.kharj.driver.R
import subscription.DriverSubscriptionDetailsView
import ui.ContentViews
import widget.ContainerWidget
import widget.TextWidget

class DriverSubscriptionDetailsActivity : BaseActivity<DriverApp, SubscriptionDetailsController, Controller.Parent<*>>(), DriverSubscriptionDetailsView {

    override val noElementsText by lazy { TextWidget<TextView>(this, R.id.subscription_details_no_elements_text) }
    override val firstContainer by lazy { ContainerWidget<View>(this, R.id.subscription_details_first_container) }
    override val firstTitle by lazy { TextWidget<TextView>(this, R.id.subscription_details_first_title) }
    override val firstLevel by lazy { TextWidget<TextView>(this, R.id.subscription_details_first_level) }
    /**
     * Both field lists use the same row layout and holder class. A new holder is built for each
     * inflated row.
     */
    override val firstFields by lazy {
        RecyclerWidget(this, R.id.subscription_details_first_fields, ViewHolderFactory(R.layout.driver_subscription_details_field, ::SubscriptionFieldViewHolder))
    }

    override val secondContainer by lazy { ContainerWidget<View>(this, R.id.subscription_details_second_container) }
    override val secondTitle by lazy { TextWidget<TextView>(this, R.id.subscription_details_second_title) }
    override val secondLevel by lazy { TextWidget<TextView>(this, R.id.subscription_details_second_level) }
    override val secondFields by lazy {
        RecyclerWidget(this, R.id.subscription_details_second_fields, ViewHolderFactory(R.layout.driver_subscription_details_field, ::SubscriptionFieldViewHolder))
    }

    /**
     * The presenter gets this activity as its view and the app manager from the base activity.
     */
    override fun createPresenter() = subscription.SubscriptionDetailsPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already begun finishing the activity, the method stops here. No
        // layout is set and the lazy widgets are never read.
        if (isFinishing) return

        // The layout must be in place before any lazy widget is first accessed, or their view
        // lookups have nothing to find.
        ContentViews.setContent(this, R.layout.driver_subscription_details)
        toolbar().setTitle(getString(R.string.SubscriptionDetails_Title))
    }

    /**
     * Wraps the name and value text widgets of a single field row, built once when the holder is
     * created. It hands them out through name() and value().
     */
    class SubscriptionFieldViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), DriverSubscriptionDetailsView.FieldView {
        val nameView = TextWidget<TextView>(itemView, R.id.subscription_details_field_name)
        val valueView = TextWidget<TextView>(itemView, R.id.subscription_details_field_value)

        override fun name() = nameView

        override fun value() = valueView
    }
}
