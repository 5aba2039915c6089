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
import contract.ToggleView
import gh.InfoRowViewHolderCreator
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import views.Holder
import views.LabeledTextView
import java.util.function.Consumer

class DriverSelectChannelsActivity : BaseActivity<Any, Any, Any>(), DriverSelectChannelsView {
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
            view.setOnClickListener(ClickListener(2, toggle))
        }

        class ChannelClickView(check: CheckBox) : Holder<CheckBox>(check), ToggleView {
            private var listener: Consumer<Boolean>? = null

            override fun setChecked(checked: Boolean) {
                view.isChecked = checked
            }

            override fun bindClick(listener: Consumer<Boolean>?) {
                this.listener = listener
            }

            fun click() = listener?.accept(!view.isChecked)
        }
    }
}
