package controls

/** A progress indicator, shown while work runs. */
interface LoadingView {
    fun setVisible(visible: Boolean)
}
