package com.lanviren.taxi.newdriver.view.account.transfer

import android.view.View
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity.RecipientViewHolder

object RecipientViewHolderFactory : (View) -> RecipientViewHolder {
    override fun invoke(view: View) = RecipientViewHolder(view)
}
