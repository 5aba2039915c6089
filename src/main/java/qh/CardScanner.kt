/*
 * Runs one camera scan and reports only the non-empty fields to the listener: number, then expiry,
 * then postal code, then CVV. It then always calls onScanClosed, even when nothing was read.
 */
package qh

import android.app.Activity
import camera.CardCamera

/** Scans a payment card with the camera and hands each field it read to the listener. */
class CardScanner(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onCardNumberChanged(cardNumber: String)
        fun onExpiryDateChanged(expiryDate: String)
        fun onPostalCodeChanged(postalCode: String)
        fun onCvvChanged(cvv: String)
        fun onScanClosed()
    }

    fun onScanClicked() {
        val card = CardCamera.scan(activity)
        if (card.number.isNotEmpty()) listener.onCardNumberChanged(card.number)
        if (card.expiry.isNotEmpty()) listener.onExpiryDateChanged(card.expiry)
        if (card.postalCode.isNotEmpty()) listener.onPostalCodeChanged(card.postalCode)
        if (card.cvv.isNotEmpty()) listener.onCvvChanged(card.cvv)
        listener.onScanClosed()
    }
}
