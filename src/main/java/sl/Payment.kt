package sl

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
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
    val detailsAdapter: ToggleWidget<*>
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

/** The active order's payment once its ride is finished; confirm is by card. */
class PaymentPresenter(private val activity: DriverPaymentActivity, manager: DriverManager) :
    ScreenPresenter<PaymentView>(activity, manager) {
    private val order = manager.server.activeOrder
    private var extra = 0.0
    private lateinit var amount: ActivityResultLauncher<Intent>

    override fun start() = with(view) {
        if (order == null) return activity.finish()
        amount = activity.activityResultRegistry.register(AMOUNT, StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                extra = r.data!!.getDoubleExtra(AMOUNT, extra)
                refresh()
            }
        }
        extraView.setOnClick { amount.launch(Intent(activity, DriverEnterAmountActivity::class.java).putExtra(AMOUNT, extra)) }
        confirmButton.setOnClick { complete(PaymentMethod.CARD) }
        paidByCashButton.setOnClick { complete(PaymentMethod.CASH) }
        paidByTerminalButton.setOnClick { complete(PaymentMethod.TERMINAL) }
        detailsAdapter.setOnToggleListener { open -> detailsAdapter.setValue(open); detailsList.setVisible(open) }
        detailsList.setVisible(false)
        statusError.setVisible(false)
        super.start()
    }

    override fun stop() {
        super.stop()
        if (::amount.isInitialized) amount.unregister()
    }

    private fun complete(method: PaymentMethod) = try {
        manager.server.complete(method, extra)
        activity.finish()
    } catch (e: Refused) {
        view.statusError.setValue(e.message)
        view.statusError.setVisible(true)
        view.showToast(e.message!!)
    }

    override fun refresh() = with(view) {
        val o = order ?: return
        fun str(id: Int, v: Double) = activity.getString(id, money(v))
        infoIcon.setValue(android.R.drawable.ic_dialog_info)
        infoText.setValue(activity.getString(R.string.Payment_Info))
        paymentStatus.setValue(activity.getString(R.string.Payment_Status_Waiting))
        totalText.setValue(str(R.string.Payment_Total, o.total + extra))
        tripCost.setValue(str(R.string.Payment_TripCost, o.cost))
        discountText.setValue(str(R.string.Payment_Discount, o.discount))
        discountText.setVisible(o.discount > 0)
        extraView.setValue(if (extra > 0) str(R.string.Payment_Extra, extra) else activity.getString(R.string.Payment_Button_Extras))
        detailsAdapter.setVisible(o.fees.isNotEmpty())
        detailsList.bind<PaymentView.PaymentItem>({ o.fees.size }) { row, pos ->
            row.name().setValue(o.fees[pos].name)
            row.value().setValue(money(o.fees[pos].value))
        }
    }
}
