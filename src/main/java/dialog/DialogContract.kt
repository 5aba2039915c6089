/*
 * A single-method confirm listener that can be written as a Kotlin lambda.
 */
package dialog

interface DialogContract {
    fun interface Listener {
        fun onConfirm()
    }
}
