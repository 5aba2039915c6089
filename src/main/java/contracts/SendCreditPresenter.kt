package contracts

import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Refused

/** Sends credit to the driver whose phone is the [PHONE] extra; a refusal shows on the amount. */
class SendCreditPresenter(private val activity: DriverSendCreditActivity, manager: DriverManager) :
    ScreenPresenter<SendCreditContract>(activity, manager) {
    private val phone = activity.intent.getStringExtra(PHONE).orEmpty()

    override fun start() {
        view.sendButton.setOnClick {
            try {
                manager.server.sendCredit(phone, view.amountView.value, view.notesView.value)
                activity.onEvent(Event(activity.getString(R.string.SendCredit_Sent), close = true))
            } catch (e: Refused) {
                view.amountView.setError(e.message)
            }
        }
        super.start()
    }

    override fun refresh() = with(view) {
        titleView.setValue(activity.getString(R.string.Transfer_Title))
        recipientLabelView.setValue(activity.getString(R.string.SendCredit_Recipient))
        recipientNameView.setValue(manager.server.findRecipients(phone, true).firstOrNull { it.phone == phone }?.profile?.name)
        recipientNumberView.setValue(phone)
        hintView.setValue(activity.getString(R.string.SendCredit_Hint, manager.driver?.balance ?: 0.0))
    }

    companion object {
        const val PHONE = "phone"
    }
}
