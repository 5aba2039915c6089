package floatingbutton

import android.widget.TextView
import base.ScreenPresenter
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

interface FloatingButtonContract {
    val message: LabeledTextView<TextView>
    val switchHint: LabeledTextView<TextView>
}

class FloatingButtonPresenter(view: FloatingButtonContract, manager: DriverManager) : ScreenPresenter<FloatingButtonContract>(view, manager) {
    override fun refresh() = with(manager.context) {
        view.message.setValue(getString(R.string.floating_button_message))
        view.switchHint.setValue(getString(R.string.floating_button_switch_hint))
    }
}
