/*
 * Runs the add-card form. The country comes back from a region-picker activity as an ISO extra,
 * and the address fields rebuild a combined billing line as they change. The add button sends
 * every field to the server in one call. start() registers the picker and listeners and prefills
 * from the driver, refresh() repaints from current state, and stop() unregisters the picker.
 */
package rm

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.view.RegionPickerActivity
import driverapp.DriverManager
import pe.CountryPickerView
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.CardInput
import server.Refused
import views.ButtonView
import views.IconView
import views.InputView
import views.LabeledTextView
import views.SwitchView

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
    fun onEvent(event: Event?)
    fun onScanRequested(callback: Runnable?)
}

/** The add-card form; the country comes from the region picker, a refusal shows as a message. */
class AddCardPresenter(private val activity: AddCreditCardActivity, manager: DriverManager) :
    ScreenPresenter<AddCardView>(activity, manager) {
    /**
     * Null until a region is picked; refresh() then shows a prompt and no flag.
     */
    private var country: RegionItem? = null
    private lateinit var picker: ActivityResultLauncher<Intent>

    override fun start() = with(view) {
        // A cancelled or empty result gives null from RegionItem.from, which leaves the current
        // country in place.
        picker = activity.activityResultRegistry.register("country", StartActivityForResult()) { r ->
            RegionItem.from(r.data)?.let { country = it; refresh() }
        }
        countryPickerView().setOnClick {
            // Sends the current ISO, or a null extra when none is chosen, under RegionItem.ISO.
            picker.launch(Intent(activity, RegionPickerActivity::class.java).putExtra(RegionItem.ISO, country?.iso))
        }
        scanButtonView().setOnClick { onScanRequested { cardholderNameView().view.requestFocus() } }
        addButtonView().setOnClick { add() }
        // Each edit to these three fields refreshes, so the billing line stays in step with them.
        listOf(postalCodeView(), cityView(), streetAddressView()).forEach { it.setListener { refresh() } }
        manager.driver?.let {
            emailView().setValue(it.profile.email)
            payerNameView().setValue(it.profile.name)
            // The default switch starts on only when the driver has no cards yet.
            makeDefaultView().setValue(it.cards.isEmpty())
        }
        super.start()
    }

    override fun stop() {
        picker.unregister()
        super.stop()
    }

    override fun refresh() = with(view) {
        titleView().setValue(activity.getString(R.string.Cards_Add_Title))
        countryPickerView().setValue(country?.name ?: activity.getString(R.string.Cards_Choose_Country))
        countryImageView().setValue(country?.let {
            // Maps each ISO letter to its Unicode regional indicator symbol: for "FR", F is 5 past
            // A, giving U+1F1EB, and R gives U+1F1F7, which fonts render as a flag.
            val flag = buildString { it.iso.uppercase().forEach { c -> appendCodePoint(0x1F1E6 + (c - 'A')) } }
            // The flag text is drawn at size 52 on a 64 by 64 bitmap, with its baseline at y 52.
            BitmapDrawable(activity.resources, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).also { b ->
                Canvas(b).drawText(flag, 0f, 52f, Paint().apply { textSize = 52f })
            })
        })
        // Blank parts are dropped: with street A, a blank city, postal code B and no country, the
        // line reads "A, B".
        billingAddressView().setValue(listOf(streetAddressView().value, cityView().value, postalCodeView().value, country?.name.orEmpty())
            .filter { it.isNotBlank() }.joinToString(", "))
    }

    private fun add() = with(view) {
        try {
            manager.server.addCard(
                CardInput(
                    cardNumberView().value, expiryView().value, cvvView().value, cardholderNameView().value,
                    emailView().value, postalCodeView().value, dniView().value, country?.iso.orEmpty(), cityView().value,
                    streetAddressView().value, billingAddressView().value, payerNameView().value, makeDefaultView().value,
                )
            )
            // close = true asks the screen to close after the message; a Refused leaves the form
            // open and shows the server's text.
            onEvent(Event(activity.getString(R.string.Cards_Added), close = true))
        } catch (e: Refused) {
            onEvent(Event(e.message))
        }
    }
}
