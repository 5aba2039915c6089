package rm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.creditcards.AddCreditCardActivity
import com.lanviren.taxi.android.presentation.view.RegionPickerActivity
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.CardInput
import server.Refused

/**
 * The add-card form: the country comes from the region picker ([COUNTRY_NAME], [COUNTRY_CODE] extras),
 * the add button sends the card to the server; a refusal shows and the form stays, an added card closes it.
 */
class AddCardPresenter(private val activity: AddCreditCardActivity, manager: DriverManager) :
    ScreenPresenter<AddCardView>(activity, manager) {
    private var countryName: String? = null
    private var countryCode = ""

    override fun start() = with(view) {
        val picker = activity.registerForActivityResult(StartActivityForResult()) {
            val data = it.data
            if (it.resultCode == Activity.RESULT_OK && data != null) {
                countryName = data.getStringExtra(COUNTRY_NAME)
                countryCode = data.getStringExtra(COUNTRY_CODE).orEmpty()
                refresh()
            }
        }
        countryPickerView().setOnClick { picker.launch(Intent(activity, RegionPickerActivity::class.java)) }
        scanButtonView().setOnClick { onScanRequested { cardholderNameView().view.requestFocus() } }
        addButtonView().setOnClick { add() }
        val fields = listOf(cardNumberView(), expiryView(), cvvView(), cardholderNameView(), postalCodeView(), cityView(), streetAddressView())
        fields.forEach { field -> field.setListener { field.setError(null); refresh() } }
        manager.driver?.let {
            emailView().setValue(it.profile.email)
            payerNameView().setValue(it.profile.name)
            makeDefaultView().setValue(it.cards.isEmpty())
        }
        super.start()
    }

    override fun refresh() = with(view) {
        titleView().setValue(activity.getString(R.string.Cards_Add_Title))
        countryPickerView().setValue(countryName ?: activity.getString(R.string.Cards_Choose_Country))
        countryImageView().setValue(if (countryCode.length == 2) flag(activity, countryCode) else null)
        billingAddressView().setValue(billingAddress())
    }

    private fun billingAddress() = with(view) {
        listOf(streetAddressView().value, cityView().value, postalCodeView().value, countryName.orEmpty())
            .filter { it.isNotBlank() }.joinToString(", ")
    }

    private fun add() = with(view) {
        try {
            manager.server.addCard(
                CardInput(
                    cardNumberView().value, expiryView().value, cvvView().value, cardholderNameView().value,
                    emailView().value, postalCodeView().value, dniView().value, countryCode, cityView().value,
                    streetAddressView().value, billingAddress(), payerNameView().value, makeDefaultView().value,
                )
            )
            onEvent(Event(activity.getString(R.string.Cards_Added), close = true))
        } catch (e: Refused) {
            onEvent(Event(e.message))
        }
    }

    companion object {
        const val COUNTRY_NAME = "country_name"
        const val COUNTRY_CODE = "country_code"

        /** The flag of the country with ISO code [iso], drawn from its emoji. */
        fun flag(context: Context, iso: String): Drawable {
            val text = iso.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawText(text, 0f, 52f, Paint().apply { textSize = 52f })
            return BitmapDrawable(context.resources, bitmap)
        }
    }
}
