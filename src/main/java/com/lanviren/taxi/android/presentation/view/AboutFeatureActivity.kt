/*
 * Shows an about-feature screen: a title and a list of items, each with an icon, a subtitle and a
 * text. The presenter from createPresenter fills both through AboutFeatureView. The list inflates
 * about_feature_item for each entry through AboutFeatureItemCreator and spaces entries with a
 * ListItemDecoration sized by the size_L dimension. onCreate only sets the layout, and the lazy
 * views are built on first read after that.
 */
package com.lanviren.taxi.android.presentation.view

import feature.AboutFeatureModel
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import di.ActivityHelper
import adapter.ItemLayout
import views.IconView
import views.LabeledTextView
import lists.ItemsList
import lists.ListItemDecoration
import about.AboutFeatureView
import sa.com.almeny.al.kharj.driver.R
import screen.Dependencies
import screen.ScreenComponent
import screen.ScreenState
import base.BaseActivity

class AboutFeatureActivity :
    BaseActivity<ScreenState<AboutFeatureModel>, ScreenComponent, Dependencies.Holder<*>>(),
    AboutFeatureView {
    override val titleView: LabeledTextView<*> by lazy {
        LabeledTextView<TextView>(this, R.id.about_feature_title)
    }

    /**
     * Lazy like the title, so the list wrapper and its decoration are created only once the layout
     * is in place.
     */
    override val itemsList: ItemsList<*> by lazy {
        ItemsList(
            this,
            R.id.about_feature_items,
            ItemLayout(R.layout.about_feature_item, AboutFeatureItemCreator),
            1,
            false,
            decorator = ListItemDecoration(resources, R.dimen.size_L, null)
        )
    }

    /**
     * Looks up the three item views once per inflated row, so a recycled row reuses the same
     * wrappers when it is bound to another item.
     */
    class AboutFeatureItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AboutFeatureView.ItemHolder {
        override val icon: IconView<ImageView> = IconView(itemView, R.id.about_feature_item_icon)
        override val subtitle: LabeledTextView<TextView> = LabeledTextView(itemView, R.id.about_feature_item_subtitle)
        override val text: LabeledTextView<TextView> = LabeledTextView(itemView, R.id.about_feature_item_text)
    }

    override fun createPresenter() = about.AboutFeaturePresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setLayout(this, R.layout.about_feature)
    }
}
