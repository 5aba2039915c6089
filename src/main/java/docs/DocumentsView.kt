/*
 * Text rows write into an edit map as the driver types. Image rows ask for permission, remember
 * the tapped type, and get the picked URI back through onAction, which stores it as an edit and
 * decodes it in a task posted to the list. Saving sends every edit to the server, tells the view,
 * and shows either a saved message or the refusal text. A row's shown value is its edit if one
 * exists, otherwise the server field.
 */
package docs

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ScreenPresenter
import docs.DocumentsView.ImageState
import docs.DocumentsView.ImageState.State
import driverapp.DriverManager
import events.DocumentsLoaded
import imaging.ImagePickView
import imaging.ImageResult
import java.util.function.Consumer
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import server.Refused
import types.DocumentType
import views.ButtonView
import views.FieldHolder
import views.LabeledTextView
import views.PermissionHelper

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

    /**
     * STATE_LOADING is built without an image; STATE_IMAGE holds the decoded drawable, which is
     * null if decoding failed.
     */
    class ImageState(val state: State, val image: Drawable? = null) {
        enum class State { STATE_DEFAULT, STATE_LOADING, STATE_IMAGE }
    }
}

/** Used raw (binding.ValueBinder is the generic one). */
interface ValueBinder {
    fun setPlaceholder(placeholder: String?)
    fun setValue(value: Any?)
    fun setOnValueChanged(onValueChanged: Consumer<*>?)
    fun setEnabled(enabled: Boolean)
    fun setVisible(visible: Boolean)
}

/** One row per [DocumentType]: value and required mark from the server's document field of its name. */
class DocumentsPresenter(view: DocumentsView, manager: DriverManager) : ScreenPresenter<DocumentsView>(view, manager) {
    private val activity = view as BaseActivity<*, *, *>
    /**
     * Edits are keyed by type and survive rebinding, so a row that scrolls back shows its typed
     * text again; they are cleared after a successful save.
     */
    private val edits = HashMap<DocumentType, String>()
    /**
     * Image states are cached per type so a value is decoded once; the first bind fills the cache
     * through getOrPut.
     */
    private val images = HashMap<DocumentType, ImageState>()
    /**
     * Holds the type whose image was last requested; onAction ignores results while it is null.
     */
    private var picking: DocumentType? = null
    private var message: String? = null

    override fun start() {
        view.titleView.setValue(activity.getString(R.string.Documents_Title))
        view.saveButton.setOnClick { save() }
        // The row count is the number of DocumentType constants, and row i binds constant i.
        view.documentsList.bind<RecyclerView.ViewHolder>({ DocumentType.values().size }, { it }) { holder, i ->
            val t = DocumentType.values()[i]
            val title = activity.getString(t.title)
            val field = manager.driver?.documents?.firstOrNull { it.key == t.name }
            val value = edits[t] ?: field?.value
            if (holder is DocumentsView.TextItemHolder) {
                val text = holder.textField.view as TextView
                // The old watcher, kept in the tag, is removed before setValue, so filling the
                // field does not write into edits and a recycled row stops updating its previous
                // type.
                text.removeTextChangedListener(text.tag as TextWatcher?)
                // A required field is marked by an asterisk after its title in the hint.
                text.hint = if (field?.required == true) "$title *" else title
                holder.textField.setValue(value.orEmpty())
                text.tag = text.doAfterTextChanged { edits[t] = it.toString() }
            } else if (holder is DocumentsView.ImageItemHolder) {
                holder.name().setValue(title)
                holder.requiredText.setValue(activity.getString(R.string.Documents_Required))
                holder.requiredText.setVisible(field?.required == true)
                // A null value clears the image; otherwise a cached state is used in preference to
                // decoding again.
                holder.imageHolder.setValue(value?.let { images.getOrPut(t) { ImageState(State.STATE_IMAGE, decode(it)) } })
                holder.itemView.findViewById<View>(R.id.document_image_item_image).setOnClickListener {
                    // The pick starts only inside the permission callback, and that is also where
                    // picking is set.
                    view.permissionHelper.request {
                        picking = t
                        view.pickImage(ImagePickView.ImagePickRequest(title))
                    }
                }
            }
        }
        super.start()
    }

    override fun refresh() {
        // A save message, once set, replaces the default text until the next save changes it.
        view.messageView.setValue(message ?: activity.getString(R.string.Documents_Message))
        view.documentsList.refresh()
    }

    override fun onAction(action: Any) {
        // A result that arrives with no pending type is dropped.
        val t = picking ?: return
        val uri = (action as ImageResult).uri.toString()
        // Cleared before the row updates, so a second result without a new tap is ignored.
        picking = null
        edits[t] = uri
        images[t] = ImageState(State.STATE_LOADING)
        // The row first shows loading; the posted task then decodes the URI and refreshes to show
        // the image.
        view.documentsList.recycler.post { images[t] = ImageState(State.STATE_IMAGE, decode(uri)); refresh() }
        refresh()
    }

    private fun save() {
        message = try {
            // Edits are sent keyed by type name, and the view gets the same map; a Refused error
            // leaves the edits in place for another try.
            edits.mapKeys { it.key.name }.let { manager.server.saveDocuments(it); view.onDocumentsLoaded(DocumentsLoaded(it)) }
            edits.clear()
            activity.getString(R.string.Documents_Saved)
        } catch (e: Refused) {
            e.message
        }
        refresh()
    }

    private fun decode(uri: String) = runCatching {
        // Any failure, a null stream included, yields null rather than an exception.
        activity.contentResolver.openInputStream(Uri.parse(uri))!!.use { Drawable.createFromStream(it, null) }
    }.getOrNull()
}
