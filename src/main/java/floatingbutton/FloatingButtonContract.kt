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
    override fun refresh() {
        view.message.setValue(manager.context.getString(R.string.floating_button_message))
        view.switchHint.setValue(manager.context.getString(R.string.floating_button_switch_hint))
    }
}
