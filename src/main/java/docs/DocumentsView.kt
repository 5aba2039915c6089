package docs

import android.graphics.drawable.Drawable
import events.DocumentsLoaded
import imaging.ImagePickView
import lists.FeesList
import views.ButtonView
import views.FieldHolder
import views.LabeledTextView
import views.PermissionHelper
import java.util.function.Consumer

interface DocumentsView : ImagePickView {
    val titleView: LabeledTextView<*>
    val messageView: LabeledTextView<*>
    val documentsList: FeesList<*>
    val saveButton: ButtonView<*>
    val permissionHelper: PermissionHelper

    fun onDocumentsLoaded(documentsLoaded: DocumentsLoaded)

    interface TextItemHolder {
        val textField: FieldHolder
    }

    interface ImageItemHolder {
        fun name(): LabeledTextView<*>
        val requiredText: LabeledTextView<*>
        val imageHolder: ValueBinder
    }

    class ImageState(val state: State, val image: Drawable? = null) {
        enum class State { STATE_DEFAULT, STATE_LOADING, STATE_IMAGE }
    }
}

/** A value binder used raw (binding.ValueBinder is the generic one). */
interface ValueBinder {
    fun setPlaceholder(placeholder: String?)
    fun setValue(value: Any?)
    fun setOnValueChanged(onValueChanged: Consumer<*>?)
    fun setEnabled(enabled: Boolean)
    fun setVisible(visible: Boolean)
}
