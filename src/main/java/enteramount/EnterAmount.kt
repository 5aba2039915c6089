package enteramount

import android.app.Activity
import android.content.Intent
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverEnterAmountActivity
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import views.ButtonView
import views.InputView
import views.LabeledTextView

/** The Double extra holding the amount, in and out. */
const val AMOUNT = "amount"

interface EnterAmountContract {
    val title: LabeledTextView<*>
    val customAmount: InputView
    val doneButton: ButtonView<*>
}

class EnterAmountPresenter(private val activity: DriverEnterAmountActivity, manager: DriverManager) :
    ScreenPresenter<EnterAmountContract>(activity, manager) {
    override fun start() = with(activity) {
        intent.getDoubleExtra(AMOUNT, 0.0).takeIf { it > 0 }?.let { customAmount.setValue(it.toString()) }
        doneButton.setOnClick {
            val amount = customAmount.value.toDoubleOrNull()?.takeIf { it > 0 }
            if (amount == null) customAmount.setError(getString(R.string.EnterAmount_Error))
            else run { setResult(Activity.RESULT_OK, Intent().putExtra(AMOUNT, amount)); finish() }
        }
        super.start()
    }

    override fun refresh() = activity.title.setValue(activity.getString(R.string.EnterAmount_Title))
}
