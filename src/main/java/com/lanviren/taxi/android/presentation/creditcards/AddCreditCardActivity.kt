/*
 * Builds the add-card form screen and lets the presenter from createPresenter reach each form
 * field through the AddCardView accessors. Each field wrapper is created lazily on first access. A
 * scan starts in onScanRequested, which saves the caller's callback and opens the CardScanner. The
 * scanner listener writes each recognized value into the matching CardTextField through
 * setCardValue. When the scan closes, the saved callback runs once and is then cleared.
 */
package com.lanviren.taxi.android.presentation.creditcards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import di.ActivityHelper
import views.ButtonView
import views.IconView
import views.InputView
import views.LabeledTextView
import views.SwitchView
import java.util.function.Consumer
import pe.CountryPickerView
import qh.CardScanner
import rm.AddCardView
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import sb.e.ScreenAdapter
import base.BaseActivity
import gi.Store
import pi.ScreenState
import sb.Presenter

class AddCreditCardActivity : BaseActivity<Store<ScreenState>, Presenter, ScreenAdapter<*>>(),
    AddCardView {

    /**
     * The scanner is created with the activity, but its listener reaches the fields only through
     * their lazy delegates, so a wrapper is built by the first callback that touches it.
     */
    private val cardScanner = CardScanner(this, object : CardScanner.Listener {

        override fun onCardNumberChanged(cardNumber: String) {
            // Goes through setCardValue rather than setValue so that an attached listener sees the
            // scanned number now, or a later listener receives it when attached.
            cardNumberField.setCardValue(cardNumber)
        }

        override fun onExpiryDateChanged(expiryDate: String) {
            expiryField.setCardValue(expiryDate)
        }

        override fun onPostalCodeChanged(postalCode: String) {
            postalCodeField.setCardValue(postalCode)
        }

        override fun onCvvChanged(cvv: String) {
            cvvField.setCardValue(cvv)
        }

        override fun onScanClosed() {
            // Runs the callback saved by the latest onScanRequested and then clears it, so a
            // second close with no new request runs nothing.
            scanCallback?.run()
            scanCallback = null
        }
    })

    /**
     * Null means no scan is pending; set only in onScanRequested and reset only in onScanClosed.
     */
    private var scanCallback: Runnable? = null

    /**
     * Input field that the scanner can fill before or after anything listens to it, with delivery
     * handled by setListener and setCardValue together.
     */
    class CardTextField(activity: AddCreditCardActivity, layout: Int) :
        InputView(activity, layout) {

        private var valueListener: Consumer<String>? = null
        private var lastValue: String? = null
        /**
         * True from setCardValue until the next setListener. Example: setCardValue("4111") with no
         * listener, then setListener(l), calls l.accept("4111") exactly once, and a second
         * setListener delivers nothing.
         */
        private var hasValue = false

        // A value set before the listener was attached is delivered once on attach
        override fun setListener(listener: Consumer<String>?) {
            super.setListener(listener)
            valueListener = listener
            if (hasValue) {
                hasValue = false
                // lastValue is assigned in the same call that sets hasValue, so orEmpty only
                // satisfies the nullable type here.
                listener?.accept(lastValue.orEmpty())
            }
        }

        fun setCardValue(value: String) {
            hasValue = true
            lastValue = value
            setValue(value)
            // The current listener is told directly, in addition to the field's own setValue.
            valueListener?.accept(value)
        }
    }

    /**
     * Country button whose shown value is written to an inner text view found inside the button's
     * view.
     */
    class CountryPicker(activity: AddCreditCardActivity) :
        ButtonView<ViewGroup>(activity, R.id.add_card_country_button) {

        private val countryText: TextView = view.findViewById(R.id.add_card_country_text)

        override fun setValue(value: String?) {
            countryText.text = value
        }
    }

    /**
     * Built on first access rather than when the activity is constructed, because the content view
     * is set only later in onCreate.
     */
    private val titleField by lazy { LabeledTextView<View>(this, R.id.add_card_title) }
    private val cardNumberField by lazy { CardTextField(this, R.id.add_card_number) }
    private val scanButtonField by lazy { ButtonView<View>(this, R.id.add_card_scan_button) }
    private val cardholderNameField by lazy { InputView(this, R.id.add_card_cardholder_name) }
    private val expiryField by lazy { CardTextField(this, R.id.add_card_expiry_date) }
    private val cvvField by lazy { CardTextField(this, R.id.add_card_cvv) }
    private val emailField by lazy { InputView(this, R.id.add_card_email) }
    private val postalCodeField by lazy { CardTextField(this, R.id.add_card_postal_code) }
    private val dniField by lazy { InputView(this, R.id.add_card_dni) }
    private val billingAddressField by lazy { LabeledTextView<View>(this, R.id.add_card_billing_address) }
    private val countryPickerField by lazy { CountryPicker(this) }
    private val countryImageField by lazy { IconView<View>(this, R.id.add_card_country_image) }
    private val cityField by lazy { InputView(this, R.id.add_card_city) }
    private val streetAddressField by lazy { InputView(this, R.id.add_card_street_address_1) }
    private val payerNameField by lazy { InputView(this, R.id.add_card_payer_name) }
    private val makeDefaultSwitchField by lazy {
        SwitchView(
            this,
            R.id.add_card_make_default_switch
        )
    }
    private val addButtonField by lazy { ButtonView<View>(this, R.id.add_card_add_button) }

    override fun titleView(): LabeledTextView<View> = titleField

    override fun scanButtonView(): ButtonView<View> = scanButtonField

    override fun cardholderNameView(): InputView = cardholderNameField

    override fun cardNumberView(): CardTextField = cardNumberField

    override fun expiryView(): CardTextField = expiryField

    override fun cvvView(): CardTextField = cvvField

    override fun emailView(): InputView = emailField

    override fun postalCodeView(): CardTextField = postalCodeField

    override fun dniView(): InputView = dniField

    override fun countryImageView(): IconView<View> = countryImageField

    override fun billingAddressView(): LabeledTextView<View> = billingAddressField

    /**
     * The CountryPicker button is handed to the presenter as its CountryPickerView.
     */
    override fun countryPickerView(): CountryPickerView = countryPickerField

    override fun cityView(): InputView = cityField

    override fun streetAddressView(): InputView = streetAddressField

    override fun payerNameView(): InputView = payerNameField

    override fun makeDefaultView(): SwitchView = makeDefaultSwitchField

    override fun addButtonView(): ButtonView<View> = addButtonField

    override fun onEvent(event: Event?) {
        // The base handling runs first, and ActivityHelper.init then runs after every event.
        super.onEvent(event)
        ActivityHelper.init(this)
    }

    override fun onScanRequested(callback: Runnable?) {
        // The callback is stored before the scanner starts so that onScanClosed can find it; a
        // second request made before the close replaces the earlier callback.
        scanCallback = callback
        cardScanner.onScanClicked()
    }

    override fun createPresenter() = rm.AddCardPresenter(this, getAppManager())

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Set after super.onCreate, which must run first on Android.
        ActivityHelper.setContent(this, R.layout.add_credit_card)
    }
}
