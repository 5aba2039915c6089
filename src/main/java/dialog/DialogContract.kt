package dialog

interface DialogContract {
    /** Hears the dialog's OK button. */
    fun interface Listener {
        fun onConfirm()
    }
}
