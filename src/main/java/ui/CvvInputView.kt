/*
 * Exposes the typed CVV and a way to show a message.
 */
package ui

interface CvvInputView {
    val cvv: String

    fun setMessage(str: String?)
}
