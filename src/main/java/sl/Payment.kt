/*
 * Runs the payment screen for the order that was active when the presenter was built. The driver
 * may add an extra amount through an amount-entry activity, which updates the total. Each of three
 * buttons completes the order with its payment method and that extra, closing on success or
 * showing the server's refusal.
 */
package sl

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverEnterAmountActivity
import com.lanviren.taxi.newdriver.view.DriverPaymentActivity
import driverapp.DriverManager
import enteramount.AMOUNT
import lists.FeesList
import ol.money
import sa.com.almeny.al.kharj.driver.R
import server.PaymentMethod
import server.Refused
import views.ButtonView
import views.IconView
import views.LabeledTextView
import widget.ToggleWidget

interface PaymentView {
    val infoIcon: IconView<*>
    val infoText: LabeledTextView<*>
    val totalText: LabeledTextView<*>
    val tripCost: ButtonView<*>
    val detailsToggle: ToggleWidget<*>
    val discountText: LabeledTextView<*>
    val detailsList: FeesList<*>
    val extraView: ButtonView<*>
    val confirmButton: ButtonView<*>
    val paidByCashButton: ButtonView<*>
    val paidByTerminalButton: ButtonView<*>
    val statusError: LabeledTextView<*>
    val paymentStatus: LabeledTextView<*>

    fun showToast(text: String)

    interface PaymentItem {
        fun name(): LabeledTextView<*>
        fun value(): LabeledTextView<*>
    }
}

/** Pays the active, finished order; confirm is by card. */
class PaymentPresenter(private val activity: DriverPaymentActivity, manager: DriverManager) :
    ScreenPresenter<PaymentView>(activity, manager) {
    /**
     * Read once at construction, so a later change of the active order is not seen here.
     */
    private val order = manager.server.activeOrder
    private var extra = 0.0
    /**
     * Registered at construction rather than in start(), and unregistered in stop(). A non-OK
     * result leaves extra unchanged, and a missing value falls back to the current extra.
     */
    private val amount = activity.activityResultRegistry.register(AMOUNT, StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            extra = it.data!!.getDoubleExtra(AMOUNT, extra)
            refresh()
        }
    }

    override fun start() = with(activity) {
        // With no order there is nothing to pay, so the screen closes before any button is wired.
        if (order == null) return finish()
        extraView.setOnClick { amount.launch(Intent(this, DriverEnterAmountActivity::class.java).putExtra(AMOUNT, extra)) }
        listOf(confirmButton to PaymentMethod.CARD, paidByCashButton to PaymentMethod.CASH, paidByTerminalButton to PaymentMethod.TERMINAL)
            .forEach { (b, m) -> b.setOnClick { complete(m) } }
        // The fee list starts hidden and then follows the toggle state.
        detailsToggle.setOnToggleListener { detailsToggle.setValue(it); detailsList.setVisible(it) }
        detailsList.setVisible(false)
        statusError.setVisible(false)
        super.start()
    }

    override fun stop() {
        super.stop()
        amount.unregister()
    }

    private fun complete(method: PaymentMethod) = with(activity) {
        try {
            manager.server.complete(method, extra)
            finish()
        } catch (e: Refused) {
            statusError.setValue(e.message)
            statusError.setVisible(true)
            showToast(e.message!!)
        }
    }

    override fun refresh() = with(activity) {
        val o = order ?: return
        fun str(id: Int, v: Double) = getString(id, money(v))
        infoIcon.setValue(android.R.drawable.ic_dialog_info)
        infoText.setValue(getString(R.string.Payment_Info))
        paymentStatus.setValue(getString(R.string.Payment_Status_Waiting))
        // The extra is added on top: a total of 40 with an extra of 5 shows 45.
        totalText.setValue(str(R.string.Payment_Total, o.total + extra))
        tripCost.setValue(str(R.string.Payment_TripCost, o.cost))
        discountText.setValue(str(R.string.Payment_Discount, o.discount))
        // The discount line appears only when positive, and the details toggle only when there are
        // fees.
        discountText.setVisible(o.discount > 0)
        extraView.setValue(if (extra > 0) str(R.string.RecentJob_Extras, extra) else getString(R.string.Payment_Button_Extras))
        detailsToggle.setVisible(o.fees.isNotEmpty())
        detailsList.bind<PaymentView.PaymentItem>({ o.fees.size }) { row, pos ->
            row.name().setValue(o.fees[pos].name)
            row.value().setValue(money(o.fees[pos].value))
        }
    }
}
