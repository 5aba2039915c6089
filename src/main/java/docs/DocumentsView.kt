package docs

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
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
import text.SimpleTextWatcher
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

/** One row per [DocumentType]: value and required mark from the server's document field of its name. */
class DocumentsPresenter(view: DocumentsView, manager: DriverManager) : ScreenPresenter<DocumentsView>(view, manager) {
    private val activity = view as BaseActivity<*, *, *>
    private val types = DocumentType.values()
    private val edits = HashMap<DocumentType, String?>()
    private val images = HashMap<DocumentType, ImageState>()
    private var picking: DocumentType? = null
    private var message: String? = null

    private fun field(t: DocumentType) = manager.driver?.documents?.firstOrNull { it.key == t.name }

    private fun value(t: DocumentType) = if (t in edits) edits[t] else field(t)?.value

    override fun start() {
        view.titleView.setValue(activity.getString(R.string.Documents_Title))
        view.saveButton.setOnClick { save() }
        view.documentsList.bind<RecyclerView.ViewHolder>({ types.size }, { it }) { holder, i -> bind(holder, types[i]) }
        super.start()
    }

    override fun refresh() {
        view.messageView.setValue(message ?: activity.getString(R.string.Documents_Message))
        view.documentsList.refresh()
    }

    override fun onAction(action: Any) {
        val t = picking ?: return
        val uri = (action as? ImageResult ?: return).uri.toString()
        picking = null
        edits[t] = uri
        images[t] = ImageState(State.STATE_LOADING)
        Handler(Looper.getMainLooper()).post { images[t] = ImageState(State.STATE_IMAGE, decode(uri)); refresh() }
        refresh()
    }

    private fun bind(holder: RecyclerView.ViewHolder, t: DocumentType) {
        val title = activity.getString(t.title)
        val required = field(t)?.required == true
        if (holder is DocumentsView.TextItemHolder) {
            val field = holder.textField.view as TextView
            field.removeTextChangedListener(field.tag as TextWatcher?)
            field.hint = if (required) "$title *" else title
            holder.textField.setValue(value(t).orEmpty())
            field.tag = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    edits[t] = s.toString()
                }
            }.also(field::addTextChangedListener)
        } else if (holder is DocumentsView.ImageItemHolder) {
            holder.name().setValue(title)
            holder.requiredText.setValue(activity.getString(R.string.Documents_Required))
            holder.requiredText.setVisible(required)
            holder.imageHolder.setValue(images[t] ?: value(t)?.let { ImageState(State.STATE_IMAGE, decode(it)).also { s -> images[t] = s } })
            holder.itemView.findViewById<View>(R.id.document_image_item_image).setOnClickListener {
                view.permissionHelper.request {
                    picking = t
                    view.pickImage(ImagePickView.ImagePickRequest(title))
                }
            }
        }
    }

    private fun save() {
        message = try {
            val values = edits.mapKeys { it.key.name }
            manager.server.saveDocuments(values)
            edits.clear()
            view.onDocumentsLoaded(DocumentsLoaded(values))
            activity.getString(R.string.Documents_Saved)
        } catch (e: Refused) {
            e.message
        }
        refresh()
    }

    private fun decode(uri: String) = runCatching {
        activity.contentResolver.openInputStream(Uri.parse(uri))!!.use { Drawable.createFromStream(it, null) }
    }.getOrNull()
}
