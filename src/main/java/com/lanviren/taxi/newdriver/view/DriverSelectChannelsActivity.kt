/*
 * Shows a list of channels, each row pairing a name with a check box, and gives each row to
 * SelectChannelsPresenter through the DriverSelectChannelsView.ChannelRow contract. The list is
 * built on first read against the simple_list id of the layout that onCreate sets.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.spinner.ClickListener
import base.BaseActivity
import channels.DriverSelectChannelsView
import channels.SelectChannelsPresenter
import forms.ToggleForm
import gh.InfoRowViewHolderCreator
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

class DriverSelectChannelsActivity : BaseActivity<Any, Any, Any>(), DriverSelectChannelsView {
    /**
     * Created on first read, so it is bound to whatever content view is set at that time.
     */
    override val channelsList by lazy {
        FeesList(this, R.id.simple_list, InfoRowViewHolderCreator(R.layout.driver_select_channels_item, ::ChannelViewHolder))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.driver_simple_list)
        setTitle(R.string.SelectChannels_Title)
    }

    override fun createPresenter() = SelectChannelsPresenter(this, getAppManager())

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view), DriverSelectChannelsView.ChannelRow {
        override val name = LabeledTextView<TextView>(view, R.id.select_channels_item_name)
        override val toggle = ChannelClickView(view.findViewById(R.id.select_channels_item_check))

        init {
            // A tap anywhere on the row is routed through the toggle, not only taps on the check
            // box.
            view.setOnClickListener(ClickListener(2, toggle))
        }

        class ChannelClickView(check: CheckBox) : ToggleForm<CheckBox>(check) {
            override fun updateActivated() {
                // The check box only mirrors the form's checked state; the state is set elsewhere.
                view.isChecked = checked
            }

            /**
             * Asks the listener for the opposite of the current state without changing the box
             * itself; with no listener nothing happens.
             */
            fun click() = listener?.accept(!checked)
        }
    }
}
