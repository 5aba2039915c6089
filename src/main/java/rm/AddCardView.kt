package rm

import android.view.View
import pe.CountryPickerView
import r3.RoundOutlineProvider
import sb.e.Event
import views.ButtonView
import views.IconView
import views.InputView
import views.LabeledTextView
import views.SwitchView

/** The add-card form. */
interface AddCardView {
    fun titleView(): LabeledTextView<View>
    fun scanButtonView(): ButtonView<View>
    fun cardholderNameView(): InputView
    fun cardNumberView(): InputView
    fun expiryView(): InputView
    fun cvvView(): InputView
    fun emailView(): InputView
    fun postalCodeView(): InputView
    fun dniView(): InputView
    fun countryImageView(): IconView<View>
    fun billingAddressView(): LabeledTextView<View>
    fun countryPickerView(): CountryPickerView
    fun cityView(): InputView
    fun streetAddressView(): InputView
    fun payerNameView(): InputView
    fun makeDefaultView(): SwitchView
    fun addButtonView(): ButtonView<View>
    fun onEvent(_event: Event?)

    /** Scans a card into the fields, then runs [callback]. */
    fun onScanRequested(callback: RoundOutlineProvider?)
}
