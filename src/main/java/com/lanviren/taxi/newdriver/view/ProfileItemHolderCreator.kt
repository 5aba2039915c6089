package com.lanviren.taxi.newdriver.view

import android.view.View

object ProfileItemHolderCreator : (View) -> DriverProfileActivity.ProfileItemHolder {
    override fun invoke(view: View) = DriverProfileActivity.ProfileItemHolder(view)
}
