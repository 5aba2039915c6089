package com.lanviren.taxi.newdriver.view.account.transfer

import android.util.Log
import android.view.View

object L {
    fun warn(message: String, throwable: Throwable?) {
        Log.w("CreditTransfer", message, throwable)
    }
}

object RecipientViewHolderFactory : (View) -> DriverRecipientSearchActivity.RecipientViewHolder {
    override fun invoke(view: View) = DriverRecipientSearchActivity.RecipientViewHolder(view)
}
