package documents

import actions.DocumentItemType
import actions.PayloadAction
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ScreenPresenter
import capture.PhotoPicker
import commands.SimpleAction
import driverapp.DriverManager
import imaging.ImageResult
import itemevents.BindItemAction
import itemevents.FocusChangedAction
import itemevents.SelectionChangedAction
import itemevents.TextChangedAction
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import screenstate.ScreenState
import server.Field
import server.Refused
import views.DocumentsView
import views.PayoutView
import views.PayoutView.ButtonMode
import views.PayoutView.NavigationType

interface DocumentsModel

/**
 * Rows are the server's document fields, or its payout fields (edit/save mode, status) on a [PayoutView].
 * An empty required value shows invalid once its field is left or a save is tried.
 */
class DocumentsController(view: DocumentsView, manager: DriverManager) :
    ScreenPresenter<DocumentsView>(view, manager), DocumentsView.Model<DocumentItemType> {
    private val activity = view as BaseActivity<*, *, *>
    private val payoutView = view as? PayoutView
    private val fields get() = manager.driver?.let { if (payoutView != null) it.payout else it.documents }.orEmpty()
    private val edits = HashMap<String, String?>()
    private val cursors = HashMap<Int, Int>()
    private val touched = HashSet<String>()
    private var editing = payoutView == null
    private var picking = -1

    private fun value(f: Field) = if (f.key in edits) edits[f.key] else f.value

    private fun valid(f: Field) = !f.required || !value(f).isNullOrBlank() || f.key !in touched

    override fun getItemCount() = fields.size

    override fun getItemType(position: Int) = if (fields[position].image) DocumentItemType.IMAGE else DocumentItemType.TEXT

    override fun refresh() {
        view.onStateChanged(if (fields.isEmpty()) ScreenState.EMPTY else ScreenState.CONTENT)
        view.setToolbarTitle(if (fields.isEmpty()) null else activity.getString(R.string.Payout_Button_Save))
        payoutView?.run {
            setActionVisible(fields.isNotEmpty())
            setButtonState(if (editing) NavigationType.CLOSE else NavigationType.BACK, if (editing) ButtonMode.SAVE else ButtonMode.EDIT)
            val status = manager.driver?.payoutStatus
            val texts = arrayOf(R.string.Payout_Status_Approved, R.string.Payout_Status_Pending, R.string.Payout_Status_Rejected)
            setStatus(status?.let { activity.getString(texts[it.ordinal]) }, status?.let { PayoutView.StatusType.valueOf(it.name) })
        }
        view.refreshList()
    }

    override fun onAction(action: Any) {
        when (action) {
            is BindItemAction -> (action.holder as? DocumentsView.ItemView)?.let { bind(action.position, it) }
            is TextChangedAction -> fields.getOrNull(action.position)?.let {
                val wasValid = valid(it)
                edits[it.key] = action.text.toString()
                cursors[action.position] = action.text.length
                if (wasValid != valid(it)) view.onItemChanged(action.position)
            }
            is SelectionChangedAction -> cursors[action.position] = action.selection
            is FocusChangedAction -> fields.getOrNull(action.position)?.let {
                if (!action.hasFocus && touched.add(it.key) && !valid(it)) view.onItemChanged(action.position)
            }
            is PayloadAction -> if (action.kind == 21) pick(action.payload as RecyclerView.ViewHolder) else image(action.payload as ImageResult)
            is SimpleAction -> if (action.kind == 8) back() else if (editing) save() else edit(true)
        }
    }

    private fun bind(position: Int, holder: DocumentsView.ItemView) {
        val f = fields.getOrNull(position) ?: return
        val text = value(f).orEmpty()
        holder.setTitle(f.key)
        holder.setRequiredVisible(f.required)
        holder.bind(text, cursors[position]?.coerceAtMost(text.length), valid(f))
        holder.setProgressVisible(false)
        holder.setSuccessVisible(f.image && text.isNotEmpty())
        holder.setEnabled(editing)
    }

    private fun pick(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        if (!editing || fields.getOrNull(position)?.image != true) return
        picking = position
        val sources = arrayOf(activity.getString(R.string.Photo_Camera), activity.getString(R.string.Photo_Gallery))
        AlertDialog.Builder(activity).setItems(sources) { _, i -> view.onPhotoAction(PhotoPicker.Source.values()[i]) }.show()
    }

    private fun image(result: ImageResult) {
        edits[fields.getOrNull(picking)?.key ?: return] = result.uri.toString()
        view.onItemChanged(picking)
    }

    private fun back() = if (payoutView != null && editing) edit(false) else activity.finish()

    private fun edit(on: Boolean) {
        editing = on || payoutView == null
        edits.clear()
        touched.clear()
        refresh()
    }

    private fun save() {
        touched += fields.map { it.key }
        if (fields.all(::valid)) try {
            view.setLoading(true)
            if (edits.isNotEmpty()) manager.server.run { if (payoutView != null) savePayout(edits) else saveDocuments(edits) }
            return edit(false)
        } catch (e: Refused) {
            activity.onEvent(Event(e.message))
        } finally {
            view.setLoading(false)
        }
        refresh()
    }
}
