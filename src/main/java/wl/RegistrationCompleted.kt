/*
 * Screen shown once registration is done: refresh sets the title and message text, confirm signs
 * in afresh and routes by the result, and contact opens the get-in-touch screen.
 */
package wl

import android.content.Intent
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Refused
import views.ButtonView
import views.LabeledTextView

interface RegistrationCompletedView {
    val titleField: LabeledTextView<*>
    val messageField: LabeledTextView<*>
    val confirmButton: ButtonView<*>
    val contactButton: ButtonView<*>
}

/** Confirm signs in again and opens the main screen once the driver is approved. */
class RegistrationCompletedPresenter(private val activity: DriverRegistrationCompletedActivity, manager: DriverManager) :
    ScreenPresenter<RegistrationCompletedView>(activity, manager) {
    override fun start() = with(activity) {
        confirmButton.setOnClick {
            try {
                // signIn runs in the click. Not approved yet shows a message event, and a Refused
                // error shows its own message, while other exceptions pass through. On approval
                // the main screen opens and this one finishes, so it does not stay behind the main
                // screen.
                if (!manager.signIn().approved) onEvent(Event(getString(R.string.RegistrationCompleted_NotApproved)))
                else run { startActivity(Intent(this, DriverMainActivity::class.java)); finish() }
            } catch (e: Refused) {
                onEvent(Event(e.message))
            }
        }
        contactButton.setOnClick { startActivity(Intent(this, GetInTouchActivity::class.java)) }
        super.start()
    }

    override fun refresh() = with(activity) {
        titleField.setValue(getString(R.string.RegistrationCompleted_Title))
        messageField.setValue(getString(R.string.RegistrationCompleted_Message))
    }
}
