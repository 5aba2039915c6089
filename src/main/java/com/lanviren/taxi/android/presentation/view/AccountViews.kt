/*
 * Provides the sign-in status icon, an image view made in code and added to the screen's image
 * container when that container exists. Also provides a row factory that picks the header or the
 * country layout for the region picker.
 */
package com.lanviren.taxi.android.presentation.view

import android.view.View
import android.widget.ImageView
import regionpicker.RegionPickerView.Type
import sa.com.almeny.al.kharj.driver.R
import views.IconView

/** The sign-in state's icon, in the screen's image container. */
class StatusView(activity: SignInStatusActivity) : IconView<ImageView>(ImageView(activity).also { activity.imageContainer?.addView(it) })

fun RegionItemCreator(host: Any) = { type: Type, inflate: (Int) -> View ->
    if (type == Type.HEADER) RegionPickerActivity.HeaderViewHolder(inflate(R.layout.region_picker_header_item))
    else RegionPickerActivity.CountryViewHolder(inflate(R.layout.region_picker_country_item))
}
