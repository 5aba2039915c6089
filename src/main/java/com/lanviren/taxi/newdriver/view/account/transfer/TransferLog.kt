/*
 * Logs credit-transfer warnings under a single tag and exposes the recipient row holder
 * constructor.
 */
package com.lanviren.taxi.newdriver.view.account.transfer

import android.util.Log

object TransferLog {
    fun warn(message: String, throwable: Throwable?) = Log.w("CreditTransfer", message, throwable)
}

val RecipientViewHolderFactory = DriverRecipientSearchActivity::RecipientViewHolder
