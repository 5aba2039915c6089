package com.lanviren.taxi.newdriver.view.account.transfer

import android.util.Log

/** Logging of the credit transfer screens. */
object L {
    fun warn(message: String, throwable: Throwable?) {
        Log.w("CreditTransfer", message, throwable)
    }
}
