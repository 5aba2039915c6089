/*
 * Lets the user pick one entry from a list. The screen shows a page title and a recycler of rows,
 * each with a name and an end icon. These reach the presenter from createPresenter through the
 * SelectItemView interface. The widgets are lazy and resolve their views only after onCreate has
 * set the select_item layout.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapter.ViewHolderFactory
import base.BaseActivity
import controller.Controller
import controller.SelectionController
import driver.DriverApp
import recycler.RecyclerWidget
import recycler.SpacingDecoration
import sa.com.almeny.al.kharj.driver.R
import selectitem.SelectItemView
import theme.Backgrounds
import ui.ContentViews
import widget.ImageWidget
import widget.TextWidget

class SelectItemActivity : BaseActivity<DriverApp, SelectionController, Controller.Parent<*>>(), SelectItemView {
    override val pageTitle by lazy { TextWidget<TextView>(this, R.id.select_item_page_title) }

    override val items by lazy {
        // Each row is inflated from select_item_list_item and wrapped in SelectItemViewHolder. The
        // decoration takes its spacing from the size_S dimension.
        RecyclerWidget(this, R.id.select_item_items, ViewHolderFactory(R.layout.select_item_list_item, ::SelectItemViewHolder),
                itemDecoration = SpacingDecoration(resources, R.dimen.size_S, null))
    }

    override fun createPresenter() = selectitem.SelectItemPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ContentViews.setContent(this, R.layout.select_item)
    }

    class SelectItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), SelectItemView.ItemView {
        val nameView = TextWidget<TextView>(itemView, R.id.select_item_name)
        override val iconView = ImageWidget<ImageView>(itemView, R.id.select_item_icon_end)

        init {
            // The background is applied once per created holder, so recycled rows keep it without
            // any work during binding.
            itemView.background = Backgrounds.itemBackground(itemView.context)
        }

        override fun name() = nameView
    }
}
