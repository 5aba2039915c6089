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

/** Confirm asks the server again and goes on to the main screen once the company has approved the driver. */
class RegistrationCompletedPresenter(private val activity: DriverRegistrationCompletedActivity, manager: DriverManager) :
    ScreenPresenter<RegistrationCompletedView>(activity, manager) {

    override fun start() = with(view) {
        confirmButton.setOnClick {
            try {
                if (!manager.signIn().approved) activity.onEvent(Event(activity.getString(R.string.RegistrationCompleted_NotApproved)))
                else activity.run { startActivity(Intent(this, DriverMainActivity::class.java)); finish() }
            } catch (e: Refused) {
                activity.onEvent(Event(e.message))
            }
        }
        contactButton.setOnClick { activity.startActivity(Intent(activity, GetInTouchActivity::class.java)) }
        super.start()
    }

    override fun refresh() = with(view) {
        titleField.setValue(activity.getString(R.string.RegistrationCompleted_Title))
        messageField.setValue(activity.getString(R.string.RegistrationCompleted_Message))
    }
}
