// Stand-in for the card-scanning camera behind qh.CardScanner: no camera is opened; it hands back
// what the run says the camera saw. Tests and runs set [CardCamera.lastSeen]; it is empty by default.
package camera

import android.app.Activity

object CardCamera {
    data class Card(val number: String = "", val expiry: String = "", val postalCode: String = "", val cvv: String = "")

    @JvmStatic
    var lastSeen = Card()

    /** "Scans" a card over [activity]: returns what the camera saw. */
    @Suppress("UNUSED_PARAMETER")
    fun scan(activity: Activity): Card = lastSeen
}
