package vi

import views.LabeledTextView

/** A list row of a name and its value. */
interface NameValueRow {
    fun name(): LabeledTextView<*>

    fun value(): LabeledTextView<*>
}
