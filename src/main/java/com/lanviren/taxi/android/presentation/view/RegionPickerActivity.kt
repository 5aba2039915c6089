/*
 * Hosts a region picker screen made of a search input and a list whose adapter builds rows for
 * each RegionPickerView.Type through RegionItemCreator. The base activity gets its presenter from
 * createPresenter, which is handed this activity as the view along with the app manager. The
 * widget properties are lazy, so they are created on first access rather than at construction,
 * when no layout exists yet. The nested holders wrap one row each: a header text, or a country row
 * with flag, name and code.
 */
package com.lanviren.taxi.android.presentation.view

import regions.RegionItem
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.ActivityLayouts
import adapters.TypedAdapter
import views.IconView
import views.InputView
import widgets.LabeledTextHolder
import views.LabeledTextView
import lists.ItemList
import controls.TextStyle
import sa.com.almeny.al.kharj.driver.R
import base.BaseActivity
import regionpicker.RegionPickerView
import screens.Holders
import screens.Presenter
import screens.Router

class RegionPickerActivity :
    BaseActivity<Presenter<RegionItem>, Router, Holders.Item<*>>(),
    RegionPickerView {

    override val searchBox by lazy { InputView(this, R.id.region_picker_search_box) }

    /**
     * Every RegionPickerView.Type value goes to the adapter, so a value added to that enum
     * reaches it without a change here.
     */
    override val list by lazy {
        ItemList(
            host = this,
            layoutId = R.id.region_picker_list,
            adapter = TypedAdapter(
                RegionPickerView.Type.values(),
                RegionItemCreator(this)
            )
        )
    }

    /**
     * A new RegionPickerPresenter is built on every call, each bound to this activity and the
     * current app manager.
     */
    override fun createPresenter() = regionpicker.RegionPickerPresenter(this, getAppManager())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.inflate(this, R.layout.region_picker)

        // Keeps the soft keyboard hidden when the screen opens, even though the search box is a
        // text input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    class HeaderViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), RegionPickerView.HeaderItemView {
        override val headerText = LabeledTextView<TextView>(itemView, R.id.region_picker_list_item_header)
    }

    class CountryViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), RegionPickerView.CountryItemView {
        override val flag = IconView<ImageView>(itemView, R.id.region_picker_list_item_flag)
        /**
         * Uses its own holder subclass instead of a plain LabeledTextView so the text style can
         * change with the variant.
         */
        override val countryName = CountryNameViewHolder(itemView)
        override val code = LabeledTextView<TextView>(itemView, R.id.region_picker_list_item_code)
    }

    class CountryNameViewHolder(
        view: View
    ) : LabeledTextHolder<TextView>(view, R.id.region_picker_list_item_country_name) {
        /**
         * Only P1 maps to text_05_P1; every other variant, including any added to
         * TextStyle.Variant later, falls back to text_04_B1.
         */
        override fun resolveStyle(type: TextStyle.Variant): Int = when (type) {
            TextStyle.Variant.P1 -> R.style.text_05_P1
            else -> R.style.text_04_B1
        }
    }
}
