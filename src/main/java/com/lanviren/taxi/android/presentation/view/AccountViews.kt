package com.lanviren.taxi.android.presentation.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import regionpicker.RoundOutlineProvider
import sa.com.almeny.al.kharj.driver.R
import views.IconView

/** The sign-in state, as an icon in the screen's image container. */
class StatusView(activity: SignInStatusActivity) :
    IconView<ImageView>(ImageView(activity).also { activity.imageContainer?.addView(it) }) {
    enum class State(val icon: Int) {
        SIGNING_IN(R.drawable.circle_gray), SIGNED_IN(R.drawable.ic_checkmark_green),
        SIGNED_OUT(R.drawable.circle_gray), FAILED(R.drawable.account_failed)
    }

    var state = State.SIGNED_OUT
        set(value) {
            field = value
            setValue(value.icon)
        }
}

class RegionItemCreator(activity: Activity) : (RoundOutlineProvider.Type, (Int) -> View) -> RecyclerView.ViewHolder {
    override fun invoke(type: RoundOutlineProvider.Type, inflate: (Int) -> View): RecyclerView.ViewHolder = when (type) {
        RoundOutlineProvider.Type.HEADER -> RegionPickerActivity.HeaderViewHolder(inflate(R.layout.region_picker_header_item))
        RoundOutlineProvider.Type.COUNTRY -> RegionPickerActivity.CountryViewHolder(inflate(R.layout.region_picker_country_item))
    }
}
