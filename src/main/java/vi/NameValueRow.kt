/*
 * A list row of two text holders: a name and its value.
 */
package vi

interface NameValueRow {
    fun name(): views.LabeledTextView<*>

    fun value(): views.LabeledTextView<*>
}
