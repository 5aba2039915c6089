package ui

/** The CVV dialog: the CVV typed, and a message (the server's refusal). */
interface CvvInputView {
    val cvv: String

    fun setMessage(str: String?)
}
