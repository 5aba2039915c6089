package hh

import android.view.View
import android.widget.TextView
import pe.JobStatusStyle
import pe.StyledView.CardExpiryStyle
import views.LabeledTextView

/** A text whose look follows a job status tone. */
abstract class StyledView<T : TextView>(parent: View, id: Int) : LabeledTextView<T>(parent, id) {
    abstract fun applyStyle(style: JobStatusStyle.Tone)
}

/** A text whose text appearance follows a card expiry style. */
abstract class TextStyleView<T : TextView>(parent: View, id: Int) : LabeledTextView<T>(parent, id) {
    abstract fun styleFor(style: CardExpiryStyle): Int

    fun setStyle(style: CardExpiryStyle) = view.setTextAppearance(styleFor(style))
}
