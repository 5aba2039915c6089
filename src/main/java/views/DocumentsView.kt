/*
 * Declares what document and payout screens implement. ItemView updates one document row's text,
 * title, required, progress, success and enabled states. Model counts rows and gives each
 * position's enum type. DocumentsView takes photo, state, title, loading and row-change calls.
 * PayoutView shows an action, a button mode with navigation type, and an approval status.
 */
package views

import capture.PhotoPicker
import screenstate.ScreenState

/** The document list; payout details when it is also a [PayoutView]. */
interface DocumentsView {
    interface ItemView {
        fun bind(text: String?, selection: Int?, valid: Boolean)
        fun setTitle(title: String?)
        fun setRequiredVisible(isVisible: Boolean)
        fun setProgressVisible(isVisible: Boolean)
        fun setSuccessVisible(isVisible: Boolean)
        fun setEnabled(isEnabled: Boolean)
    }

    interface Model<T : Enum<T>> {
        fun getItemCount(): Int
        fun getItemType(position: Int): T
    }

    fun onPhotoAction(source: PhotoPicker.Source)
    fun onStateChanged(state: ScreenState)
    fun setToolbarTitle(title: String?)
    fun refreshList()
    fun setLoading(isLoading: Boolean)
    fun onItemChanged(position: Int)
}

interface PayoutView {
    enum class NavigationType { BACK, CLOSE }
    enum class ButtonMode { EDIT, SAVE }
    enum class StatusType { APPROVED, PENDING, REJECTED }

    fun setActionVisible(isVisible: Boolean)
    fun setButtonState(navigationType: NavigationType, buttonMode: ButtonMode)
    fun setStatus(status: String?, statusType: StatusType?)
}
